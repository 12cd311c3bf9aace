/*
 * Holds a stat entry made of a name, a message and an icon stored as an integer, and lets it pass
 * between Android components as a Parcelable.
 */
package com.galtarix.library.record_manager.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtarix.library.ui.gongsabanjang.Constants;

public class Stat implements Parcelable {

    private String mStName = Constants.EMPTY;
    private String mStMsg = Constants.EMPTY;
    private int mIcon = 0;

    public Stat() {

    }

    /**
     * Fills all three fields through their setters, so any later logic added to a setter also
     * applies here.
     */
    public Stat(String name, String message, int icon) {
        setmStName(name);
        setmStMsg(message);
        setIcon(icon);
    }

    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int icon) {
        this.mIcon = icon;
    }

    public String getmStName() {
        return mStName;
    }

    public void setmStName(String name) {
        this.mStName = name;
    }

    public String getmStMsg() {
        return mStMsg;
    }

    public void setmStMsg(String message) {
        this.mStMsg = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Writes the name, the message and the icon in that order, and the Parcel constructor below
     * must read them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mStName);
        dest.writeString(this.mStMsg);
        dest.writeInt(this.mIcon);
    }

    protected Stat(Parcel in) {
        this.mStName = in.readString();
        this.mStMsg = in.readString();
        this.mIcon = in.readInt();
    }

    /**
     * Lets Android rebuild a single Stat, or an array of them, from a parcel.
     */
    public static final Parcelable.Creator<Stat> CREATOR = new Parcelable.Creator<Stat>() {
        @Override
        public Stat createFromParcel(Parcel source) {
            return new Stat(source);
        }

        @Override
        public Stat[] newArray(int size) {
            return new Stat[size];
        }
    };
}
