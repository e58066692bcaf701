// Stand-in for AndroidJHlabs' GrayscaleFilter (not served): hands on to com.jhlabs.image.GrayscaleFilter.
package com.jabistudio.androidjhlabs.filter;

public class GrayscaleFilter extends com.jhlabs.image.GrayscaleFilter {
    public int[] filter(int[] pixels, int width, int height) {
        return Pixels.filter(this, pixels, width, height);
    }
}
