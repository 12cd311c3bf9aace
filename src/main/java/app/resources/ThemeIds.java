/*
 * Holds two literal theme ids, one named for the light theme and one for the dark, as int
 * constants.
 */
package app.resources;

public final class ThemeIds
{
	public  static final int lightThemeId = 2131558472;
	public static final int darkThemeId = 2131558554;
}
