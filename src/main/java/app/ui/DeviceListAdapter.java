/*
 * Base list adapter that shows scoreboard handlers by name. items feeds the rows and devices holds
 * the handlers at the same positions, so row i maps to getDevices().get(i). addDevice and clear
 * change both lists together. The image subclass shares devices but draws its rows from its own
 * list.
 */
package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;
import com.galtarix.mtm_score_board.R;

import java.util.ArrayList;

public class DeviceListAdapter extends BaseAdapter {
    private static final String TAG = DeviceListAdapter.class.getSimpleName();
    /**
     * Only a name is kept for each row, copied from the device state when the device is added.
     */
    ArrayList<DeviceItem> items = new ArrayList<DeviceItem>();
    ArrayList<ScoreBoardDeviceHandler> devices = new ArrayList<>();// scorebaordhandle 추후에 조회해서 파악용

    Context context;

    public DeviceListAdapter(Context context) {
        this.context = context;

    }

    public void addDevice(ScoreBoardDeviceHandler scoreBoard) {
        // The log line reads connection.address, so addDevice needs a state whose connection is
        // not null.
        Log.d(TAG, "addItem " + scoreBoard.getState().connection.address + " " + scoreBoard.getState().name);
        devices.add(scoreBoard);
        DeviceItem item = new DeviceItem();
        item.name = scoreBoard.getState().name;
        items.add(item);
    }

    public void clear() {
        Log.d(TAG, "Adapter clear");
        items.clear();
        devices.clear();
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder;

        // Views are inflated only for new rows; a recycled row reuses the holder stored in its
        // tag.
        if (convertView == null) {
            holder = new DeviceViewHolder();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listview_device_name, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.mText);

            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }

        final DeviceItem item = items.get(position);

        holder.nameView.setText(item.name);
        Log.d(TAG, "getView pos=" + position + " text=" + holder.nameView.getText());
        return convertView;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes alter the adapter's own data.
     */
    public ArrayList<ScoreBoardDeviceHandler> getDevices() {
        return devices;
    }

    public class DeviceViewHolder {
        public TextView nameView;
    }

    public class DeviceItem {
        public String name;
    }

}
