/*
 * Builds org.json arrays from Java arrays, choosing the JSONArray constructor by API level;
 * wrapSingle makes a one-element array around a JSON object.
 */
package app.util;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONArray;

import java.util.Arrays;
import java.util.List;

public class ArrayWrapper {

    public static JSONArray wrapArray(Object[] objects) throws JSONException {
        // JSONArray's array constructor is used only from API 19; older levels take the Collection
        // constructor through an Arrays.asList view.
        if (Build.VERSION.SDK_INT >= 19) {
            return new JSONArray(objects);
        } else {
            List<Object> tempList = Arrays.asList(objects);
            return new JSONArray(tempList);
        }
    }

    public static JSONArray wrapSingle(JSONObject data) throws JSONException {
        Object[] array = new Object[] {data};
        return wrapArray(array);
    }
}
