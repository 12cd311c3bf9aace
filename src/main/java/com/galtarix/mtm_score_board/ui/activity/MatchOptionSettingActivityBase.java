/*
 * Builds an editable list of match options for one sport type, held as a JSON array, and passes
 * the edited list to a next activity that a subclass chooses. onStart loads the list once. It
 * prefers stored options over the defaults only when the stored version is not older, then builds
 * one row per option and wires the back and start buttons. A rotation re-inflates the layout and
 * rebuilds the rows from the same in-memory list, so the user's edits survive. Every row listener
 * writes straight into its option's JSONObject, onStop saves the list with its version, and the
 * start button hands the serialized list on.
 */
package com.galtarix.mtm_score_board.ui.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtarix.mtm_score_board.application.EventTracker;
import com.galtarix.mtm_score_board.application.MTMApplication;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.data.MatchOptionManager;
import com.galtarix.library.data.MatchOptionPreferenceManager;
import com.galtarix.library.ui.listener.ContinuesClickListener;
import com.galtarix.library.util.UiUtils;
import com.galtarix.mtm_score_board.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply only provideNextActivityClass. Loading, row building, editing and saving all
 * happen here, driven by the activity lifecycle callbacks below.
 */
public abstract class MatchOptionSettingActivityBase extends Activity {
    private static final String TAG = MatchOptionSettingActivityBase.class.getSimpleName();

    /**
     * Maximum number of characters for each team name field and for each field of a two-field text
     * row, enforced through an InputFilter.LengthFilter. Single free-text rows use a cap of 100
     * instead.
     */
    public static final int TEAM_NAME_LENGTH_LIMIT = 10;

    /**
     * The in-memory option model shared by all rows. Listeners change its JSONObjects in place, so
     * its string form is what gets saved in onStop and sent on game start. It stays null until the
     * first onStart.
     */
    private JSONArray m_OptionList = null;
    /**
     * Taken from the launching intent's "sportTypeIntent" extra. It selects the defaults key and
     * the stored preferences, and it is forwarded to the next activity.
     */
    protected MatchOptionManager.SportType m_SportType = null;
    /**
     * Version read from the defaults object in prepareOptions. It is stored alongside the options
     * so a later load can tell whether the saved list predates newer defaults.
     */
    private int m_CurrentOptionVersion = 0;

    private Button btn_gamestart;
    private LinearLayout btn_back;
    private ImageButton btn_back1;

    /**
     * Container into which the portrait or landscape layout is inflated. Buttons and the option
     * area are looked up again after each inflation.
     */
    private ViewGroup m_ContentView;

    /**
     * Only assigned when Firebase reporting is enabled.
     */
    private FirebaseAnalytics m_FirebaseAnalytics;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // When Android delivers a configuration change here instead of re-creating the activity,
        // the layout is swapped and the rows are rebuilt from m_OptionList, which still holds the
        // user's unsaved edits.
        handleOrientation(newConfig.orientation);

