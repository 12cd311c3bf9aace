/*
 * Maps a root layout element whose child elements are ordered team name, hw element, timer, then
 * text.
 */
package com.galtarix.library.scoreboard.layout;

import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "layout")
@Order(elements = { "team_name", "hw_element", "timer", "text" })
public class AlternateLayout extends LayoutBase {
}
