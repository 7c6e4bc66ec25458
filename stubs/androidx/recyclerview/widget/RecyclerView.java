// Stand-in for AndroidX RecyclerView: a plain LinearLayout that shows one view per adapter row
// and follows the adapter's insert and change notifications.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import adapter.ItemChangeListener;
import list.RowAdapter;
import list.RowHolder;

public class RecyclerView extends LinearLayout implements ItemChangeListener {
    public RowAdapter adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        setOrientation(layoutManager.orientation);
    }

    public void setAdapter(RowAdapter adapter) {
        this.adapter = adapter;
        adapter.listener = this;
        removeAllViews();
        // Every row gets a view at once, all of view type 0; RecyclerView binds visible rows only
        // and recycles views.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            onItemInserted(i);
        }
    }

    @Override
    public void onItemInserted(int position) {
        RowHolder holder = adapter.onCreateViewHolder(this, 0);
        adapter.onBindViewHolder(holder, position);
        holder.itemView.setTag(holder);
        addView(holder.itemView, position);
    }

    @Override
    public void onItemChanged(int position) {
        adapter.onBindViewHolder((RowHolder) getChildAt(position).getTag(), position);
    }
}
