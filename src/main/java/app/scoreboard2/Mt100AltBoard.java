/*
 * Adds nothing to Mt100ExtBoard; BoardFactory returns it for MT_100 at version 4 or higher.
 */
package app.scoreboard2;

public class Mt100AltBoard extends Mt100ExtBoard
{
}
