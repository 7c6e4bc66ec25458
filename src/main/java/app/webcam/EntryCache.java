/*
 * List adapter showing the camera entries of a sorted concurrent map. Each entry gets one
 * device_row row, held in an ItemHolder.
 */
package app.webcam;

import list.RowAdapter;
import list.RowHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.model.CameraEntry;

import com.game.wifiwebcam.R;

import java.util.concurrent.ConcurrentSkipListMap;

public final class EntryCache extends RowAdapter {

    public ConcurrentSkipListMap<Integer, CameraEntry> map;

    @Override
    public int getItemCount() {
        return map.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_row, parent, false);
        ItemHolder holder = new ItemHolder(view);
        holder.title = view.findViewById(R.id.title);
        holder.container = view.findViewById(R.id.container);
        return holder;
    }

    /** A row shows the viewer's name on its colour, in key order. */
    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // On every bind the values are copied into an array in ascending key order to find the
        // entry. With keys 3, 7 and 9, position 1 is the entry under key 7.
        CameraEntry entry = (CameraEntry) map.values().toArray()[position];
        ItemHolder row = (ItemHolder) holder;
        row.title.setText(entry.name);
        row.container.setBackgroundColor(entry.color);
    }
}
