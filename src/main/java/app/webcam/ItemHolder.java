/*
 * Row holder keeping the title text and the container whose background shows the entry colour.
 */
package app.webcam;

import list.RowHolder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ItemHolder extends RowHolder {

    public TextView title;

    public LinearLayout container;

    public ItemHolder(View view) {
        super(view);
        return;
    }

}
