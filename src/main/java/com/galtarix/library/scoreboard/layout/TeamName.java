package com.galtarix.library.scoreboard.layout;

import androidx.annotation.Keep;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

import json.JsonKey;

/**
 * Team name slot in a layout. Position, length and font size are required ints.
 */
@Root(name = "team_name")
@Keep
public class TeamName extends Layout implements Cloneable {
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
     * Width is optional and stays 0 when absent.
     */
    @Attribute(name = "width", required = false)
    @JsonKey("@width")
    public int width;
    @Attribute(name = "fontsize")
    @JsonKey("@fontsize")
    public int fontsize;
    @Attribute(name = "color")
    @JsonKey("@color")
    public String color;
    /**
     * The body holds the name text and is required.
     */
    @org.simpleframework.xml.Text
    @JsonKey("$")
    public String value;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
