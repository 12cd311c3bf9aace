/*
 * One hardware element in a layout, read from an hw_element XML element by Simple XML and from
 * JSON by Gson. Attributes use "@"-prefixed keys, and the element's body text maps to "$".
 */
package com.galtarix.library.scoreboard.layout;

import androidx.annotation.Keep;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

import com.google.gson.annotations.SerializedName;

@Root(name = "hw_element")
@Keep
public class HwElement extends Layout implements Cloneable {
	@Attribute(name = "id")
	@SerializedName("@id")
	public String id;
	@Attribute(name = "x")
	@SerializedName("@x")
	public String x;
	@Attribute(name = "y")
	@SerializedName("@y")
	public String y;
	@Attribute(name = "width")
	@SerializedName("@width")
	public String width;
	@Attribute(name = "height")
	@SerializedName("@height")
	public String height;
	@Attribute(name = "type")
	@SerializedName("@type")
	public String type;
	@Attribute(name = "color")
	@SerializedName("@color")
	public String color;
	@Attribute(name = "role", required = false)
	@SerializedName("@role")
	public String role;
	/**
	 * The body text is parsed as an int and is required; role is the only optional attribute.
	 */
	@org.simpleframework.xml.Text
	@SerializedName("$")
	public int value;

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public String toString() {
		return "HwElement{" +
				"id='" + id + '\'' +
				", x='" + x + '\'' +
				", y='" + y + '\'' +
				", width='" + width + '\'' +
				", height='" + height + '\'' +
				", type='" + type + '\'' +
				", color='" + color + '\'' +
				", role='" + role + '\'' +
				", $='" + value + '\'' +
				'}';
	}
}
