package com.galtarix.library.util;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON helpers: Gson serialization of plain objects (field names follow their SerializedName
 * annotations) and building a JSONArray from JSON objects.
 */
public class JsonHelper {

    private final Gson gson = new Gson();

    public String serialize(Object object) {
        return gson.toJson(object);
    }

    /**
     * The objects go into the array in argument order.
     */
    public static JSONArray getJsonArray(JSONObject... objects) {
        JSONArray array = new JSONArray();
        for (JSONObject object : objects) {
            array.put(object);
        }
        return array;
    }
}
