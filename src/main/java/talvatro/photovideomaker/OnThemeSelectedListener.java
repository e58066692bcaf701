/*
 * Callback fired after ThemeAdapter stores the tapped position in AppState.selectedTheme.
 */
package talvatro.photovideomaker;

public interface OnThemeSelectedListener {

    void onThemeClicked();
}
