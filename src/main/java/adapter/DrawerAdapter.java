/*
 * Backs the left drawer list with text-only rows and handles drawer clicks. The adapter starts
 * with three fixed entries. addSlotItems appends a stop entry and numbered slot entries once, and
 * getView renders each entry's text into a recycled row. The nested click listener never touches
 * the adapter's contents and acts on the clicked position alone.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.MediaPlayerHelper;

import com.galtarix.mtm_score_board.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.color.BroadcastRemoteControl;

import app.scoreboard.dialog.NotificationInputDialog;

import com.galtarix.library.ui.listener.LastClickActivatedListener;

import app.sound.AlertSound;

public class DrawerAdapter extends BaseAdapter {

    private Context context;
    /**
     * Rows follow insertion order: time out at 0, substitution at 1, notification at 2, then
     * whatever addSlotItems appends.
     */
    private ArrayList<DrawerItem> items = new ArrayList<DrawerItem>();
    /**
     * The first addSlotItems call sets this, and clear() leaves it set, so slot entries are added
     * at most once per adapter.
     */
    private boolean slotsAdded = false;
    private boolean editMode = false;

    public DrawerAdapter(Context c) {
        super();
        this.context = c;
        addItem(context.getString(R.string.time_out));
        addItem(context.getString(R.string.subsitution));
        addItem(context.getString(R.string.drawer_notification_button_text));
    }

    public void addItem(String text) {
        DrawerItem listViewItem = new DrawerItem();
        listViewItem.text = text;
        items.add(listViewItem);
    }

    /**
     * Appends a stop entry and num slot entries numbered from 0. For example, num=2 adds the slot
     * text + "0" + suffix and the slot text + "1" + suffix. Later calls do nothing, whatever num
     * they pass.
     */
    public void addSlotItems(int num) {
        if(slotsAdded == false) {
            addItem(context.getString(R.string.stop_play));
            for(int i = 0; i < num; i++) {
                addItem(context.getString(R.string.slot) + i + context.getString(R.string.play_suffix));
            }
            slotsAdded = true;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so a row is inflated and its label
        // is cached in a ViewHolder tag. Recycled rows reuse the cached label instead of looking
        // it up again.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.listview_left_drawer, null);
            holder.label = (TextView) convertView.findViewById(R.id.mText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DrawerItem listViewItem = items.get(position);
        holder.label.setText(listViewItem.text);

        return convertView;
    }

    class ViewHolder {
        public TextView label;
    }

    public void clear() {
        items.clear();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class DrawerItemClickListener extends LastClickActivatedListener {
        private WeakReference<Activity> activityRef;
        private List<MediaPlayer> players;

        public DrawerItemClickListener(WeakReference<Activity> activity, List<MediaPlayer> mp) {
            activityRef = activity;
            players = mp;
        }

        @Override
        protected void onItemClickOperation(AdapterView<?> parent, View view, int position, long id) {
            if(activityRef.get() == null) {
                return;
            }
            // Dispatch depends only on position. Position 2 opens the notification dialog, 0 and 1
            // pause media and play an alert, and 3 and 4 play players[position - 3]. Position 5
            // stops broadcast playback, and 6 or higher sends command position - 6, so position 7
            // sends 1.
            if (position == 2) {
                NotificationInputDialog.newInstance(0).show(activityRef.get().getFragmentManager(), "dialog");
            } else if (position < 2) {
                MediaPlayerHelper.pause();
                if (position == 0) {
                    AlertSound.playTimeOut();
                } else if (position == 1) {
                    AlertSound.playSubstitution();
                }
            } else if (position < 5){
                MediaPlayerHelper.play(players.get(position - 3), true);
            }else if(position == 5){
                BroadcastRemoteControl.getInstance().stopPlayback();
            } else {
                BroadcastRemoteControl.getInstance().sendCommand(position - 6);
            }
        }
    }
}
