package com.galtarix.mtm_score_board.recordsystem;

import com.galtarix.library.scoreboard.ScoreBoardDeviceFeatureInterface;

/**
 * Event data shared by recorded game events. setElapsedTime is a boxed Integer and may be null;
 * the other numbers are primitives and cannot be.
 */
class ParamCommonInfo {
	/* Absolute time from start */
	public Integer setElapsedTime;
	/* Absolute time on the stop watch from start */
	public int value;
	/* Target side of the event */
	public ScoreBoardDeviceFeatureInterface.DisplaySide side;
	/* Sequence */
	public int sequence;
	/* Set Number */
	public int setNumber;
	/* HomeSide */
	public ScoreBoardDeviceFeatureInterface.DisplaySide homeSide;

	/**
	 * Parameter order differs from GameElementParam's constructor, so check each argument's
	 * position when calling either one.
	 */
	ParamCommonInfo(Integer setElapsedTime, int value,
									 ScoreBoardDeviceFeatureInterface.DisplaySide side, int sequence, int setNumber,
									 ScoreBoardDeviceFeatureInterface.DisplaySide homeSide) {
		this.setElapsedTime = setElapsedTime;
		this.value = value;
		this.side = side;
		this.sequence = sequence;
		this.setNumber = setNumber;
		this.homeSide = homeSide;
	}
}
