/*
 * Maps a board's model id, and for MT_100 and MT_300 also its version number, sport and panel size
 * in pixels, to a new DeviceInfo describing its elements. createBoard keeps no state; UNKNOWN and
 * NET get a GenericDevice, and any model without a case gets null.
 */
package app.scoreboard2;

import app.court.SportType;
import app.device.DeviceInfo;
import app.device.GenericDevice;
import com.galtarix.library.communication.device.DeviceModelId;

public class BoardFactory
{
	/**
	 * Each constant carries an int code in a package-private field; createBoard takes a
	 * DeviceModelId, not a BoardType.
	 */
	public enum BoardType
	{
		MT_300_DEFAULT(0),
		MT_300_BASKETBALL(1),
		MT_300_FUTSAL(2),
		MT_300_SCORE(3),
		MT_300_TIMER(4),

		MT_100_BASKETBALL(5),
		MT_100_FUTSAL(6),
		MT_100_JOKGU(7),
		MT_100_BADMINTON(8),
		MT_100_TABLE_TENNIS(9),

		MT_200_BASKETBALL(10),

		MT_300_JOKGU(11),
		MT_300_BADMINTON(12),
		MT_300_TABLE_TENNIS(13);

		int code;

		private BoardType(int code)
		{
			this.code = code;
		}
	}

	public BoardFactory()
	{
	}

	public static DeviceInfo createBoard(DeviceModelId modelId, SportType sportType, int versionNumber, int width, int height)
	{
		// A null modelId throws NullPointerException at this switch, as a null sportType does at
		// the inner one.
		switch (modelId)
		{
			case UNKNOWN:
			case NET:
				return new GenericDevice();

			case MT_100:
			{
				// For example version 5 gives Mt100AltBoard, version 3 gives Mt100ExtBoard, and 2,
				// 0 or a negative number gives Mt100Board.
				if (versionNumber >= 4)
				{
					return new Mt100AltBoard();
				}
				if (versionNumber == 3)
				{
					return new Mt100ExtBoard();
				}
				return new Mt100Board();
			}

			case MT_200:
			{
				return new Mt200Board();
			}

			case MT_100NS:
			{
				return new BasketballScoreboardDevice();
			}

			case T_150:
			{
				return new TimerOnlyScoreboardDevice();
			}

			case MT_300:
			{
				switch (sportType)
				{
					case BASKETBALL:
					{
						return new Mt300Board();
					}

					case JOKGU:
					case BADMINTON:
					case TABLE_TENNIS:
					{
						// Version 2 or more at 416x160 gets ServeSetScoreLayout and at any other
						// size VolleyballScoreboardDevice; below version 2 the size is ignored.
						if (versionNumber >= 2)
						{
							if (width == 416 && height == 160)
							{
								return new ServeSetScoreLayout();
							}
							return new VolleyballScoreboardDevice();
						}
						return new ServeSetScoreLayout();
					}

					case FUTSAL:
					{
						if (versionNumber >= 2)
						{
							// Here both 416x160 and 416x416 get FoulTimeoutLayout, unlike the
							// serve sports where only 416x160 differs.
							if ((width == 416 && height == 160) || (width == 416 && height == 416))
							{
								return new FoulTimeoutLayout();
							}
							return new TeamFoulLayout();
						}
						return new FoulTimeoutLayout();
					}

					case FOOTBALL:
					{
						return new MainTimerLayout();
					}

					case TIMER:
					{
						return new MatchInfoLayout();
					}

					case NUMBER_DISPLAY:
					{
						return new RightTeamScoreLayout();
					}

					default:
					{
						return new GenericDevice();
					}
				}
			}

			default:
			{
				return null;
			}
		}
	}
}
