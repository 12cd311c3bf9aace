/*
 * Holds the text shown for one drawer row.
 */
package adapter;

public class DrawerItem {
    public String text;
}
