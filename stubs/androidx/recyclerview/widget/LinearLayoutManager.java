// Stand-in for AndroidX RecyclerView's LinearLayoutManager: only the orientation (Q0).
package androidx.recyclerview.widget;

public class LinearLayoutManager {
    public int orientation;

    public void Q0(int orientation) {
        this.orientation = orientation;
    }
}
