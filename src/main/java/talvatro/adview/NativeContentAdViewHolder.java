/*
 * Wraps a NativeContentAdView row and registers its headline, call-to-action and image child
 * views, so later code can reach them through the ad view's getters.
 */
package talvatro.adview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.formats.NativeContentAdView;

import talvatro.photovideomaker.R;

/** RecyclerView view holder for a native content ad. */
public class NativeContentAdViewHolder extends RecyclerView.ViewHolder {

  NativeContentAdViewHolder(View view) {
    super(view);

    NativeContentAdView adView = (NativeContentAdView) view;
    adView.setHeadlineView(adView.findViewById(R.id.txtname));
    adView.setCallToActionView(adView.findViewById(R.id.btnInstall));
    adView.setImageView(adView.findViewById(R.id.imgimage));
  }
}
