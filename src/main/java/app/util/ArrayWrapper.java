package app.util;

import android.os.Build;

import app.data.CardData;
import app.data.CardDataSource;

import java.util.Arrays;
import java.util.List;

public class ArrayWrapper {

    public static CardDataSource wrapArray(Object[] objects) {
        // From API 19 the array is passed directly. Older versions get an Arrays.asList view
        // backed by the same array.
        if (Build.VERSION.SDK_INT >= 19) {
            return new CardDataSource(objects);
        } else {
            List<Object> tempList = Arrays.asList(objects);
            return new CardDataSource(tempList);
        }
    }

    public static CardDataSource wrapSingle(CardData data) {
        // Wraps the single item in a one-element array so both API paths are shared.
        Object[] array = new Object[] {data};
        return wrapArray(array);
    }
}