        try {
            // Rebuilding also re-finds the buttons and re-registers their listeners, because the
            // old views were removed together with their listeners.
            initView(m_OptionList);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }
    }

    private void handleOrientation(int orientation) {
        // The value 2 is Configuration.ORIENTATION_LANDSCAPE. Every other orientation value falls
        // through to the portrait layout.
        if (orientation == 2) { // Landscape
            Log.d(TAG, "LANDSCAPE");
            // Old children are removed before inflating, so the container never holds two copies
            // of the layout.
            m_ContentView.removeAllViews();
            getLayoutInflater().inflate(R.layout.layout_match_option_setting_landscape, m_ContentView);
        } else {
            Log.d(TAG, "PORTRAIT");
            m_ContentView.removeAllViews();
            getLayoutInflater().inflate(R.layout.layout_match_option_setting_portrait, m_ContentView);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the sport type's raw value goes into the bundle. The option list itself is not
        // saved here; it lives in preferences once onStop has run.
        outState.putInt("SportType", m_SportType.RawValue);

        Log.d(TAG, "onSaveInstanceState outState=" + outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate savedInstanceState=" + savedInstanceState);
        // A non-null bundle means the activity is being re-created. A toast tells the user, and
        // the sport type is read back from its raw value.
        if (savedInstanceState != null) {
            UiUtils.showToast(this, "화면이 복구 되었습니다");

            m_SportType = MatchOptionManager.SportType.convertRawValue(savedInstanceState.getInt("SportType"));
        }

        UiUtils.handleScreenOptions(this, true);

        setContentView(R.layout.activity_match_option_setting);

        m_ContentView = findViewById(R.id.content_view);
        // Only the empty layout for the current orientation is inflated here. The rows are built
        // in onStart, once the options are loaded.
        handleOrientation(getResources().getConfiguration().orientation);

        // The intent must carry extras holding a SportType under this key, because the cast needs
        // the enum itself. This assignment runs after the bundle restore, so it is the value used
        // from here on.
        m_SportType = (MatchOptionManager.SportType)getIntent().getExtras().get("sportTypeIntent");
        Log.d(TAG, "sportType=" + m_SportType);

        // Screen-view reporting runs only when the application flag enables it, so
        // m_FirebaseAnalytics stays null otherwise.
        if (MTMApplication.USE_FIREBASE_REPORT) {
            m_FirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            EventTracker.logScreenViewEvent(
                    m_FirebaseAnalytics,
                    MatchOptionSettingActivityBase.class.getSimpleName(),
                    EventTracker.ContentType.Menu.name(),
                    EventTracker.Content.MatchOptionSetting.ContentId,
                    EventTracker.Content.MatchOptionSetting.Level);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        try {
            // Options are loaded and rows built only on the first start. Later starts keep the
            // in-memory list, which already holds the edits that onStop has just saved.
            if (m_OptionList == null) {
                prepareOptions();
                initView(m_OptionList);
            }
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }
    }

    private void prepareOptions() throws JSONException {
        // Saved JSON text for this sport, or null when nothing has been stored for it yet.
        String options = MatchOptionPreferenceManager.loadMatchOptions(m_SportType);
        JSONObject defaultAllOptions = MatchOptionManager.getMatchDefaultWholeOptions();

        // Defaults for every sport live in one object keyed by each sport type's JsonKey. The
        // version is read from that same object, so it covers all sports at once.
        JSONArray defaultOptions = (JSONArray)defaultAllOptions.get(m_SportType.JsonKey);
        m_CurrentOptionVersion = MatchOptionManager.extractOptionVersion(defaultAllOptions);

        if (options == null) {
            // Re-parsing the defaults' text yields a new JSONArray, so row edits change this copy
            // rather than the array inside defaultAllOptions.
            m_OptionList = new JSONArray(defaultOptions.toString());
        } else {
            Integer storedVersion = MatchOptionPreferenceManager.retrieveStoredMatchOptionVersion(m_SportType);
            // The stored text is parsed before the version check, so malformed stored JSON throws
            // here even when the defaults would be chosen. onStart then logs the exception and
            // builds no rows.
            JSONArray storedList = new JSONArray(options);

            // Stored options win only when a stored version exists and is not older than the
            // defaults. With defaults at version 3, a stored version of 3 keeps the user's list,
            // while 2 or a missing version replaces it with the defaults.
            if (storedVersion == null || m_CurrentOptionVersion > storedVersion) {
                m_OptionList = defaultOptions;
            } else {
                m_OptionList = storedList;
            }
        }

        Log.d(TAG, "prepareOptions v" + m_CurrentOptionVersion + " " + m_OptionList);
    }

    private void initView(JSONArray optionJsonArray) throws JSONException {
        // These views are looked up on every call, because a rotation replaces them with freshly
        // inflated ones.
        btn_back = (LinearLayout)findViewById(R.id.btn_back);
        btn_back1 = (ImageButton)findViewById(R.id.btn_back1);
        btn_gamestart = (Button)findViewById(R.id.btn_gamestart);

        // Rows must exist before the listeners are registered. Both steps read views from the
        // layout inflated last.
        createGameSettingOptionArea(optionJsonArray);
        registerOnClickListeners();
    }

    private void createGameSettingOptionArea(final JSONArray optionJsonArray) throws JSONException {
        LinearLayout gameSettingOptionListArea = findViewById(R.id.game_setting_option_list_area);

        // getDimension returns pixels, which is why the later setTextSize calls pass
        // COMPLEX_UNIT_PX.
        final float itemHeight                  = getResources().getDimension(R.dimen.game_setting_option_list_area_item_height);
        final float firstItemHeight             = getResources().getDimension(R.dimen.game_setting_option_list_area_first_item_height);
        final float itemTitleWidth              = getResources().getDimension(R.dimen.game_setting_option_list_area_title_width);
        final float itemTitleTextSize           = getResources().getDimension(R.dimen.game_setting_option_list_area_title_text_size);
        // Two team-name field widths plus the gap between them. Every text-style row uses this as
        // its value area width.
        final float teamNameLayoutWidthTotal    = getResources().getDimension(R.dimen.game_setting_option_list_area_team_name_width) * 2 + getResources().getDimension(R.dimen.game_setting_option_list_area_space_size_between_team_name);
        final float itemValueLayoutWidth        = getResources().getDimension(R.dimen.game_setting_option_list_area_value_width);
        final float itemValueTextSize           = getResources().getDimension(R.dimen.game_setting_option_list_area_value_text_size);
        final float itemValueUnitTextSlze       = getResources().getDimension(R.dimen.game_setting_option_list_area_unit_text_size);

        final int count = optionJsonArray.length();
        // Splits the height left after padding and item heights into equal gaps between rows.
        // Example: area height 600, padding 20, first item 80, item 60 and 4 options give (600 -
        // 40 - 80 - 240) / 3 = 80 px below each row except the last.
        float groupVerticalMargin = (getResources().getDimension(R.dimen.game_setting_option_list_area_height)
                - getResources().getDimension(R.dimen.game_setting_option_list_area_padding) * 2
                - firstItemHeight
                - itemHeight * count)
                / (count - 1);

        for (int i = 0; i < optionJsonArray.length(); ++i) {
            final JSONObject optionData = (JSONObject)optionJsonArray.get(i);
            Log.d(TAG, "option " + i + " =" + optionData);

            LinearLayout itemLayout = new LinearLayout(GlobalContextHolder.getApplicationContext());
            // The last row gets no bottom margin, so gaps appear only between rows. The first row
            // uses its own height unless it is also the last.
            if (i == count - 1) {
                itemLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)itemHeight));
                ((LinearLayout.LayoutParams)itemLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
            } else {
                itemLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, i == 0 ? (int)firstItemHeight : (int)itemHeight));
                ((LinearLayout.LayoutParams)itemLayout.getLayoutParams()).setMargins(0, 0, 0, (int)groupVerticalMargin);
            }

            itemLayout.setGravity(Gravity.CENTER);

            final String optionTitle = optionData.getString("optionTitle");

            // The title is built before the type dispatch, so every row kind shares the same title
            // width and text size.
            final TextView titleView = createTitleView((int)itemTitleWidth, itemTitleTextSize, optionTitle);

            // optionType is checked before valueType. Team name and resource URI rows are handled
            // by their type whatever valueType says. Other rows choose their view by valueType,
            // and any string not listed below falls through to the integer row.
            int optionType = optionData.getInt("optionType");

            // Team name rows always get the two-field team editor, width teamNameLayoutWidthTotal.
            if (optionType == MatchOptionManager.MatchOptionType.GAME_SETTING_OPTION_TEAM_NAME.RawValue) {
                handleTeamNameOptionView(
                        gameSettingOptionListArea,
                        titleView,
                        itemLayout,
                        (int)teamNameLayoutWidthTotal,
                        optionData);
            } else if (optionType == MatchOptionManager.MatchOptionType.GAME_SETTING_OPTION_RESOURCE_URI.RawValue) {
                // Resource URI rows are edited as one free-text field, the same way as "string"
                // rows.
                handleTextOptionView(
                        gameSettingOptionListArea,
                        titleView,
                        itemLayout,
                        (int)teamNameLayoutWidthTotal,
                        optionData);
            } else if (optionData.getString("valueType").equals("string")) {
                handleTextOptionView(
                        gameSettingOptionListArea,
                        titleView,
                        itemLayout,
                        (int)teamNameLayoutWidthTotal,
                        optionData);
            } else if (optionData.getString("valueType").equals("string2")) {
                // "string2" rows show two side-by-side fields whose keys come from the option type
                // name.
                handle2TextOptionView(
                        gameSettingOptionListArea,
                        titleView,
                        itemLayout,
                        (int) teamNameLayoutWidthTotal,
                        optionData);
            } else if (optionData.getString("valueType").equals("selector")) {
                // Selector and boolean rows, like integer rows, use the narrower value width plus
                // minus/plus buttons.
                handleSelectorOptionView(
                        gameSettingOptionListArea,
                        titleView,
                        itemLayout,
                        (int)itemValueLayoutWidth,
                        itemValueTextSize,
                        itemValueUnitTextSlze,
                        optionData
                );
            } else if (optionData.getString("valueType").equals("boolean")) {
                handleBooleanOptionView(
                        gameSettingOptionListArea,
                        titleView,
                        itemLayout,
                        (int)itemValueLayoutWidth,
                        itemValueTextSize,
                        itemValueUnitTextSlze,
                        optionData
                );
            } else { // integer
                // The default branch also takes valueType strings this method does not know about,
                // and treats them as integer rows.
                handleIntegerBaseOptionView(gameSettingOptionListArea,
                        titleView,
                        itemLayout,
                        (int)itemValueLayoutWidth,
                        itemValueTextSize,
                        itemValueUnitTextSlze,
                        optionData);
            }
        }
    }

    private void handleIntegerBaseOptionView(LinearLayout gameSettingOptionListArea,
                                   TextView titleView,
                                   LinearLayout itemLayout,
                                   int itemValueLayoutWidth,
                                   float itemValueTextSize,
                                   float itemValueUnitTextSlze,
                                   final JSONObject optionData) throws JSONException {
        // Builds a number row: value text, unit text and minus/plus buttons. The value and unit
        // views are handed to the button listeners, which update them in place.
        final LinearLayout valueSectionLayout = createValueSectionLayout(itemValueLayoutWidth);

        // Integer.valueOf and then String.valueOf only turn the int into text.
        // createIntegerValueView may replace that text with a label, depending on the option type.
        final TextView valueView = createIntegerValueView(itemValueTextSize, String.valueOf(Integer.valueOf(optionData.getInt("initValue"))), optionData);
        final TextView unitView = createValueUnitView(itemValueUnitTextSlze, optionData.getString("valueUnit"));

        if (!checkValueInteger(optionData)) {
            unitView.setText(""); // Off(0 이하) 값이면 단위를 표시하지 않음
        }

        valueSectionLayout.addView(valueView);
        valueSectionLayout.addView(unitView);

        final LinearLayout buttonLayout = new LinearLayout(GlobalContextHolder.getApplicationContext());
        buttonLayout.setGravity(Gravity.RIGHT);
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Both buttons share the value and unit views with this row. Decrementing to zero blanks
        // the unit, and the plus action restores it.
        final ImageButton minusButton = createMinusButton(optionData, valueView, unitView);
        final ImageButton plusButton  = createPlusButton(optionData, valueView, unitView);

        buttonLayout.addView(minusButton);
        buttonLayout.addView(plusButton);

        addViews(gameSettingOptionListArea,
                itemLayout,
                titleView,
                valueSectionLayout,
                buttonLayout);
    }

    /**
     * Returns false only when initValue reads as an int of 0 or less. A missing or non-numeric
     * initValue makes getInt throw, the exception is swallowed, and the result is true. Example: 0
     * gives false, 5 gives true, and a JSON object gives true.
     */
    private boolean checkValueInteger(final JSONObject optionData) {
        try {
            if (optionData.getInt("initValue") <= 0) {
                return false;
            }
        } catch (JSONException ignored) {
            // nothing to do
        }

        return true;
    }

    /**
     * Builds an on/off row. initValue must read as a boolean, or the JSONException ends the whole
     * list build. The unit is always empty, and the buttons only set on or off.
     */
    private void handleBooleanOptionView(LinearLayout gameSettingOptionListArea, TextView titleView, LinearLayout itemLayout, int itemValueLayoutWidth, float itemValueTextSize, float itemValueUnitTextSlze, final JSONObject optionData) throws JSONException {
        final LinearLayout valueSectionLayout = createValueSectionLayout(itemValueLayoutWidth);

        final TextView valueView = createBooleanValueView(itemValueTextSize, optionData.getBoolean("initValue"), optionData);
        final TextView unitView = createValueUnitView(itemValueUnitTextSlze, "");

        valueSectionLayout.addView(valueView);
        valueSectionLayout.addView(unitView);

        final LinearLayout buttonLayout = new LinearLayout(GlobalContextHolder.getApplicationContext());
        buttonLayout.setGravity(Gravity.RIGHT);
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Minus always sets off and plus always sets on, through the same click actions the deuce
        // option uses.
        final ImageButton minusButton = createBooleanMinusButton(optionData, valueView, unitView);
        final ImageButton plusButton  = createBooleanPlusButton(optionData, valueView, unitView);

        buttonLayout.addView(minusButton);
        buttonLayout.addView(plusButton);

        addViews(gameSettingOptionListArea,
                itemLayout,
                titleView,
                valueSectionLayout,
                buttonLayout);
    }

    /**
     * Builds a selector row. initValue holds the selected entry object, and the row shows that
     * entry's description with an empty unit.
     */
    private void handleSelectorOptionView(LinearLayout gameSettingOptionListArea, TextView titleView, LinearLayout itemLayout, int itemValueLayoutWidth, float itemValueTextSize, float itemValueUnitTextSlze, final JSONObject optionData) throws JSONException {
        final LinearLayout valueSectionLayout = createValueSectionLayout(itemValueLayoutWidth);

        final TextView valueView = createIntegerValueView(itemValueTextSize, optionData.getJSONObject("initValue").getString("description"), optionData);
        final TextView unitView = createValueUnitView(itemValueUnitTextSlze, "");

        // Here initValue is an object, so getInt throws, checkValueInteger returns true, and the
        // empty unit text is left as it is.
        if (!checkValueInteger(optionData)) {
            unitView.setText(""); // Off(0 이하) 값이면 단위를 표시하지 않음
        }

        valueSectionLayout.addView(valueView);
        valueSectionLayout.addView(unitView);

        final LinearLayout buttonLayout = new LinearLayout(GlobalContextHolder.getApplicationContext());
        buttonLayout.setGravity(Gravity.RIGHT);
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // createMinusButton and createPlusButton reach the selector listeners through their
        // default case when valueType is "selector".
        final ImageButton minusButton = createMinusButton(optionData, valueView, unitView);
        final ImageButton plusButton  = createPlusButton(optionData, valueView, unitView);

        buttonLayout.addView(minusButton);
        buttonLayout.addView(plusButton);

        addViews(gameSettingOptionListArea,
                itemLayout,
                titleView,
                valueSectionLayout,
                buttonLayout);
    }

    /**
     * Builds a two-field text row whose values are stored under keys formed from the option type's
     * string form plus "Left" or "Right". Each field updates its key on every text change.
     */
    private void handle2TextOptionView(LinearLayout gameSettingOptionListArea,
                                                       TextView itemTitleTextView,
                                                       LinearLayout itemLayout,
                                                       int itemValueLayoutWidth,
                                                       final JSONObject optionData) throws JSONException {
        String valueLeft = null;
        String valueRight = "";

        LinearLayout itemValueLayout = createValueSectionLayout(itemValueLayoutWidth);

        MatchOptionManager.MatchOptionType optionType = MatchOptionManager.MatchOptionType.convertRawValue(optionData.getInt("optionType"));
        // The keys depend on the enum's toString result, so renaming the enum constant changes
        // which JSON keys are read and written.
        final String jsonModelKeyLeft = optionType + "Left";
        final String jsonModelKeyRight = optionType + "Right";

        // If the left key is missing, both fields start empty. If only the right key is missing,
        // the left field keeps its value and the right one starts empty.
        try {
            valueLeft = optionData.getString(jsonModelKeyLeft);
            valueRight = optionData.getString(jsonModelKeyRight);
        } catch (JSONException e) {
            Log.w(TAG, "", e);
            if (valueLeft == null) {
                valueLeft = "";
            }
        }

        // Only the right field gets a leading margin. Each watcher writes the current text into
        // optionData after every change, so no separate save step reads these fields.
        final EditText teamNameViewLeft = create2TextOptionView(valueLeft, R.drawable.edit_controller_background_white, false, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    optionData.put(jsonModelKeyLeft, s);
                } catch (JSONException e) {
                    Log.e(TAG, "", e);
                }
            }
        });

        final EditText teamNameViewRight = create2TextOptionView(valueRight, R.drawable.edit_controller_background_white, true, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    optionData.put(jsonModelKeyRight, s);
                } catch (JSONException e) {
                    Log.e(TAG, "", e);
                }
            }
        });

        itemValueLayout.addView(teamNameViewLeft);
        itemValueLayout.addView(teamNameViewRight);

        // Passing null for the button layout leaves text rows with only a title and fields.
        addViews(gameSettingOptionListArea,
                itemLayout,
                itemTitleTextView,
                itemValueLayout,
                null);
    }

    /**
     * Builds the team name row. Names are stored under "teamLeft" and "teamRight", shown on blue
     * and red backgrounds, and other rows read them from the first entry of m_OptionList.
     */
    private void handleTeamNameOptionView(LinearLayout gameSettingOptionListArea,
                                                       TextView itemTitleTextView,
                                                       LinearLayout itemLayout,
                                                       int itemValueLayoutWidth,
                                                       final JSONObject optionData) {
        String guestTeamName = null, hostTeamName;

        LinearLayout itemValueLayout = createValueSectionLayout(itemValueLayoutWidth);

        // If "teamLeft" is missing, both names fall back to the guest and home strings. If only
        // "teamRight" is missing, the left name keeps its stored value and the right becomes the
        // home string.
        try {
            guestTeamName = optionData.getString("teamLeft");
            hostTeamName = optionData.getString("teamRight");
        } catch (JSONException e) {
            Log.w(TAG, "", e);
            if (guestTeamName == null) {
                guestTeamName = GlobalContextHolder.getApplicationResources().getString(R.string.game_setting_option_guest);
            }
            hostTeamName = GlobalContextHolder.getApplicationResources().getString(R.string.game_setting_option_home);
        }

        // Each field writes back to its own key through the watcher that createTeamNameView
        // attaches.
        final EditText teamNameViewLeft = createTeamNameView(guestTeamName, R.drawable.edit_controller_background_blue, false, optionData, "teamLeft");
        final EditText teamNameViewRight = createTeamNameView(hostTeamName, R.drawable.edit_controller_background_red, true, optionData, "teamRight");

        itemValueLayout.addView(teamNameViewLeft);
        itemValueLayout.addView(teamNameViewRight);

        addViews(gameSettingOptionListArea,
                itemLayout,
                itemTitleTextView,
                itemValueLayout,
                null);
    }

    /**
     * Builds one single-line field, one team-name width wide, with the Done IME action, white text
     * and the given background. The caller's watcher is attached after the initial text is set, so
     * filling the field does not write back into the model.
     */
    private EditText create2TextOptionView(final String initialText, int backgroundResId, boolean shouldAddMargin, final TextWatcher watcher) {
        EditText teamNameView1 = new EditText(GlobalContextHolder.getApplicationContext());
        LinearLayout.LayoutParams teamNameViewLayoutParams = new LinearLayout.LayoutParams(((int) getResources().getDimension(R.dimen.game_setting_option_list_area_team_name_width))
                , ViewGroup.LayoutParams.MATCH_PARENT);
        // Only the second field of a pair is offset, which creates the gap between the two.
        if (shouldAddMargin) {
            teamNameViewLayoutParams.setMargins((int)getResources().getDimension(R.dimen.game_setting_option_list_area_space_size_between_buttons), 0, 0, 0);
        }
        teamNameViewLayoutParams.gravity = Gravity.CENTER;

        teamNameView1.setLayoutParams(teamNameViewLayoutParams);
        teamNameView1.setGravity(Gravity.CENTER);
        teamNameView1.setPadding(0, 0, 0, 0);
        teamNameView1.setText(initialText);
        teamNameView1.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The filter is set after the initial text, so a stored value longer than
        // TEAM_NAME_LENGTH_LIMIT still shows in full. Only new input is capped.
        teamNameView1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(TEAM_NAME_LENGTH_LIMIT) });
        teamNameView1.setSingleLine(true);
        teamNameView1.setFocusable(true);
        teamNameView1.setFocusableInTouchMode(true);
        teamNameView1.setSingleLine(true);
        teamNameView1.setTextColor(Color.WHITE);

        teamNameView1.setHighlightColor(Color.WHITE);
        teamNameView1.setHintTextColor(getResources().getColor(R.color.colorHint));

        teamNameView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.game_setting_option_list_area_team_name_text_size));
        teamNameView1.setBackgroundResource(backgroundResId);

        teamNameView1.addTextChangedListener(watcher);

        return teamNameView1;
    }

    /**
     * Wraps create2TextOptionView with a watcher that puts the field's text under modelKey in
     * optionModel after every change.
     */
    private EditText createTeamNameView(final String initialText, int backgroundResId, boolean shouldAddMargin, final JSONObject optionModel, final String modelKey) {
        return create2TextOptionView(initialText, backgroundResId, shouldAddMargin, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    optionModel.put(modelKey, s);
                } catch (JSONException e) {
                    Log.e(TAG, "", e);
                }
            }
        });
    }

    /**
     * Works like create2TextOptionView but is twice as wide and capped at 100 characters. It
     * attaches its own watcher that writes to modelKey instead of taking one from the caller.
     */
    private EditText createStringValueView(final String initialText, int backgroundResId, boolean shouldAddMargin, final JSONObject optionModel, final String modelKey) {
        EditText teamNameView1 = new EditText(GlobalContextHolder.getApplicationContext());
        LinearLayout.LayoutParams teamNameViewLayoutParams = new LinearLayout.LayoutParams(((int) getResources().getDimension(R.dimen.game_setting_option_list_area_team_name_width)) * 2
                , ViewGroup.LayoutParams.MATCH_PARENT);
        if (shouldAddMargin) {
            teamNameViewLayoutParams.setMargins((int)getResources().getDimension(R.dimen.game_setting_option_list_area_space_size_between_buttons), 0, 0, 0);
        }
        teamNameViewLayoutParams.gravity = Gravity.CENTER;

        teamNameView1.setLayoutParams(teamNameViewLayoutParams);
        teamNameView1.setGravity(Gravity.CENTER);
        teamNameView1.setText(initialText);
        teamNameView1.setImeOptions(EditorInfo.IME_ACTION_DONE);
        teamNameView1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100) });
        teamNameView1.setSingleLine(true);
        teamNameView1.setFocusable(true);
        teamNameView1.setFocusableInTouchMode(true);
        teamNameView1.setSingleLine(true);
        teamNameView1.setTextColor(Color.WHITE);

        teamNameView1.setHighlightColor(Color.WHITE);
        teamNameView1.setHintTextColor(getResources().getColor(R.color.colorHint));

        teamNameView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.game_setting_option_list_area_team_name_text_size));
        teamNameView1.setBackgroundResource(backgroundResId);

        // As with the two-field views, the watcher is added after setText, so the initial value is
        // not written back.
        teamNameView1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    optionModel.put(modelKey, s);
                } catch (JSONException e) {
                    Log.e(TAG, "", e);
                }
            }
        });

        return teamNameView1;
    }

    /**
     * Builds a single free-text row that edits "initValue" directly. A missing initValue is
     * logged, and the field starts empty.
     */
    private void handleTextOptionView(LinearLayout gameSettingOptionListArea,
                                                              TextView itemTitleTextView,
                                                              LinearLayout itemLayout,
                                                              int itemValueLayoutWidth,
                                                              final JSONObject optionModel) {
        String currentValue = "";

        LinearLayout itemValueLayout = createValueSectionLayout(itemValueLayoutWidth);
        try {
            currentValue = optionModel.getString("initValue");
        } catch (JSONException e) {
            Log.w(TAG, "", e);
        }

        final EditText stringValueView = createStringValueView(currentValue, R.drawable.edit_controller_background_blue, false, optionModel, "initValue");

        itemValueLayout.addView(stringValueView);

        addViews(gameSettingOptionListArea,
                itemLayout,
                itemTitleTextView,
                itemValueLayout,
                null);
    }

    /**
     * Returns a plus button with no listener and no margin, since it sits at the right end of its
     * row.
     */
    private ImageButton preparePlusButton() {
        ImageButton plusButton = new ImageButton(GlobalContextHolder.getApplicationContext());
        plusButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        plusButton.setBackgroundResource(R.drawable.select_setting_plus);

        return plusButton;
    }

    /**
     * Picks the plus listener by option type first and value type second. Serve start and deuce
     * get click listeners that set a fixed value. Integer rows get a repeating touch listener plus
     * a key listener, and selector rows a repeating listener that steps through "selection". Any
     * other combination returns a button with no listener, and the method returns null when no
     * option type can be extracted.
     */
    private ImageButton createPlusButton(final JSONObject optionModel, final TextView optionValueView, final TextView optionValueUnitTextView) throws JSONException {
        ImageButton plusButton = preparePlusButton();

        MatchOptionManager.MatchOptionType optionType = MatchOptionManager.extractOptionType(optionModel);
        if (optionType == null) return null;

        switch (optionType) {
            case GAME_SETTING_OPTION_SERVE_START:
                plusButton.setOnClickListener(createServeStartOptionPlusButtonAction(optionModel, optionValueView, optionValueUnitTextView));
                break;
            case GAME_SETTING_OPTION_DEUCE:
                plusButton.setOnClickListener(createOnOffOptionPlusButtonAction(optionModel, optionValueView, optionValueUnitTextView));
                break;
            default:
                String valueType = MatchOptionManager.extractValueType(optionModel);
                if ("integer".equals(valueType)) {
                    plusButton.setOnTouchListener(createNormalPlusButtonAction(optionModel, optionValueView, optionValueUnitTextView));
                    // An Enter or Space key press becomes a synthetic touch down and touch up at
                    // the view's origin, because the integer action is registered as a touch
                    // listener rather than a click listener.
                    plusButton.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SPACE) && event.getAction() == KeyEvent.ACTION_DOWN) {
                                v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 90L, MotionEvent.ACTION_DOWN, 0, 0, 0));
                                v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 90L, MotionEvent.ACTION_UP, 0, 0, 0));
                                return true;
                            }
                            return false;
                        }
                    });
                } else if ("selector".equals(valueType)) {
                    plusButton.setOnTouchListener(createSelectorPlusButtonAction(optionModel, optionValueView, optionValueUnitTextView));
                }
                break;
        }

        return plusButton;
    }

    private ImageButton createBooleanPlusButton(final JSONObject optionModel, final TextView optionValueView, final TextView optionValueUnitTextView) throws JSONException {
        ImageButton plusButton = preparePlusButton();

        plusButton.setOnClickListener(createOnOffOptionPlusButtonAction(optionModel, optionValueView, optionValueUnitTextView));

        return plusButton;
    }

    /**
     * Steps an integer row up by one, capped at "maxValue". The current value is read from the
     * displayed text, not from the model.
     */
    private ContinuesClickListener createNormalPlusButtonAction(final JSONObject optionModel, final TextView optionValueView, final TextView optionValueUnitTextView) {
        return new ContinuesClickListener(90) {
            @Override
            protected void action(View view) {
                final String stringValue = (String)optionValueView.getText();

                try {
                    // Parsing fails when the view shows a label such as Off or the scorer text,
                    // and the catch turns that case into 1.
                    final Integer[] value = { Integer.valueOf(stringValue) };
                    final Integer pivot = value[0];
                    ++value[0];

                    // A one-element array lets the runnable change the captured value. The clamp
                    // and the model write run on the UI thread. Example: text 9 with maxValue 9
                    // becomes 10 and is clamped back to 9, so the text and initValue stay 9.
                    MatchOptionSettingActivityBase.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                value[0] = Math.min(optionModel.getInt("maxValue"), value[0]);
                                optionValueView.setText(String.valueOf(value[0]));
                                optionModel.put("initValue", value[0]);
                            } catch (JSONException e) {
                                Log.e(TAG, "", e);
                            }
                        }
                    });
                } catch (NumberFormatException e) {
                    // This path leaves a zero label: it shows 1, restores the unit text that was
                    // blanked at zero, and stores 1 as initValue.
                    optionValueView.setText(String.valueOf(1));

                    try {
                        optionValueUnitTextView.setText(optionModel.getString("valueUnit"));
                        optionModel.put("initValue", 1);
                    } catch (JSONException e1) {
                        Log.e(TAG, "", e1);
                    }
                }
            }
        };
    }

    /**
     * Plus picks the right-hand team by showing the first option's "teamRight" and storing 1. The
     * team name comes from the first entry of m_OptionList, so that entry must hold the team keys;
     * otherwise the JSONException is logged and nothing changes.
     */
    private View.OnClickListener createServeStartOptionPlusButtonAction(final JSONObject optionModel, final TextView optionValueView, final TextView optionValueUnitTextView) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    optionValueView.setText(m_OptionList.getJSONObject(0).getString("teamRight"));
                    optionModel.put("initValue", 1);
                } catch (JSONException e) {
                    Log.w(TAG, "", e);
                }
            }
        };
    }

    /**
     * Mirror of the serve start plus action. It shows the first option's "teamLeft" and stores 0.
     */
    private View.OnClickListener createServeStartOptionMinusButtonAction(final JSONObject optionModel, final TextView optionValueView, final TextView optionValueUnitTextView) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    optionValueView.setText(m_OptionList.getJSONObject(0).getString("teamLeft"));
                    optionModel.put("initValue", 0);
                } catch (JSONException e) {
                    Log.w(TAG, "", e);
                }
            }
        };
    }

    /**
     * The on label is resolved once, when the listener is built, from "onValue" or the default on
     * string.
     */
    private View.OnClickListener createOnOffOptionPlusButtonAction(final JSONObject optionModel, final TextView optionValueView, final TextView optionValueUnitTextView) {
        final String on = prepareOnValue(optionModel);

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    optionValueView.setText(on);
                    // On/off rows keep the type already held in "initValue": a boolean for boolean
                    // rows, and 1 or 0 for rows built as integer rows.
                    if (optionModel.opt("initValue") instanceof Boolean) optionModel.put("initValue", true);
                    else optionModel.put("initValue", 1);
                } catch (JSONException e) {
                    Log.w(TAG, "", e);
                }
            }
        };
    }

    /**
     * Mirror of the on action, using the off label from "offValue" or the default off string.
     */
    private View.OnClickListener createOnOffOptionMinusButtonAction(final JSONObject optionModel, final TextView optionValueView, final TextView optionValueUnitTextView) {
        final String off = prepareOffValue(optionModel);

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    optionValueView.setText(off);
                    if (optionModel.opt("initValue") instanceof Boolean) optionModel.put("initValue", false);
                    else optionModel.put("initValue", 0);
                } catch (JSONException e) {
                    Log.w(TAG, "", e);
                }
            }
        };
    }

    private View.OnClickListener createServeScoreOptionMinusButtonAction(final JSONObject optionModel, final TextView optionValueView, final TextView optionValueUnitTextView) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    optionValueView.setText(getString(R.string.match_option_setting_activity_scorer));
                    optionModel.put("initValue", 0);
                } catch (JSONException e) {
                    Log.w(TAG, "", e);
                }
            }
        };
    }

    /**
     * Finds the current entry by matching initValue's description against "selection", then moves
     * one entry forward and stops at the last. Example: with 3 entries and the second selected,
     * index 1 becomes 2; pressing again gives 3, which is clamped back to 2.
     */
    private ContinuesClickListener createSelectorPlusButtonAction(final JSONObject optionModel, final TextView optionValueView, final TextView optionValueUnitTextView) throws JSONException {
        // The selection array is read once, when the listener is built. Its entries are only read
        // afterwards, never changed.
        final JSONArray selectionArray = optionModel.getJSONArray("selection");

        return new ContinuesClickListener(90) {
            @Override
            protected void action(View view) {
                final Integer[] value = new Integer[1];

                try {
                    String description = optionModel.getJSONObject("initValue").getString("description");

                    // Matching is by description text, so when two entries share a description,
                    // the first one wins.
                    for (int i = 0; i < selectionArray.length(); ++i) {
                        if (selectionArray.getJSONObject(i).getString("description").equals(description)) {
                            value[0] = i;
                            break;
                        }
                    }
                } catch (JSONException e) {
                    // If initValue or an entry has no description, the press is logged and changes
                    // nothing.
                    Log.e(TAG, "", e);
                    return;
                }

                final Integer pivot = value[0];
                ++value[0];

                MatchOptionSettingActivityBase.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            value[0] = Math.min(selectionArray.length() - 1, value[0]);
                            final JSONObject selectedOption = selectionArray.getJSONObject(value[0]);
                            optionValueView.setText(selectedOption.getString("description"));
                            // The whole entry object becomes initValue, so the next press finds it
                            // again by its description.
                            optionModel.put("initValue", selectedOption);
                        } catch (JSONException e) {
                            Log.e(TAG, "", e);
                        }
                    }
                });
            }
        };
    }

    /**
     * Uses the same lookup as the selector plus action, but steps back one entry and stops at
     * index 0. Example: the first entry selected gives -1, which is clamped to 0.
     */
    private ContinuesClickListener createSelectorMinusButtonAction(final JSONObject optionModel, final TextView optionValueView, final TextView optionValueUnitTextView) throws JSONException {
        final JSONArray selectionArray = optionModel.getJSONArray("selection");

        return new ContinuesClickListener(90) {
            @Override
            protected void action(View view) {
                final Integer[] value = new Integer[1];

                try {
                    String description = optionModel.getJSONObject("initValue").getString("description");

                    for (int i = 0; i < selectionArray.length(); ++i) {
                        if (selectionArray.getJSONObject(i).getString("description").equals(description)) {
                            value[0] = i;
                            break;
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "", e);
                    return;
                }

                final Integer pivot = value[0];
                --value[0];

                MatchOptionSettingActivityBase.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            value[0] = Math.max(0, value[0]);

                            final JSONObject selectedOption = selectionArray.getJSONObject(value[0]);
                            optionValueView.setText(selectedOption.getString("description"));
                            optionModel.put("initValue", selectedOption);
                        } catch (JSONException e) {
                            Log.e(TAG, "", e);
                        }
                    }
                });
            }
        };
    }

    /**
     * The right margin separates the minus button from the plus button that follows it in the row.
     */
    private ImageButton prepareMinusButton() {
        ImageButton minusButton = new ImageButton(GlobalContextHolder.getApplicationContext());
        LinearLayout.LayoutParams minusBtnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        minusBtnParams.setMargins(0, 0, (int) GlobalContextHolder.getApplicationResources().getDimension(R.dimen.game_setting_option_list_area_space_size_between_buttons), 0);
        minusButton.setLayoutParams(minusBtnParams);
        minusButton.setBackgroundResource(R.drawable.select_setting_minus);

        return minusButton;
    }

    /**
     * Mirrors createPlusButton with one extra case: serve score uses the repeating decrement but
     * shows the scorer label instead of Off at zero. It returns null when no option type can be
     * extracted.
     */
    private ImageButton createMinusButton(final JSONObject optionModel, final TextView optionValueView, final TextView optionValueUnitTextView) throws JSONException {
        ImageButton minusButton = prepareMinusButton();

        MatchOptionManager.MatchOptionType optionType = MatchOptionManager.extractOptionType(optionModel);
        if (optionType == null) return null;

        switch (optionType) {
            case GAME_SETTING_OPTION_SERVE_START:
                minusButton.setOnClickListener(createServeStartOptionMinusButtonAction(optionModel, optionValueView, optionValueUnitTextView));
                break;
            case GAME_SETTING_OPTION_DEUCE:
                minusButton.setOnClickListener(createOnOffOptionMinusButtonAction(optionModel, optionValueView, optionValueUnitTextView));
                break;
            case GAME_SETTING_OPTION_SERVE_SCORE:
                // Serve score has no case in createPlusButton. With an integer valueType, its plus
                // side steps up like any integer row and parses the scorer label into 1.
                minusButton.setOnTouchListener(createNormalMinusAction(optionModel, optionValueView, optionValueUnitTextView, getString(R.string.match_option_setting_activity_scorer)));
                break;
            default:
                String valueType = MatchOptionManager.extractValueType(optionModel);
                if ("integer".equals(valueType)) {
                    minusButton.setOnTouchListener(createNormalMinusAction(optionModel, optionValueView, optionValueUnitTextView));
                    minusButton.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SPACE) && event.getAction() == KeyEvent.ACTION_DOWN) {
                                v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 90L, MotionEvent.ACTION_DOWN, 0, 0, 0));
                                v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 90L, MotionEvent.ACTION_UP, 0, 0, 0));
                                return true;
                            }
                            return false;
                        }
                    });
                } else if ("selector".equals(valueType)) {
                    minusButton.setOnTouchListener(createSelectorMinusButtonAction(optionModel, optionValueView, optionValueUnitTextView));
                }
                break;
        }

        return minusButton;
    }

    /**
     * Boolean rows ignore the option type; minus always sets off.
     */
    private ImageButton createBooleanMinusButton(final JSONObject optionModel, final TextView optionValueView, final TextView optionValueUnitTextView) throws JSONException {
        ImageButton minusButton = prepareMinusButton();

        minusButton.setOnClickListener(createOnOffOptionMinusButtonAction(optionModel, optionValueView, optionValueUnitTextView));

        return minusButton;
    }

    /**
     * Integer rows whose zero means Off use the default off string as their zero label.
     */
    private ContinuesClickListener createNormalMinusAction(final JSONObject optionModel, final TextView optionValueView, final TextView optionValueUnitTextView) {
        return createNormalMinusAction(optionModel, optionValueView, optionValueUnitTextView, getString(R.string.match_option_setting_activity_off));
    }

    /**
     * Steps an integer row down by one, clamped to "minValue", and shows offText with an empty
     * unit when the result is 0. Example: text 1 with minValue 0 gives 0, shown as offText with no
     * unit and stored as 0; with minValue 1 it stays 1.
     */
    private ContinuesClickListener createNormalMinusAction(final JSONObject optionModel, final TextView optionValueView, final TextView optionValueUnitTextView, String offLaufText) {
        final String offText = offLaufText;

        return new ContinuesClickListener(90) {
            @Override
            protected void action(View view) {
                String stringValue = (String)optionValueView.getText();

                // Showing the off label means the value is already zero, so the press does
                // nothing, and the label never reaches Integer.valueOf.
                if (stringValue.equals(offText)) return;

                final Integer[] value = { Integer.valueOf(stringValue) };
                final Integer pivot = value[0];
                --value[0];

                MatchOptionSettingActivityBase.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only exactly 0 maps to offText. A negative minValue lets the value
                            // go below zero, and such values are shown as plain numbers.
                            value[0] = Math.max(optionModel.getInt("minValue"), value[0]);

                            if (value[0] == 0) {
                                optionValueView.setText(offText);
                                optionValueUnitTextView.setText("");
                            } else {
                                optionValueView.setText(String.valueOf(value[0]));
                            }

                            optionModel.put("initValue", value[0]);
                        } catch (JSONException e) {
                            Log.e(TAG, "", e);
                        }
                    }
                });
            }
        };
    }

    /**
     * Builds the unit label: right-aligned, white, with its size in pixels. Its text is blanked or
     * restored by the integer actions.
     */
    private TextView createValueUnitView(float itemValueUnitTextSlze, String itemValueUnitString) {
        TextView itemValueUnitTextView = new TextView(GlobalContextHolder.getApplicationContext());
        itemValueUnitTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        itemValueUnitTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        itemValueUnitTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemValueUnitTextSlze);
        itemValueUnitTextView.setTextColor(Color.WHITE);
        itemValueUnitTextView.setText(itemValueUnitString);

        return itemValueUnitTextView;
    }

    /**
     * Builds the value label and, for some option types, derives its text from initValue instead
     * of valueText. Serve start shows a team name, deuce shows On or Off, serve score shows the
     * scorer label at 0, and the time options show Off at 0. It returns null when no option type
     * can be extracted.
     */
    private TextView createIntegerValueView(float itemValueTextSize, String valueText, JSONObject optionModel) {
        TextView itemValueTextView = new TextView(GlobalContextHolder.getApplicationContext());
        itemValueTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        itemValueTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        itemValueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemValueTextSize);
        itemValueTextView.setTextColor(Color.WHITE);

        MatchOptionManager.MatchOptionType optionType = MatchOptionManager.extractOptionType(optionModel);
        if (optionType == null) return null;

        try {
            switch (optionType) {
                case GAME_SETTING_OPTION_SERVE_START:
                    // Team names are read from the first entry of m_OptionList, which must already
                    // be loaded when this row is built.
                    if (optionModel.getInt("initValue") == 0) itemValueTextView.setText(m_OptionList.getJSONObject(0).getString("teamLeft"));
                    else itemValueTextView.setText(m_OptionList.getJSONObject(0).getString("teamRight"));
                    break;
                case GAME_SETTING_OPTION_DEUCE:
                    if (optionModel.getInt("initValue") == 0) itemValueTextView.setText(getString(R.string.match_option_setting_activity_off));
                    else itemValueTextView.setText(getString(R.string.match_option_setting_activity_on));
                    break;
                case GAME_SETTING_OPTION_SERVE_SCORE:
                    if (optionModel.getInt("initValue") == 0) itemValueTextView.setText(getString(R.string.match_option_setting_activity_scorer));
                    else itemValueTextView.setText(valueText);
                    break;
                case GAME_SETTING_OPTION_LIMIT_TIME:
                case GAME_SETTING_OPTION_BREAK_TIME:
                case GAME_SETTING_OPTION_GAME_TIME_UP_COUNT:
                    if (optionModel.getInt("initValue") == 0) itemValueTextView.setText(getString(R.string.match_option_setting_activity_off));
                    else itemValueTextView.setText(valueText);
                    break;
                default:
                    itemValueTextView.setText(valueText);
                    break;
            }
        } catch (Exception e) {
            Log.w(TAG, "", e);
        }
        return itemValueTextView;
    }

    /**
     * Deuce and match unit usage show on or off according to initValue. Every other option type
     * shows the on label whatever initValue is.
     */
    private TextView createBooleanValueView(float itemValueTextSize, boolean initValue, JSONObject optionModel) {
        TextView itemValueTextView = new TextView(GlobalContextHolder.getApplicationContext());
        itemValueTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        itemValueTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        itemValueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemValueTextSize);
        itemValueTextView.setTextColor(Color.WHITE);

        MatchOptionManager.MatchOptionType optionType = MatchOptionManager.extractOptionType(optionModel);
        if (optionType == null) return null;

        String on = prepareOnValue(optionModel);
        String off = prepareOffValue(optionModel);

        try {
            switch (optionType) {
                case GAME_SETTING_OPTION_DEUCE:
                case GAME_SETTING_OPTION_MATCH_UNIT_USAGE:
                    if (initValue) {
                        itemValueTextView.setText(on);
                    } else {
                        itemValueTextView.setText(off);
                    }
                    break;
                default:
                    itemValueTextView.setText(on);
                    break;
            }
        } catch (Exception e) {
            Log.w(TAG, "", e);
        }
        return itemValueTextView;
    }

    /**
     * An option's "offValue" overrides the default off string; when the key is missing, the
     * default is kept.
     */
    private String prepareOffValue(JSONObject optionModel) {
        String off = getString(R.string.match_option_setting_activity_off);
        try {
            off = optionModel.getString("offValue");
        } catch (JSONException ignored) {
            // nothing to do
        }
        return off;
    }

    /**
     * An option's "onValue" overrides the default on string; when the key is missing, the default
     * is kept.
     */
    private String prepareOnValue(JSONObject optionModel) {
        String on = getString(R.string.match_option_setting_activity_on);
        try {
            on = optionModel.getString("onValue");
        } catch (JSONException ignored) {
            // nothing to do
        }
        return on;
    }

    /**
     * Builds a horizontal, centered value area of fixed width with a left margin before it. Text
     * rows pass the two-team width, and number rows pass the narrower value width.
     */
    private LinearLayout createValueSectionLayout(int itemValueLayoutWidth) {
        LinearLayout itemValueLayout = new LinearLayout(GlobalContextHolder.getApplicationContext());
        LinearLayout.LayoutParams itemValueLayoutParams =
                new LinearLayout.LayoutParams(
                        itemValueLayoutWidth
                        , ViewGroup.LayoutParams.MATCH_PARENT);
        itemValueLayoutParams.setMargins((int)GlobalContextHolder.getApplicationResources().getDimension(R.dimen.game_setting_option_list_area_space_size_before_value), 0, 0, 0);
        itemValueLayout.setLayoutParams(itemValueLayoutParams);
        itemValueLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemValueLayout.setGravity(Gravity.CENTER);
        return itemValueLayout;
    }

    /**
     * Builds the title label at the given width. Its size in pixels comes from
     * UiUtils.textSizeBalancer, given the configured size and the title text.
     */
    private TextView createTitleView(int itemTitleTextWidth, float itemTitleTextSize, String itemTitleString) {
        TextView itemTitleTextView = new TextView(GlobalContextHolder.getApplicationContext());
        itemTitleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        itemTitleTextView.setLayoutParams(new LinearLayout.LayoutParams(itemTitleTextWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        itemTitleTextView.setTextColor(Color.WHITE);
        itemTitleTextView.setText(itemTitleString);
        itemTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.textSizeBalancer(Locale.getDefault().getLanguage() == "ko" || Locale.getDefault().getLanguage() == "ja" ? 4 : 8, itemTitleTextSize, itemTitleString));
        return itemTitleTextView;
    }

    /**
     * Children are added in display order: title, value, then buttons when present. The row is
     * appended last, so rows appear in the same order as the option array.
     */
    private void addViews(LinearLayout gameSettingOptionArea,
                          LinearLayout itemLayout,
                          TextView titleView,
                          LinearLayout valueSectionLayout,
                          LinearLayout buttonLayout) {
        itemLayout.addView(titleView);
        itemLayout.addView(valueSectionLayout);
        if (buttonLayout != null) {
            itemLayout.addView(buttonLayout);
        }
        gameSettingOptionArea.addView(itemLayout);
    }

    /**
     * Called after every layout inflation, because each inflation creates new button views that
     * have no listeners yet.
     */
    private void registerOnClickListeners() {
        btn_gamestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

                // On Android M and later, starting a match requires notification policy access.
                // Until it is granted, the start button only shows a prompt, and the snackbar's OK
                // action opens the access settings screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && notificationManager != null
                        && !notificationManager.isNotificationPolicyAccessGranted()) { // 권한을 아직 받지 못했다면 알람 정책 설정 화면을 팝업시킨다.

                    UiUtils.showToast(MatchOptionSettingActivityBase.this, getString(R.string.request_permission_access_notification_policy_setting_text1), Toast.LENGTH_LONG);
                    // The snackbar is indefinite, so it stays on screen until the user acts on it
                    // or it is dismissed.
                    final Snackbar snackbarAccessNotificationPolicySetting =
                            Snackbar.make(MatchOptionSettingActivityBase.this.findViewById(R.id.content_view), getString(R.string.request_permission_access_notification_policy_setting_text2), Snackbar.LENGTH_INDEFINITE);

                    snackbarAccessNotificationPolicySetting.setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                            } else {
                                intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                            }
                            startActivity(intent);
                        }
                    }).show();
                } else {
                    // The options travel to the next activity as a JSON string. Finishing this
                    // screen then runs onStop, which also stores them.
                    Intent scoreBoardIntent = new Intent(getApplicationContext(), provideNextActivityClass());
                    scoreBoardIntent.putExtra("sportTypeIntent", m_SportType);
                    scoreBoardIntent.putExtra("gameSettingOptionsIntent", m_OptionList.toString());
                    startActivity(scoreBoardIntent);
                    finish();
                }
            }
        });

        // Both back controls simply finish the activity; the edits are still saved by onStop.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Subclasses name the activity that the start button launches. That activity receives the
     * "sportTypeIntent" and "gameSettingOptionsIntent" extras.
     */
    protected abstract Class provideNextActivityClass();

    /**
     * Saves the list together with the defaults' version, so the next prepareOptions keeps these
     * edits until the defaults move to a newer version. Nothing is written if the options were
     * never loaded.
     */
    private void storeOptions() {
        if (m_SportType != null && m_OptionList != null) {
            MatchOptionPreferenceManager.storeMatchOptions(m_SportType, m_OptionList.toString());
            MatchOptionPreferenceManager.storeMatchOptionVersion(m_SportType, m_CurrentOptionVersion);
        }
    }

    /**
     * Edits are not saved here; onStop saves them once the activity has finished.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Saving on every stop, not only when the activity finishes, keeps edits when the app goes to
     * the background or when the next activity is opened.
     */
    @Override
    protected void onStop() {
        super.onStop();

        storeOptions();
    }
}
