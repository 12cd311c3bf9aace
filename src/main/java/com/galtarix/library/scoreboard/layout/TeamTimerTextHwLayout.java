/*
 * Layout with LayoutBase's fields whose XML order is team names, hardware elements, timers, then
 * texts.
 */
package com.galtarix.library.scoreboard.layout;

import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "layout")
@Order(elements = {"team_name", "hw_element", "timer", "text"})
public class TeamTimerTextHwLayout extends LayoutBase {
}
