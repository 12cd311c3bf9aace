/*
 * Watches a directory tree by creating one child observer for each directory present when watching
 * starts. Each child prefixes its directory to the relative path of an event and hands it to the
 * outer onEvent, which logs it and passes it to the optional callback. startWatching walks the
 * tree with a stack and starts every child, and stopWatching stops and discards them, so the next
 * start scans the tree again and the set of watched directories is fixed at that moment.
 */
package com.galtarix.library.util;

import android.os.FileObserver;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Watches a directory and all of its subdirectories.
 */
public class RecursiveFileObserver extends FileObserver {

    /**
     * Mask of the events that change the tree's contents, usable as the mask argument of the
     * two-argument constructor.
     */
    public static int                   CHANGES_ONLY = CLOSE_WRITE | MOVE_SELF | MOVED_FROM | MOVED_TO | DELETE
                                                       | CREATE;

    List<SingleFileObserver>            mObservers;
    String                              mPath;
    int                                 mMask;
    private FileUtils.WatchFileCallback m_WatchFileCallback;

    /**
     * Watches every event type; the two-argument constructor leaves the callback null, so events
     * are then only logged.
     */
    public RecursiveFileObserver(String path, FileUtils.WatchFileCallback callback) {
        this(path, ALL_EVENTS);
        m_WatchFileCallback = callback;
    }

    public RecursiveFileObserver(String path, int mask) {
        // The outer observer's own watch is never started, because startWatching is overridden
        // without calling super; only the children deliver events.
        super(path, mask);
        mPath = path;
        mMask = mask;
    }

    @Override
    public void startWatching() {
        // A second start while children exist does nothing, so directories are not watched twice.
        if (mObservers != null)
            return;
        mObservers = new ArrayList<SingleFileObserver>();
        Stack<String> stack = new Stack<String>();
        stack.push(mPath);

        while (!stack.isEmpty()) {
            String parent = stack.pop();
            // Each popped directory, the root included, gets a child observer with the same mask.
            mObservers.add(new SingleFileObserver(parent, mMask));
            File path = new File(parent);
            File[] files = path.listFiles();
            // A path that cannot be listed still keeps its observer but adds no subdirectories to
            // the walk.
            if (files == null)
                continue;
            for (File f : files) {
                if (f.isDirectory() && !f.getName().equals(".") && !f.getName().equals("..")) {
                    stack.push(f.getPath());
                }
            }
        }
        // Children start only after the whole tree has been scanned.
        for (SingleFileObserver sfo : mObservers) {
            sfo.startWatching();
        }
    }

    @Override
    public void stopWatching() {
        if (mObservers == null)
            return;

        for (SingleFileObserver sfo : mObservers) {
            sfo.stopWatching();
        }
        mObservers.clear();
        // Clearing the field to null is what lets the next startWatching rebuild the list.
        mObservers = null;
    }

    @Override
    public void onEvent(int event, String path) {
        // Cases match the whole event value, so an event that carries more than one bit matches
        // none of them and is logged under DEFAULT with its number.
        switch (event) {
        case FileObserver.ACCESS:
            Log.i("RecursiveFileObserver", "ACCESS: " + path);
            break;
        case FileObserver.ATTRIB:
            Log.i("RecursiveFileObserver", "ATTRIB: " + path);
            break;
        case FileObserver.CLOSE_WRITE:
            Log.i("RecursiveFileObserver", "CLOSE_WRITE: " + path);
            break;
        case FileObserver.CLOSE_NOWRITE:
            Log.i("RecursiveFileObserver", "CLOSE_NOWRITE: " + path);
            break;
        case FileObserver.CREATE:
            Log.i("RecursiveFileObserver", "CREATE: " + path);
            break;
        case FileObserver.DELETE:
            Log.i("RecursiveFileObserver", "DELETE: " + path);
            break;
        case FileObserver.DELETE_SELF:
            Log.i("RecursiveFileObserver", "DELETE_SELF: " + path);
            break;
        case FileObserver.MODIFY:
            Log.i("RecursiveFileObserver", "MODIFY: " + path);
            break;
        case FileObserver.MOVE_SELF:
            Log.i("RecursiveFileObserver", "MOVE_SELF: " + path);
            break;
        case FileObserver.MOVED_FROM:
            Log.i("RecursiveFileObserver", "MOVED_FROM: " + path);
            break;
        case FileObserver.MOVED_TO:
            Log.i("RecursiveFileObserver", "MOVED_TO: " + path);
            break;
        case FileObserver.OPEN:
            Log.i("RecursiveFileObserver", "OPEN: " + path);
            break;
        default:
            Log.i("RecursiveFileObserver", "DEFAULT(" + event + "): " + path);
            break;
        }

        // The callback, when set, runs for every event, after logging.
        if (m_WatchFileCallback != null)
            m_WatchFileCallback.onEvent(event, path);
    }

    /**
     * Monitor single directory and dispatch all events to its parent, with the
     * full path to the actual file that generated the event.
     *
     */
    class SingleFileObserver extends FileObserver {

        String mPath;

        public SingleFileObserver(String path) {
            this(path, ALL_EVENTS);
            mPath = path;
        }

        public SingleFileObserver(String path, int mask) {
            super(path, mask);
            mPath = path;
        }

        @Override
        public void onEvent(int event, String path) {
            // For a child on /data/x, an event on "a.txt" reaches the outer observer as
            // /data/x/a.txt.
            String newPath = mPath + "/" + path;
            RecursiveFileObserver.this.onEvent(event, newPath);
        }
    }
}
