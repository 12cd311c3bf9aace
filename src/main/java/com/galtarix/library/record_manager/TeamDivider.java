/*
 * Two constants naming a team side, home and guest.
 */
package com.galtarix.library.record_manager;

import androidx.annotation.Keep;

@Keep
public enum TeamDivider {
    home,
    guest
}
