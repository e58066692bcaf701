package talvatro.photovideomaker;

/**
 * Called once the filter work has finished, with no result passed.
 */
public interface FilterListener {
    void onFilterSelected();
}
