/*
 * Lists the device's music so the user can pick a background track. onCreate sets up a vertical
 * list and starts LoadMusicTask, which shows a progress dialog and queries the media store off the
 * UI thread. On completion the task either shows a toast or fills the list. A tapped song's path
 * and title go into the static AppState fields before the activity finishes with RESULT_OK, so the
 * caller reads the choice from AppState rather than from an Intent.
 */
package talvatro.photovideomaker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AddMusicActivity extends Activity {

    RecyclerView musicList;
    private ProgressDialog progressDialog;
    MusicAdapter musicAdapter;

//load all music from disk
    private ArrayList<Song> loadMusic() {
        // Returns null, not an empty list, both when the query fails and when nothing matches, so
        // callers test for null.
        ArrayList<Song> songs = new ArrayList<>();
        // The column order fixes the indices read below: 0 is the display name and 1 is the file
        // path.
        String[] projection = {
                MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                MediaStore.Audio.AudioColumns.DATA
        };
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        // Rows flagged as music are sorted by lower-cased title, so "abba" and "Abba" sort
        // together.
        Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, "LOWER(" + MediaStore.Audio.Media.TITLE + ") ASC");
        if (c == null) {
            return null;
        }
        if (c.moveToFirst()) {
            do {
                songs.add(new Song(c.getString(0), c.getString(1)));
            }
            while (c.moveToNext());
        }
        c.close();
        if (songs.size() == 0) {
            return null;
        }
        return songs;
    }

    //show progress dialog
    private void showProgress() {
        // One dialog is created lazily and reused on later calls; it cannot be cancelled, so it
        // stays up until hideProgress runs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }
    // hide progress dialog
    private void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_music);
        musicList = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AddMusicActivity.this, LinearLayoutManager.VERTICAL, false);
        musicList.setLayoutManager(linearLayoutManager);
        new LoadMusicTask(this).execute();
    }
    /**
     * The task is static and holds the activity only weakly, so a load still running does not keep
     * a finished activity in memory.
     */
    private static class LoadMusicTask extends AsyncTask<Void, Void, Boolean> {
        private WeakReference<AddMusicActivity> activityRef;
        /**
         * Carries the loaded list from the background thread to onPostExecute; the Boolean result
         * is not used for this.
         */
        ArrayList<Song> songs;

        private LoadMusicTask(AddMusicActivity activity) {
            activityRef = new WeakReference<AddMusicActivity>(activity);
        }

        //Load all audio files in background
        @Override
        protected Boolean doInBackground(Void... arg0) {
            AddMusicActivity activity = activityRef.get();
            // If the activity is already gone, songs stays null and onPostExecute returns early.
            songs = activity == null ? null : activity.loadMusic();
            return true;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is visible for the whole
            // query.
            activityRef.get().showProgress();
            super.onPreExecute();
        }

        //When background work is completed
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            final AddMusicActivity activity = activityRef.get();
            // After the activity is destroyed or collected, touching its views or showing a toast
            // is not allowed, so it stops here.
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            if (songs == null || songs.size() <= 0) {
                Toast.makeText(activity, "no music on your phone", Toast.LENGTH_SHORT).show();
            } else {
                activity.musicAdapter = new MusicAdapter(activity, activity.loadMusic());
                //get selected audio file
                activity.musicAdapter.setListener(new MusicAdapter.MusicListener() {
                    @Override
                    public void onSongSelected(Song audio) {
                        //return selected audio file
                        AppState.selectedMusicPath = audio.path;
                        AppState.selectedMusicTitle = audio.title;
                        activity.setResult(RESULT_OK);
                        activity.finish();
                    }
                });
                activity.musicList.setAdapter(activity.musicAdapter);
            }
            // The dialog is dismissed in both the empty case and the filled case, but not after
            // the early return.
            activity.hideProgress();
        }
    }
}
