/*
 * Holds one integer resource identifier as a compile-time constant for other code.
 */
package app.resource;

public final class ResourceIds {

  public static final int resourceId = 0x7f040029;
}
