// Stand-in for AndroidJHlabs' PosterizeFilter (not served): hands on to com.jhlabs.image.PosterizeFilter.
package com.jabistudio.androidjhlabs.filter;

public class PosterizeFilter extends com.jhlabs.image.PosterizeFilter {
    public int[] filter(int[] pixels, int width, int height) {
        return Pixels.filter(this, pixels, width, height);
    }
}
