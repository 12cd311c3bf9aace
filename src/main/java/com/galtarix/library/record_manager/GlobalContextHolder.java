/*
 * Static holder for one Context and its Resources: initialize stores both, and the getters return
 * null until it runs; a later call replaces both. A null context makes initialize throw at
 * getResources.
 */
package com.galtarix.library.record_manager;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.Keep;

public abstract class GlobalContextHolder{
    private static Context applicationContext;
    private static Resources applicationResources;

    @Keep
    public static void initialize(Context context) {
        applicationContext = context;
        applicationResources = applicationContext.getResources();
    }

    @Keep
    public static Context getApplicationContext() {
        return applicationContext;
    }

    @Keep
    public static Resources getApplicationResources() {
        return applicationResources;
    }
}
