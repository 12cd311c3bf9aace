/*
 * Declares no members, so it behaves exactly like MT100v3HwProfile.
 */
package com.galtarix.mtm_score_board.communication.device.profile;

public class MT100v4HwProfile extends MT100v3HwProfile {
}
