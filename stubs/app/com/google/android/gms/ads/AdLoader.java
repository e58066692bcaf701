// Stand-in for Google Mobile Ads' AdLoader: with no network, a load hands the listener one
// app-install ad as for a test device (headline "Test Ad", call to action "Install", a plain icon).
package com.google.android.gms.ads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

public final class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (builder.appInstallListener != null) {
                    builder.appInstallListener.onAppInstallAdLoaded(
                            new NativeAppInstallAd("Test Ad", "Install", new ColorDrawable(Color.rgb(0x43, 0xA0, 0x47))));
                }
                builder.adListener.onAdLoaded();
            }
        });
    }

    public static final class Builder {
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private AdListener adListener = new AdListener() {
        };

        /**
         * The context and ad unit id are ignored here, while the real builder uses the ad unit id
         * to choose which ads load.
         */
        public Builder(android.content.Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
