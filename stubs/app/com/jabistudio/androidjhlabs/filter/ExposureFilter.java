// Stand-in for AndroidJHlabs' ExposureFilter (not served): hands on to com.jhlabs.image.ExposureFilter.
package com.jabistudio.androidjhlabs.filter;

public class ExposureFilter extends com.jhlabs.image.ExposureFilter {
    public int[] filter(int[] pixels, int width, int height) {
        return Pixels.filter(this, pixels, width, height);
    }
}
