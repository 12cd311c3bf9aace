package app.util;

import java.io.File;

import app.resources.ContextHolder;

/**
 * Resolves a database name to a file: names starting with "/" are taken as absolute paths, and any
 * other name is looked up through the shared Context's database directory. The Context must be set
 * in ContextHolder before a relative name is used.
 */
public class DatabaseFiles {
    public static boolean databaseExists(String dbName) {
        File dbFile = dbName.startsWith("/") ? new File(dbName) : ContextHolder.getContext().getDatabasePath(dbName);
        return dbFile.exists();
    }

    public static String resolveDatabasePath(String dbName) {
        File dbFile = dbName.startsWith("/") ? new File(dbName) : ContextHolder.getContext().getDatabasePath(dbName);
        return dbFile.getAbsolutePath();
    }
}
