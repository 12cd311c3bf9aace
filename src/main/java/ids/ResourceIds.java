/*
 * Republishes the generated view id app.R.id.digit5seg4 as a constant in this package.
 */
package ids;

public final class ResourceIds {
    public static final int resourceId = app.R.id.digit5seg4;
}
