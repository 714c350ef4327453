package common;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/** Reads a cursor's columns by name; null for a missing column or a null value. */
public final class CursorUtils {
    /** Column indices by name, per cursor. */
    public static final WeakHashMap<Cursor, Map<String, Integer>> cache = new WeakHashMap<>();

    private static int index(Cursor cursor, String column) {
        synchronized (cache) {
            return cache.computeIfAbsent(cursor, c -> new HashMap<>()).computeIfAbsent(column, cursor::getColumnIndex);
        }
    }

    public static String getString(Cursor cursor, String column) {
        int index = index(cursor, column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    public static Long getLong(Cursor cursor, String column) {
        int index = index(cursor, column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getLong(index);
    }
}
