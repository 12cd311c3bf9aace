/*
 * Maps a Simple XML root named layout, writing team_name, timer, hw_element and text elements in
 * that order.
 */
package com.galtarix.library.scoreboard.layout;

import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "layout")
@Order(elements = {"team_name", "timer", "hw_element", "text"})
public class LineBoxLayout extends Layout {

}
