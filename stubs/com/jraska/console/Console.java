// Stand-in for the jraska in-app console (com.jraska:console), which is not served to this build.
// Lines go to the Android log and are kept in memory instead of an on-screen console view.
package com.jraska.console;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Console {
    private static final String TAG = "Console";
    private static final List<String> lines = new ArrayList<>();

    private Console() {
    }

    public static synchronized void writeLine(Object o) {
        String line = String.valueOf(o);
        lines.add(line);
        Log.i(TAG, line);
    }
}
