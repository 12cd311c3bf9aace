/*
 * Shows a swipeable pager of sport cards and, when one is picked, records the choice and opens the
 * next screen. onCreate builds the card list as a JSON array, feeds it to the pager adapter, then
 * asks for the Bluetooth connect permission, which is only needed on API 31 and above. The
 * adapter's selection callback maps the card's sportId to a board sport type, stores and tracks
 * it, and passes it to openModeScreen. The permission result is kept in a flag so that onDestroy
 * disables the Bluetooth adapter only when access was granted.
 */
package com.galtarix.mtm_score_board.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.galtarix.mtm_score_board.application.MTMApplication;

import analytics.Analytics;
import app.bluetooth3.BluetoothManager;
import app.court.SportType;
import org.json.JSONObject;
import org.json.JSONArray;
import app.ui.ScorePagerAdapter;
import app.ui.SelectCardPagerAdapter;
import app.model.BoardModeHolder;
import app.model.MatchOptionStore;
import app.util.ExitConfirm;
import app.util.PermissionActivity;
import app.util.UiUtils;

import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.activity.trainingMode.TrainingSelectActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.viewpagerindicator.CirclePageIndicator;

import org.json.JSONException;

/**
 * 종목 선택 스크린.
 */
public class SportsSelectActivity extends PermissionActivity {
    private static final String TAG = SportsSelectActivity.class.getSimpleName();

    private ViewPager viewPager;
    private SelectCardPagerAdapter adapter;
    private CirclePageIndicator pageIndicator;

    private JSONArray sports;

    private FirebaseAnalytics analytics;
    /**
     * Only onPermissionsResult sets this flag. It stays false on denial or if no result arrives,
     * and then releaseBluetooth does nothing.
     */
    private boolean bluetoothPermissionGranted = false;

    /**
     * Returns the Bluetooth manager's result when permission was granted. Otherwise it returns
     * false without touching Bluetooth.
     */
    private boolean releaseBluetooth() {
        // 권한이 있을 때만 bluetooth를 해제
        if(bluetoothPermissionGranted)
            return BluetoothManager.getInstance().disableAdapter(null);
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseBluetooth();
    }

    /**
     * @see PermissionActivity#onPermissionsResult(boolean)
     */
    @Override
    public void onPermissionsResult(boolean granted) {
        if (granted) {
            // Nothing resets the flag to false, so a later denial does not undo an earlier grant.
            bluetoothPermissionGranted = true;
        }
    }

    /**
     * @see PermissionActivity#onPermissionDenied(String)
     */
    @Override
    public void onPermissionDenied(String permission) {
        // A toast is shown only for a denied connect permission. Any other denied permission is
        // ignored here.
        if (permission.equals(Manifest.permission.BLUETOOTH_CONNECT)) {
            UiUtils.showShortToast(this, getString(R.string.turnning_bluetooth_on_failed));
        }
    }

