package app.db;

import android.database.Cursor;

/**
 * Maps SQL NULL to a fallback value. Any other value goes through the cursor's own conversion.
 */
public class CursorUtil {

    /**
     * 컬럼의 값이 null이면 빈 문자열을, 아니면 문자열 값을 리턴한다.
     */
    public static String getStringOrEmpty(Cursor cursor, String colName) {
        if (!cursor.isNull(cursor.getColumnIndex(colName))) {
            return cursor.getString(cursor.getColumnIndex(colName));
        } else {
            return "";
        }
    }

    /**
     * 컬럼의 값이 null이면 0을, 아니면 정수값을 리턴한다.
     */
    public static int getIntOrZero(Cursor cursor, String colName) {
        if (!cursor.isNull(cursor.getColumnIndex(colName))) {
            return cursor.getInt(cursor.getColumnIndex(colName));
        } else {
            return 0;
        }
    }

    /**
     * 컬럼의 값이 null여부를 체크후, 정수값이면 값을 리턴, 아니면 null을 리턴한다.
     */
    public static Integer getIntOrNull(Cursor cursor, String colName) {
        // Unlike getIntOrZero, this keeps a stored 0 apart from NULL.
        if (!cursor.isNull(cursor.getColumnIndex(colName))) {
            return cursor.getInt(cursor.getColumnIndex(colName));
        } else {
            return null;
        }
    }
}
