/*
 * Pages a list of header labels into RadioPageView pages of itemsPerPage labels each. The adapter
 * acts as every page's check listener and records which page index each page's RadioGroup belongs
 * to. On a click it resolves the page index from that map. It takes the button index from the
 * button's tag through RecordManagerHelper.convertQuarterStrSetNumber, minus one. It then calls
 * PagerAdapterItemInPageClickListener. Map entries live from instantiateItem to destroyItem, so
 * only pages currently built can report clicks.
 */
package com.galtarix.library.ui.game;

import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Keep;
import androidx.viewpager.widget.PagerAdapter;

import com.galtarix.library.record_manager.RecordManagerHelper;
import com.galtarix.library.ui.ViewPager.PagerHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class SetHeaderPagerAdapter extends PagerAdapter implements RadioGroup.OnCheckedChangeListener{
    private Context context;
    private ArrayList<String> items;
    private int itemsPerPage;
    private PagerAdapterItemInPageClickListener clickListener;
    /**
     * Maps each page's RadioGroup to its page index so a click can be traced back to its page.
     * Entries are added each time a page is built and removed when the page is destroyed.
     */
    private HashMap<RadioGroup, Integer> radioGroupPages = new HashMap<>();
    private static final String TAG = SetHeaderPagerAdapter.class.getSimpleName();

    @Keep
    public SetHeaderPagerAdapter(Context context, ArrayList<String> items, int itemsPerPage, PagerAdapterItemInPageClickListener clickListener) {
        this.items = items;
        this.itemsPerPage = itemsPerPage;
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * endPos is inclusive. On page 0 the group's first child is checked in code, which only
     * recolors it, because RadioPageView forwards clicks only.
     */
    protected View createPageView(ArrayList<String> items, int startPos, int endPos, int pagePos) {
        ArrayList<String> pageItems = new ArrayList<>();
        for(int i = startPos; i <= endPos; i++) {
            pageItems.add(items.get(i));
        }
        RadioPageView buttonView = new RadioPageView(context, pageItems, this);
        RadioGroup group = buttonView.getRadioGroup();
        radioGroupPages.put(group, pagePos);
        Log.d(TAG, "RadioGroupPageNumber map " + group.hashCode() + " " + pagePos);
        if(pagePos == 0) {
            RadioButton firstButton = (RadioButton)group.getChildAt(0);
            firstButton.setChecked(true);
        }
        return buttonView;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // Example: 7 labels at 5 per page, position 1, gives start 5 and end 9, which is clipped
        // to 6, so the page shows two labels.
        Pair<Integer, Integer> pair = PagerHelper.calculateStartEndPos(items.size(), position, itemsPerPage);
        int start = pair.first;
        int end = pair.second;
        View view = createPageView(items, start, end, position);
        collection.addView(view);
        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A null listener, as with GameTransmissionVpView's XML constructor, or no page currently
        // built means the check is ignored.
        if(clickListener == null || radioGroupPages.isEmpty()) {
            return;
        }
        Log.d(TAG, "onCheckedChanged " + group.hashCode());
        Integer pagePosition = radioGroupPages.get(group);
        if(pagePosition == null) {
            Log.w(TAG, "unregistered radio button");
            return;
        }
        Log.d(TAG, "pagePos " + pagePosition);

        // The button index comes from the button's tag, not its slot on the page, and the minus
        // one makes it zero-based. A tag that fails to parse throws NumberFormatException, which
        // is logged, and the click is dropped.
        RadioButton button = (RadioButton)group.findViewById(checkedId);
        String setStr = (String) button.getTag();
        Log.d(TAG, "onCheckedChanged "+setStr);
        try {
            int buttonNum = RecordManagerHelper.convertQuarterStrSetNumber(setStr) - 1;
            Log.d(TAG, "button index " + buttonNum);
            // The receiver gets the page size, the page index and the in-page index.
            clickListener.onItemInPageClicked(button, itemsPerPage, pagePosition, buttonNum);
        } catch(NumberFormatException nfe) {
            Log.w(TAG, "", nfe);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Only RadioPageView pages were registered, so only they are removed from the map.
        if(object instanceof RadioPageView) {
            radioGroupPages.remove(((RadioPageView) object).getRadioGroup());
        }
    }

    @Override
    public int getCount() {
        return PagerHelper.calculatePageCount(items.size(), itemsPerPage);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == ((View) o);
    }


    @Keep
    public interface PagerAdapterItemInPageClickListener {
        void onItemInPageClicked(View pageSelected, int itemsPerPage, int pageIndex, int itemIndex);
    }
}
