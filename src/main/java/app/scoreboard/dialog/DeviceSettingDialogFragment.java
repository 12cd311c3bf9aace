/*
 * Shows a full-screen, untitled settings dialog with two tabs: a HardwareSettingsFragment page and
 * a SettingsFragment page, hosted in a ViewPager through FragmentListPagerAdapter and the child
 * fragment manager. Tab taps move the pager and pager swipes move the selected tab, so the two
 * stay in step. The DeviceSettingListener stored by setListener reaches SettingsFragment only
 * while the view is being built, so it has to be set before the dialog creates its view. The OK
 * button closes the dialog.
 */
package app.scoreboard.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.scoreboard.settings.HardwareSettingsFragment;
import app.scoreboard.settings.SettingsFragment;
import app.ui.FragmentListPagerAdapter;

import com.galtarix.mtm_score_board.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class DeviceSettingDialogFragment extends DialogFragment implements OnClickListener {
	private static final String TAG = DeviceSettingDialogFragment.class.getSimpleName();
	
	/**
	 * Null until setListener is called. SettingsFragment receives whatever this holds when
	 * onCreateView runs, and a later setListener call does not reach a fragment that has already
	 * been built.
	 */
	private DeviceSettingListener listener = null;
	
	private LinearLayout confirmButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Window features must be requested before the dialog window gets its content, and the
		// returned view is attached only after this method ends.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View rootView = inflater.inflate(R.layout.dialog_setting_device, container);

		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		
		// Touches outside the window are ignored, so the OK button is the way out that this class
		// provides.
		getDialog().setCanceledOnTouchOutside(false);
		
		TabLayout tabLayout = (TabLayout)rootView.findViewById(R.id.tabLayout);
		// Two tabs match the two fragments added below. The tab count is also passed to the
		// adapter, so tabs and pages must stay equal in number.
		tabLayout.addTab(tabLayout.newTab());
		tabLayout.addTab(tabLayout.newTab());

		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		
		TextView tab1 = new TextView(getContext());
		tab1.setText(R.string.setting_device_dialog_device_setting_text);
		// getDimension already returns pixels, which is why the size is applied with
		// COMPLEX_UNIT_PX rather than as sp.
		tab1.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.dialog_setting_device_ok_textview_textsize));
		tab1.setTextColor(Color.WHITE);
		tab1.setGravity(Gravity.CENTER);
		
		TextView tab2 = new TextView(getContext());
		tab2.setText(R.string.setting_device_dialog_game_setting_text);
		tab2.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.dialog_setting_device_ok_textview_textsize));
		tab2.setTextColor(Color.WHITE);
		tab2.setGravity(Gravity.CENTER);
		
		// Custom views replace the default tab labels, so the text and styling set above are what
		// the tabs show.
		tabLayout.getTabAt(0).setCustomView(tab1);
		tabLayout.getTabAt(1).setCustomView(tab2);

		confirmButton = (LinearLayout)rootView.findViewById(R.id.btn_OK);
		confirmButton.setOnClickListener(this);

		HardwareSettingsFragment hardwareSettingsFragment = new HardwareSettingsFragment();
		SettingsFragment settingsFragment = new SettingsFragment();
		// This uses the listener as it stands at this moment; if setListener was not called first,
		// the fragment gets null.
		settingsFragment.setListener(listener);
		
		List<Fragment> fragments = new ArrayList<>();
		fragments.add(hardwareSettingsFragment);
		fragments.add(settingsFragment);
		
		// Pages follow list order: index 0 is the hardware page and index 1 is the settings page,
		// matching tab 0 and tab 1.
		FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), fragments);
		
		final ViewPager viewPager = (ViewPager)rootView.findViewById(R.id.viewpager_setting);
		viewPager.setAdapter(adapter);

		// Swipes select the matching tab; the tab listener below does the reverse, for example
		// tapping tab 1 moves the pager to the SettingsFragment page.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				int position = tab.getPosition();

				viewPager.setCurrentItem(position);
			}
		});

		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Only the OK button is registered with this listener, so any other id falls through with
		// no effect.
		if(v.getId() == R.id.btn_OK) {
			dismiss();
		}
	}
	
	public void setListener(DeviceSettingListener listener) {
		this.listener = listener;
	}
}