    /**
     * @see PermissionActivity#getRequiredPermissions()
     */
    @Override
    public String[] getRequiredPermissions() {
        // The runtime Bluetooth connect permission exists from API 31. Older releases need no
        // permission here, so an empty array is returned.
        if (Build.VERSION.SDK_INT >= 31) { // Build.VERSION_CODES.S
            return new String[]{Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[0];
    }

    @Override
    public String getPermissionMessage() {
        return getString(R.string.bluetooth_permission_request_explanation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UiUtils.setFullScreen(this);

        // 종목 카드 데이터 생성
        try {
            // A parse failure is only logged, so sports stays unset when setupViewPager builds the
            // adapter from it.
            sports = buildSportList();
        } catch (JSONException e) {
            Log.e(TAG, String.valueOf(e));
        }

        setContentView(R.layout.activity_sportsselect);
        // This call has to follow setContentView, because setupViewPager looks up the pager and
        // indicator views in that layout.
        setupViewPager();

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this.getApplicationContext());

        // 블루투스 권한 확인
        checkPermissions();
    }

    private void setupViewPager() {
        adapter = new SelectCardPagerAdapter(sports);
        adapter.setListener(new ScorePagerAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, int routineId, Object item) {
                try {
                    JSONObject card = (JSONObject) item;
                    // valueOf needs the exact enum constant name. buildSportList writes each
                    // sportId from SportType.name(), so every card maps back to its constant. An
                    // unmatched name would throw IllegalArgumentException, which this catch does
                    // not handle.
                    SportType type = SportType.valueOf(card.getString("sportId"));

                    BoardModeHolder.SportType sportType;
                    // JOKGU skips the code lookup and is forced to the NET board type. For
                    // example, a JOKGU card stores NET.
                    if (type == SportType.JOKGU) {
                        // 족구는 네트 종목으로 처리
                        sportType = BoardModeHolder.SportType.NET;
                    } else {
                        sportType = BoardModeHolder.SportType.fromCode(type.code);
                    }

                    // The training card carries the UNKNOWN sportId, so it is neither stored nor
                    // tracked, but it still reaches openModeScreen.
                    if (type != SportType.UNKNOWN) {
                        // 선택한 스포츠 정보 저장
                        MatchOptionStore.storeSelectedSport(sportType);
                        //아날리틱스 (스포츠 선택)
                        trackSportSelection(sportType);
                    }

                    openModeScreen(sportType);
                } catch (JSONException jex) {
                    Log.w(TAG, jex);
                }
            }
        });

        viewPager = findViewById(R.id.sports_select_content_view_pager);
        // If the layout has no pager view, the page indicator is never wired either.
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
            pageIndicator = findViewById(R.id.sports_select_page_indicator);
            pageIndicator.setViewPager(viewPager);

            // With zero or one card there is nothing to swipe, so the dots are hidden. INVISIBLE
            // keeps their space in the layout, unlike GONE.
            if (adapter.getCount() <= 1) {
                // 아이템이 두 개 이상일 때만 페이지 인디케이터 이미지 표시
                pageIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 모든 종목 리스트 반환
     */
    private JSONArray buildSportList() throws JSONException {
        // Each card object holds a sportId, a background id, native and English titles, and new
        // and update flags. The titles are read from string resources at call time, so the list
        // follows the current locale. The order of cards here is the order of pages in the pager.
        final String sportCardsString = "[" +
                "{sportId:" + SportType.BASKETBALL.name() + ",bgId:2131231033,titleNative:\"" + getString(R.string.sport_select_basketball_main_text) + "\",titleEnglish:\"\",new:false,update:false}," +
                "{sportId:" + SportType.FUTSAL.name() + ",bgId:2131231036,titleNative:\"" + getString(R.string.sport_select_futsal_main_text) + "\",titleEnglish:\"\",new:false,update:false}," +
                "{sportId:" + SportType.FOOTBALL.name() + ",bgId:2131231034,titleNative:\"" + getString(R.string.sport_select_football_main_text) + "\",titleEnglish:" + getString(R.string.sport_select_football_sub_text) + ",new:false,update:false}," +
                "{sportId:" + SportType.TABLE_TENNIS.name() + ",bgId:2131231039,titleNative:\"" + getString(R.string.sport_select_table_tennis_main_text) + "\",titleEnglish:\"\",new:false,update:false}," +
                "{sportId:" + SportType.BADMINTON.name() + ",bgId:2131231032,titleNative:\"" + getString(R.string.sport_select_badminton_main_text) + "\",titleEnglish:\"\",new:false,update:false}," +
                "{sportId:" + SportType.UNKNOWN.name() + ",bgId:2131231042,titleNative:" + getString(R.string.sport_select_training_main_text) + ",titleEnglish:\"" + getString(R.string.sport_select_training_sub_text) + "\",new:false,update:false}," +
                "{sportId:" + SportType.JOKGU.name() + ",bgId:2131231035,titleNative:\"" + getString(R.string.sport_select_jokgu_main_text) + "\",titleEnglish:\"\",new:false,update:false}," +
                "{sportId:" + SportType.TAEKKYON.name() + ",bgId:2131231040,titleNative:" + getString(R.string.sport_select_taekkyon_main_text) + ",titleEnglish:" + getString(R.string.sport_select_taekkyon_sub_text) + ",new:false,update:false}," +
                "{sportId:" + SportType.ICE_HOCKEY_3ON3.name() + ",bgId:2131231037,titleNative:\"" + getString(R.string.ice_hockey_3on3_text) + "\",titleEnglish:\"" + getString(R.string.ice_hockey_3on3_text_eng) + "\",new:false,update:false}]";


        // Any parse error from the assembled text is thrown to the catch in onCreate.
        return new JSONArray(sportCardsString);
    }

    private void openModeScreen(BoardModeHolder.SportType sportType) {
        Intent intent;
        // BoardModeHolder UNKNOWN leads to the training picker. That screen opens on top of this
        // one, so Back returns here.
        if (sportType == BoardModeHolder.SportType.UNKNOWN) {
            // 트레이닝 선택 화면으로 이동
            intent = new Intent(getApplicationContext(), TrainingSelectActivity.class);
        } else {
            intent = new Intent(getApplicationContext(), ModeSelectActivity.class);
            intent.putExtra("sportTypeIntent", sportType);
            // CLEAR_TASK together with NEW_TASK removes the whole current task, including this
            // screen, and ModeSelectActivity starts in a fresh task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    /**
     * [애널리틱스]
     * 스포츠 선택 이벤트 측정
     * @param sportType 스포츠 타입 객체
     */
    public void trackSportSelection(BoardModeHolder.SportType sportType) {
        // Both analytics events are skipped when Firebase is disabled in the application.
        if (MTMApplication.firebaseEnabled) {
            Analytics.logEvent(analytics, this.getClass().getSimpleName(), Analytics.AnalyticsMenu.Menu.name(), Analytics.AnalyticsEvent.SportsSelect.category, Analytics.AnalyticsEvent.SportsSelect.label);
            Analytics.logAction(analytics, Analytics.AnalyticsAction.SelectSportType.name(), sportType.toString());
        }
    }

    /**
     * 백버튼 터치 시
     * - 저장된 종목이 UNKNOWN 인 경우: 종료 다이얼로그 표시
     * - 그 외: 이전 화면으로 복귀
     */
    @Override
    public void onBackPressed() {
        // The check uses the sport stored in MatchOptionStore, not the page currently shown. When
        // the stored sport is UNKNOWN, Back asks to exit the app instead of returning.
        if(MatchOptionStore.loadSelectedSport() == BoardModeHolder.SportType.UNKNOWN){
            ExitConfirm.exitOnBackPress(this);
        }else{
            super.onBackPressed();
        }
    }
}
