/*
 * List adapter that shows each scoreboard handler as a row with its name and an icon. It keeps
 * three collections in step: the parent's devices list, imageItems, which backs the rows, and
 * itemsByDevice, which finds a row by its handler. addDeviceWithImage, removeDevice and clear each
 * update all three, so row positions match device positions as long as only these methods change
 * them. None of them calls notifyDataSetChanged, so callers must do it.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtarix.library.scoreboard.ScoreBoardDeviceHandler;
import com.galtarix.mtm_score_board.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceImageListAdapter extends DeviceListAdapter {
    private static final String TAG = DeviceImageListAdapter.class.getSimpleName();
    /**
     * Rows come from imageItems, not the parent's items. devices is shared with the parent and grows
     * alongside imageItems.
     */
    private ArrayList<ImageDeviceItem> imageItems = new ArrayList<ImageDeviceItem>();
    /**
     * Maps a handler to its row. A handler added twice keeps only its latest row here, while
     * imageItems holds both rows.
     */
    private HashMap<ScoreBoardDeviceHandler, ImageDeviceItem> itemsByDevice = new HashMap<>();

    public DeviceImageListAdapter(Context context) {
        super(context);
    }

    public void addDeviceWithImage(ScoreBoardDeviceHandler scoreBoardDevicce, Drawable image) {
        Log.d(TAG, "addItem scoreBoardDevice = " + scoreBoardDevicce + " image=" + image);
        devices.add(scoreBoardDevicce);
        ImageDeviceItem item = new ImageDeviceItem();
        // The name is captured at add time, so a later reassignment of the state's name does not
        // reach the row.
        item.name = scoreBoardDevicce.getState().name;
        item.image = image;
        item.device = scoreBoardDevicce;
        imageItems.add(item);
        itemsByDevice.put(scoreBoardDevicce, item);
    }

    public void removeDevice(ScoreBoardDeviceHandler scoreBoardDevicce) {
        Log.d(TAG, "removeItem scoreBoardDevice = " + scoreBoardDevicce);
        // For an unknown handler, sameItem is null and nothing is removed from imageItems.
        ImageDeviceItem sameItem = itemsByDevice.get(scoreBoardDevicce);

        // The item is fetched before its map entry is dropped. In the other order sameItem would
        // be null and the row would stay in imageItems.
        itemsByDevice.remove(scoreBoardDevicce);
        imageItems.remove(sameItem);
        devices.remove(scoreBoardDevicce);
    }

    /**
     * index is a row position in imageItems. Only the stored image changes, so the row shows it after
     * the next getView.
     */
    public void setMirroringIcon(int index, Boolean isUse) {

        // isUse is a boxed Boolean, so null throws on unboxing. An index outside imageItems throws
        // IndexOutOfBoundsException.
        if (isUse) {
            imageItems.get(index).image = context.getResources().getDrawable(R.drawable.mirroing_on);
        } else {
            imageItems.get(index).image = context.getResources().getDrawable(R.drawable.mirroing_off);
        }
    }

    @Override
    public void clear() {
        imageItems.clear();
        itemsByDevice.clear();
        devices.clear();
    }

    public List<ImageDeviceItem> getItems() {
        return imageItems;
    }

    public ScoreBoardDeviceHandler getDeviceAt(int position) {
        // Uses the overridden getItem, so position refers to imageItems.
        return ((ImageDeviceItem) getItem(position)).device;
    }

    @Override
    public int getCount() {
        return imageItems.size();
    }

    @Override
    public Object getItem(int position) {
        return imageItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever an earlier row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;

        // A recycled row already carries its ImageViewHolder in its tag, so view lookups happen
        // only when a row is first inflated.
        if (convertView == null) {
            holder = new ImageViewHolder();

            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listview_device_image, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.mText);
            holder.imageView = (ImageView) convertView.findViewById(R.id.mImage);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        final ImageDeviceItem item = imageItems.get(position);

        holder.nameView.setText(item.name);
        // The icon is applied as the view background on every bind, which is how a drawable
        // swapped by setMirroringIcon appears.
        holder.imageView.setBackgroundDrawable(item.image);

        return convertView;

    }

    public class ImageViewHolder {
        public TextView nameView;
        public ImageView imageView;
    }

    /**
     * One row: the display name, the icon, and the handler that getDeviceAt returns.
     */
    public class ImageDeviceItem {
        public String name;
        public Drawable image;
        public ScoreBoardDeviceHandler device;
    }
}
