/*
 * Reuses the MT-100 position maps but, once the base constructor has run, overwrites five
 * inherited character-code fields with its own values.
 */
package com.galtarix.library.scoreboard.profile;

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
