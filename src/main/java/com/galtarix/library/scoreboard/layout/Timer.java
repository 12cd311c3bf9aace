package com.galtarix.library.scoreboard.layout;

import androidx.annotation.Keep;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

import json.JsonKey;

/**
 * Timer slot in a layout. Start and end are required ints, and the element has no body.
 */
@Root(name = "timer")
@Keep
public class Timer extends Layout implements Cloneable {
	@Attribute(name = "id")
	@JsonKey("@id")
	public String id;
	@Attribute(name = "x")
	@JsonKey("@x")
	public int x;
	@Attribute(name = "y")
	@JsonKey("@y")
	public int y;
	@Attribute(name = "fontsize")
	@JsonKey("@fontsize")
	public int fontsize;
	@Attribute(name = "start")
	@JsonKey("@start")
	public int start;
	@Attribute(name = "end")
	@JsonKey("@end")
	public int end;
	@Attribute(name = "color")
	@JsonKey("@color")
	public String color;

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
