/*
 * Keeps one process-wide application Context and its Resources in static fields, so code without
 * its own Context can reach them.
 */
package com.galtarix.library.android;

import android.content.Context;
import android.content.res.Resources;

public abstract class GlobalContextHolder {

    private static Context s_ApplicationContext;
    private static Resources s_Resources;

    /**
     * Must run before either getter, which return null until then; the Resources are read once
     * here.
     */
    public static void initialize(Context applicationContext) {
        s_ApplicationContext = applicationContext;
        s_Resources = s_ApplicationContext.getResources();
    }

    public static Context getApplicationContext() {
        return s_ApplicationContext;
    }

    public static Resources getApplicationResources() {
        return s_Resources;
    }
}
