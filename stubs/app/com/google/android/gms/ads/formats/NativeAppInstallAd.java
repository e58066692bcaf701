// Stand-in for Google Mobile Ads' NativeAppInstallAd: the headline, call to action and icon of an ad.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class NativeAppInstallAd extends NativeAd {
    private final String headline;
    private final String callToAction;
    private final Image icon;

    /**
     * In the SDK this class is abstract, but this stub builds an ad from the assets it is given.
     */
    public NativeAppInstallAd(String headline, String callToAction, final Drawable icon) {
        this.headline = headline;
        this.callToAction = callToAction;
        this.icon = new Image() {
            @Override
            public Drawable getDrawable() {
                return icon;
            }
        };
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
