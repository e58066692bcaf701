/*
 * Shows a screen promoting other apps. On creation it asks a remote catalog for apps linked to
 * this package and fills a ListView through PlayStoreAdapter. It also requests one native
 * app-install ad, which becomes the list's header. The HTTP reply arrives after onCreate returns,
 * so the list starts empty and is refilled later; a reply with no entries closes the screen. Back
 * must be pressed twice within two seconds to leave.
 */
package talvatro.adview;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import talvatro.photovideomaker.R;

public class AdViewActivity extends Activity {
    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later; while true, the
     * next back press exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    private PlayStoreAdapter playStoreAdapter;
    private ListView lstplaystorelist;
    /**
     * Accumulates every entry received from the catalog; the adapter gets a copy of its contents,
     * not this list itself.
     */
    private ArrayList<PlayStoreResponse.PlayStore> playstorelist = new ArrayList<PlayStoreResponse.PlayStore>();
    String MAIN_URL ="https://catalog.example/api/index.php/App/getAppList";

    private void GetPlayStoreList() {
        RequestParams params = new RequestParams();
        // The catalog is queried with this app's package name under the parameter link.
        params.put("link", getApplicationContext().getPackageName());
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(5000);
        asyncHttpClient.get(MAIN_URL , params, new GetPlayStoreListHandler());
    }


    RecyclerView mRecyclerView;
    public class GetPlayStoreListHandler extends AsyncHttpResponseHandler {

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
            // A failed or timed-out request is only logged; the list keeps whatever it already
            // showed.
            Log.e("", "throwable " + throwable.getMessage());
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // An empty body leaves the list untouched, and a decoding or JSON parse error is
                // caught below and only printed.
                String response = new String(responseBody, "UTF-8");
                Log.e("respones", "response " + response);
                if (response.length() > 0) {
                    PlayStoreResponse res = new Gson().fromJson(response, PlayStoreResponse.class);
                    if (res.playstorelist.size()>0) {
                        // New entries are appended to the running list, then the whole list
                        // replaces the adapter's contents; two replies of 3 and 2 items would show
                        // 5 rows.
                        playstorelist.addAll(res.playstorelist);
                        playStoreAdapter.addAll(playstorelist);
                    } else {
                        // Nothing to promote: close the screen
                        AdViewActivity.this.finish();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void initRecyclerView(){
        // Needs setContentView first, since the view is looked up in the current layout; rows are
        // laid out vertically and not reversed.
        mRecyclerView =(RecyclerView)findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }
    public LinearLayout nativeAdContainer;
    /**
     * Asset views must be registered before the getters below are cast and filled, because each
     * getter returns the view registered here; setNativeAd comes last, after every asset is
     * filled.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.txtname));
        adView.setCallToActionView(adView.findViewById(R.id.btnInstall));
        adView.setIconView(adView.findViewById(R.id.imgimage));


        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());

        adView.setNativeAd(nativeAppInstallAd);
    }

    private  void refreshAds(){
        // The ad unit id comes from the native_advanced string resource.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_advanced));
        // OnAppInstallAdLoadedListener implementation.
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                // Inflated without a parent, then added above the app rows as a header that is not
                // selectable as a list item.
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.addviewitem_native, null);
                populateAppInstallAdView(appInstallAd, adView);
                lstplaystorelist.addHeaderView(adView,null,false);

            }
        });

        // Mute videos when they play by default.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        // Set the options for the ad.
        NativeAdOptions options = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        // Apply the options to the ad loader
        builder.withNativeAdOptions(options);

        // Set the listener that will be notified if the adLoader fails to load an ad.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        };

        // Use the builder to create the AdLoader
       AdLoader adLoader = builder.withAdListener(adListener).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }
    @Override
    public void onBackPressed() {
        // Back at 0 s shows the toast; another press before the 2000 ms reset, say at 1.5 s,
        // exits, while one at 3 s only shows the toast again.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the view lookups, and the adapter must exist before the
        // request starts, because the success callback writes into it.
        setContentView(R.layout.addviewactivity);
        playstorelist = new ArrayList<PlayStoreResponse.PlayStore>();
        playStoreAdapter = new PlayStoreAdapter(this);
        lstplaystorelist = (ListView) findViewById(R.id.lstplaystorelist);
        refreshAds();
        lstplaystorelist.setAdapter(playStoreAdapter);
        GetPlayStoreList();
        // Runs before the HTTP reply can arrive, so here it passes the freshly emptied list and
        // the screen shows no app rows yet.
        playStoreAdapter.addAll(playstorelist);

    }
}
