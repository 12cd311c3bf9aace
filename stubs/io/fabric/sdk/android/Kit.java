// Stand-in for the Fabric SDK kit base class (io.fabric.sdk.android.Kit), which is not served to
// this build.
package io.fabric.sdk.android;

public abstract class Kit {
}
