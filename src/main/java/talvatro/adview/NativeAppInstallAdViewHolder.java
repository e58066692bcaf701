package talvatro.adview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import talvatro.photovideomaker.R;

/** RecyclerView view holder for a native app install ad. */
public class NativeAppInstallAdViewHolder extends RecyclerView.ViewHolder {

  /**
   * The view must be a NativeAppInstallAdView, or the cast below throws.
   */
  public NativeAppInstallAdViewHolder(View view) {
    super(view);

    // The asset views are registered once here, so binding only has to fill them and call
    // setNativeAd.
    NativeAppInstallAdView adView = (NativeAppInstallAdView) view;

    // Register the view used for each individual asset.
    adView.setHeadlineView(adView.findViewById(R.id.txtname));
    adView.setCallToActionView(adView.findViewById(R.id.btnInstall));
    adView.setIconView(adView.findViewById(R.id.imgimage));
  }
}
