/*
 * Declares setting a match name with three boolean flags, and reading it back.
 */
package com.galtarix.library.contestsystem;

public interface MatchSystem {

	public abstract void setMatchName(String name, boolean checkChange,
			boolean setChange, boolean needShow);

	public abstract String getMatchName();

}
