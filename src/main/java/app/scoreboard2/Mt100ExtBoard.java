package app.scoreboard2;

public class Mt100ExtBoard extends Mt100Board
{
	/**
	 * Keeps the parent's static pin maps and only changes these codes.
	 */
	public Mt100ExtBoard()
	{
		firstCode = 11;   // 0x0B
		fifthCode = 14;   // 0x0E
		thirdCode = 15;   // 0x0F
		fourthCode = 20;  // 0x14
		secondCode = 26;  // 0x1A
	}
}
