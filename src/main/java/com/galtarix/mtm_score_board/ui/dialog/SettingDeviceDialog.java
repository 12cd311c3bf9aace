/*
 * Shows a full-screen settings dialog with two tabs, hardware settings and game options, each
 * backed by a fragment in a ViewPager. The pager and tab strip are kept in step in both
 * directions: swiping selects the tab and tapping a tab moves the pager. The listener registered
 * through registerSettingPageListener is handed to the game option fragment while the view is
 * built, so it must be registered before the dialog creates its view. Only the OK button dismisses
 * the dialog, since outside touches are ignored.
 */
package com.galtarix.mtm_score_board.ui.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.activity.controllerMode.SettingGameOptionFragment;
import com.galtarix.mtm_score_board.ui.activity.controllerMode.SettingHWFragment;
import com.galtarix.mtm_score_board.ui.adapter.ViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SettingDeviceDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = SettingDeviceDialog.class.getSimpleName();

    private LinearLayout btn_OK;
    /**
     * Read once in onCreateView and passed to the game option page. Registering it after the view
     * exists does not reach that page.
     */
    private SettingDeviceListener m_SettingDeviceListener = null;

    public void registerSettingPageListener(SettingDeviceListener listener) {
        m_SettingDeviceListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The framework creates the dialog before onCreateView, so getDialog is available here to
        // adjust its window.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Requested before the inflated view becomes the dialog's content, because a window
        // feature cannot be requested after content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = inflater.inflate(R.layout.dialog_setting_device, container);
        getDialog().getWindow().getAttributes();
        // With outside touches ignored, the OK button or back press are the ways out.
        getDialog().setCanceledOnTouchOutside(false);

        TabLayout tabLayout = root.findViewById(R.id.tabLayout);
        // Exactly two tabs are added to match the two fragments below. The getTabAt(0) and
        // getTabAt(1) calls rely on both tabs existing.
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        TextView tabTextFirst = new TextView(getContext());
        tabTextFirst.setText(R.string.setting_device_dialog_device_setting_text);
        tabTextFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dialog_setting_device_ok_textview_textsize));
        tabTextFirst.setTextColor(Color.WHITE);
        tabTextFirst.setGravity(Gravity.CENTER);

        TextView tabTextSecond = new TextView(getContext());
        tabTextSecond.setText(R.string.setting_device_dialog_game_setting_text);
        tabTextSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dialog_setting_device_ok_textview_textsize));
        tabTextSecond.setTextColor(Color.WHITE);
        tabTextSecond.setGravity(Gravity.CENTER);

        // Custom views replace the default tab labels so the text size and colour come from the
        // values set above.
        tabLayout.getTabAt(0).setCustomView(tabTextFirst);
        tabLayout.getTabAt(1).setCustomView(tabTextSecond);


        btn_OK = root.findViewById(R.id.btn_OK);
        btn_OK.setOnClickListener(this);

        SettingHWFragment tap1 = new SettingHWFragment();
        SettingGameOptionFragment tap2 = new SettingGameOptionFragment();
        tap2.registerSettingDeviceListener(m_SettingDeviceListener);

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(tap1);
        fragmentList.add(tap2);

        // Uses the child fragment manager so the pages belong to this dialog and are removed with
        // it. Page order follows the list: hardware first, game options second.
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), fragmentList);
        final ViewPager viewPager = root.findViewById(R.id.viewpager_setting);
        viewPager.setAdapter(pagerAdapter);
        // Forwards page swipes to the tab strip. The listener below handles the opposite
        // direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return root;

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        switch (viewId) {
            // Only the OK button is registered with this listener, so any other id falls through
            // without action.
            case R.id.btn_OK:
                dismiss();
                break;
        }
    }

}
