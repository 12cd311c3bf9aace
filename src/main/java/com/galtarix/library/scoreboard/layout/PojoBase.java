/*
 * A base class for layout objects that turns them to and from XML with Simple XML's Persister, and
 * to JSON through Gson. Failures are logged under the concrete class's simple name, and the caller
 * gets null instead of an exception.
 */
package com.galtarix.library.scoreboard.layout;

import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

abstract public class PojoBase {
    /**
     * Builds an instance of the given subclass from an XML string; any parse error is logged along
     * with the XML and yields null, so callers must check the result.
     */
    public static PojoBase fromXml(Class<? extends PojoBase> clazz, String xml) throws IOException {
        Serializer serializer = new Persister();
        try {
            return serializer.read(clazz, xml);
        } catch (Exception e) {
            Log.e(clazz.getSimpleName(), "xml=" + xml, e);
        }
        return null;
    }

    public PojoBase fromXml(File src) throws IOException {
        return null;
    }

    /**
     * Writes this object's annotated fields to XML; on a serialization error it logs and returns
     * null.
     */
    public String toXml() {
        Class<?> clazz = this.getClass();
        Serializer serializer = new Persister();
        try {
            StringWriter writer = new StringWriter();
            serializer.write(this, writer);
            String xml = writer.toString();
           return xml;
        } catch (Exception e){
            Log.e(clazz.getSimpleName(), "", e);
        }
        return null;
    }

    /**
     * Serializes the fields with Gson and then reparses the text into an org.json JSONObject; it
     * returns null only if that reparse fails.
     */
    public JSONObject toJson() {
        Class<?> clazz = this.getClass();

        Gson gson = new Gson();
        String json = gson.toJson(this);

        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            Log.e(clazz.getSimpleName(), "", e);
        }
        return null;
    }
}
