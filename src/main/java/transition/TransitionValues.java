/*
 * Holds the captured property values for one view, keyed by name, and the transitions that
 * captured into it. Two instances are equal when they refer to the same view object and have equal
 * maps.
 */
package transition;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TransitionValues {
	
	//func
	@Override
	public boolean equals(Object object) {
		if (object instanceof TransitionValues) {
			TransitionValues values = (TransitionValues) object;
			return view == values.view && this.values.equals(values.values);
		}
		return false;
	}
	
	@Override
	public String toString() {
		String result = "TransitionValues@" + Integer.toHexString(hashCode()) + ":\n";
		result += "    view = " + view + "\n";
		result += "    values:";
		for (String key : values.keySet())
			result += "    " + key + ": " + values.get(key) + "\n";
		return result;
	}
	
	@Override
	public int hashCode() {
		// view is dereferenced here, so hashCode throws NullPointerException while view is null.
		int result = 31 * view.hashCode();
		return result + values.hashCode();
	}
	
	
	//field
	public View view;
	public final Map<String, Object> values = new HashMap<>();
	final ArrayList<Transition> targetedTransitions = new ArrayList<>();
}
