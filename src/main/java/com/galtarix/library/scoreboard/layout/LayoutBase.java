/*
 * Root layout model mapped from a layout XML element with id and name attributes and four optional
 * inline lists: team names, timers, texts and hardware elements. @Order fixes the sequence in
 * which Simple XML writes the lists, and the subclasses each declare their own order. clone makes
 * a deep copy of the lists, so editing a copy's elements leaves the original unchanged.
 */
package com.galtarix.library.scoreboard.layout;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

import com.google.gson.annotations.SerializedName;

@Root(name = "layout")
@Order(elements = {"team_name", "timer", "text", "hw_element" })
public class LayoutBase extends Layout implements Cloneable {
    @Attribute(name = "id")
    @SerializedName("@id")
    public String layoutId;
    @Attribute(name = "name")
    @SerializedName("@name")
    public String layoutName;
    // With required = false any list may be absent; it then stays null, and both clone and
    // toString handle that.
    @ElementList(inline = true, required = false, name = "team_name", entry = "team_name")
    public List<TeamName> teamNames;
    @ElementList(inline = true, required = false, name = "timer", entry = "timer")
    public List<Timer> timers;
    @ElementList(inline = true, required = false, name = "text", entry = "text")
    public List<Text> texts;
    @ElementList(inline = true, required = false, name = "hw_element", entry = "hw_element")
    public List<HwElement> hwElements;

    public LayoutBase() {

    }

    @Override
    public Object clone() {
        try {
            // super.clone copies only references. Each non-null list below is therefore replaced
            // with a new list of cloned elements, and a null list stays null in the copy.
            LayoutBase clone = (LayoutBase) super.clone();
            if(teamNames != null) {
                clone.teamNames = new ArrayList<>(teamNames.size());
                for(TeamName teamName: teamNames) {
                    clone.teamNames.add((TeamName)teamName.clone());
                }
            }
            if(timers != null) {
                clone.timers = new ArrayList<>(timers.size());
                for(Timer timer: timers) {
                    clone.timers.add((Timer)timer.clone());
                }
            }
            if(texts != null) {
                clone.texts = new ArrayList<>(texts.size());
                for(Text text: texts) {
                    clone.texts.add((Text)text.clone());
                }
            }
            if(hwElements != null) {
                clone.hwElements = new ArrayList<>(hwElements.size());
                for(HwElement element: hwElements) {
                    clone.hwElements.add((HwElement)element.clone());
                }
            }
            return clone;

        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public String toString() {
        // teamNames is not printed, and a null list prints as an empty string.
        return "layout{" +
                "id='" + layoutId + '\'' +
                "name='" + layoutName + '\'' +
                "timer=" + (timers != null ? timers.toString() : "") +
                "hw_elements=" + (hwElements != null ? hwElements.toString() : "") +
                "text=" + (texts != null ? texts.toString() : "") +
                '}';
    }
}
