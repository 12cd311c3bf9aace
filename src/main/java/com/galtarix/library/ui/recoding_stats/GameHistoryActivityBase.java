/*
 * Hosts a two-page pager for one game: a stats page built from mGame and a game-log page that
 * lists statuses for one set at a time. Subclasses supply the data through retrieveGame,
 * retrieveGameStatus and retrievePagerAdapter. onCreate loads the game named by the game_ID extra,
 * installs the adapter, then loads the statuses for set 1. Taps on a set label arrive through
 * onItemInPageClicked, which reloads mGameStatuses for that set and pushes them into the log view.
 */
package com.galtarix.library.ui.recoding_stats;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Keep;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.record_manager.LayoutIds;
import com.galtarix.library.record_manager.Quarter;
import com.galtarix.library.record_manager.RecordManagerResourceIds;
import com.galtarix.library.record_manager.StringIds;
import com.galtarix.library.record_manager.model.Game;
import com.galtarix.library.record_manager.model.GameStatus;
import com.galtarix.library.ui.game.GameTransmissionVpView;
import com.galtarix.library.ui.game.SetHeaderPagerAdapter;
import com.galtarix.library.ui.gongsabanjang.BaseActivity;
import com.galtarix.library.ui.gongsabanjang.Constants;
import com.galtarix.library.ui.gongsabanjang.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;

@Keep
public abstract class GameHistoryActivityBase extends BaseActivity implements SetHeaderPagerAdapter.PagerAdapterItemInPageClickListener {

    private static final String TAG = GameHistoryActivityBase.class.getSimpleName();

    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;

    /**
     * Starts as an empty Game carrying only the ID from the intent, then is replaced by the result
     * of retrieveGame.
     */
    protected Game mGame;
    protected ArrayList<GameStatus> mGameStatuses = new ArrayList<>();

    private String mGameID;

    /**
     * mGame is replaced before the adapter is built, so an adapter that reads mGame sees the
     * retrieved game rather than the placeholder.
     */
    private void GetGame() {
        mGame = retrieveGame(mGame.getmGmID(), 1);

        mViewPager.setAdapter(retrievePagerAdapter());
        mSlidingTabLayout.setViewPager(mViewPager);

    }

    private void GetGameStatus(String qr) {
        int setNum = extractSetNumberFromQuarterString(qr);

        // Empties the list previously handed to views before the field is switched to the newly
        // retrieved list.
        mGameStatuses.clear();
        mGameStatuses = retrieveGameStatus(mGame.getmGmID(), setNum);
    }

    @Deprecated
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button's tag holds a quarter label such as "2Q", which is mapped to a set
        // number; the pager's second child is taken to be the game-log view.
        RadioButton rb = (RadioButton) findViewById(checkedId);

        GetGameStatus(rb.getTag().toString());

        ((GameTransmissionVpView) mViewPager.getChildAt(1)).setContent(mGameStatuses);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mRootLayout = LayoutIds.gameHistory;
        super.onCreate(savedInstanceState);

        mViewPager = (ViewPager) findViewById(RecordManagerResourceIds.viewPager);

        mSlidingTabLayout = (SlidingTabLayout) findViewById(RecordManagerResourceIds.slidingTabs);

        mGame = new Game();

        Intent intent = getIntent();
        mGameID = intent.getStringExtra("game_ID");
        // Without a non-empty game_ID, no game is loaded and no adapter is installed. Otherwise
        // the extra must be a decimal integer, because Integer.valueOf throws
        // NumberFormatException for anything else.
        if (mGameID != null && !mGameID.equals(com.galtarix.library.ui.gongsabanjang.Constants.EMPTY)) {
            mGame.setmGmID(Integer.valueOf(mGameID));

            // GetGame runs first because it swaps in the retrieved game, whose ID GetGameStatus
            // then uses.
            GetGame();
            GetGameStatus(Quarter.One_Quarter.quarter());
        }

        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onItemInPageClicked(View v, int itemsPerPage, int pageIndex, int innerViewIndex) {
        // Converts a page-relative position to a 1-based set number. With 5 items per page,
        // pageIndex 1 and innerViewIndex 2 give 1*5+2+1 = 8, and the third item on page 0 gives 3.
        int setNum = (pageIndex * itemsPerPage) + innerViewIndex + 1;
        
        Log.d(TAG, "onItemInPageClicked  " + itemsPerPage + " " + pageIndex + " " + innerViewIndex + " " + setNum);
        
        mGameStatuses.clear();
        mGameStatuses = retrieveGameStatus(mGame.getmGmID(), setNum);
        ((GameTransmissionVpView) mViewPager.getChildAt(1)).setContent(mGameStatuses);
    }

    /**
     * Maps "1Q" through "4Q" to sets 1 to 4. Any other label, including the extra-quarter one,
     * falls back to set 1. A null label throws NullPointerException, as any String switch does.
     */
    protected int extractSetNumberFromQuarterString(String quarterString) {
        int setNum;
        switch (quarterString) {
            case "1Q":
                setNum = 1;
                break;
            case "2Q":
                setNum = 2;
                break;
            case "3Q":
                setNum = 3;
                break;
            case "4Q":
                setNum= 4;
                break;
            default:
                setNum = 1;
                break;
        }

        return setNum;
    }

    protected abstract Game retrieveGame(int game_id, int setNum);

    protected abstract ArrayList<GameStatus> retrieveGameStatus(int game_id, int setNum);
    protected abstract PagerAdapter retrievePagerAdapter();

    @Override
    public void onClickBack(View v) {
        finish();
    }

    @Keep
    public class GameHistoryPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            switch (position) {
                case 0:
                    RecordingStatsView view1 = new RecordingStatsView(mContext);
                    view1.setContent(mGame);
                    container.addView(view1);

                    return view1;
                case 1:

                    // Labels for the four quarters followed by the extra quarter at index 4.
                    String[] strArr = {Quarter.One_Quarter.quarter(), Quarter.Two_Quarter.quarter(),
                            Quarter.Three_Quarter.quarter(), Quarter.Four_Quarter.quarter(),
                            Quarter.Extra_Quarter.quarter()};
                    ArrayList<String> aqr = new ArrayList<String>(Arrays.asList(strArr));
                    GameTransmissionVpView view2 = new GameTransmissionVpView(
                            mContext,
                            GameHistoryActivityBase.this,
                            aqr, 5);
                    view2.setContent(mGameStatuses);
                    view2.setHomeName(mGame.getmHomeTeam().getmTmName());
                    view2.setAwayName(mGame.getmGuestTeam().getmTmName());
                    container.addView(view2);

                    return view2;
            }

            return null;
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            // Each page's key object is the view itself, as returned from instantiateItem.
            return o == v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gets the stats title and every other position gets the game-log title.
            if (position == 0) {
                return GlobalContextHolder.getApplicationResources().getString(StringIds.titleStats);
            } else {
                return GlobalContextHolder.getApplicationResources().getString(StringIds.titleGameLog);
            }
        }

    }

    public void onClick_home(View v) {
    }

    public void onClick_guest(View v) {
    }

}
