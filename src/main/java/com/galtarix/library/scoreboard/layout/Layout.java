package com.galtarix.library.scoreboard.layout;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;

import org.json.JSONException;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import com.galtarix.library.util.JsonHelper;
import org.json.JSONObject;

/**
 * Base class for all layout types.
 */

public abstract class Layout {
    /**
     * Create layout object by parsing xml string
     * @param xmlString xml string
     * @return layout object if successful or null if failure
     */
    public static Layout fromXml(Class<? extends Layout> layoutClass, String xmlString) throws IOException {
        // Every parse error is caught, logged with the full xml and turned into null. Callers get
        // null rather than an exception for a malformed form.
        Serializer serializer = new Persister();
        try {
            return serializer.read(layoutClass, xmlString);
        } catch (Exception e) {
            Log.e(layoutClass.getSimpleName(), "xml=" + xmlString, e);
            return null;
        }
    }

    /**
     * Convert layout object to json
     * @return json object
     */
    public JSONObject toJson() {
        Class c = getClass();
        JsonHelper jsonHelper = new JsonHelper();
        String jsonString = jsonHelper.serialize(this);
        try {
            // Returns null when JSONObject rejects the serialized string.
            return new JSONObject(jsonString);
        } catch (JSONException e) {
            Log.e(c.getSimpleName(), "", e);
            return null;
        }
    }

    /**
     * Serialize layout object to xml string
     * @return generated xml string if successful or null if failure
     */
    public String toXml() {
        Class c = getClass();
        Serializer serializer = new Persister();
        // Any write failure is logged and yields null, so no partial xml is returned.
        try {
            StringWriter stringWriter = new StringWriter();
            serializer.write(this, stringWriter);
            return stringWriter.toString();
        } catch (Exception e) {
            Log.e(c.getSimpleName(), "", e);
            return null;
        }
    }

    public Layout fromXml(File file) {
        return null;
    }
}
