/*
 * Declares a contest's name, category name, match number and match unit, each set through a method
 * taking three boolean flags that implementers interpret. It also declares the matching getters
 * and a query for whether the match number is used.
 */
package com.galtarix.library.contestsystem;

public interface ContestSystem {

	void setContestName(String name, boolean checkChange, boolean setChange,
			boolean needShow);

	String getContestName();

	void setContestCategoryName(String contestCategoryName, boolean checkChange,
			boolean setChange, boolean needShow);

	void setMatchNumber(Integer nNumber, boolean checkChange, boolean setChange,
			boolean needShow);

	Integer getMatchNumber();

	void setMatchUnit(String matchUnit, boolean checkChange, boolean setChange,
			boolean needShow);

	String getMatchUnit();

	boolean isUseMatchNumber();

	String getContestCategoryName();

}
