// Part of the AndroidJHlabs stand-in: runs a com.jhlabs.image filter over an Android pixel array.
package com.jabistudio.androidjhlabs.filter;

import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

final class Pixels {
    private Pixels() {
    }

    static int[] filter(BufferedImageOp op, int[] pixels, int width, int height) {
        BufferedImage source = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        source.setRGB(0, 0, width, height, pixels, 0, width);
        return op.filter(source, null).getRGB(0, 0, width, height, null, 0, width);
    }
}
