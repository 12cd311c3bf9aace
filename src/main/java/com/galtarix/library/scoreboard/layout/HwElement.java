package com.galtarix.library.scoreboard.layout;

import androidx.annotation.Keep;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

import json.JsonKey;

/**
 * Hardware element read from layout XML or JSON. Unlike the other elements, its position and size
 * are kept as strings.
 */
@Root(name = "hw_element")
@Keep
public class HwElement extends Layout implements Cloneable {
	@Attribute(name = "id")
	@JsonKey("@id")
	public String id;
	@Attribute(name = "x")
	@JsonKey("@x")
	public String x;
	@Attribute(name = "y")
	@JsonKey("@y")
	public String y;
	@Attribute(name = "width")
	@JsonKey("@width")
	public String width;
	@Attribute(name = "height")
	@JsonKey("@height")
	public String height;
	@Attribute(name = "type")
	@JsonKey("@type")
	public String type;
	@Attribute(name = "color")
	@JsonKey("@color")
	public String color;
	/**
	 * Role is the only optional attribute. A missing id, x, y, width, height, type or color fails
	 * parsing.
	 */
	@Attribute(name = "role", required = false)
	@JsonKey("@role")
	public String role;
	/**
	 * The element body is required and must parse as an int.
	 */
	@org.simpleframework.xml.Text
	@JsonKey("$")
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
