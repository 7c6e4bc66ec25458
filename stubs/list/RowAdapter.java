// Stand-in for AndroidX RecyclerView's Adapter: makes and binds rows; the list it is set on
// listens to its insert and change notifications.
package list;

import android.view.ViewGroup;

import adapter.ItemChangeListener;

public abstract class RowAdapter {
    /**
     * One listener; RecyclerView.Adapter accepts many observers.
     */
    public ItemChangeListener listener;

    public abstract int getItemCount();

    public abstract RowHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(RowHolder holder, int position);
}
