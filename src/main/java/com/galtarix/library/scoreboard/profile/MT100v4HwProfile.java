/*
 * Adds nothing to the v3 profile; the manager returns it for MT-100 version 4 and above.
 */
package com.galtarix.library.scoreboard.profile;

public class MT100v4HwProfile extends MT100v3HwProfile {
    public MT100v4HwProfile() {
        super();
    }
}
