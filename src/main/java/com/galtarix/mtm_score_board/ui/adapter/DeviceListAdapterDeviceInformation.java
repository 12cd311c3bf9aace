/*
 * Lists scoreboard devices with a name and a changeable on/off image per row. Each entry lives in
 * three places: m_ItemImageList for display, a device-keyed map for removal by device, and the
 * inherited deviceItem list as the device itself. addItem, both removeItem overloads and clear
 * update all three together. getView, getCount and getItem read only m_ItemImageList, so the
 * inherited one-argument addItem fills a list that this class never displays.
 */
package com.galtarix.mtm_score_board.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtarix.library.scoreboard.ScoreBoardDevice;
import com.galtarix.mtm_score_board.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Devicelist information 클래스 -이미지 교체 가능
 */
public class DeviceListAdapterDeviceInformation extends DeviceListAdapter {

    private final static String TAG =
            DeviceListAdapterDeviceInformation.class.getSimpleName();

    //Holder
    public class ViewImageHolder {
        public TextView mText;
        public ImageView m_ImageView;
    }

    /**
     * Image List adapter Class
     */
    public class listImageStruct {
        public String mText;
        public ScoreBoardDevice mDeviceObj;
        public Drawable mImage;
    }

    private ArrayList<listImageStruct> m_ItemImageList = new ArrayList<listImageStruct>();
    /**
     * Lookup uses ScoreBoardDevice's equals and hashCode; adding the same device twice overwrites
     * the map entry but leaves two list rows.
     */
    private HashMap<ScoreBoardDevice, listImageStruct> m_ScoreBoardDeviceListImageStructMap = new HashMap<>();

    public DeviceListAdapterDeviceInformation(Context context) {
        super(context);
    }


    //get 이미지 뷰 정의
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        ViewImageHolder holder = null;

        if (convertView == null) {

            holder = new ViewImageHolder();
            LayoutInflater factoryLayout = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = factoryLayout.inflate(R.layout.listview_device_image, null);

            holder.mText = (TextView) v.findViewById(R.id.mText);
            holder.m_ImageView = (ImageView) v.findViewById(R.id.mImage);

            v.setTag(holder);
        } else {
            holder = (ViewImageHolder) convertView.getTag();
        }

        listImageStruct myitem = m_ItemImageList.get(position);
        holder.mText.setText(myitem.mText);
        holder.m_ImageView.setBackgroundDrawable(myitem.mImage);

        return v;
    }

    public int getCount() {

        return m_ItemImageList.size();
    }

    public Object getItem(int position) {

        return m_ItemImageList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public ScoreBoardDevice getDeviceItem(int position) {
        // The cast holds because getItem here returns entries of m_ItemImageList.
        listImageStruct listImage = (listImageStruct) getItem(position);

        return listImage.mDeviceObj;
    }

    public void setItem(int currentCheck, Boolean Status) {
        // Replaces only the stored drawable of row currentCheck, and the row shows it on its next
        // getView; a null Status throws when unboxed.
        if (Status)
            m_ItemImageList.get(currentCheck).mImage = mContext.getResources().getDrawable(R.drawable.mirroing_on);
        else
            m_ItemImageList.get(currentCheck).mImage = mContext.getResources().getDrawable(R.drawable.mirroing_off);
    }

    public void clear() {
        m_ItemImageList.clear();
        m_ScoreBoardDeviceListImageStructMap.clear();
        deviceItem.clear();
    }

    public void removeItem(int position) {
        // ArrayList.remove(int) returns the removed entry, whose device is then dropped from the
        // map and from deviceItem.
        listImageStruct item = m_ItemImageList.remove(position);
        m_ScoreBoardDeviceListImageStructMap.remove(item.mDeviceObj);
        deviceItem.remove(item.mDeviceObj);
    }

    public void removeItem(ScoreBoardDevice scoreBoardDevice) {
        Log.d(TAG, "removeItem scoreBoardDevice = " + scoreBoardDevice);
        // For an unknown device, item is null; the list holds no null entries, so nothing is
        // removed from it. With a duplicate device, only the entry added last is removed, since
        // the map points to it and list removal matches listImageStruct by identity.
        listImageStruct item = m_ScoreBoardDeviceListImageStructMap.get(scoreBoardDevice);
        m_ScoreBoardDeviceListImageStructMap.remove(scoreBoardDevice);
        m_ItemImageList.remove(item);
        deviceItem.remove(scoreBoardDevice);
    }


    //UI 추가 팁
    public void addItem(ScoreBoardDevice scoreBoardDevice, Drawable img) {
        Log.d(TAG, "addItem scoreBoardDevice = " + scoreBoardDevice + " image=" + img);
        deviceItem.add(scoreBoardDevice);
        listImageStruct addInfo = new listImageStruct();
        addInfo.mText = scoreBoardDevice.getInfo().name;
        addInfo.mImage = img;
        addInfo.mDeviceObj = scoreBoardDevice;
        m_ItemImageList.add(addInfo);
        m_ScoreBoardDeviceListImageStructMap.put(scoreBoardDevice, addInfo);
    }
}
