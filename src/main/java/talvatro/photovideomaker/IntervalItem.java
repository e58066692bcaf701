/*
 * Pairs a display label with a duration in whole seconds.
 */
package talvatro.photovideomaker;

public class IntervalItem {


    public String label;
    public int seconds;

    public IntervalItem(String lab,int sec){
        label = lab;
        seconds = sec;
    }


}
