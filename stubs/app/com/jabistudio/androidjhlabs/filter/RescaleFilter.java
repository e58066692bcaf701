// Stand-in for AndroidJHlabs' RescaleFilter (not served): hands on to com.jhlabs.image.RescaleFilter.
package com.jabistudio.androidjhlabs.filter;

public class RescaleFilter extends com.jhlabs.image.RescaleFilter {
    public int[] filter(int[] pixels, int width, int height) {
        return Pixels.filter(this, pixels, width, height);
    }
}
