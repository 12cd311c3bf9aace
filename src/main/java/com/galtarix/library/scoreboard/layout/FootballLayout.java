/*
 * Maps a Simple XML root named layout, writing team_name, hw_element and text elements in that
 * order, with no timer.
 */
package com.galtarix.library.scoreboard.layout;

import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "layout")
@Order(elements = {"team_name", "hw_element", "text"})
public class FootballLayout extends LayoutBase {

}
