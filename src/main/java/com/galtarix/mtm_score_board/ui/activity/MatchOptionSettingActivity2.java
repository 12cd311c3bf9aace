/*
 * Shows one sport's match options as a list of editable rows and passes the edited list to a
 * screen chosen by the subclass. On the first onStart, prepareOptions picks either the stored copy
 * or the card's array by version, and bindViews builds one row per JSON option. Row listeners
 * write changes straight into those option objects. onStop stores the array and its version, and
 * the start button sends the array as a JSON string together with the sport type. An orientation
 * change re-inflates the layout and rebuilds the rows from the same array, so edits survive it.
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

import com.galtarix.mtm_score_board.application.MTMApplication;

import app.util.UiUtils;

import com.galtarix.mtm_score_board.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import app.model.BoardModeHolder;
import com.galtarix.library.data.MatchOptionManager.MatchOptionType;
import app.model.BoardModeHolder.SportType;
import app.model.MatchOptionStore;
import app.resources.ContextHolder;
import org.json.JSONObject;
import org.json.JSONArray;
import com.galtarix.library.ui.listener.ContinuesClickListener;
import analytics.Analytics;

import org.json.JSONException;

public abstract class MatchOptionSettingActivity2 extends Activity {
    /**
     * Package-private so that ClampDecrementRunnable can log under the same tag.
     */
    static final String TAG = "a";

    /**
     * Holder that applyOrientationLayout empties and refills with the portrait or landscape
     * layout; the list area and the buttons are looked up inside what it holds.
     */
    private ViewGroup contentView;

    /**
     * Assigned in onCreate only when MTMApplication.debug is true; otherwise it stays null.
     */
    private FirebaseAnalytics analytics;

    private LinearLayout backLayout;
    private ImageButton backImageButton;
    private Button startButton;

    /**
     * Null until the first onStart. Every row listener writes into the JSONObject entries of this
     * source. It therefore always holds the edited values, and it is what gets saved and
     * forwarded.
     */
    private JSONArray options = null;
    /**
     * Comes from the launching intent and its code is kept in the instance state. Its key selects
     * both the card's option array and the stored copy of the options.
     */
    protected SportType sportType = null;

    /**
     * Version of the loaded card, set in prepareOptions and stored next to the options so that a
     * later load can tell whether the card has become newer.
     */
    private int version = 0;

    /**
     * Inflates the layout for the current orientation and reads the sport type. Rows are not built
     * here but in onStart, once the options are loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate savedInstanceState=" + savedInstanceState);

        if (savedInstanceState != null) {
            UiUtils.showShortToast(this, "화면이 복구 되었습니다");

            // The intent extra read a few lines below is assigned after this, so the value left in
            // sportType is the extra's.
            sportType = SportType.fromCode(savedInstanceState.getInt("SportType"));
        }

        UiUtils.setImmersive(this, true);

        setContentView(R.layout.activity_match_option_setting);

        contentView = (ViewGroup)findViewById(R.id.content_view);

        // Must run before bindViews, which looks up the back buttons, the start button and the
        // list area inside the inflated layout.
        applyOrientationLayout(getResources().getConfiguration().orientation);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Requires extras carrying the SportType under this key; getExtras returns null for an
        // intent without extras.
        sportType = (SportType)extras.get("sportTypeIntent");
        Log.d(TAG, "sportType=" + sportType);

        // The analytics instance is created and the screen event logged only when
        // MTMApplication.debug is true.
        if (MTMApplication.debug) {
            analytics = FirebaseAnalytics.getInstance(this);

            Analytics.logEvent(analytics, MatchOptionSettingActivity2.class.getSimpleName(), Analytics.AnalyticsMenu.Menu.name(),
                    Analytics.AnalyticsEvent.MatchOptionSetting.category,
                    Analytics.AnalyticsEvent.MatchOptionSetting.label);
        }
    }

    /**
     * Stores only the numeric code, which onCreate turns back into a SportType with fromCode.
     * sportType must be non-null by this point.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("SportType", sportType.code);

        Log.d(TAG, "onSaveInstanceState outState=" + outState);
    }

    /**
     * Loads and binds the options just once, because options stays non-null afterwards. Returning
     * from another screen, such as the notification settings, therefore keeps the existing rows
     * and their edits.
     */
    @Override
    protected void onStart() {
        super.onStart();

        try {
            if (options == null) {
                prepareOptions();
                bindViews(options);
            }
        } catch (JSONException e) {
            // The failure is only logged. If prepareOptions threw before assigning options, the
            // next onStart tries again; a failure inside bindViews leaves a partly built list that
            // is not retried.
            Log.e(TAG, "", e);
        }
    }

    /**
     * Saves on every stop, including the stops that follow finish from back or start, so the next
     * visit's prepareOptions sees these edits.
     */
    @Override
    protected void onStop() {
        super.onStop();

        saveOptions();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    /**
     * Runs instead of recreation when the activity handles configuration changes itself. The
     * freshly inflated layout holds new buttons and an empty list, so bindViews runs again on the
     * same options array, whose objects already hold the edits.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        applyOrientationLayout(newConfig.orientation);

        try {
            bindViews(options);
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Uses the landscape layout for ORIENTATION_LANDSCAPE and the portrait layout for every other
     * value, including undefined.
     */
    private void applyOrientationLayout(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d(TAG, "LANDSCAPE");

            // Emptying contentView first keeps only one layout's views. Inflating with contentView
            // as root attaches the new layout to it.
            contentView.removeAllViews();
            getLayoutInflater().inflate(R.layout.layout_match_option_setting_landscape,
                    contentView);
        } else {
            Log.d(TAG, "PORTRAIT");

            contentView.removeAllViews();
            getLayoutInflater().inflate(R.layout.layout_match_option_setting_portrait,
                    contentView);
        }
    }

    /**
     * Looks the buttons up again on every call because each inflate creates new instances. It then
     * builds the rows and attaches the button listeners to those new instances.
     */
    private void bindViews(JSONArray data) throws JSONException {
        backLayout = (LinearLayout)findViewById(R.id.btn_back);
        backImageButton = (ImageButton)findViewById(R.id.btn_back1);
        startButton = (Button)findViewById(R.id.btn_gamestart);

        buildOptionRows(data);

        setupListeners();
    }

    /**
     * Adds one row per option, in array order, to the list area. Rows are sized and spaced to fill
     * the list height, and the row builder is chosen from the option's optionType and valueType.
     */
    private void buildOptionRows(JSONArray options) throws JSONException {
        // The list area comes from a freshly inflated layout, so nothing here needs to remove
        // earlier rows.
        LinearLayout optionListLayout = (LinearLayout)findViewById(R.id.game_setting_option_list_area);

        // prepare dimension values
        float optionItemHeight = getResources().getDimension(R.dimen.game_setting_option_list_area_item_height);
        float optionFirstItemHeight = getResources().getDimension(R.dimen.game_setting_option_list_area_first_item_height);

        float optionTitleWidth = getResources().getDimension(R.dimen.game_setting_option_list_area_title_width);
        float optionTitleTextSize = getResources().getDimension(R.dimen.game_setting_option_list_area_title_text_size);

        float optionTeamNameTextWidth = getResources().getDimension(R.dimen.game_setting_option_list_area_team_name_width);
        float optionTeamNameSpaceSize = getResources().getDimension(R.dimen.game_setting_option_list_area_space_size_between_team_name);
        float optionTeamNameWidth = optionTeamNameTextWidth * 2 + optionTeamNameSpaceSize;

        float optionValueWidth = getResources().getDimension(R.dimen.game_setting_option_list_area_value_width);
        float optionValueTextSize = getResources().getDimension(R.dimen.game_setting_option_list_area_value_text_size);

        float optionUnitTextSize = getResources().getDimension(R.dimen.game_setting_option_list_area_unit_text_size);

        // calculate space
        int optionListDisplayCount = options.length();
        float listHeight = getResources().getDimension(R.dimen.game_setting_option_list_area_height);
        float listPadding = getResources().getDimension(R.dimen.game_setting_option_list_area_padding);

        // The space left after padding, the first row's height and one item height per option is
        // split over the gaps between rows. Example: height 600, padding 20, first row 80, item 60
        // and five options give 560, then 480, then 180 left. 180 / 4 = 45 pixels below each of
        // the first four rows.
        float listInnerHeight = listHeight - listPadding * 2;
        float listInnerUnitHeight = listInnerHeight - optionFirstItemHeight;
        float listInnerUnitHeightLeft = listInnerUnitHeight - optionListDisplayCount * optionItemHeight;

        int lastIdx = optionListDisplayCount - 1;
        // With one option lastIdx is 0. Float division by zero gives infinity instead of throwing,
        // and the value goes unused because that single row takes the last-row branch.
        float spaceHeight = listInnerUnitHeightLeft / lastIdx;
        int spaceSize = (int)spaceHeight;

        for (int i = 0; i < options.length(); i++) {
            JSONObject option = (JSONObject)options.get(i);

            Log.d(TAG, "option " + i + " =" + option);

            LinearLayout infoAreaItemLayout = new LinearLayout(ContextHolder.getContext());
            LinearLayout.LayoutParams infoAreaItemLayoutLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int)optionItemHeight);

            // The last row keeps the normal item height and no bottom margin. The first row, when
            // it is not also the last, gets the taller first-item height. Every other row gets the
            // computed gap below it.
            if (i == lastIdx) { // last
                infoAreaItemLayoutLayoutParams.setMargins(0, 0, 0, 0);
            } else { // not last
                if (i == 0) { // first
                    infoAreaItemLayoutLayoutParams.height = (int)optionFirstItemHeight;
                }

                infoAreaItemLayoutLayoutParams.setMargins(0, 0, 0, spaceSize);
            }

            infoAreaItemLayout.setLayoutParams(infoAreaItemLayoutLayoutParams);
            infoAreaItemLayout.setGravity(Gravity.CENTER);

            TextView optionTitle = createTitleView((int)optionTitleWidth, optionTitleTextSize,
                    option.getString("optionTitle"));

            // Team-name and resource-URI rows are decided by optionType alone. For the rest,
            // valueType picks string, string2, selector or boolean, and any other value, such as
            // integer, gets the numeric row. A missing valueType throws and stops the whole build.
            int optionType = option.getInt("optionType");
            if (optionType == MatchOptionType.GAME_SETTING_OPTION_TEAM_NAME.RawValue) {
                // String and text-pair rows get the combined team-name width (two name fields plus
                // the gap between them); numeric, selector and boolean rows get the narrower value
                // width.
                addTeamNameRow(optionListLayout, optionTitle, infoAreaItemLayout, (int)optionTeamNameWidth,
                        option);
            } else if (optionType == MatchOptionType.GAME_SETTING_OPTION_RESOURCE_URI.RawValue) {
                addStringRow(optionListLayout, optionTitle, infoAreaItemLayout, (int)optionTeamNameWidth,
                        option);
            } else {
                if (option.getString("valueType").equals("string")) {
                    addStringRow(optionListLayout, optionTitle, infoAreaItemLayout, (int)optionTeamNameWidth,
                            option);
                } else if (option.getString("valueType").equals("string2")) {
                    addTextPairRow(optionListLayout, optionTitle, infoAreaItemLayout, (int)optionTeamNameWidth,
                            option);
                } else if (option.getString("valueType").equals("selector")) {
                    addSelectorRow(optionListLayout, optionTitle, infoAreaItemLayout, (int)optionValueWidth,
                            optionValueTextSize, optionUnitTextSize, option);
                } else if (option.getString("valueType").equals("boolean")) {
                    addBooleanRow(optionListLayout, optionTitle, infoAreaItemLayout, (int)optionValueWidth,
                            optionValueTextSize, optionUnitTextSize, option);
                } else {
                    addIntegerRow(optionListLayout, optionTitle, infoAreaItemLayout, (int)optionValueWidth,
                            optionValueTextSize, optionUnitTextSize, option);
                }
            }
        }
    }

    /**
     * Wires the start button and the two back controls. It runs after each rebuild because the
     * views are new instances.
     */
    private void setupListeners() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                // On Android M and later, starting requires notification-policy access. Without
                // it, the user gets a toast and an indefinite snackbar whose OK opens the system
                // settings screen for that access, and nothing is started.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        notificationManager != null &&
                        !notificationManager.isNotificationPolicyAccessGranted()) {
                    UiUtils.runToastOnUiThread(MatchOptionSettingActivity2.this, getString(R.string.request_permission_access_notification_policy_setting_text1), Toast.LENGTH_LONG);

                    final Snackbar snackbar = Snackbar.make(
                            findViewById(R.id.content_view),
                            getString(R.string.request_permission_access_notification_policy_setting_text2),
                            Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                            } else {
                                intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                            }

                            startActivity(intent);
                        }});
                    snackbar.show();
                } else {
                    // With access granted, or below M, the next screen receives the sport type and
                    // the options as a JSON string. This screen then finishes, which leads to
                    // onStop and its save.
                    Intent intent = new Intent(getApplicationContext(), getNextActivityClass());
                    intent.putExtra("sportTypeIntent", sportType);
                    intent.putExtra("gameSettingOptionsIntent", options.toString());

                    startActivity(intent);

                    finish();
                }
            }
        });

        // Both back controls only finish; the edits are still saved by onStop.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Picks the stored copy unless the card is newer. Example: stored version 3 with card version
     * 4 gives the card's array and drops the stored edits, while stored 4 with card 4 keeps the
     * stored array. A stored copy without a version also yields the card's array.
     */
    private void prepareOptions() throws JSONException {
        String backup = MatchOptionStore.loadMatchOptions(sportType);

        JSONObject card = BoardModeHolder.loadCard();
        JSONArray newOptions = (JSONArray)card.get(sportType.key);
        version = BoardModeHolder.getVersion(card);

        if (backup == null) {
            // Without a stored copy, the card's array is reparsed from its string. This gives a
            // separate JSONArray that edits change without touching the card object.
            options = new JSONArray(newOptions.toString());
        } else {
            Integer backupVersion = MatchOptionStore.loadMatchOptionVersion(sportType);
            // The stored string is parsed even when it is then discarded, so a malformed copy
            // throws here and leaves options null.
            JSONArray oldOptions = new JSONArray(backup);
            if (backupVersion == null || version > backupVersion) {
                options = newOptions;
            } else {
                options = oldOptions;
            }
        }

        Log.d(TAG, "prepareOptions v" + version + " " + options);
    }

    /**
     * Guards against a stop before the options were loaded, for example after prepareOptions
     * threw. The version is stored with the array so that prepareOptions can compare it later.
     */
    private void saveOptions() {
        if (sportType != null && options != null) {
            MatchOptionStore.storeMatchOptions(sportType,
                    options.toString());
            MatchOptionStore.storeMatchOptionVersion(sportType, version);
        }
    }

    /**
     * Screen started by the start button. It receives the extras sportTypeIntent (the SportType)
     * and gameSettingOptionsIntent (the options as JSON text).
     */
    protected abstract Class getNextActivityClass();

    /**
     * Builds a row of two white fields keyed by the option type's string form plus Left or Right.
     * Each field writes its text back under its own key on every change.
     */
    private void addTextPairRow(LinearLayout optionListLayout, TextView optionTitle,
                                LinearLayout infoAreaItemLayout, int teamNameWidth,
                                final JSONObject option) throws JSONException {
        LinearLayout infoAreaItemLayoutValueLayout = createValueLayout(teamNameWidth);

        MatchOptionType optionType = MatchOptionType.convertRawValue(option.getInt("optionType"));
        final String keyLeft = optionType + "Left";
        final String keyRight = optionType + "Right";

        // Both titles fall back to an empty string when getString finds no entry: the left one
        // through the null check below, the right one through this initial value.
        String leftTitle = null, rightTitle = "";
        try {
            leftTitle = option.getString(keyLeft);
            rightTitle = option.getString(keyRight);
        } catch (JSONException e) {
            Log.w(TAG, "", e);

            if (leftTitle == null) {
                leftTitle = "";
            }
        }

        EditText infoAreaItemLayoutValueLeft = createTeamEditText(leftTitle,
                R.drawable.edit_controller_background_white,
                false, new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            option.put(keyLeft, s.toString());
                        } catch (JSONException e) {
                            Log.e(TAG, "", e);
                        }
                    }
                });
        EditText infoAreaItemLayoutValueRight = createTeamEditText(rightTitle,
                R.drawable.edit_controller_background_white, true,
                new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            option.put(keyRight, s.toString());
                        } catch (JSONException e) {
                            Log.e(TAG, "", e);
                        }
                    }
                });

        infoAreaItemLayoutValueLayout.addView(infoAreaItemLayoutValueLeft);
        infoAreaItemLayoutValueLayout.addView(infoAreaItemLayoutValueRight);

        addRowToLayout(optionListLayout, infoAreaItemLayout, optionTitle,
                infoAreaItemLayoutValueLayout, null);
    }

    /**
     * Row for a boolean initValue. The text shows the on or off label, and the minus and plus
     * buttons set off and on directly instead of stepping.
     */
    private void addBooleanRow(LinearLayout optionListLayout, TextView optionTitle,
                               LinearLayout infoAreaItemLayout, int optionValueWidth,
                               float textSize, float unitSize,
                               JSONObject option) throws JSONException {
        LinearLayout infoAreaItemLayoutValueLayout = createValueLayout(optionValueWidth);
        boolean defaultValue = option.getBoolean("initValue");
        TextView infoAreaItemLayoutValueLayoutTextView = createOptionValueView(textSize,
                defaultValue, option);

        // Boolean rows carry no unit, so the unit view starts empty.
        TextView infoAreaItemLayoutValueLayoutUnitTextView = createUnitView(unitSize, "");

        infoAreaItemLayoutValueLayout.addView(infoAreaItemLayoutValueLayoutTextView);
        infoAreaItemLayoutValueLayout.addView(infoAreaItemLayoutValueLayoutUnitTextView);

        // The button holder fills the rest of the row, and its right gravity pushes the minus and
        // plus buttons to the right edge.
        LinearLayout infoAreaItemLayoutSetLayout = new LinearLayout(ContextHolder.getContext());
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        infoAreaItemLayoutSetLayout.setGravity(Gravity.RIGHT);
        LinearLayout.LayoutParams infoAreaItemLayoutLayoutParams = new LinearLayout.LayoutParams( width, height);

        infoAreaItemLayoutSetLayout.setLayoutParams(infoAreaItemLayoutLayoutParams);

        ImageButton infoAreaItemLayoutSetLayoutMinusButton = createDecreaseButton(option,
                infoAreaItemLayoutValueLayoutTextView, infoAreaItemLayoutValueLayoutUnitTextView);
        ImageButton infoAreaItemLayoutSetLayoutPlusButton = createIncreaseButton(option,
                infoAreaItemLayoutValueLayoutTextView, infoAreaItemLayoutValueLayoutUnitTextView);

        infoAreaItemLayoutSetLayout.addView(infoAreaItemLayoutSetLayoutMinusButton);
        infoAreaItemLayoutSetLayout.addView(infoAreaItemLayoutSetLayoutPlusButton);

        addRowToLayout(optionListLayout, infoAreaItemLayout, optionTitle,
                infoAreaItemLayoutValueLayout, infoAreaItemLayoutSetLayout);
    }

    /**
     * Row for a numeric initValue. createValueTextView may show a label, such as off or the scorer
     * text, in place of 0. The buttons are chosen by option type in createDecreaseControl and
     * createIncreaseControl.
     */
    private void addIntegerRow(LinearLayout optionListLayout, TextView optionTitle,
                               LinearLayout infoAreaItemLayout, int optionValueWidth,
                               float textSize, float unitSize,
                               JSONObject option) throws JSONException {
        LinearLayout infoAreaItemLayoutValueLayout = createValueLayout(optionValueWidth);
        TextView infoAreaItemLayoutValueLayoutTextView = createValueTextView(textSize,
                String.valueOf(option.getInt("initValue")), option);

        TextView infoAreaItemLayoutValueLayoutUnitTextView = createUnitView(unitSize, option.getString("valueUnit"));

        // A value of 0 or less is shown as a label, so the unit is blanked.
        // createIntegerIncrementTask restores the unit from valueUnit when the value leaves the
        // label.
        if (!isValueSet(option)) {
            infoAreaItemLayoutValueLayoutUnitTextView.setText("");
        }

        infoAreaItemLayoutValueLayout.addView(infoAreaItemLayoutValueLayoutTextView);
        infoAreaItemLayoutValueLayout.addView(infoAreaItemLayoutValueLayoutUnitTextView);

        LinearLayout infoAreaItemLayoutSetLayout = new LinearLayout(ContextHolder.getContext());
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        infoAreaItemLayoutSetLayout.setGravity(Gravity.RIGHT);
        LinearLayout.LayoutParams infoAreaItemLayoutLayoutParams = new LinearLayout.LayoutParams( width, height);

        infoAreaItemLayoutSetLayout.setLayoutParams(infoAreaItemLayoutLayoutParams);

        ImageButton infoAreaItemLayoutSetLayoutMinusButton = createDecreaseControl(option,
                infoAreaItemLayoutValueLayoutTextView, infoAreaItemLayoutValueLayoutUnitTextView);
        ImageButton infoAreaItemLayoutSetLayoutPlusButton = createIncreaseControl(option,
                infoAreaItemLayoutValueLayoutTextView, infoAreaItemLayoutValueLayoutUnitTextView);

        infoAreaItemLayoutSetLayout.addView(infoAreaItemLayoutSetLayoutMinusButton);
        infoAreaItemLayoutSetLayout.addView(infoAreaItemLayoutSetLayoutPlusButton);

        addRowToLayout(optionListLayout, infoAreaItemLayout, optionTitle,
                infoAreaItemLayoutValueLayout, infoAreaItemLayoutSetLayout);
    }

    /**
     * Row whose initValue is one object from the selection array. Its description is shown, and
     * the buttons step through the array by matching that description.
     */
    private void addSelectorRow(LinearLayout optionListLayout, TextView optionTitle,
                                LinearLayout infoAreaItemLayout, int optionValueWidth,
                                float textSize, float unitSize,
                                JSONObject option) throws JSONException {
        LinearLayout infoAreaItemLayoutValueLayout = createValueLayout(optionValueWidth);
        // initValue must be an object with a description; this same text is what the buttons later
        // look for in selection.
        TextView infoAreaItemLayoutValueLayoutTextView = createValueTextView(textSize,
                option.getJSONObject("initValue").getString("description"), option);

        TextView infoAreaItemLayoutValueLayoutUnitTextView = createUnitView(unitSize, "");

        // For a selector, initValue is an object, so getInt fails and isValueSet reports true; the
        // empty unit text stays as it is.
        if (!isValueSet(option)) {
            infoAreaItemLayoutValueLayoutUnitTextView.setText("");
        }

        infoAreaItemLayoutValueLayout.addView(infoAreaItemLayoutValueLayoutTextView);
        infoAreaItemLayoutValueLayout.addView(infoAreaItemLayoutValueLayoutUnitTextView);

        LinearLayout infoAreaItemLayoutSetLayout = new LinearLayout(ContextHolder.getContext());
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        infoAreaItemLayoutSetLayout.setGravity(Gravity.RIGHT);
        LinearLayout.LayoutParams infoAreaItemLayoutLayoutParams = new LinearLayout.LayoutParams( width, height);

        infoAreaItemLayoutSetLayout.setLayoutParams(infoAreaItemLayoutLayoutParams);

        ImageButton infoAreaItemLayoutSetLayoutMinusButton = createDecreaseControl(option,
                infoAreaItemLayoutValueLayoutTextView, infoAreaItemLayoutValueLayoutUnitTextView);
        ImageButton infoAreaItemLayoutSetLayoutPlusButton = createIncreaseControl(option,
                infoAreaItemLayoutValueLayoutTextView, infoAreaItemLayoutValueLayoutUnitTextView);

        infoAreaItemLayoutSetLayout.addView(infoAreaItemLayoutSetLayoutMinusButton);
        infoAreaItemLayoutSetLayout.addView(infoAreaItemLayoutSetLayoutPlusButton);

        addRowToLayout(optionListLayout, infoAreaItemLayout, optionTitle,
                infoAreaItemLayoutValueLayout, infoAreaItemLayoutSetLayout);
    }

    /**
     * Row with a blue left field and a red right field, bound to teamLeft and teamRight.
     */
    private void addTeamNameRow(LinearLayout optionListLayout, TextView optionTitle,
                                LinearLayout infoAreaItemLayout, int teamNameWidth,
                                final JSONObject option) {
        LinearLayout infoAreaItemLayoutValueLayout = createValueLayout(teamNameWidth);

        String leftTeamName = null, rightTeamName;
        try {
            leftTeamName = option.getString("teamLeft");
            // Serve-start rows read these keys from options.getJSONObject(0), so this option is expected
            // first in the list.
            rightTeamName = option.getString("teamRight");
        } catch (JSONException e) {
            Log.w(TAG, "", e);

            // If teamLeft is missing, both sides get the default guest and home texts. If only
            // teamRight is missing, only the right side gets its default.
            if (leftTeamName == null) {
                leftTeamName = ContextHolder.getResources().getString(R.string.game_setting_option_guest);
            }

            rightTeamName = ContextHolder.getResources().getString(R.string.game_setting_option_home);
        }

        // Typing updates teamLeft or teamRight at once. Serve-start labels already on screen
        // change only when a serve-start button is tapped or the rows are rebuilt.
        EditText infoAreaItemLayoutValueLeft = createWatchedTeamEditText(leftTeamName,
                R.drawable.edit_controller_background_blue,
                false, option, "teamLeft");
        EditText infoAreaItemLayoutValueRight = createWatchedTeamEditText(rightTeamName,
                R.drawable.edit_controller_background_red,
                true, option, "teamRight");

        infoAreaItemLayoutValueLayout.addView(infoAreaItemLayoutValueLeft);
        infoAreaItemLayoutValueLayout.addView(infoAreaItemLayoutValueRight);

        addRowToLayout(optionListLayout, infoAreaItemLayout, optionTitle,
                infoAreaItemLayoutValueLayout, null);
    }

    /**
     * Row with one wide text field bound to initValue; a missing initValue starts the field empty.
     */
    private void addStringRow(LinearLayout optionListLayout, TextView optionTitle,
                              LinearLayout infoAreaItemLayout, int teamNameWidth,
                              JSONObject option) {
        String title = "";

        LinearLayout infoAreaItemLayoutValueLayout = createValueLayout(teamNameWidth);

        try {
            title = option.getString("initValue");
        } catch (JSONException e) {
            Log.w(TAG, "", e);
        }

        EditText infoAreaItemLayoutValue = createStringEditText(title,
                R.drawable.edit_controller_background_blue,
                false, option, "initValue");

        infoAreaItemLayoutValueLayout.addView(infoAreaItemLayoutValue);

        addRowToLayout(optionListLayout, infoAreaItemLayout, optionTitle,
                infoAreaItemLayoutValueLayout, null);
    }

    /**
     * Fixed-width, full-height horizontal box that centers its children. Its leading margin comes
     * from the space-before-value dimension.
     */
    private LinearLayout createValueLayout(int optionValueWidth) {
        LinearLayout infoAreaItemLayoutValueLayout = new LinearLayout(ContextHolder.getContext());

        LinearLayout.LayoutParams infoAreaItemLayoutValueLayoutLayoutParams = new LinearLayout.LayoutParams(
                optionValueWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        int sizeSpaceBefore = (int)ContextHolder
                .getResources()
                .getDimension(R.dimen.game_setting_option_list_area_space_size_before_value);
        infoAreaItemLayoutValueLayoutLayoutParams.setMargins(
                sizeSpaceBefore, 0, 0, 0);
        infoAreaItemLayoutValueLayout.setLayoutParams(
                infoAreaItemLayoutValueLayoutLayoutParams);
        infoAreaItemLayoutValueLayout.setOrientation(LinearLayout.HORIZONTAL);
        infoAreaItemLayoutValueLayout.setGravity(Gravity.CENTER);
        return infoAreaItemLayoutValueLayout;
    }

    /**
     * Single-line name field, one team-name width wide, limited to 10 characters, with Done as its
     * keyboard action. The right field gets a left margin so that the pair has a gap.
     */
    private EditText createTeamEditText(String title, int resourceId, boolean right,
                                        TextWatcher editTextWatcher) {
        EditText infoAreaItemLayoutValueLayoutEditText = new EditText(ContextHolder.getContext());

        int teamNameWidth = (int) getResources().getDimension(
                R.dimen.game_setting_option_list_area_team_name_width);
        LinearLayout.LayoutParams infoAreaItemLayoutValueLayoutEditTextLayoutParams = new LinearLayout.LayoutParams(
                teamNameWidth, ViewGroup.LayoutParams.MATCH_PARENT);

        if (right) {
            int sizeSpace = (int)getResources().getDimension(R.dimen.game_setting_option_list_area_space_size_between_buttons);
            infoAreaItemLayoutValueLayoutEditTextLayoutParams.setMargins(
                    sizeSpace, 0, 0, 0);
        }
        infoAreaItemLayoutValueLayoutEditTextLayoutParams.gravity = Gravity.CENTER;
        infoAreaItemLayoutValueLayoutEditText.setLayoutParams(
                infoAreaItemLayoutValueLayoutEditTextLayoutParams);
        infoAreaItemLayoutValueLayoutEditText.setGravity(Gravity.CENTER);
        infoAreaItemLayoutValueLayoutEditText.setPadding(0, 0, 0, 0);
        infoAreaItemLayoutValueLayoutEditText.setText(title);
        infoAreaItemLayoutValueLayoutEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        infoAreaItemLayoutValueLayoutEditText.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(10)});
        infoAreaItemLayoutValueLayoutEditText.setSingleLine(true);
        infoAreaItemLayoutValueLayoutEditText.setFocusable(true);
        infoAreaItemLayoutValueLayoutEditText.setFocusableInTouchMode(true);
        infoAreaItemLayoutValueLayoutEditText.setSingleLine(true);

        infoAreaItemLayoutValueLayoutEditText.setTextColor(Color.WHITE);
        infoAreaItemLayoutValueLayoutEditText.setHighlightColor(Color.WHITE);
        infoAreaItemLayoutValueLayoutEditText.setHintTextColor(getResources().getColor(R.color.colorHint));
        infoAreaItemLayoutValueLayoutEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                R.dimen.game_setting_option_list_area_team_name_text_size));
        infoAreaItemLayoutValueLayoutEditText
                .setBackgroundResource(resourceId);
        // The watcher is added after setText, so filling in the initial text does not write it
        // back into the option.
        infoAreaItemLayoutValueLayoutEditText
                .addTextChangedListener(editTextWatcher);
        return infoAreaItemLayoutValueLayoutEditText;
    }

    /**
     * Same field, with a watcher that stores the whole current text under key after every change.
     */
    private EditText createWatchedTeamEditText(String title, int resourceId, boolean right,
                                        final JSONObject option, final String key) {
        return createTeamEditText(title, resourceId, right, new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    option.put(key, s.toString());
                } catch (JSONException e) {
                    Log.e(TAG, "", e);
                }
            }
        });
    }

    /**
     * Variant for free text: twice the team-name width, a 100-character limit, and the text
     * written under key.
     */
    private EditText createStringEditText(String title, int resourceId, boolean right,
                                        final JSONObject option, final String key) {
        EditText infoAreaItemLayoutValueLayoutEditText = new EditText(ContextHolder.getContext());

        // The dimension is truncated before doubling, so 150.6 px becomes 150 and then 300.
        int teamNameWidth = (int) getResources().getDimension(
                R.dimen.game_setting_option_list_area_team_name_width) * 2;
        LinearLayout.LayoutParams infoAreaItemLayoutValueLayoutEditTextLayoutParams = new LinearLayout.LayoutParams(
                teamNameWidth, ViewGroup.LayoutParams.MATCH_PARENT);

        if (right) {
            int sizeSpace = (int)getResources().getDimension(R.dimen.game_setting_option_list_area_space_size_between_buttons);
            infoAreaItemLayoutValueLayoutEditTextLayoutParams.setMargins(
                    sizeSpace, 0, 0, 0);
        }
        infoAreaItemLayoutValueLayoutEditTextLayoutParams.gravity = Gravity.CENTER;
        infoAreaItemLayoutValueLayoutEditText.setLayoutParams(
                infoAreaItemLayoutValueLayoutEditTextLayoutParams);
        infoAreaItemLayoutValueLayoutEditText.setGravity(Gravity.CENTER);
        infoAreaItemLayoutValueLayoutEditText.setText(title);
        infoAreaItemLayoutValueLayoutEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        infoAreaItemLayoutValueLayoutEditText.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(100)});
        infoAreaItemLayoutValueLayoutEditText.setSingleLine(true);
        infoAreaItemLayoutValueLayoutEditText.setFocusable(true);
        infoAreaItemLayoutValueLayoutEditText.setFocusableInTouchMode(true);
        infoAreaItemLayoutValueLayoutEditText.setSingleLine(true);

        infoAreaItemLayoutValueLayoutEditText.setTextColor(Color.WHITE);
        infoAreaItemLayoutValueLayoutEditText.setHighlightColor(Color.WHITE);
        infoAreaItemLayoutValueLayoutEditText.setHintTextColor(getResources().getColor(R.color.colorHint));
        infoAreaItemLayoutValueLayoutEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
                R.dimen.game_setting_option_list_area_team_name_text_size));
        infoAreaItemLayoutValueLayoutEditText
                .setBackgroundResource(resourceId);
        // Attached after setText as well, so only user edits reach the option.
        infoAreaItemLayoutValueLayoutEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    option.put(key, s.toString());
                } catch (JSONException e) {
                    Log.e(TAG, "", e);
                }
            }
        });
        return infoAreaItemLayoutValueLayoutEditText;
    }

    /**
     * Minus button of a boolean row: one tap sets the option off.
     */
    private ImageButton createDecreaseButton(final JSONObject option, final TextView infoAreaItemLayoutValueLayoutTextView,
                                             final TextView infoAreaItemLayoutValueLayoutUnitTextView) {
        ImageButton infoAreaItemLayoutSetLayoutMinusButton = createMinusButton();
        infoAreaItemLayoutSetLayoutMinusButton.setOnClickListener(
                createOffClickListener(option, infoAreaItemLayoutValueLayoutTextView, infoAreaItemLayoutValueLayoutUnitTextView));
        return infoAreaItemLayoutSetLayoutMinusButton;
    }

    /**
     * The off label is read once, when the listener is built, so a later change to offValue does
     * not reach this listener. The unit view is left untouched.
     */
    private View.OnClickListener createOffClickListener(final JSONObject option, final TextView valueView,
                                                        final TextView unitView) {
        final String offText = getOffText(option);
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    valueView.setText(offText);
                    // Deuce rows are integer rows, read back with getInt: they keep 0/1.
                    option.put("initValue", "integer".equals(BoardModeHolder.getValueType(option)) ? (Object) 0 : false);
                } catch (JSONException e) {
                    Log.w(TAG, "", e);
                }
            }
        };
    }

    /**
     * Plus button of a boolean row: one tap sets the option on.
     */
    private ImageButton createIncreaseButton(final JSONObject option, final TextView infoAreaItemLayoutValueLayoutTextView,
                                             final TextView infoAreaItemLayoutValueLayoutUnitTextView) {
        ImageButton infoAreaItemLayoutSetLayoutPlusButton = createPlusButton();
        infoAreaItemLayoutSetLayoutPlusButton.setOnClickListener(
                createOnClickListener(option, infoAreaItemLayoutValueLayoutTextView, infoAreaItemLayoutValueLayoutUnitTextView));
        return infoAreaItemLayoutSetLayoutPlusButton;
    }

    /**
     * Counterpart of createOffClickListener. It shows the on label read at creation and stores 1
     * for integer rows or true otherwise.
     */
    private View.OnClickListener createOnClickListener(final JSONObject option, final TextView valueView,
                                                       final TextView unitView) {
        final String onText = getOnText(option);
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    valueView.setText(onText);
                    option.put("initValue", "integer".equals(BoardModeHolder.getValueType(option)) ? (Object) 1 : true);
                } catch (JSONException e) {
                    Log.w(TAG, "", e);
                }
            }
        };
    }

    /**
     * Chooses the minus behavior by option type. Serve start picks the left team, deuce switches
     * off, serve score counts down to the scorer label, and other types count down or step back
     * according to valueType. A value type other than integer or selector leaves the button
     * without a listener. Returns null when the option type cannot be read.
     */
    private ImageButton createDecreaseControl(final JSONObject option,
                                              final TextView valueView, final TextView unitView) throws JSONException {
        ImageButton button = createMinusButton();

        MatchOptionType optionType = BoardModeHolder.getOptionType(option);
        if (optionType == null) {
            return null;
        }

        switch (optionType) {
            case GAME_SETTING_OPTION_SERVE_START:
                button.setOnClickListener(createServeStartLeftListener(option, valueView, unitView));
                break;

            case GAME_SETTING_OPTION_DEUCE:
                button.setOnClickListener(createOffClickListener(option, valueView, unitView));
                break;

            case GAME_SETTING_OPTION_SERVE_SCORE:
                String offValue = getString(R.string.match_option_setting_activity_scorer);
                // Uses the same countdown as integer rows, but the zero label is the scorer text,
                // matching what createValueTextView shows at 0.
                button.setOnTouchListener(createRepeatDecrementTask(option, valueView, unitView, offValue));
                break;

            default:
                String valueType = BoardModeHolder.getValueType(option);
                if ("integer".equals(valueType)) {
                    button.setOnTouchListener(createDecrementTask(option, valueView, unitView));
                    // The countdown is a touch listener, so an Enter or Space key-down is turned
                    // into a synthetic touch down and up pair. That key is consumed; other keys
                    // pass through.
                    button.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if ((keyCode == KeyEvent.KEYCODE_ENTER ||
                                    keyCode == KeyEvent.KEYCODE_SPACE) &&
                                    event.getAction() == KeyEvent.ACTION_DOWN) {
                                // Single click perform here
                                v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                        SystemClock.uptimeMillis() + 90, MotionEvent.ACTION_DOWN, 0, 0, 0));
                                v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                        SystemClock.uptimeMillis() + 90, MotionEvent.ACTION_UP, 0, 0, 0));
                                return true;
                            }
                            return false;
                        }
                    });
                } else if ("selector".equals(valueType)) {
                    button.setOnTouchListener(createSelectorDecrementTask(option, valueView, unitView));
                }
        }

        return button;
    }

    /**
     * Uses the option's offValue when present. Otherwise the default off string is kept, since the
     * JSONException from a missing key is swallowed.
     */
    private String getOffText(JSONObject option) {
        String offText = getString(R.string.match_option_setting_activity_off);
        try {
            offText = option.getString("offValue");
        } catch (JSONException e) {
        }

        return offText;
    }

    /**
     * Integer rows count down to the generic off label, which createValueTextView also shows at 0
     * for the time-related types.
     */
    private ContinuesClickListener createDecrementTask(JSONObject option, TextView valueView, TextView unitView) {
        String offValue = getString(R.string.match_option_setting_activity_off);
        return createRepeatDecrementTask(option, valueView, unitView, offValue);
    }

    private ContinuesClickListener createRepeatDecrementTask(final JSONObject option, final TextView valueView,
                                                        final TextView unitView, String offValue) {
        // 90 is the delay in milliseconds passed to ContinuesClickListener.
        return new RepeatDecrementTask(this, 90, valueView, offValue, option, unitView);
    }

    /**
     * The selection array is read once, so entries stored into initValue are the same objects as
     * in that array. Each action finds the current entry by description, steps back one and clamps
     * at the first entry. Example: with entries A, B, C and B current, index 1 becomes 0 and A is
     * shown; at A it computes -1 and stays at 0.
     */
    private ContinuesClickListener createSelectorDecrementTask(final JSONObject option, final TextView valueView,
                                                                 final TextView unitView) throws JSONException {
        final JSONArray selection = option.getJSONArray("selection");
        return new ContinuesClickListener(90) {
            @Override
            protected void action(View v) {
                // One-element array, so that the Runnable below can change the index found in this
                // scope.
                final Integer selectedIndex[] = new Integer[1];
                try {
                    String currentDescription = option.getJSONObject("initValue")
                            .getString("description");
                    for (int i = 0; i < selection.length(); i++) {
                        if (selection.getJSONObject(i).getString("description")
                                .equals(currentDescription)) {
                            selectedIndex[0] = i;
                            break;
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "", e);
                    return;
                }

                selectedIndex[0]--;

                // Clamping, display and the write to the option all happen on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            selectedIndex[0] = Math.max(0, selectedIndex[0]);

                            JSONObject selectedEntry = selection
                                    .getJSONObject(selectedIndex[0]);
                            valueView.setText(selectedEntry
                                    .getString("description"));
                            option.put(
                                    "initValue", selectedEntry);
                        } catch (JSONException e1) {
                            Log.e(TAG, "", e1);
                        }
                    }
                });
            }
        };
    }

    /**
     * Mirror of the decrement: it steps forward one entry and clamps at the last. Example: with
     * three entries and C current, index 2 becomes 3 and is clamped back to 2.
     */
    private ContinuesClickListener createSelectorIncrementTask(final JSONObject option, final TextView valueView,
                                                                 final TextView unitView) throws JSONException {
        final JSONArray selection = option.getJSONArray("selection");
        return new ContinuesClickListener(90) {
            @Override
            protected void action(View v) {
                final Integer selectedIndex[] = new Integer[1];
                try {
                    String currentDescription = option.getJSONObject("initValue")
                            .getString("description");
                    for (int i = 0; i < selection.length(); i++) {
                        if (selection.getJSONObject(i).getString("description")
                                .equals(currentDescription)) {
                            selectedIndex[0] = i;
                            break;
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "", e);
                    return;
                }

                selectedIndex[0]++;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            selectedIndex[0] = Math.min(selection.length() - 1, selectedIndex[0]);

                            JSONObject selectedEntry = selection
                                    .getJSONObject(selectedIndex[0]);
                            valueView.setText(selectedEntry
                                    .getString("description"));
                            option.put(
                                    "initValue", selectedEntry);
                        } catch (JSONException e1) {
                            Log.e(TAG, "", e1);
                        }
                    }
                });
            }
        };
    }

    /**
     * Counts up from the number shown in the view, not from the JSON, and clamps at maxValue on
     * the UI thread. Example: 5 with maxValue 5 becomes 6 and is clamped back to 5.
     */
    private ContinuesClickListener createIntegerIncrementTask(final JSONObject option, final TextView valueView, final TextView unitView) {
        return new ContinuesClickListener(90) {
                    @Override
                    protected void action(View v) {
                        String currentValue = (String) valueView.getText();
                        try {
                            final Integer counter[] = new Integer[1];
                            counter[0] = Integer.valueOf(currentValue);
                            counter[0]++;

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        counter[0] = Math.min(option.getInt("maxValue"), counter[0]);
                                        valueView.setText(String
                                                .valueOf(counter[0]));

                                        option.put("initValue", counter[0]);
                                    } catch (JSONException e) {
                                        Log.e(TAG, "", e);
                                    }
                                }
                            });

                        } catch (NumberFormatException e) {
                            // A label such as off or the scorer text fails to parse. The value
                            // then jumps to 1, and the unit text from valueUnit comes back.
                            valueView.setText(String.valueOf(1));
                            try {
                                unitView.setText(option.getString("valueUnit"));
                                option.put("initValue", 1);
                            } catch (JSONException e1) {
                                Log.e(TAG, "", e1);
                            }
                        }
                    }
                };
    }

    /**
     * Plus counterpart of createDecreaseControl. Serve score has no case here, so its plus button
     * is wired by valueType in the default branch; with an integer value type, the scorer label is
     * left through the parse-failure path to 1.
     */
    private ImageButton createIncreaseControl(final JSONObject option,
                                              final TextView valueView, final TextView unitView) throws JSONException {
        ImageButton button = createPlusButton();

        MatchOptionType optionType = BoardModeHolder.getOptionType(option);
        if (optionType == null) {
            return null;
        }

        switch (optionType) {
            case GAME_SETTING_OPTION_SERVE_START:
                button.setOnClickListener(createServeStartRightListener(option, valueView, unitView));
                break;

            case GAME_SETTING_OPTION_DEUCE:
                button.setOnClickListener(createOnClickListener(option, valueView, unitView));
                break;

            default:
                String valueType = BoardModeHolder.getValueType(option);
                if ("integer".equals(valueType)) {
                    button.setOnTouchListener(createIntegerIncrementTask(option, valueView, unitView));
                    // Same key-to-touch bridge as on the minus button.
                    button.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if ((keyCode == KeyEvent.KEYCODE_ENTER ||
                                    keyCode == KeyEvent.KEYCODE_SPACE) &&
                                    event.getAction() == KeyEvent.ACTION_DOWN) {
                                // Single click perform here
                                v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                        SystemClock.uptimeMillis() + 90, MotionEvent.ACTION_DOWN, 0, 0, 0));
                                v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                        SystemClock.uptimeMillis() + 90, MotionEvent.ACTION_UP, 0, 0, 0));
                                return true;
                            }
                            return false;
                        }
                    });
                } else if ("selector".equals(valueType)) {
                    button.setOnTouchListener(createSelectorIncrementTask(option, valueView, unitView));
                }
        }

        return button;
    }

    /**
     * Uses the option's onValue when present, else the default on string.
     */
    private String getOnText(JSONObject option) {
        String onText = getString(R.string.match_option_setting_activity_on);
        try {
            onText = option.getString("onValue");
        } catch (JSONException e) {
        }

        return onText;
    }

    /**
     * False only when initValue reads as an int of 0 or less. A missing key, or a value getInt
     * cannot read, such as a selector's object, counts as set.
     */
    private boolean isValueSet(JSONObject option) {
        try {
            int option_value = option.getInt("initValue");
            if (option_value <= 0) {
                return false;
            }
        } catch (JSONException e) {
        }

        return true;
    }

    /**
     * Assembles the title, the value box and, for rows that have them, the buttons, then appends
     * the row to the list. Text rows pass null for the buttons.
     */
    private void addRowToLayout(LinearLayout optionListLayout, LinearLayout infoAreaItemLayout,
                                TextView optionTitle, LinearLayout infoAreaItemLayoutValueLayout,
                                LinearLayout infoAreaItemLayoutSetLayout) {
        infoAreaItemLayout.addView(optionTitle);
        infoAreaItemLayout.addView(infoAreaItemLayoutValueLayout);
        if (infoAreaItemLayoutSetLayout != null) {
            infoAreaItemLayout.addView(infoAreaItemLayoutSetLayout);
        }

        optionListLayout.addView(infoAreaItemLayout);
    }

    /**
     * Left-aligned white title of fixed width. Its text size goes through UiUtils.scaleForLanguage
     * with the title text, passing 4 for Korean and Japanese and 8 for other languages.
     */
    private TextView createTitleView(int optionTitleWidth, float optionTitleTextSize, String optionTitle) {
        TextView infoAreaItemLayoutTextView = new TextView(ContextHolder.getContext());
        infoAreaItemLayoutTextView.setGravity(Gravity.LEFT | Gravity.CENTER);

        LinearLayout.LayoutParams infoAreaItemLayoutTextViewLayoutParams = new LinearLayout.LayoutParams(
                optionTitleWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        infoAreaItemLayoutTextView.setLayoutParams(infoAreaItemLayoutTextViewLayoutParams);
        infoAreaItemLayoutTextView.setTextColor(Color.WHITE);

        infoAreaItemLayoutTextView.setText(optionTitle);
        String language = Locale.getDefault().getLanguage();
        if ("ko".equals(language) || "ja".equals(language)) {
            optionTitleTextSize = UiUtils.scaleForLanguage(4, optionTitleTextSize, optionTitle);
        } else {
            optionTitleTextSize = UiUtils.scaleForLanguage(8, optionTitleTextSize, optionTitle);
        }
        infoAreaItemLayoutTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, optionTitleTextSize);
        return infoAreaItemLayoutTextView;
    }

    /**
     * Label for a boolean row. Deuce and match-unit-usage rows show on or off according to
     * defaultValue; every other type shows the on label. Returns null when the option type cannot
     * be read.
     */
    private TextView createOptionValueView(float textSize, boolean defaultValue, JSONObject option) throws JSONException {
        TextView infoAreaItemLayoutValueLayoutTextView = new TextView(ContextHolder.getContext());
        infoAreaItemLayoutValueLayoutTextView.setGravity(Gravity.LEFT | Gravity.CENTER);

        LinearLayout.LayoutParams infoAreaItemLayoutValueLayoutTextViewLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        infoAreaItemLayoutValueLayoutTextView.setLayoutParams(
                infoAreaItemLayoutValueLayoutTextViewLayoutParams);
        infoAreaItemLayoutValueLayoutTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        infoAreaItemLayoutValueLayoutTextView.setTextColor(Color.WHITE);

        MatchOptionType optionType = BoardModeHolder.getOptionType(option);
        if (optionType == null) {
            return null;
        }

        String onValue = getOnText(option);
        String offValue = getOffText(option);

        try {
            switch (optionType) {
                case GAME_SETTING_OPTION_DEUCE:
                case GAME_SETTING_OPTION_MATCH_UNIT_USAGE:
                    if (defaultValue) {
                        infoAreaItemLayoutValueLayoutTextView.setText(onValue);
                    } else {
                        infoAreaItemLayoutValueLayoutTextView.setText(offValue);
                    }
                    break;

                default:
                    infoAreaItemLayoutValueLayoutTextView.setText(onValue);
                    break;
            }
        } catch (Exception e) {
            Log.w(TAG, "", e);
        }
        return infoAreaItemLayoutValueLayoutTextView;
    }

    /**
     * Text for integer and selector rows. For the types below, an initValue of 0 shows a label
     * instead of defaultValue. Example: a limit time of 0 shows the off label, while 5 shows 5.
     */
    private TextView createValueTextView(float textSize, String defaultValue, JSONObject option) throws JSONException {
        TextView infoAreaItemLayoutValueLayoutTextView = new TextView(ContextHolder.getContext());
        infoAreaItemLayoutValueLayoutTextView.setGravity(Gravity.LEFT | Gravity.CENTER);

        LinearLayout.LayoutParams infoAreaItemLayoutValueLayoutTextViewLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        infoAreaItemLayoutValueLayoutTextView.setLayoutParams(
                infoAreaItemLayoutValueLayoutTextViewLayoutParams);
        infoAreaItemLayoutValueLayoutTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        infoAreaItemLayoutValueLayoutTextView.setTextColor(Color.WHITE);

        MatchOptionType optionType = BoardModeHolder.getOptionType(option);
        if (optionType == null) {
            return null;
        }

        try {
            switch (optionType) {
                case GAME_SETTING_OPTION_SERVE_START:
                    // Serve start shows a team name: 0 gives the left team and any other value
                    // gives the right team.
                    if (option.getInt("initValue") == 0) {
                        infoAreaItemLayoutValueLayoutTextView.setText(
                                options.getJSONObject(0).getString("teamLeft"));
                    } else {
                        infoAreaItemLayoutValueLayoutTextView.setText(
                                options.getJSONObject(0).getString("teamRight"));
                    }
                    break;

                case GAME_SETTING_OPTION_DEUCE:
                    if (option.getInt("initValue") == 0) {
                        infoAreaItemLayoutValueLayoutTextView.setText(
                                getString(R.string.match_option_setting_activity_off));
                    } else {
                        infoAreaItemLayoutValueLayoutTextView.setText(
                                getString(R.string.match_option_setting_activity_on));
                    }
                    break;

                case GAME_SETTING_OPTION_SERVE_SCORE:
                    if (option.getInt("initValue") == 0) {
                        infoAreaItemLayoutValueLayoutTextView.setText(
                                getString(R.string.match_option_setting_activity_scorer));
                    } else {
                        infoAreaItemLayoutValueLayoutTextView.setText(defaultValue);
                    }
                    break;

                case GAME_SETTING_OPTION_LIMIT_TIME:
                case GAME_SETTING_OPTION_BREAK_TIME:
                case GAME_SETTING_OPTION_GAME_TIME_UP_COUNT:
                    if (option.getInt("initValue") == 0) {
                        infoAreaItemLayoutValueLayoutTextView.setText(
                                getString(R.string.match_option_setting_activity_off));
                    } else {
                        infoAreaItemLayoutValueLayoutTextView.setText(
                                defaultValue);
                    }
                    break;

                default:
                    infoAreaItemLayoutValueLayoutTextView.setText(defaultValue);
                    break;
            }
        } catch (Exception e) {
            // Any failure, such as a missing team key, is logged and leaves the view without text.
            Log.w(TAG, "", e);
        }
        return infoAreaItemLayoutValueLayoutTextView;
    }

    /**
     * Right-aligned unit label, sized to its text and placed after the value.
     */
    private TextView createUnitView(float unitSize, String valueUnit) {
        TextView infoAreaItemLayoutValueLayoutUnitTextView = new TextView(ContextHolder.getContext());
        infoAreaItemLayoutValueLayoutUnitTextView.setGravity(Gravity.RIGHT | Gravity.CENTER);

        LinearLayout.LayoutParams infoAreaItemLayoutValueLayoutUnitTextViewLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        infoAreaItemLayoutValueLayoutUnitTextView.setLayoutParams(
                infoAreaItemLayoutValueLayoutUnitTextViewLayoutParams);
        infoAreaItemLayoutValueLayoutUnitTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitSize);
        infoAreaItemLayoutValueLayoutUnitTextView.setTextColor(Color.WHITE);
        infoAreaItemLayoutValueLayoutUnitTextView.setText(valueUnit);
        return infoAreaItemLayoutValueLayoutUnitTextView;
    }

    /**
     * Plus button sized to its drawable; the callers attach its listeners.
     */
    private ImageButton createPlusButton() {
        ImageButton infoAreaItemLayoutSetLayoutPlusButton = new ImageButton(ContextHolder.getContext());

        infoAreaItemLayoutSetLayoutPlusButton.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        infoAreaItemLayoutSetLayoutPlusButton
                .setBackgroundResource(R.drawable.select_setting_plus);
        return infoAreaItemLayoutSetLayoutPlusButton;
    }

    /**
     * Minus button with a right margin that separates it from the plus button.
     */
    private ImageButton createMinusButton() {
        ImageButton infoAreaItemLayoutSetLayoutMinusButton = new ImageButton(ContextHolder.getContext());

        LinearLayout.LayoutParams infoAreaItemLayoutSetLayoutMinusButtonLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int spaceSize = (int)ContextHolder.getResources().getDimension(R.dimen.game_setting_option_list_area_space_size_between_buttons);
        infoAreaItemLayoutSetLayoutMinusButtonLayoutParams.setMargins(0, 0, spaceSize, 0);
        infoAreaItemLayoutSetLayoutMinusButton.setLayoutParams(
                infoAreaItemLayoutSetLayoutMinusButtonLayoutParams);

        infoAreaItemLayoutSetLayoutMinusButton
                .setBackgroundResource(R.drawable.select_setting_minus);
        return infoAreaItemLayoutSetLayoutMinusButton;
    }

    /**
     * Reads teamLeft from the first option at click time, so a renamed team shows up here, and
     * stores 0. The unit view is not used.
     */
    private View.OnClickListener createServeStartLeftListener(final JSONObject option, final TextView valueView,
                                                              final TextView unitView) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    valueView.setText(options.getJSONObject(0).getString("teamLeft"));
                    option.put("initValue", 0);
                } catch (JSONException e) {
                    Log.w(TAG, "", e);
                }
            }
        };
    }

    /**
     * Right-side counterpart: it shows teamRight and stores 1, the value that createValueTextView
     * maps to the right team.
     */
    private View.OnClickListener createServeStartRightListener(final JSONObject option, final TextView valueView,
                                                               final TextView unitView) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    valueView.setText(options.getJSONObject(0).getString("teamRight"));
                    option.put("initValue", 1);
                } catch (JSONException e) {
                    Log.w(TAG, "", e);
                }
            }
        };
    }
}
