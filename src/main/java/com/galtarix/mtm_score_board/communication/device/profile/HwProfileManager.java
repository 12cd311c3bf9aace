/*
 * Chooses, for a device model and a sport, the layout string resource and the HwProfile object to
 * use. getLayout joins the two enum names into a Layout constant, and getProfileXml maps that
 * constant to a string read through GlobalContextHolder. getProfile works on its own, picking a
 * profile class from the model, the hardware version, the sport and the display width and height.
 * All methods are static and keep no state, so they can be called in any order.
 */
package com.galtarix.mtm_score_board.communication.device.profile;

import android.util.Log;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.communication.device.DeviceModelId;
import com.galtarix.library.communication.device.profile.HwProfile;
import com.galtarix.library.communication.device.profile.HwProfileUnknown;
import com.galtarix.library.sport.SportId;
import com.galtarix.mtm_score_board.R;

public class HwProfileManager {

	private static final String TAG = HwProfileManager.class.getSimpleName();

	/**
	 * getLayout finds a constant only when its name equals a DeviceModelId name, an underscore and
	 * a SportId name. Ids are passed explicitly, so reordering constants does not change getId.
	 */
	public enum Layout {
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


		int m_Id;

		private Layout(int id) {
			m_Id = id;
		}

		public int getId() {
			return m_Id;
		}
	}

	/**
	 * For example, MT_300 and FUTSAL give "MT_300_FUTSAL". A pair with no constant, such as
	 * MT_100NS with any sport, makes valueOf throw IllegalArgumentException, and a null modelId
	 * throws NullPointerException.
	 */
	public static Layout getLayout(final DeviceModelId modelId, final SportId sportId) {
		return Layout.valueOf(modelId.name() + "_" + sportId.name());
	}

	public static String getProfileXml(final DeviceModelId modelId, final SportId sportId) {
		final Layout layout;
		// Turns a pair with no layout into a logged warning and a null return instead of letting
		// the exception propagate.
		try {
			layout = getLayout(modelId, sportId);
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "getProfileXml no layout for model=" + modelId + " sport=" + sportId);
			return null;
		}

		String profileSmil;
		switch (layout) {

		// MT-300
			case MT_300_BASKETBALL:
				profileSmil = GlobalContextHolder.getApplicationResources().getString(R.string.basketball_layout_3);
				break;

			case MT_300_FUTSAL:
				profileSmil = GlobalContextHolder.getApplicationResources().getString(R.string.futsal_layout);
				break;

			case MT_300_SCORE:
				profileSmil = GlobalContextHolder.getApplicationResources().getString(R.string.score_layout_left);
				break;

			case MT_300_TIMER:
				profileSmil = GlobalContextHolder.getApplicationResources().getString(R.string.timer_layout);
				break;

			case MT_300_JOKGU:
			case MT_300_BADMINTON:
			case MT_300_TABLE_TENNIS:
				profileSmil = GlobalContextHolder.getApplicationResources().getString(R.string.service_sport_layout);
				break;

			// Reached for MT_300_DEFAULT and every MT_100 and MT_200 layout, so these return null.
			default:
				Log.w(TAG, "getProfileXml layout=" + layout);
				profileSmil = null;
		}

		return profileSmil;
	}

	public static HwProfile getProfile(final DeviceModelId modelId, final SportId sportId, final int hwVersion, final int width, final int height) {
		HwProfile hwProfile = null;

		// A model that reaches the default branch but is not MT_300 leaves hwProfile null.
		switch (modelId) {
			case UNKNOWN:
			case NET:
				hwProfile = new HwProfileUnknown();
				break;

			case MT_100:
				// Version 5 gets v4, exactly 3 gets v3, and anything lower, including 0 or
				// negative values, gets the base profile.
				if (hwVersion >= 4) {
					hwProfile = new MT100v4HwProfile();
				} else if (hwVersion == 3) {
					hwProfile = new MT100v3HwProfile();
				} else {
					hwProfile = new MT100HwProfile();
				}
				break;

			case MT_200:
				hwProfile = new MT200HwProfile();
				break;

			case MT_100NS:
				hwProfile = new MT100HwProfile();
				break;

			default:
			{
				if(modelId == DeviceModelId.MT_300) {
					// sportId must not be null here, because switching on a null enum throws
					// NullPointerException.
					switch (sportId) {
						case BASKETBALL:
							hwProfile = new MT300BasketballHwProfile();
							break;

						case FUTSAL: {

							// from hardware version 2 the profile depends on the display size
							if (hwVersion >= 2) {

								// With hwVersion 2, 416 by 416 gives the center-empty profile and
								// 416 by 200 gives the no-time-out profile.
								if ((width == 416 && height == 160)
										|| (width == 416 && height == 416) )
								{
									hwProfile = new MT300FutsalHwProfileCenterEmpty();
								}else {
									hwProfile = new MT300FutsalNoTimeOutHwProfile();
								}

							} else {
								hwProfile = new MT300FutsalHwProfileCenterEmpty();
							}
						}
						break;

						case JOKGU:
						case BADMINTON:
						case TABLE_TENNIS:

							// from hardware version 2 the profile depends on the display size
							if (hwVersion >= 2) {
								// Only exactly 416 by 160 keeps the single-score profile; 416 by
								// 416 gets two scores.
								if (width == 416 && height == 160) {
									hwProfile = new MT300ServiceSportHwProfile();
								} else {
									hwProfile = new MT300ServiceSportTwoScoresHwProfile();
								}
							} else {
								hwProfile = new MT300ServiceSportHwProfile();
							}
							break;

						default:
							hwProfile = new HwProfileUnknown();
							break;
					}
				}
				break;
			}
		}

		return hwProfile;
	}
}
