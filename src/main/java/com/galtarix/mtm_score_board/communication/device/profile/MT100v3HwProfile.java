/*
 * Keeps the inherited position tables and reassigns five inherited _CHARACTOR fields after
 * super().
 */
package com.galtarix.mtm_score_board.communication.device.profile;

public class MT100v3HwProfile extends MT100HwProfile {

	public MT100v3HwProfile() {
		super();

		A_CHARACTOR = 11;
		F_CHARACTOR = 14;
		H_CHARACTOR = 15;
		P_CHARACTOR = 20;
		d_CHARACTOR = 26;
	}
}
