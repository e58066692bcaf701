/*
 * Feeds a RecyclerView with one native app-install ad row followed by one row per catalog app. The
 * view type picks the layout and the holder. The ad row uses NativeAppInstallAdViewHolder, whose
 * constructor registers the asset views, and binding it requests an ad that fills those views when
 * it arrives. App rows use MyViewHolder and show a name, a caption and a Glide image. Every app
 * row's position is offset by one to make room for the ad.
 */
package talvatro.adview;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.ArrayList;
import java.util.List;

import talvatro.photovideomaker.R;

public class RecyclerStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_APP_INSTALL_AD_VIEW_TYPE = 1;

    private Context context;
    /**
     * Held as given, not copied; the adapter shows whatever the caller's list holds when it is
     * notified.
     */
    private ArrayList<PlayStoreResponse.PlayStore> data;

    public RecyclerStoreAdapter(Context context, ArrayList<PlayStoreResponse.PlayStore> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Looks up the row's child views once per holder; mainpanel and btnInstall both get the
     * store-link click.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout mainpanel;
        TextView txtname;
        TextView txtdescription;
        ImageView imgimage;
        LinearLayout adviewPlay;
        Button btnInstall;
        MyViewHolder(View itemView) {
            super(itemView);

            mainpanel = (RelativeLayout) itemView.findViewById(R.id.mainpanel);
            txtname = (TextView) itemView.findViewById(R.id.txtname);
            txtdescription = (TextView) itemView
                    .findViewById(R.id.txtdescription);
            imgimage = (ImageView) itemView.findViewById(R.id.imgimage);
            adviewPlay = (LinearLayout) itemView.findViewById(R.id.adviewPlay);
            btnInstall = (Button) itemView.findViewById(R.id.btnInstall);
        }
    }

    /**
     * Relies on the headline, call-to-action and icon views already being registered on adView, as
     * NativeAppInstallAdViewHolder does; setNativeAd is called after the assets are filled.
     */
    private void populateAppInstallAdView(
            NativeAppInstallAd appInstallAd, NativeAppInstallAdView adView) {

        ((TextView) adView.getHeadlineView()).setText(appInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(appInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(appInstallAd.getIcon().getDrawable());

        // Tells the Google Mobile Ads SDK that the native ad view is populated.
        adView.setNativeAd(appInstallAd);


    }

    /**
     * Expects headline, call-to-action and image views registered on adView, as
     * NativeContentAdViewHolder does; only the first image is shown, and with no images the image
     * view keeps its previous content.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the ad slot; the rows after it show data[0] onwards.
        return position == 0 ? NATIVE_APP_INSTALL_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Ad rows inflate the native layout, whose root must be a NativeAppInstallAdView for the
        // holder's cast; every other type gets an app row.
        if (viewType == NATIVE_APP_INSTALL_AD_VIEW_TYPE) {
            // Create a new view, which defines the UI of the list item
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.addviewitem_native, viewGroup, false);

            return new NativeAppInstallAdViewHolder(view);
        } else {
            // Inflate the menu item layout and create the menuItemHolder
            View menuItemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.addviewitem, viewGroup, false);

            return new MyViewHolder(menuItemLayoutView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Position 0 is the ad slot, so the row at position n shows data[n - 1].
        if (getItemViewType(position) != NATIVE_APP_INSTALL_AD_VIEW_TYPE) {
            // Load data into the view holder
            final MyViewHolder myHolder = (MyViewHolder) holder;
            myHolder.txtname.setText("" + data.get(position - 1).name);
            myHolder.txtdescription.setText("Get it on Google Play");
            Glide.with(context).load(data.get(position - 1).image)
                    .centerCrop()
                    .override(200, 200)
                    .error(R.mipmap.ic_launcher)
                    .into(myHolder.imgimage);

            myHolder.mainpanel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is read when the row is tapped, not captured at bind time, so a
                    // row that has moved since binding still opens its current entry.
                    Utils.OpenPlayStore((Activity) context, data.get(holder.getAdapterPosition() - 1).link);
                }
            });
            myHolder.btnInstall.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Utils.OpenPlayStore((Activity) context, data.get(holder.getAdapterPosition() - 1).link);
                }
            });
        } else {
            // Each bind of the ad row builds a new loader and requests a fresh ad, so rebinding
            // the row triggers another request; the loaded ad fills the holder's itemView in
            // place.
            AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.native_advanced));

            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    // Show the app install ad.
                    populateAppInstallAdView(appInstallAd, (NativeAppInstallAdView) holder.itemView);
                }
            });

            // AdLoader construction.
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdLoaded() {

                    super.onAdLoaded();
                }
            }).build();

            adLoader.loadAd(new AdRequest.Builder().build());

        }

    }
    @Override
    public int getItemCount() {
        // One extra row for the ad: with 3 apps the count is 4, and positions 1 to 3 map to data 0
        // to 2; with no apps only the ad row is shown.
        return data.size() + 1;
    }
}
