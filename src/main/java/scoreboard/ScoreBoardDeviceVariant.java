/*
 * Same scoreboard device as ScoreBoardDevice, but it reports state version 2.
 */
package scoreboard;

import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;

public class ScoreBoardDeviceVariant extends ScoreBoardDevice {
	
	public ScoreBoardDeviceVariant(ScoreBoardDeviceHandler state) {
		super(state);
		getState().version = 2;
	}

}
