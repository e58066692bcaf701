// Stand-in for Google Mobile Ads' NativeContentAd: the ad loader stand-in never hands one out.
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class NativeContentAd extends NativeAd {
    public abstract CharSequence getHeadline();

    public abstract CharSequence getCallToAction();

    public abstract List<Image> getImages();
}
