/*
 * Lets the user pick between 2 and 30 device photos, grouped into tabbed albums, and hands their
 * paths to DragActivity. loadAlbums fills the albums list with one entry per MediaStore image
 * bucket. PhotoPagerAdapter builds one AlbumFragment tab per album, and each tab reports picks
 * back through onPhotoSelected. Picks collect in selectedPaths, which feeds the strip of selected
 * thumbnails, their remove callback and the done button's intent. An interstitial ad is requested
 * in onCreate and shown after the hand-off if it has loaded.
 */
package talvatro.photovideomaker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class GalleryActivity extends AppCompatActivity implements PhotoListener{

    private ViewPager viewPager;
    private TextView selectionText;
    private ImageButton doneButton;
    RecyclerView recyclerView;
    SelectedPhotoAdapter adapter;
    /**
     * Chosen paths in pick order, capped at 30 by onPhotoSelected, with duplicates not filtered;
     * the same list is given to each new SelectedPhotoAdapter and to the intent.
     */
    ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Rebuilt by loadAlbums; the pager adapter holds this same list, so its order sets the tab
     * order.
     */
    private ArrayList<Album> albums = new ArrayList<>();



    private InterstitialAd interstitialAd;

    private InterstitialAd createInterstitialAd(){
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdLoaded() {

            }
        });
        return interstitialAd;
    }

    /**
     * Replaces any earlier ad with a fresh instance and starts loading it at once, so it may still
     * be loading when done is pressed.
     */
    private void loadInterstitialAd(){
        interstitialAd = createInterstitialAd();
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AppState.TEST_DEVICE_ID).build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Skips the ad silently when none exists or loading has not finished, rather than waiting for
     * it.
     */
    private void showInterstitialAd(){
        if(interstitialAd!=null){
            if(interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    /**
     * Scans every image row, and each bucket yields one Album whose id and name come from the
     * first row seen for it; e.g. rows in buckets A, B, A give two albums, A then B.
     */
    private void loadAlbums() {

        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = { MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };

        Cursor cursor = getContentResolver().query(images, projection, null, null, null);

        ArrayList<String> bucketList = new ArrayList<>();
        // Clearing first keeps a repeat call from doubling the tabs.
        albums.clear();

        if (cursor != null) {

            while (cursor.moveToNext()) {

                Album album = new Album();

                // The bucket id is read first because it is the dedupe key; rows of buckets
                // already seen are skipped without reading the other columns.
                album.bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));

                // one entry per bucket
                if(!bucketList.contains(album.bucketId)) {
                    album.name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    album.id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    albums.add(album);
                    bucketList.add(album.bucketId);
                }
            }
            cursor.close();
        }
    }

    /**
     * Called by the album fragments for each tapped photo. Once 30 paths are held, further taps
     * are ignored with no message. The done button is made visible only from the second pick on.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onPhotoSelected(String path) {

            if(selectedPaths.size()==30)
                return;
            selectedPaths.add(path);

        if(selectedPaths.size()==1){
            selectionText.setText(selectedPaths.size()+" Photo selected (Max. 30)");
        }
        else {
            selectionText.setText(selectedPaths.size() + " Photos selected (Max. 30)");
            doneButton.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every pick over the shared selectedPaths list; its remove
        // callback edits that list in place and then resets the adapter's paths.
        adapter = new SelectedPhotoAdapter(GalleryActivity.this,selectedPaths);
        adapter.setListener(new RemoveListener() {
            @Override
            public void onPhotoRemoved(int pos) {

                // pos indexes selectedPaths directly, so the strip's positions must match the list
                // order.
                selectedPaths.remove(pos);

                // Dropping to one or zero paths hides the done button again; e.g. going from 3 to
                // 2 keeps it, and going from 2 to 1 hides it.
                if(selectedPaths.size()==0) {
                    selectionText.setText("No Photo selected");
                    doneButton.setVisibility(View.INVISIBLE);
                }
                else if(selectedPaths.size()==1)
                {
                    selectionText.setText(selectedPaths.size()+" Photo selected (Max. 30)");
                    doneButton.setVisibility(View.INVISIBLE);
                }
                else {
                    selectionText.setText(selectedPaths.size() + " Photos selected (Max. 30)");
                }
                adapter.setPaths(selectedPaths);
            }
        });
            // Passing false discards the old adapter's cached views, and scrolling to the last
            // index brings the newest pick into view.
            recyclerView.swapAdapter(adapter,false);
            recyclerView.scrollToPosition(selectedPaths.size()-1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        getSupportActionBar().hide();

        loadInterstitialAd();

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        selectionText = (TextView) findViewById(R.id.tvSelection);
        doneButton = (ImageButton) findViewById(R.id.imgDone);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        recyclerView = (RecyclerView) findViewById(R.id.rec_selected);

        LinearLayoutManager layoutManager = new LinearLayoutManager(GalleryActivity.this,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);

        loadAlbums();

        // With no image buckets the pager and tabs stay empty, but the done button is still wired
        // below.
        if(albums.size() > 0) {
            PhotoPagerAdapter adapter = new PhotoPagerAdapter(getSupportFragmentManager(), GalleryActivity.this, albums);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

        }

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Two or more paths start DragActivity with the list under the "data" key, while
                // one or zero paths only show a toast.
                if(selectedPaths.size()>1) {
                    Intent i = new Intent(GalleryActivity.this, DragActivity.class);
                    i.putStringArrayListExtra("data", selectedPaths);
                    startActivity(i);
                    finish();
                    showInterstitialAd();
                }
                else if(selectedPaths.size()==1)
                {
                    Toast.makeText(GalleryActivity.this, "select at least 2 photos", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(GalleryActivity.this, "no photos selected",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    /**
     * FragmentStatePagerAdapter may destroy off-screen pages and call getItem again later, so each
     * call builds and fully sets up a fresh AlbumFragment.
     */
    class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Context context;
        ArrayList<Album> albums;

        public PhotoPagerAdapter(FragmentManager fm, Context context, ArrayList<Album> albums) {
            super(fm);
            this.context = context;
            this.albums = albums;

        }

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Fragment getItem(int position) {

            AlbumFragment fragment = new AlbumFragment();
            fragment.setContext(context);
            fragment.setBucket(albums.get(position).name);
            fragment.setListener(GalleryActivity.this);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return albums.get(position).name;
        }
    }
}
