/*
 * Shows scoreboard devices as a list of names. addItem appends to two parallel lists: the name
 * entries that getView and getCount read, and the ScoreBoardDevice objects returned by
 * getDeviceItems. Index i in both therefore refers to the same device, and clear empties both.
 * Rows are recycled through a ViewHolder stored in each view's tag.
 */
package com.galtarix.mtm_score_board.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtarix.library.scoreboard.ScoreBoardDevice;
import com.galtarix.mtm_score_board.R;

import java.util.ArrayList;

/**
 * 비주얼 어댑터 코드
 */
public class DeviceListAdapter extends BaseAdapter {
    private static final String TAG = DeviceListAdapter.class.getSimpleName();

    Context mContext;
    ArrayList<listStruct> m_ItemList = new ArrayList<listStruct>();

    ArrayList<ScoreBoardDevice> deviceItem = new ArrayList<ScoreBoardDevice>();

    public DeviceListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public Object getItem(int position) {
        return m_ItemList.get(position);
    }

    public void addItem(ScoreBoardDevice scoreBoardDevice) {
        // Dereferences getInfo() and its connectionInfo for logging, so a device lacking them
        // throws before anything is added.
        Log.d(TAG, "addItem " + scoreBoardDevice.getInfo().connectionInfo.address + " " + scoreBoardDevice.getInfo().name);
        deviceItem.add(scoreBoardDevice);
        listStruct addInfo = null;
        addInfo = new listStruct();
        addInfo.mText = scoreBoardDevice.getInfo().name;
        m_ItemList.add(addInfo);
    }

    public ArrayList<ScoreBoardDevice> getDeviceItems() {
        return deviceItem;
    }

    @Override
    public int getCount() {
        return m_ItemList.size();
    }

    //get View 함수에서 값 정의
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        ViewHolder holder = null;

        // Only a fresh row inflates the layout and looks up the TextView; a recycled row reuses
        // the holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater factoryLayout = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = factoryLayout.inflate(R.layout.listview_device_name, null);

            holder.mText = (TextView) v.findViewById(R.id.mText);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // position must be below getCount, otherwise ArrayList throws IndexOutOfBoundsException.
        listStruct myitem = m_ItemList.get(position);

        holder.mText.setText(myitem.mText);
        Log.d(TAG, "getView pos=" + position + " text=" + holder.mText.getText());
        return v;
    }

    public void clear() {
        Log.d(TAG, "Adapter clear");
        m_ItemList.clear();
        deviceItem.clear();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across a clear and re-add.
        return position;
    }

    public class ViewHolder {
        public TextView mText;
    }

    /**
     * List item class
     */
    public class listStruct {
        public String mText;
    }

}
