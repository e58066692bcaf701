/*
 * Declares a public class with no fields or methods.
 */
package talvatro.adview;

public class RecyclerFBAdapter {
}
