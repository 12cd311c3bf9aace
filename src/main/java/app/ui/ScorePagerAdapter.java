/*
 * Abstract pager that splits a JSON array of cards into pages of six. getCount and instantiateItem
 * ask PagerHelper for the page count and for each page's start and end index. Subclasses build the
 * view for that range through createPageView. The selection listener is stored here for subclasses
 * to fire.
 */
package app.ui;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.galtarix.library.ui.ViewPager.PagerHelper;

import org.json.JSONArray;

public abstract class ScorePagerAdapter extends PagerAdapter {
    private int pageSize = 6;      //page 별 카드 갯수 고정
    private JSONArray cardSource;

    private OnItemSelectedListener listener;

    public ScorePagerAdapter(JSONArray ds) {
        this.cardSource = ds;
    }

    public OnItemSelectedListener getListener() {
        return listener;
    }

    protected abstract View createPageView(Context cont, JSONArray ds, int cardPageNum, int startPos, int endPos);

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are added in instantiateItem and removed here. The page view itself serves as the
        // key object, which isViewFromObject checks by identity.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Pair<Integer, Integer> startEndPos = PagerHelper.calculateStartEndPos(cardSource.length(), position, pageSize);
        int startPos = startEndPos.first;
        int endPos = startEndPos.second;

        View pageView = createPageView(container.getContext(), cardSource, position + 1, startPos, endPos);        //position=0,부터시작, page는 1부터시작
        container.addView(pageView);
        return pageView;
    }

    @Override
    public int getCount() {
        return PagerHelper.calculatePageCount(cardSource.length(), pageSize);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int pageNum, int indexOfPage, Object cardData);
    }
}
