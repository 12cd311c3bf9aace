/*
 * Timer placement in a layout, mapped from a timer XML element and its JSON form. Every attribute
 * is required, and the element carries no body text.
 */
package com.galtarix.library.scoreboard.layout;

import androidx.annotation.Keep;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

import com.google.gson.annotations.SerializedName;

@Root(name = "timer")
@Keep
public class Timer extends Layout implements Cloneable {
	@Attribute(name = "id")
	@SerializedName("@id")
	public String id;
	@Attribute(name = "x")
	@SerializedName("@x")
	public int x;
	@Attribute(name = "y")
	@SerializedName("@y")
	public int y;
	@Attribute(name = "fontsize")
	@SerializedName("@fontsize")
	public int fontsize;
	/**
	 * start and end are read as plain ints, and nothing in this class checks their order.
	 */
	@Attribute(name = "start")
	@SerializedName("@start")
	public int start;
	@Attribute(name = "end")
	@SerializedName("@end")
	public int end;
	@Attribute(name = "color")
	@SerializedName("@color")
	public String color;

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
