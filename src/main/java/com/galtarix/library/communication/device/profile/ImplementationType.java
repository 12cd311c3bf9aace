/*
 * Two-value enum distinguishing the HW implementation kind from the APP kind.
 */
package com.galtarix.library.communication.device.profile;

public enum ImplementationType {
    HW,
    APP
}
