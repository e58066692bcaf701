// Stand-in for AndroidJHlabs' CurvesFilter (not served): hands on to com.jhlabs.image.CurvesFilter.
package com.jabistudio.androidjhlabs.filter;

public class CurvesFilter extends com.jhlabs.image.CurvesFilter {
    public int[] filter(int[] pixels, int width, int height) {
        return Pixels.filter(this, pixels, width, height);
    }
}
