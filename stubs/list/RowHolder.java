// Stand-in for AndroidX RecyclerView's ViewHolder: one row's view.
package list;

import android.view.View;

public abstract class RowHolder {
    public final View itemView;

    public RowHolder(View view) {
        this.itemView = view;
    }
}
