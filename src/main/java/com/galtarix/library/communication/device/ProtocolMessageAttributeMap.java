package com.galtarix.library.communication.device;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class for the attribute map of protocol messages
 */
public class ProtocolMessageAttributeMap
{
    public static final String NONE_MATCHED = "NONE_MATCHED";

    protected Map<String, String> AttributeMap = new HashMap<>();

    // TODO : Can Use Reflection?
    public String getAttributeKey(String attributeName)
    {
        // Returns null for a name with no entry.
        return AttributeMap.get(attributeName);
    }

    // TODO : Can Use Reflection?
    public Object getAttributeValue(String key, byte[] parsedMessage) throws UnsupportedEncodingException
    {
        // The base version always returns null; subclasses supply the decoding.
        return null;
    }
}
