/*
 * Declares an indicator that holds an int value, can be shown or hidden and carries a string tag.
 * It reports clicks, long clicks and display changes to the callbacks registered with it.
 */
package com.galtarix.library.ui.indicator;

public interface IndicatorInterface {

	void updateValue(int value);

	int getValue();

	void setUserInteraction(boolean able);

	boolean getUserInteraction();

	boolean registerIndicatorCallback(IndicatorCallback callback);

	boolean unregisterIndicatorCallback(IndicatorCallback callback);

	void clearIndicatorCallbacks();

	void show();

	void hide();
	
	void setTag(String tag); 
	
	String getTag();

	public interface IndicatorCallback {
		public abstract void onClick(IndicatorInterface indicator);

		public abstract void onLongClick(IndicatorInterface indicator);

		public abstract void onDisplayUpdated(IndicatorInterface indicator, boolean displayed);
	}
}
