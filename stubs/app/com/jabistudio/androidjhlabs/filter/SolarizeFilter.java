// Stand-in for AndroidJHlabs' SolarizeFilter (not served): hands on to com.jhlabs.image.SolarizeFilter.
package com.jabistudio.androidjhlabs.filter;

public class SolarizeFilter extends com.jhlabs.image.SolarizeFilter {
    public int[] filter(int[] pixels, int width, int height) {
        return Pixels.filter(this, pixels, width, height);
    }
}
