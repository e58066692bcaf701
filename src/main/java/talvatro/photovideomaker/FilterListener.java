package talvatro.photovideomaker;

/**
 * Called after a filter tap, once AppState.filterIndex is updated.
 */
public interface FilterListener {
    void onFilterSelected();
}
