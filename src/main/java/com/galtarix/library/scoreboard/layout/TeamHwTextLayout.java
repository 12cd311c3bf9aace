/*
 * Layout with LayoutBase's fields whose XML order is team names, then hardware elements, then
 * texts.
 */
package com.galtarix.library.scoreboard.layout;

import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "layout")
@Order(elements = {"team_name", "hw_element", "text"})
public class TeamHwTextLayout extends LayoutBase {
}
