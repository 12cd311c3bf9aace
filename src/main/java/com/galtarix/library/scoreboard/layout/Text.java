package com.galtarix.library.scoreboard.layout;

import androidx.annotation.Keep;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

import json.JsonKey;

/**
 * Text slot in a layout. Position, length, font size and color are required.
 */
@Root(name = "text")
@Keep
public class Text extends Layout implements Cloneable {
    @Attribute(name = "id")
    @JsonKey("@id")
    public String id;
    @Attribute(name = "x")
    @JsonKey("@x")
    public int x;
    @Attribute(name = "y")
    @JsonKey("@y")
    public int y;
    @Attribute(name = "length")
    @JsonKey("@length")
    public int length;
    /**
     * Width stays 0 when absent.
     */
    @Attribute(name = "width", required = false)
    @JsonKey("@width")
    public int width;
    @Attribute(name = "unit", required = false)
    @JsonKey("@unit")
    public String unit;
    @Attribute(name = "fontsize")
    @JsonKey("@fontsize")
    public int fontsize;
    @Attribute(name = "color")
    @JsonKey("@color")
    public String color;
    @Attribute(name = "role", required = false)
    @JsonKey("@role")
    public String role;
    /**
     * The body is optional, so value can be null.
     */
    @org.simpleframework.xml.Text(required = false)
    @JsonKey("$")
    public String value;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
