/*
 * Dialog click handler that routes each click to one of three private methods, chosen by a mode of
 * 0, 1 or 2 fixed at construction. All three method bodies are empty, and any other mode falls to
 * the default branch, so a click has no effect in any mode.
 */
package app.camera;

import android.content.DialogInterface;

public final class NoopClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public NoopClickListener(int mode) {
        this.mode = mode;
    }

    private void onPositive(DialogInterface dialog, int which) {
    }

    private void onNegative(DialogInterface dialog, int which) {
    }

    private void onNeutral(DialogInterface dialog, int which) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                onPositive(dialog, which);
                break;
            case 1:
                onNegative(dialog, which);
                break;
            case 2:
                onNeutral(dialog, which);
                break;
            default:
                break;
        }
    }
}
