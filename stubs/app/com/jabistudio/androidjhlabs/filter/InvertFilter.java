// Stand-in for AndroidJHlabs' InvertFilter (not served): hands on to com.jhlabs.image.InvertFilter.
package com.jabistudio.androidjhlabs.filter;

public class InvertFilter extends com.jhlabs.image.InvertFilter {
    public int[] filter(int[] pixels, int width, int height) {
        return Pixels.filter(this, pixels, width, height);
    }
}
