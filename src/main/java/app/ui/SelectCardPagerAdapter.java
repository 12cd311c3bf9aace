/*
 * Builds each six-card page of the card picker. createPageView copies the cards in the page's
 * index range into six slots, tagging each card with its array index. bindCard then fills one card
 * view per slot, or hides the view when its slot is empty. Tapping a card reports the page number,
 * that index and the card's JSON to the listener set on ScorePagerAdapter.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.resources.ContextHolder;
import app.summary.views.SelectCardContentView;

import com.galtarix.mtm_score_board.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONException;

import org.json.JSONObject;
import org.json.JSONArray;

public class SelectCardPagerAdapter extends ScorePagerAdapter {
    private static final String TAG = "g";

    private FirebaseAnalytics analytics;

    public SelectCardPagerAdapter(JSONArray cardDatas) {
        super(cardDatas);
        // The instance is obtained with ContextHolder's context, so that context must be available
        // before this adapter is constructed.
        this.analytics = FirebaseAnalytics.getInstance(ContextHolder.getContext());
    }

    private void bindCard(Context cont, View cardParent, final JSONObject cardData, final int displayCardPage) throws JSONException {
        // A null slot means the page has fewer than six cards. INVISIBLE keeps the card's space,
        // so the grid layout does not shift.
        if (cardData == null) {
            cardParent.setVisibility(View.INVISIBLE);
        } else {
            // getInt, getString and getBoolean throw JSONException when a key is missing. Because
            // all six calls in createPageView share one try, that exception also skips every later
            // card on the page.
            Integer bgId = cardData.getInt("bgId");
            View selectCard = cardParent.findViewById(R.id.select_card_btn);
            selectCard.setBackgroundResource(bgId);

            String titleNative = cardData.getString("titleNative");
            TextView textNative = (TextView) cardParent.findViewById(R.id.title_native);
            textNative.setText(titleNative);

            String titleEnglish = cardData.getString("titleEnglish");
            TextView textEnglish = (TextView) cardParent.findViewById(R.id.title_english);
            textEnglish.setText(titleEnglish);

            // Badges are only ever made visible here, so any hidden state must come from the
            // inflated layout.
            if (cardData.getBoolean("new")) {
                cardParent.findViewById(R.id.new_badge).setVisibility(View.VISIBLE);
            }

            if (cardData.getBoolean("update")) {
                cardParent.findViewById(R.id.new_update_badge).setVisibility(View.VISIBLE);
            }

            cardData.getString("sportId");
            // createPageView wrote itemIndex into the card, so it is the card's position in the
            // whole array, not its position within the page.
            final int itemIndex = cardData.getInt("itemIndex");
            selectCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "current pageNumber=" + displayCardPage +
                            ", ItemIndex=" + itemIndex);

                    ScorePagerAdapter.OnItemSelectedListener listen = getListener();
                    if (listen != null) {
                        listen.onItemSelected(displayCardPage, itemIndex, cardData);
                    }
                }
            });
        }
    }

    @Override
    protected View createPageView(Context cont, JSONArray ds, int cardPageNum, int startPos, int endPos) {
        // The six slots match ScorePagerAdapter's page size. Slots past the page's range stay
        // null, and bindCard hides those cards.
        JSONObject[] displayCards = new JSONObject[6];
        int displayIdx = 0; //0~5

        for (int idx = startPos; idx <= endPos; idx++) {
            try {
                JSONObject cardData = ds.getJSONObject(idx);
                // put changes the card object held in ds, so itemIndex stays on the source card
                // after this page is built.
                cardData.put("itemIndex", idx);
                displayCards[displayIdx] = cardData;
                displayIdx++;
            } catch (JSONException e) {
                e.printStackTrace();
                // A bad entry ends the loop, leaving the remaining slots null, so those cards are
                // hidden.
                break;
            }
        }

        //page view contents 만들기 (view building)
        View pageView = new SelectCardContentView(cont);

        // Example: with startPos 6 and endPos 7 the loop is inclusive, so slots 0 and 1 are
        // filled, and cards 3 to 6 are bound with null and made invisible.
        try {
            bindCard(cont, pageView.findViewById(R.id.select_card_1), displayCards[0], cardPageNum);
            bindCard(cont, pageView.findViewById(R.id.select_card_2), displayCards[1], cardPageNum);
            bindCard(cont, pageView.findViewById(R.id.select_card_3), displayCards[2], cardPageNum);
            bindCard(cont, pageView.findViewById(R.id.select_card_4), displayCards[3], cardPageNum);
            bindCard(cont, pageView.findViewById(R.id.select_card_5), displayCards[4], cardPageNum);
            bindCard(cont, pageView.findViewById(R.id.select_card_6), displayCards[5], cardPageNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return pageView;
    }
}
