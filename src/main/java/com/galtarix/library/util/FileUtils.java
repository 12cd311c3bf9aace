/*
 * Copies single files and whole directory trees, resolves database file paths, reads a file fully
 * into memory, and wraps FileObserver so events reach a callback. copyFileOrDirectory recurses
 * through directories and hands each regular file to copyFile, which does the byte transfer
 * through file channels. isDbFileExist and retrieveActualDbFilePath share one path rule, and for
 * relative names both depend on GlobalContextHolder already holding an application context.
 * watchFile returns an observer that logs each event and forwards it to a WatchFileCallback.
 */
package com.galtarix.library.util;

import android.os.FileObserver;
import android.util.Log;

import com.galtarix.library.android.GlobalContextHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * FileUtils provides basic utility methods related to file.
 *
 */
public class FileUtils {

    /**
     * Receives each event forwarded by watchFile and RecursiveFileObserver, as the FileObserver
     * event bits and the path reported with them.
     */
    public interface WatchFileCallback {
        void onEvent(int event, String path);
    }

    /**
     * Copy file or directory to target file or directory.
     * @param sourcePathName
     * @param targetPathName
     */
    public static void copyFileOrDirectory(final String sourcePathName, final String targetPathName) throws IOException {
        // A failed or partial copy reaches the caller as an IOException, an unreadable directory
        // (whose listing is null) included.
        try {
            File sourceFile = new File(sourcePathName);
            // The source's own name is appended to the target, so copying /a/b into /c writes
            // /c/b, and b's children are then copied with /c/b as their target, rebuilding the
            // tree level by level.
            File targetFile = new File(targetPathName, sourceFile.getName());
            if (sourceFile.isDirectory()) {
                final String sourceFolderFiles[] = sourceFile.list();
                final int sourceFileCount = sourceFolderFiles.length;
                for (int i = 0; i < sourceFileCount; i++) {
                    copyFileOrDirectory(new File(sourceFile, sourceFolderFiles[i]).getPath(), targetFile.getPath());
                }
            } else {
                copyFile(sourceFile, targetFile);
            }
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }

    public static void copyFile(final File sourceFile, final File targetFile) throws IOException {
        // Parent directories are created before the file so that creating it and opening the
        // output stream have a directory to work in.
        if (targetFile.getParentFile().exists() == false) {
            targetFile.getParentFile().mkdirs();
        }

        if (targetFile.exists() == false) {
            targetFile.createNewFile();
        }

        FileChannel in = null;
        FileChannel out = null;
        try {
            in = new FileInputStream(sourceFile).getChannel();
            out = new FileOutputStream(targetFile).getChannel();
            // The output stream is opened without append, so an existing target is truncated
            // first, and in.size() bytes are then transferred starting at position 0 of the
            // target.
            out.transferFrom(in, 0, in.size());
        } finally {
            // Both channels are closed in finally even when the transfer throws; if opening the
            // output fails, the already opened input is still closed here.
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    public static boolean isDbFileExist(final String dbName) {
        File file = null;
        // A leading "/" means an absolute path used as given; any other name, such as "scores.db",
        // resolves inside the application's database directory.
        if (dbName.startsWith("/")) {
            file = new File(dbName);
        } else {
            file = GlobalContextHolder.getApplicationContext().getDatabasePath(dbName);
        }
        return  file.exists();
    }

    public static boolean isFileExist(final String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    public static String retrieveActualDbFilePath(final String dbName) {
        File file = null;
        // Same path rule as isDbFileExist; the path is returned whether or not the file exists.
        if (dbName.startsWith("/")) {
            file = new File(dbName);
        } else {
            file = GlobalContextHolder.getApplicationContext().getDatabasePath(dbName);
        }
        return file.getAbsolutePath();
    }

    public static byte[] readFileData(String fileName) throws FileNotFoundException {

        File file = new File(fileName);

        if (!file.exists()) {
            throw new FileNotFoundException(fileName);
        }

        // The buffer is sized from the file length at the moment of the call, narrowed to int.
        byte[] bytes = new byte[(int) file.length()];

        try {
            try (FileInputStream fis = new FileInputStream(file)) {
                fis.read(bytes);
            }
        } catch (IOException exception) {
            // An I/O failure after the existence check is logged and returned as null, while a
            // missing file throws FileNotFoundException, so callers must handle both outcomes.
            Log.w("ContentValues", "", exception);
            return null;
        }

        return bytes;
    }

    /**
     * Create a file watcher on the given file or directory.
     *
     * @param filePath The file's path.
     * @return A FileObserver for the given file.
     */
    @Deprecated
    public static FileObserver watchFile(final String filePath, WatchFileCallback callback) {
        // The observer is returned without being started; the caller must call startWatching and
        // keep a reference to it for events to arrive.
        FileObserver ob = new FileObserver(filePath) {

            @Override
            public void onEvent(int event, String path) {
                Log.d("ContentValues", "watch event=" + event + ", path=" + path);

                // Every event is logged first and then forwarded unchanged to the callback
                // captured from the parameter.
                callback.onEvent(event, path);

            }

        };

        return ob;
    }

}
