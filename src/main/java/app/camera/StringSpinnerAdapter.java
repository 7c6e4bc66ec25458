/*
 * Shows plain labels with the platform's one-line spinner item when closed and its dropdown item
 * layout when open.
 */
package app.camera;

import android.content.Context;
import android.widget.ArrayAdapter;

/** A spinner adapter over plain labels. */
public final class StringSpinnerAdapter extends ArrayAdapter<String> {
    public StringSpinnerAdapter(Context context, String[] labels) {
        super(context, android.R.layout.simple_spinner_item, labels);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
