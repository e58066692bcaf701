/*
 * Lets the user preview the bitmaps in AppState.slides as a timed slideshow with a chosen filter,
 * theme frame, per-slide interval and optional music, then renders them to an MP4. Saving runs
 * from the save dialog to RenderVideoTask, which writes numbered JPEG frames into
 * AppState.framesDir and builds an ffmpeg argument list. runFfmpeg then starts the encode, and
 * ClearFramesTask deletes the frames and opens FinalActivity. Preview playback swaps the ViewPager
 * for a video layout, chains showSlide animations and lets progressRunnable move the seek bar
 * every 100 ms. secondsPerSlide, totalSeconds, hasMusic, musicStartPosition and mediaPlayer are
 * read by both the preview and the render, and onCreate needs a non-empty AppState.slides because
 * it reads slides.get(0).
 */
package talvatro.photovideomaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

public class PhotoEditActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for AddMusicActivity, matched again in onActivityResult.
     */
    private static final int MUSIC_INTENT_CALL_CONSTANT = 0;
    private IntervalAdapter intervalAdapter;
    FrameLayout videoLayout;
    ViewPager slidePager;
    PhotoPagerAdapter slidePagerAdapter;
    FilterAdapter filterAdapter;
    ThemeAdapter themeAdapter;
    RecyclerView dataList;
    LinearLayout featuresLayout;
    /**
     * Renders the first slide once per filter in onCreate to build the filter thumbnails.
     */
    private ImageFilter previewRenderer;
    /**
     * Hand-off slot between RenderVideoTask and saveFrame: it is set just before each saveFrame
     * call.
     */
    Bitmap currentFrame;
    RelativeLayout selectedMusicLayout;
    TextView startTimeText;
    TextView endTimeText;
    TextView musicNameText;
    SeekBar musicSeekBar;
    ImageButton closeMusicButton;
    ImageButton playButton;
    TextView totalTimeText;
    SeekBar videoSeekBar;
    ImageView firstSlideView;
    ImageView themeFrameView;
    /**
     * Adds 100 to the video seek bar every 100 ms while the preview plays.
     */
    Runnable progressRunnable;
    /**
     * File name without extension, taken from the save dialog and used by both tasks to build the
     * same output path.
     */
    String videoName;

    MediaPlayer mediaPlayer = null;
    String musicPath = null;
    String musicTitle = null;
    /**
     * True only after a track was prepared in onActivityResult; the close button clears it but
     * keeps the player.
     */
    boolean hasMusic = false;
    /**
     * Milliseconds into the track, set by the music seek bar; ffmpeg receives it as whole seconds.
     */
    int musicStartPosition = 0;

    /**
     * Drives both the preview hold time (×1000 ms) and the ffmpeg input frame rate.
     */
    int secondsPerSlide = 2;
    boolean isPlaying = false;
    private Handler handler = new Handler();
    int totalSeconds;
    /**
     * Index of the last slide the preview chained past; -1 makes the next play start at slide 0
     * (currentSlide + 1).
     */
    int currentSlide = -1;
    private int pausedPosition = 0;


    /**
     * Writes currentFrame as a JPEG whose index is zero-padded to five digits, e.g. 7 becomes
     * slide_00007.jpg, matching the slide_%05d.jpg pattern given to ffmpeg. Callers pass 1-based
     * indices. Errors are printed and not rethrown.
     */
    private void saveFrame(int slideIndex) {
        try {
            File frame = new File(AppState.framesDir,
                    "slide_"
                            + String.format(Locale.US, "%05d", slideIndex) + ".jpg");
            FileOutputStream fout = new FileOutputStream(frame);
            try {

                // Quality 100 is the highest JPEG quality.
                currentFrame.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                fout.flush();
                fout.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows one slide for secondsPerSlide seconds and then, from onAnimationEnd, moves to the next
     * slide, so one call runs the whole preview. Each shown bitmap is rendered again with
     * AppState.filterIndex. When index equals currentSlide, which is the pause path, slide index +
     * 1 is drawn instead.
     */
    private void showSlide(final ImageView imageView, final int index, final boolean loop) {
        int duration = secondsPerSlide * 1000;

        imageView.setVisibility(View.INVISIBLE);
        if (currentSlide != index) {

            if (AppState.slides.size() > 0) {
                ImageFilter renderer = new ImageFilter(AppState.context,
                        AppState.slides.get(index));
                imageView.setImageBitmap(renderer.render(AppState.filterIndex, false));
            }
        } else {

            if (AppState.slides.size() > 0) {
                ImageFilter renderer = new ImageFilter(AppState.context,
                        AppState.slides.get(index + 1));
                imageView.setImageBitmap(renderer.render(AppState.filterIndex, false));
            }
        }

        // The zero-length fade-in and the 1 ms fade-out that starts after duration hold the image
        // fully visible for duration ms. For example, 2 s per slide gives a 2000 ms offset.
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(0);

        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(duration);
        fadeOut.setDuration(1);

        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);
        animation.addAnimation(fadeOut);
        animation.setRepeatCount(1);
        imageView.setAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // With 3 slides starting at 0: slide 0 ends, currentSlide becomes 0 and slide 1
                // shows; slide 1 ends and slide 2 shows; slide 2 ends, 3 - 1 > 2 fails and
                // stopPlayback runs. A pause call, where index equals currentSlide, lands here
                // instead and ends the chain on a still image.
                if (currentSlide == index) {
                    firstSlideView.setVisibility(View.VISIBLE);
                    if (AppState.slides.size() > 0) {

                        firstSlideView.setImageBitmap(new ImageFilter(AppState.context,
                                AppState.slides.get(currentSlide + 1)).render(AppState.filterIndex,
                                false));
                    }

                } else if (AppState.slides.size() - 1 > index) {
                    currentSlide = index;
                    showSlide(imageView, index + 1, loop);
                } else {
                    // Every call in this file passes loop as false, so reaching the last slide
                    // always ends in stopPlayback.
                    if (loop) {
                        showSlide(imageView, 0, loop);
                    }
                    stopPlayback();

                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Starts the command and returns at once. onFinish is the only callback overridden, so cleanup
     * and navigation follow however the command ends. If a command is already running, the
     * exception is printed and no ClearFramesTask starts.
     */
    private void runFfmpeg(String[] command) {
        try {

            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFinish() {
                    new ClearFramesTask(PhotoEditActivity.this).execute();
                }
            });

        } catch (FFmpegCommandAlreadyRunningException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * onPreExecute runs on the UI thread: it shows the progress dialog, empties or creates the
     * frames directory and loads the theme. renderSlides runs in the background and ends by
     * handing the arguments to runFfmpeg.
     */
    private static class RenderVideoTask extends AsyncTask<Void, String, Boolean> {
        /**
         * Loaded once per render and laid over every frame; it stays null when no theme is
         * selected.
         */
        Bitmap themeBitmap = null;

        @Override
        protected void onPreExecute() {
            PhotoEditActivity parentActivity = activityRef.get();
            parentActivity.showProgress();
            File frameDirectory = new File(AppState.framesDir);
            if (!frameDirectory.exists()) {
                frameDirectory.mkdir();
            } else {
                // Leftover frames are removed so that a longer earlier run cannot add stale
                // numbered images to the new sequence.
                for (File frame : frameDirectory.listFiles()) {
                    frame.delete();
                }
            }

            // A selectedTheme of -1 means no theme, so frames are written without an overlay.
            if (AppState.selectedTheme != -1) {
                themeBitmap = AppState.loadAssetBitmap(parentActivity,
                        "themes/" + AppState.themeFiles[AppState.selectedTheme]);
            }
            super.onPreExecute();
        }


        /**
         * Weak so that the task does not keep a closed activity in memory.
         */
        private WeakReference<PhotoEditActivity> activityRef;

        private RenderVideoTask(PhotoEditActivity activity) {
            this.activityRef = new WeakReference<PhotoEditActivity>(activity);
        }

        /**
         * Returns false only when the activity is gone. Otherwise it writes one frame per slide
         * and starts the encode.
         */
        protected Boolean renderSlides(Void... params) {

            PhotoEditActivity parentActivity = activityRef.get();
            if (parentActivity == null) {
                return false;
            }

            for (int i = 0; i < AppState.slides.size(); i++) {

                ImageFilter renderer = new ImageFilter(AppState.context, AppState.slides.get(i));
                Bitmap frame = renderer.render(AppState.filterIndex, false);
                if (themeBitmap != null) {
                    frame = AppState.overlayBitmaps(frame, themeBitmap);
                }
                parentActivity.currentFrame = frame;
                // i + 1 numbers the frames from 1, e.g. 4 slides give slide_00001 to slide_00004.
                parentActivity.saveFrame(i + 1);
            }
            String[] commands = null;
            // This path must match the one ClearFramesTask passes to FinalActivity.
            String outputFile = AppState.videoDir + "/" + parentActivity.videoName + ".mp4";
            if (!parentActivity.hasMusic) {
                // -r 1/N before -i makes each image last N seconds: with N = 2 and 5 slides, the
                // input runs 10 s. The output is written at 2 fps, and -y overwrites an existing
                // file of the same name.
                commands = new String[]{"-y", "-r", "1/" + parentActivity.secondsPerSlide, "-i",
                        AppState.framesDir + "/slide_%05d.jpg", "-vcodec", "mpeg4", "-r",
                        "2", "-pix_fmt", "yuv420p", "-preset", "ultrafast", outputFile};

            } else {

                // Music shorter than the slideshow: keep the full video length
                if (parentActivity.mediaPlayer.getDuration() - parentActivity.musicStartPosition <
                        parentActivity.totalSeconds * 1000) {
                    // -ss before the second -i seeks the music input, and integer division drops
                    // the sub-second part (12500 ms becomes 12). The two -map options take the
                    // first stream of the images and of the music.
                    commands = new String[]{"-y", "-r", "1/" + parentActivity.secondsPerSlide, "-i",
                            AppState.framesDir + "/slide_%05d.jpg", "-ss",String.valueOf(parentActivity
                            .musicStartPosition/1000), "-i", parentActivity.musicPath, "-map",
                            "0:0", "-map", "1:0", "-vcodec", "mpeg4", "-acodec", "aac", "-r",
                            "2", "-pix_fmt", "yuv420p", "-strict", "experimental", "-preset",
                            "ultrafast", outputFile};
                } else {
                    // Otherwise cut the output at the end of the shorter stream
                    commands = new String[]{"-y", "-r", "1/" + parentActivity.secondsPerSlide, "-i",
                            AppState.framesDir + "/slide_%05d.jpg", "-ss",String.valueOf(parentActivity
                            .musicStartPosition/1000), "-i", parentActivity.musicPath, "-map",
                            "0:0", "-map", "1:0", "-vcodec", "mpeg4", "-acodec", "aac", "-r",
                            "2", "-pix_fmt", "yuv420p", "-strict", "experimental", "-shortest",
                            "-preset", "ultrafast", outputFile};
                }

            }

            // The encode runs without waiting; runFfmpeg starts frame cleanup when it finishes.
            parentActivity.runFfmpeg(commands);
            return true;
        }

        /**
         * Only the default post-execute runs, so the progress dialog stays up until
         * ClearFramesTask hides it.
         */
        protected void onRenderFinished(Boolean result) {
            super.onPostExecute(result);
        }

        @Override
        protected Boolean doInBackground(Void... args) {
            return renderSlides(args);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onRenderFinished(result);
        }
    }

    /**
     * Deletes every frame file in the background and asks the media scanner to look at each
     * deleted path. Back on the UI thread it opens FinalActivity with the video path, counts the
     * save and closes this screen.
     */
    private static class ClearFramesTask extends AsyncTask<Void, String, Boolean> {

        private WeakReference<PhotoEditActivity> activityRef;

        private ClearFramesTask(PhotoEditActivity activity) {
            this.activityRef = new WeakReference<PhotoEditActivity>(activity);
        }

        protected Boolean clearFrameDirectory(Void... params) {
            PhotoEditActivity parentActivity = activityRef.get();
            File frameDirectory = new File(AppState.framesDir);
            if (!frameDirectory.exists()) {
                // A missing directory is recreated so that the next render finds it.
                frameDirectory.mkdir();
            } else {
                for (File frame : frameDirectory.listFiles()) {
                    String path = frame.getAbsolutePath();
                    // A path is scanned only if its delete succeeded and the activity still
                    // exists.
                    if (frame.delete() && parentActivity != null) {
                        MediaScannerConnection.scanFile(parentActivity,
                                new String[]{path}, null, null);
                    }
                }
            }
            return true;
        }

        protected void onClearFinished(Boolean result) {
            super.onPostExecute(result);


            PhotoEditActivity parentActivity = activityRef.get();
            // The activity may have been closed or collected while the tasks ran. Skip the
            // navigation that needs a live activity.
            if (parentActivity == null || parentActivity.isDestroyed()) {
                return;
            }

            parentActivity.hideProgress();
            Intent intent = new Intent(parentActivity, FinalActivity.class);
            intent.putExtra("videourl", AppState.videoDir + File.separator + parentActivity
                    .videoName + ".mp4");
            parentActivity.startActivity(intent);
            // This counter feeds the default name in showSaveDialog on the next save.
            AppState.putPrefInt("moviecount", AppState.getPrefInt("moviecount") + 1);

            parentActivity.finish();
            parentActivity.showInterstitialAd();
        }

        @Override
        protected Boolean doInBackground(Void... args) {
            return clearFrameDirectory(args);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onClearFinished(result);
        }
    }

    /**
     * Obtained in loadFfmpeg and used by runFfmpeg.
     */
    private FFmpeg ffmpeg;
    private InterstitialAd interstitialAd;

    /**
     * All listener callbacks are empty, so whether an ad loaded is checked only through isLoaded
     * in showInterstitialAd.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
            }
        });
        return interstitialAd;
    }

    /**
     * Called only from onCreate, so one ad request is made per activity instance.
     */
    private void loadInterstitialAd() {
        interstitialAd = createInterstitialAd();
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AppState.TEST_DEVICE_ID).build
                ();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Shows nothing if the ad has not finished loading.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Suggests My_Video on the first save and My_Video_ plus the saved count after that, e.g. a
     * count of 3 gives My_Video_3. OK stores the text as videoName and starts RenderVideoTask.
     * Reusing a name overwrites the old file, because ffmpeg runs with -y.
     */
    private void showSaveDialog() {

        int count = AppState.getPrefInt("moviecount");
        final Dialog dialog = new Dialog(PhotoEditActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_movie);
        final EditText nameEdit = (EditText) dialog.findViewById(R.id.edtName);
        nameEdit.setText(count == 0 ? "My_Video" : "My_Video_" + count);
        final Button okButton = (Button) dialog.findViewById(R.id.btnOk);
        Button cancelButton = (Button) dialog.findViewById(R.id.btnCancel);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoName = nameEdit.getText().toString();
                new RenderVideoTask(PhotoEditActivity.this).execute();
                dialog.cancel();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();

    }

    /**
     * The FFmpeg instance is fetched only when the field is null. Any exception other than the
     * unsupported one is only logged.
     */
    private void loadFfmpeg() {
        try {
            if (ffmpeg == null) {
                Log.d("photoedit", "ffmpeg : era nulo");
                ffmpeg = FFmpeg.getInstance(this);
            }
            // The load callback reports an unsupported device through onFailure(), which then shows a
            // dialog that closes the screen.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onFailure() {
                    showUnsupportedDialog();
                }

                @Override
                public void onSuccess() {
                    Log.d("photoedit", "ffmpeg : correct Loaded");
                }
            });

        } catch (FFmpegNotSupportedException e) {
            showUnsupportedDialog();
        } catch (Exception e) {
            Log.d("photoedit", "EXception no controlada : " + e);
        }
    }

    /**
     * The dialog cannot be cancelled, so its only exit is OK, which finishes the activity.
     */
    private void showUnsupportedDialog() {
        new AlertDialog.Builder(PhotoEditActivity.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Not Supported")
                .setMessage("Device Not Supported")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PhotoEditActivity.this.finish();
                    }
                })
                .create()
                .show();

    }

    /**
     * Lists AppState.durations, which onCreate fills through initDurations. Picking an entry sets
     * secondsPerSlide and recomputes the totals through resetPreview. A new adapter is built each
     * time the dialog opens.
     */
    private void showIntervalDialog() {
        final Dialog dialog = new Dialog(PhotoEditActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_interval);


        RecyclerView intervalList = (RecyclerView) dialog.findViewById(R.id.rec_interval);
        intervalList.setLayoutManager(new LinearLayoutManager(PhotoEditActivity.this,
                LinearLayoutManager.VERTICAL, false));


        intervalAdapter = new IntervalAdapter(PhotoEditActivity.this, AppState.durations);
        intervalList.setAdapter(intervalAdapter);
        intervalAdapter.setListener(new IntervalAdapter.IntervalListener() {
            @Override
            public void onIntervalSelected(String duration, int seconds) {
                secondsPerSlide = seconds;
                resetPreview();
                dialog.dismiss();

            }
        });


        dialog.show();
    }

    /**
     * Example: 8 slides at 3 s give totalSeconds 24 and a seek bar max of 24000, in the same ms
     * units that progressRunnable adds. Needs at least one slide.
     */
    private void resetPreview() {
        firstSlideView.setImageBitmap(AppState.slides.get(0));

        totalSeconds = secondsPerSlide * AppState.slides.size();
        videoSeekBar.setProgress(0);
        videoSeekBar.setMax(totalSeconds * 1000);
        totalTimeText.setText(AppState.formatDuration(totalSeconds * 1000));
    }

    /**
     * Play resumes the music from its current position and starts the chain at currentSlide + 1.
     * Pause calls showSlide with currentSlide itself, which stops the chain, then records and
     * pauses the music. currentSlide and the seek bar keep their values, so the next play
     * continues from the following slide.
     */
    private void togglePlayback() {


        if (!isPlaying) {

            playButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable
                    .ic_pause_white_36dp));

            if (hasMusic && mediaPlayer != null) {
                mediaPlayer.start();
            }

            firstSlideView.setImageBitmap(AppState.slides.get(0));
            showSlide(firstSlideView, currentSlide + 1, false);
            // The first tick comes after 100 ms, and the runnable then posts itself again.
            handler.postDelayed(progressRunnable, 100);
            slidePager.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            isPlaying = true;
        } else {
            showSlide(firstSlideView, currentSlide, false);
            handler.removeCallbacks(progressRunnable);

            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                pausedPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            }

            playButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable
                    .ic_play_arrow_white_36dp));

            slidePager.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            isPlaying = false;
        }
    }

    /**
     * Runs when the chain passes the last slide. It resets currentSlide to -1 and the music to
     * musicStartPosition, so the next play starts over.
     */
    private void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(musicStartPosition);
        }
        currentSlide = -1;
        isPlaying = false;
        firstSlideView.setVisibility(View.VISIBLE);
        playButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable
                .ic_play_arrow_white_36dp));
        slidePager.setVisibility(View.VISIBLE);
        videoLayout.setVisibility(View.GONE);
        handler.removeCallbacks(progressRunnable);
        videoSeekBar.setProgress(0);

        // The unfiltered first slide is restored only when AppState.filterIndex is -1. Otherwise
        // the view keeps the last bitmap it was given.
        if (AppState.slides.size() > 0 && AppState.filterIndex == -1) {
            firstSlideView.setImageBitmap(AppState.slides.get(0));
        }
    }

    /**
     * Filters and themes share dataList and swap only its adapter; onBackPressed hides the list
     * again and shows the features row.
     */
    private void showThemes() {
        dataList.setVisibility(View.VISIBLE);
        featuresLayout.setVisibility(View.GONE);

        dataList.setAdapter(themeAdapter);


        final Animation animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up);
        dataList.setAnimation(animSlideUp);


    }

    private void showFilters() {
        dataList.setVisibility(View.VISIBLE);
        featuresLayout.setVisibility(View.GONE);

        dataList.setAdapter(filterAdapter);


        final Animation animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up);
        dataList.setAnimation(animSlideUp);


    }

    /**
     * Created the first time it is needed and reused after that.
     */
    private ProgressDialog progressDialog;

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait while processing video");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The chosen track is read from AppState, not from the result intent. The player is prepared
     * synchronously, then started, sought to 0 and paused, which leaves it ready at the start. The
     * music seek bar max is the track length in ms. Only IOException is handled here.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case MUSIC_INTENT_CALL_CONSTANT:
                    musicPath = AppState.selectedMusicPath;
                    musicTitle = AppState.selectedMusicTitle;
                    try {
                        if (mediaPlayer == null) {
                            mediaPlayer = new MediaPlayer();
                        }
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(musicPath);
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.prepare();
                        mediaPlayer.start();

                        musicSeekBar.setMax(mediaPlayer.getDuration());
                        musicSeekBar.setProgress(0);
                        startTimeText.setText("00:00");
                        endTimeText.setText(AppState.formatDuration(mediaPlayer.getDuration()));


                        musicNameText.setText(musicTitle);
                        musicSeekBar.setProgress(0);
                        musicStartPosition = 0;
                        mediaPlayer.seekTo(0);
                        mediaPlayer.pause();
                        selectedMusicLayout.setVisibility(View.VISIBLE);
                        hasMusic = true;
                    } catch (IOException e) {
                        // The reset player holds no track now, so the music is dropped as by the
                        // close button.
                        selectedMusicLayout.setVisibility(View.INVISIBLE);
                        hasMusic = false;
                    }
                    break;
            }
        }

    }

    @Override
    public void onBackPressed() {

        // While a filter or theme list is open, Back closes it instead of leaving the screen.
        if (dataList.getVisibility() == View.VISIBLE) {
            dataList.setVisibility(View.GONE);
            featuresLayout.setVisibility(View.VISIBLE);
            final Animation animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.slide_down);
            dataList.setAnimation(animSlideDown);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lout_filter:
                showFilters();
                break;
            case R.id.lout_theme:
                showThemes();
                break;
            case R.id.lout_time:
                showIntervalDialog();
                break;
            case R.id.lout_music:
                Intent intentCallMusic = new Intent(this, AddMusicActivity.class);
                startActivityForResult(intentCallMusic, MUSIC_INTENT_CALL_CONSTANT);
                break;
            case R.id.lout_play:
                togglePlayback();
                break;
            default:
                break;
        }
    }

    /**
     * Starts the ffmpeg binary load and the ad request, binds the views and builds one rounded
     * thumbnail for each entry in AppState.filterNames. It ends with resetPreview.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_edit);
        loadFfmpeg();
        AppState.initDurations();
        loadInterstitialAd();
        slidePager=(ViewPager) findViewById(R.id.pager);
        videoLayout = (FrameLayout) findViewById(R.id.lout_video);
        dataList = (RecyclerView) findViewById(R.id.rec_data);
        featuresLayout = (LinearLayout) findViewById(R.id.lout_features);

        playButton = (ImageButton) findViewById(R.id.lout_play);
        startTimeText = (TextView) findViewById(R.id.tvStartVideo);
        endTimeText = (TextView) findViewById(R.id.tvEndVideo);
        musicNameText = (TextView) findViewById(R.id.tvMusicTrackName);
        musicSeekBar = (SeekBar) findViewById(R.id.sbMusic);
        videoSeekBar = (SeekBar) findViewById(R.id.sbVideo);
        closeMusicButton = (ImageButton) findViewById(R.id.btnCloseMusic);
        selectedMusicLayout = (RelativeLayout) findViewById(R.id.llSelctedMusic);
        totalTimeText = (TextView) findViewById(R.id.tvEndVideo1);
        firstSlideView = (ImageView) findViewById(R.id.slide_1);
        themeFrameView = (ImageView) findViewById(R.id.slide_frame);

        dataList.setLayoutManager(new LinearLayoutManager(PhotoEditActivity.this,
                LinearLayoutManager.HORIZONTAL, false));


        previewRenderer = new ImageFilter(this, AppState
                .slides.get(0));

        ArrayList<Bitmap> previewList = new ArrayList<Bitmap>();
        for (int i = 0; i < AppState.filterNames.length; i++) {
            previewList.add(AppState.roundCorners(previewRenderer.render(i, true),
                    10));
        }
        filterAdapter = new FilterAdapter
                (PhotoEditActivity.this, previewList);

        themeAdapter = new ThemeAdapter(PhotoEditActivity.this);
        slidePagerAdapter = new PhotoPagerAdapter(PhotoEditActivity.this);
        slidePager.setAdapter(slidePagerAdapter);


        File videoDir = new File(AppState.videoDir);
        if (!videoDir.exists()) {
            videoDir.mkdir();
        }


        // The video seek bar only shows progress and ignores touches
        videoSeekBar.setPadding(0, 0, 0, 0);
        videoSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        // Keeps posting itself until togglePlayback, stopPlayback or onDestroy removes it.
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                int currentValue = videoSeekBar.getProgress();
                videoSeekBar.setProgress(currentValue + 100);
                handler.postDelayed(this, 100);
            }
        };
        // A new pager adapter makes the pages render again with the new filter, and the current
        // page index is put back.
        filterAdapter.setListener(new FilterListener() {
            @Override
            public void onFilterSelected() {
                int currentIndex = slidePager.getCurrentItem();
                slidePagerAdapter = new PhotoPagerAdapter(PhotoEditActivity.this);
                slidePager.setAdapter(slidePagerAdapter);
                slidePager.setCurrentItem(currentIndex);
            }
        });
        // Works like the filter listener and also loads the chosen theme asset into
        // themeFrameView, so AppState.selectedTheme must be a valid index here.
        themeAdapter.setListener(new OnThemeSelectedListener() {
            @Override
            public void onThemeClicked() {
                int currentIndex = slidePager.getCurrentItem();
                slidePagerAdapter = new PhotoPagerAdapter(PhotoEditActivity.this);
                slidePager.setAdapter(slidePagerAdapter);
                slidePager.setCurrentItem(currentIndex);
                Glide.with(PhotoEditActivity.this).load(Uri.parse("file:///android_asset/themes/"
                        + AppState.themeFiles[AppState.selectedTheme])).into(themeFrameView);
            }
        });

        // Keeps the player and the path; clearing hasMusic leaves the music out of both the
        // preview and the render.
        closeMusicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                selectedMusicLayout.setVisibility(View.INVISIBLE);
                hasMusic = false;
            }
        });

        musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any progress change, whether from the user or not, moves the start point and
                // seeks the player.
                musicStartPosition = progress;
                mediaPlayer.seekTo(musicStartPosition);
                try {

                    startTimeText.setText(AppState.formatDuration(progress));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        resetPreview();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // The player is reset only if it was playing, and released in every case.
                mediaPlayer.reset();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Stops the seek bar ticks and dismisses the progress dialog so that neither outlives the
        // activity.
        handler.removeCallbacks(progressRunnable);
        hideProgress();
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The save item is the only entry point to the render.
        if (id == R.id.action_save) {
            showSaveDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
