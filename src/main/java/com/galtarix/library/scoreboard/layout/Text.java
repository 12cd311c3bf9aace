/*
 * Text field in a layout, mapped from a text XML element and its JSON form. It gives position,
 * length, font size and color, with optional width, unit and role.
 */
package com.galtarix.library.scoreboard.layout;

import androidx.annotation.Keep;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

import com.google.gson.annotations.SerializedName;

@Root(name = "text")
@Keep
public class Text extends Layout implements Cloneable {
    @Attribute(name = "id")
    @SerializedName("@id")
    public String id;
    @Attribute(name = "x")
    @SerializedName("@x")
    public int x;
    @Attribute(name = "y")
    @SerializedName("@y")
    public int y;
    @Attribute(name = "length")
    @SerializedName("@length")
    public int length;
    @Attribute(name = "width", required = false)
    @SerializedName("@width")
    public int width;
    @Attribute(name = "unit", required = false)
    @SerializedName("@unit")
    public String unit;
    @Attribute(name = "fontsize")
    @SerializedName("@fontsize")
    public int fontsize;
    @Attribute(name = "color")
    @SerializedName("@color")
    public String color;
    @Attribute(name = "role", required = false)
    @SerializedName("@role")
    public String role;
    /**
     * Body text is optional here, unlike in TeamName, so a text element without content leaves
     * value null.
     */
    @org.simpleframework.xml.Text(required = false)
    @SerializedName("$")
    public String value;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
