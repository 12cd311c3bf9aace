/*
 * Placement of a team name in a layout, mapped from a team_name XML element and its JSON form. It
 * holds a numeric position, length and font size, a color string, and the name itself as body
 * text.
 */
package com.galtarix.library.scoreboard.layout;

import androidx.annotation.Keep;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

import com.google.gson.annotations.SerializedName;

@Root(name = "team_name")
@Keep
public class TeamName extends Layout implements Cloneable {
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
    /**
     * width is the only optional attribute; when absent it keeps the int default 0.
     */
    @Attribute(name = "width", required = false)
    @SerializedName("@width")
    public int width;
    @Attribute(name = "fontsize")
    @SerializedName("@fontsize")
    public int fontsize;
    @Attribute(name = "color")
    @SerializedName("@color")
    public String color;
    @org.simpleframework.xml.Text
    @SerializedName("$")
    public String value;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
