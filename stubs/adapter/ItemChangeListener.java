// Stand-in for AndroidX RecyclerView's adapter data observer (no registry serves the jar to a
// plain Maven build): the two notifications the app sends.
package adapter;

public interface ItemChangeListener {
    void onItemInserted(int position);

    void onItemChanged(int position);
}
