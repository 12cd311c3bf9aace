/*
 * Backs the control page's left drawer list and handles clicks on it. The adapter starts with
 * three fixed rows: timeout, substitution and the notification entry. Callers may append rows with
 * addItem or expandSlotPlayMenu. The nested click listener maps a clicked position to an action:
 * spoken announcements for rows 0 and 1, an input dialog for row 2, sound sources for rows 3 and
 * 4, stopping slot playback for row 5 and playing a slot for each later row. Adapter and listener
 * share no state and agree only on row positions.
 */
package com.galtarix.mtm_score_board.ui.listview;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtarix.library.scoreboard.SlotDeviceCommunicationHelper;
import com.galtarix.library.tts.TTS;
import com.galtarix.library.ui.listener.LastClickActivatedListener;
import com.galtarix.library.util.MediaPlayerSimpleHelper;
import com.galtarix.mtm_score_board.R;
import com.galtarix.mtm_score_board.ui.dialog.InputDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ControlPageLeftDrawerAdapter extends BaseAdapter {
    class ViewHolder {
        public TextView mText;
    }

    private ArrayList<DrawerListViewStruct> mListItem = new ArrayList<>();
    private Context mContext;

    /**
     * Set by the first expandSlotPlayMenu call so that later calls do not append the slot rows
     * again.
     */
    private boolean m_IsSlotPlayMenuExpanded = false;
    /**
     * This adapter only stores and returns this flag; it never acts on it.
     */
    private boolean m_NeedControlScreenRecovery = false;

    public final static int SLOT_PLAY_MENU_LENGTH = 6;

    /**
     * The order of these three calls fixes rows 0, 1 and 2, which the click listener relies on.
     */
    public ControlPageLeftDrawerAdapter(Context context) {
        mContext = context;
        addItem(context.getString(R.string.time_out));
        addItem(context.getString(R.string.subsitution));
        addItem(context.getString(R.string.drawer_notification_button_text));
    }

    @Override
    public int getCount() {
        return mListItem.size();
    }

    @Override
    public Object getItem(int position) {
        return mListItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addItem(String listViewText) {
        DrawerListViewStruct data = new DrawerListViewStruct();
        data.Text = listViewText;
        mListItem.add(data);
    }

    public void clearItems() {
        mListItem.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View itemView;

        // A row view is inflated only when no recycled one is given. Its TextView is cached in a
        // ViewHolder tag so that reused views skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            itemView = inflater.inflate(R.layout.listview_left_drawer, null);
            holder.mText = (TextView) itemView.findViewById(R.id.mText);

            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ViewHolder) itemView.getTag();
        }

        DrawerListViewStruct data = mListItem.get(position);
        holder.mText.setText(data.Text);

        return itemView;
    }

    /**
     * Appends a stop row, then one row per slot named from the slot string, the zero-based index
     * and the suffix. With slotCount 2 it adds three rows: the stop row, then slot 0 and slot 1.
     */
    public void expandSlotPlayMenu(int slotCount) {
        if (!m_IsSlotPlayMenuExpanded) {
            addItem(mContext.getString(R.string.stop_play));
            for (int i = 0; i < slotCount; ++i) {
                addItem(mContext.getString(R.string.slot) + i + mContext.getString(R.string.play_suffix));
            }

            m_IsSlotPlayMenuExpanded = true;
        }
    }

    /**
     * Whether the control screen needs to be recovered.
     */
    public boolean isNeedControlScreenRecovery() {
        return m_NeedControlScreenRecovery;
    }

    public void setNeedControlScreenRecovery(boolean isNeedControlScreenRecovery) {
        m_NeedControlScreenRecovery = isNeedControlScreenRecovery;
    }

    public static class LeftSlideListClickListener extends LastClickActivatedListener {
        private WeakReference<Activity> m_ActivityWeakReference;
        private List<MediaPlayer> m_LeftDrawerSoundSourceList;

        public LeftSlideListClickListener(WeakReference<Activity> activityWeakReference, List<MediaPlayer> leftDrawerSoundSourceList) {
            m_ActivityWeakReference = activityWeakReference;
            m_LeftDrawerSoundSourceList = leftDrawerSoundSourceList;
        }

        @Override
        protected void onItemClickOperation(AdapterView<?> parent, View view, int position, long id) {
            // If the activity has been collected the click is ignored, since the dialog below
            // needs its fragment manager.
            if (m_ActivityWeakReference.get() == null) {
                return;
            }

            // Row 2 opens the input dialog and returns before any sound handling.
            if (position == 2) {
                InputDialog inputDialog = InputDialog.newInstance(0);
                inputDialog.show(m_ActivityWeakReference.get().getFragmentManager(), "dialog");

                return;
            }

            // Judge TTS [timeout & player change]
            if (position < 2) {
                // Current media playback is paused before the spoken announcement starts.
                MediaPlayerSimpleHelper.pause();

                if (position == 0) {
                    TTS.timeOut();
                } else if (position == 1) {
                    TTS.playerChange();
                }
            }
            // Play sound source
            else if (position < 5) {
                // Rows 3 and 4 map to sound list entries 0 and 1, so the list needs at least two
                // players.
                MediaPlayerSimpleHelper.start(m_LeftDrawerSoundSourceList.get(position - 3), true);
            }
            // Stop Slot Play Sound
            else if (position == 5) {
                SlotDeviceCommunicationHelper.getInstance().stopPlayingSlot();
            }
            // Play slot sound
            else {
                // Row 6 plays slot 0, row 7 plays slot 1, and so on.
                SlotDeviceCommunicationHelper.getInstance().playSlot(position - 6);
            }
        }
    }
}
