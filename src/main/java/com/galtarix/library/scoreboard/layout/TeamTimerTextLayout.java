/*
 * Adds no fields and uses the same element order as TeamTimerTextHwLayout: team names, hardware
 * elements, timers, texts.
 */
package com.galtarix.library.scoreboard.layout;

import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "layout")
@Order(elements = {"team_name", "hw_element", "timer", "text"})
public class TeamTimerTextLayout extends LayoutBase {

}
