/*
 * Maps a root layout element whose child elements are ordered team name, timer, hw element, then
 * text.
 */
package com.galtarix.library.scoreboard.layout;

import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "layout")
@Order(elements = { "team_name", "timer", "hw_element", "text" })
public class StandardLayout extends LayoutBase {
}
