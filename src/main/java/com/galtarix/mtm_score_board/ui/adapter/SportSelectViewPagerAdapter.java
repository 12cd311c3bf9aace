/*
 * Builds each page of a sport-selection pager as a SportSelectView with six card slots, filled
 * from a JSON array of card descriptions. For the index range the base class supplies,
 * retrieveContentView copies up to six card objects and writes each one's position in the whole
 * array into it as "itemIndex". It then passes each slot to updateSportInfo. That method hides
 * empty slots, fills in the background, titles and badges, and wires the card button to the base
 * class's item click listener. recordUserEvent logs a screen view and a sport-selection event to
 * Firebase Analytics when reporting is switched on.
 */
package com.galtarix.mtm_score_board.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galtarix.mtm_score_board.application.EventTracker;
import com.galtarix.mtm_score_board.application.MTMApplication;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.data.MatchOptionManager;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.layout.SportSelectView;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SportSelectViewPagerAdapter extends CardSelectViewPagerAdapterBase {

    private static final String TAG = SportSelectViewPagerAdapter.class.getSimpleName();

    /**
     * Taken from the application context at construction and used only by recordUserEvent.
     */
    private FirebaseAnalytics m_FirebaseAnalytics;

    public SportSelectViewPagerAdapter(JSONArray cardsInfo) {
        super(cardsInfo);
        m_FirebaseAnalytics = FirebaseAnalytics.getInstance(GlobalContextHolder.getApplicationContext());
    }

    @Override
    protected View retrieveContentView(final Context context,
                                       JSONArray cardsInfo,
                                       final int pageNumber,
                                       int perPageIndexStart,
                                       int perPageIndexEnd) {

        // Six entries match the six card views, so the range passed in must cover at most six
        // indices, or the seventh write throws ArrayIndexOutOfBoundsException.
        JSONObject[] itemOnCards = {
                null, null, null, null, null, null};

        int itemOnCardsIndex = 0;

        for (int cardInfoIndex = perPageIndexStart; cardInfoIndex <= perPageIndexEnd; cardInfoIndex++) {
            try {
                JSONObject cardInfo = (JSONObject)cardsInfo.getJSONObject(cardInfoIndex);
                // Writes into the caller's JSON object, so the click handler can report the card's
                // position in the whole array rather than its position within this page.
                cardInfo.put("itemIndex", cardInfoIndex);
                itemOnCards[itemOnCardsIndex] = cardInfo;
                itemOnCardsIndex++;
            } catch (JSONException e) {
                e.printStackTrace();
                // On a JSON error the loop stops, leaving the remaining slots null so that they
                // are hidden.
                break;
            }
        }

        final View view;
        view = new SportSelectView(context);
        // Slots are filled in order, so a JSONException from one card skips all later slots, which
        // keep their layout defaults.
        try {
            updateSportInfo(context, view.findViewById(R.id.select_card_1), itemOnCards[0], pageNumber);
            updateSportInfo(context, view.findViewById(R.id.select_card_2), itemOnCards[1], pageNumber);
            updateSportInfo(context, view.findViewById(R.id.select_card_3), itemOnCards[2], pageNumber);
            updateSportInfo(context, view.findViewById(R.id.select_card_4), itemOnCards[3], pageNumber);
            updateSportInfo(context, view.findViewById(R.id.select_card_5), itemOnCards[4], pageNumber);
            updateSportInfo(context, view.findViewById(R.id.select_card_6), itemOnCards[5], pageNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }

    private void updateSportInfo(final Context context, View view, final JSONObject currentSportInfo, final int currentPageNumber) throws JSONException {
        // INVISIBLE keeps the slot's space, so on a part-filled last page the remaining cards stay
        // in their grid positions.
        if (currentSportInfo == null) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        // "bgId" must exist and hold an Integer resource id; a missing key throws JSONException,
        // which retrieveContentView catches.
        Integer backgroundResId = (Integer)currentSportInfo.get("bgId");
        View selectBtn = view.findViewById(R.id.select_card_btn);

        if (backgroundResId != null)
            selectBtn.setBackgroundResource(backgroundResId);
        String currentTitleNative = (String)currentSportInfo.getString("titleNative");
        ((TextView)view.findViewById(R.id.title_native)).setText(currentTitleNative);
        String currentTitleEnglish = (String)currentSportInfo.getString("titleEnglish");
        ((TextView)view.findViewById(R.id.title_english)).setText(currentTitleEnglish);
        // The badges are only ever switched on here, which relies on every page being built from a
        // fresh SportSelectView with the badges hidden by default.
        if (currentSportInfo.getBoolean("new")) {
            View newBadge = view.findViewById(R.id.new_badge);
            newBadge.setVisibility(View.VISIBLE);
        }

        if (currentSportInfo.getBoolean("update")) {
            view.findViewById(R.id.new_update_badge).setVisibility(View.VISIBLE);
        }
        currentSportInfo.getString("sportId");

        // Copied into a final local so the anonymous click listener can capture it along with the
        // page number and card object.
        final int currentItemIndex = currentSportInfo.getInt("itemIndex");

        selectBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d(TAG, "current pageNumber=" + currentPageNumber + ", ItemIndex=" + currentItemIndex);
                        // The listener is looked up at click time, so one set after the page was
                        // built is still used; when there is none, the click is only logged.
                        ViewPagerOnItemClickListener listener = getOnItemClickListener();
                        if (listener != null) {
                            listener.onItemClick(
                                    currentPageNumber,
                                    currentItemIndex,
                                    currentSportInfo);
                        }
                    }
                });
    }

    /**
     * Logs nothing unless MTMApplication.USE_FIREBASE_REPORT is set; otherwise it sends a
     * screen-view event named after this class, then an item-select event carrying the sport
     * type's string form.
     */
    public void recordUserEvent(MatchOptionManager.SportType sportType) {
        if (MTMApplication.USE_FIREBASE_REPORT) {
            EventTracker.logScreenViewEvent(m_FirebaseAnalytics, this.getClass().getSimpleName(),
                    EventTracker.ContentType.Menu.name(),
                    EventTracker.Content.SportsSelect.ContentId,
                    EventTracker.Content.SportsSelect.Level);

            EventTracker.logItemSelectEvent(m_FirebaseAnalytics,
                    EventTracker.CustomAttribute.SelectSportType.name(),
                    sportType.toString());
        }
    }

    private void startModeSelectActivity(final Context context, MatchOptionManager.SportType sportType) {
    }
}
