/*
 * Previews a slideshow of frame images with optional background music before saving. onCreate
 * loads every slide_00* file from AppState.framesDir into a bitmap list and sizes the timeline as
 * interval × slide count. The play button starts a chain of showSlide calls, each holding one
 * slide for intervalSeconds, while seekUpdater moves the video bar forward every 100 ms. Music is
 * picked through AddMusicActivity and returned in AppState, and the slide length is picked in an
 * interval dialog. Opening either picker stops playback and calls resetSlideshow, which rewinds
 * slides and music to their start points.
 */
package talvatro.photovideomaker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class CreateVideoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set from the display metrics in onCreate and used to size the square slide area.
     */
    private static int screenWidth;
    private static int screenHeight;
    LinearLayout slideContainer;
    MediaPlayer mediaPlayer = null;
    public static int musicPosition;//for music pause and resume
    String musicPath = null;
    String musicTitle = null;
    boolean hasMusic = false;//flag for check background music applied
    ImageView slideView;
    private Handler handler = new Handler();
    SeekBar musicSeekBar;
    SeekBar videoSeekBar;
    TextView startTimeView;
    TextView endTimeView;
    ImageButton playButton;
    ImageButton closeMusicButton;
    TextView musicTrackNameView;
    RelativeLayout selectedMusicLayout;
    /**
     * The music start offset in milliseconds, set by the music seek bar; resetSlideshow rewinds
     * the player here.
     */
    int seekPosition = 0;
    IntervalAdapter intervalAdapter;
    /**
     * Seconds each slide stays on screen; the timeline length is this times the slide count.
     */
    int intervalSeconds = 2;
    Runnable seekUpdater;
    boolean isPlayingSlides = false;//flag to check internal slideshow is running or not
    /**
     * -1 means no slide has finished yet; play starts the chain at currentSlide + 1, so it starts
     * at 0.
     */
    int currentSlide = -1;
    ArrayList<Bitmap> slideBitmaps;
    /**
     * Filled in the same order as slideBitmaps, so index i in both lists refers to the same file.
     */
    ArrayList<String> slidePaths;
    int totalDuration;
    TextView durationView;
    String movieName;
    public static class SlideFileFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            // Lower-casing with a fixed ENGLISH locale keeps the prefix match from depending on
            // the device language.
            return name.toLowerCase(Locale.ENGLISH).startsWith("slide_00");//Return all slide starts with slide_00
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,  Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 0 matches the one openMusic uses, and the choice is read from AppState,
        // where AddMusicActivity stored it before finishing.
        if (resultCode == RESULT_OK && requestCode == 0) {
            musicPath = AppState.selectedMusicPath;
            musicTitle = AppState.selectedMusicTitle;
            try {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                // reset returns a reused player to its idle state, which setDataSource requires;
                // prepare is synchronous, so the duration is known on the next lines.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(musicPath);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepare();
                mediaPlayer.start();
                // Seek bar units are milliseconds, matching getDuration and the values given to
                // formatDuration.
                musicSeekBar.setMax(mediaPlayer.getDuration());
                musicSeekBar.setProgress(0);
                startTimeView.setText("00:00");
                endTimeView.setText(AppState.formatDuration(mediaPlayer.getDuration()));
                musicTrackNameView.setText(musicTitle);
                musicSeekBar.setProgress(0);
                seekPosition = 0;
                // Starting and then pausing at offset 0 leaves the track prepared and paused at
                // its beginning, ready for the play button to resume it.
                mediaPlayer.seekTo(seekPosition);
                mediaPlayer.pause();
                selectedMusicLayout.setVisibility(View.VISIBLE);
                hasMusic = true;
            } catch (IOException e) {
                // The reset player holds no track now, so the music is dropped as by the close
                // button.
                selectedMusicLayout.setVisibility(View.INVISIBLE);
                hasMusic = false;
            }
        }
    }

    @Override
    public void onClick( View view) {
        int id = view.getId();
        if (id == R.id.lout_music) {
            openMusic();
        } else if (id == R.id.lout_time) {
            openTime();
        }
    }

    private void openMusic() {
        // The picker result arrives later in onActivityResult; meanwhile a running preview is
        // paused through the play button's own toggle and then fully reset.
        startActivityForResult(new Intent(CreateVideoActivity.this, AddMusicActivity.class), 0);
        if (isPlayingSlides) {
            playButton.performClick();
        }
        resetSlideshow();
    }

    private void openTime() {
        showIntervalDialog();
        if (isPlayingSlides) {
            playButton.performClick();
        }
        resetSlideshow();
    }

    // show interval list dialog to change duration of each slide
    private void showIntervalDialog() {
        final Dialog dialog = new Dialog(CreateVideoActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_interval);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rec_interval);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CreateVideoActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        intervalAdapter = new IntervalAdapter(CreateVideoActivity.this, AppState.durations);
        recyclerView.setAdapter(intervalAdapter);
        intervalAdapter.setListener(new IntervalAdapter.IntervalListener() {
            @Override
            public void onIntervalSelected(String intervalName, int intervalTime) {
                // The new interval takes effect on the next showSlide call, because showSlide
                // reads intervalSeconds each time it runs.
                intervalSeconds = intervalTime;
                refreshTimeline();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //load all slides from location
    private void loadSlides() {
        File slideDir = new File(AppState.framesDir);
        if (slideDir.exists()) {
            // listFiles returns files in no guaranteed order, so they are sorted by their numbered
            // names.
            File[] slides = slideDir.listFiles(new SlideFileFilter());
            if (slides != null) {
                // File.compareTo orders by path name, character by character.
                Arrays.sort(slides);
                for (int i = 0; i < slides.length; i++) {
                    Bitmap bmpSlide = BitmapFactory.decodeFile(slides[i].getAbsolutePath());
                    slideBitmaps.add(bmpSlide);
                    slidePaths.add(slides[i].getAbsolutePath());
                }
                // Runs only when the folder could be listed, so the duration label keeps its
                // layout text when the folder is missing.
                refreshTimeline();
            }
        }
    }
    //refresh timeline after duration changes
    private void refreshTimeline() {
        // An empty frames folder leaves the view as it is.
        if (slideBitmaps.size() > 0)
            slideView.setImageBitmap(slideBitmaps.get(0));
        // In seconds: 5 slides at 3 s each give 15, a seek bar maximum of 15000 ms, and a label
        // formatted from 15000 ms.
        totalDuration = intervalSeconds * slideBitmaps.size();
        videoSeekBar.setProgress(0);
        videoSeekBar.setMax(totalDuration * 1000);
        durationView.setText(AppState.formatDuration(totalDuration * 1000));
    }

    // show slide show with animation
    private void showSlide(final ImageView slideView,final int index,final boolean repeat) {
        // In milliseconds, for the animation offset.
        final int intervalTime = intervalSeconds * 1000;
        slideView.setVisibility(View.INVISIBLE);
        // When index equals currentSlide (the pause call from the play button), the next slide is
        // shown instead; with currentSlide -1 that is slide 0.
        if (currentSlide != index) {
            // Slide images are drawn only while AppState.selectedTheme is -1.
            if (slideBitmaps.size() > 0 && AppState.selectedTheme == -1) {//theme selected for slideshow
                slideView.setImageBitmap(slideBitmaps.get(index));
            }
        } else if (slideBitmaps.size() > 0 && AppState.selectedTheme == -1) {//set current image to imageview
            slideView.setImageBitmap(slideBitmaps.get(index + 1));
        }
        //create fade in,fade out animation
        Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        // A zero-length fade-in and a 1 ms fade-out that starts after intervalTime hold the slide
        // fully visible for the whole interval and then cut it off.
        fadeIn.setDuration(0L);
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(intervalTime);
        fadeOut.setDuration(1L);
        // false lets each child keep its own interpolator instead of sharing the set's.
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);
        animation.addAnimation(fadeOut);
        animation.setRepeatCount(1);
        slideView.setAnimation(animation);
        /**
         * Callback for start,end,restart slide show
         * */
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                // The pause path leaves the view visible on slide currentSlide + 1 and starts no
                // further slide. currentSlide is set only while a later slide exists, so that
                // index is always in range.
                if (currentSlide == index) {
                    CreateVideoActivity.this.slideView.setVisibility(View.VISIBLE);
                    if (slideBitmaps.size() > 0 && AppState.selectedTheme == -1) {
                        CreateVideoActivity.this.slideView.setImageBitmap(slideBitmaps.get(currentSlide + 1));
                    }
                } else if (slideBitmaps.size() - 1 > index) {
                    currentSlide = index;
                    showSlide(slideView, index + 1, repeat);
                } else {
                    // Every call shown passes repeat as false, so reaching the last slide resets
                    // the preview.
                    if (repeat) {
                        showSlide(slideView, 0, repeat);
                    }
                    resetSlideshow();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    // show save dialog and save video
    private void showSaveDialog() {
        // The saved count numbers the default name: a count of 0 gives "My_Video" and a count of 3
        // gives "My_Video_3".
        int movieCount = AppState.getPrefInt("moviecount");// get saved video count
        final Dialog dialog = new Dialog(CreateVideoActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_movie);
        final EditText nameInput = (EditText) dialog.findViewById(R.id.edtName);
        nameInput.setText(movieCount == 0 ? "My_Video" : "My_Video_" + movieCount);
        Button okButton = (Button) dialog.findViewById(R.id.btnOk);
        Button cancelButton = (Button) dialog.findViewById(R.id.btnCancel);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only stores the typed name in movieName; the dialog is closed the same way as by
                // the cancel button.
                movieName = nameInput.getText().toString();
                dialog.cancel();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu) {//add save button
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than save fall through to the default handling.
        if (item.getItemId() != R.id.action_save) {
            return super.onOptionsItemSelected(item);
        }
        showSaveDialog();
        return true;
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // Reset happens only when the player is still playing; in every case the player
                // is released before the reference is dropped.
                mediaPlayer.reset();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Stops the 100 ms ticker so it no longer reposts itself after the activity is gone.
        handler.removeCallbacks(seekUpdater);
        dismissProgress();
        System.gc();
        super.onDestroy();
    }
   //reset slideview and other widget after pause/stop slide show
    private void resetSlideshow() {
        if (mediaPlayer != null) {
            // Rewinds the music to the user's chosen start offset, not to 0, so the next play
            // begins from there.
            mediaPlayer.pause();
            mediaPlayer.seekTo(seekPosition);
        }
        // Together with isPlayingSlides false, this makes the next play click start again at slide
        // 0.
        currentSlide = -1;
        isPlayingSlides = false;
        slideView.setVisibility(View.VISIBLE);
        playButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_play_circle_outline_white_36dp));
        handler.removeCallbacks(seekUpdater);
        videoSeekBar.setProgress(0);
        if (slideBitmaps.size() > 0 && AppState.selectedTheme == -1)
            slideView.setImageBitmap(slideBitmaps.get(0));
    }

    private ProgressDialog progressDialog;
    //dismiss progress dialog when task is completed
    private void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_video);
        // The durations list must exist before showIntervalDialog hands AppState.durations to the
        // adapter.
        AppState.initDurations();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // Both lists must exist before loadSlides adds to them.
        slideBitmaps = new ArrayList<>();
        slidePaths = new ArrayList<>();
        slideView = (ImageView) findViewById(R.id.slide_1);
        slideContainer = (LinearLayout) findViewById(R.id.videoSlide);
        // A square of screenWidth - 100 pixels; a 1080 px wide screen gives 980 × 980.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth - 100, screenWidth - 100);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.topMargin = 10;
        slideContainer.setLayoutParams(lp);
        musicSeekBar = (SeekBar) findViewById(R.id.sbMusic);
        videoSeekBar = (SeekBar) findViewById(R.id.sbVideo);
        startTimeView = (TextView) findViewById(R.id.tvStartVideo);
        endTimeView = (TextView) findViewById(R.id.tvEndVideo);
        playButton = (ImageButton) findViewById(R.id.btnPlay);
        closeMusicButton = (ImageButton) findViewById(R.id.btnCloseMusic);
        musicTrackNameView = (TextView) findViewById(R.id.tvMusicTrackName);
        selectedMusicLayout = (RelativeLayout) findViewById(R.id.llSelctedMusic);
        durationView = (TextView) findViewById(R.id.tvEndVideo1);
        loadSlides();
        File path = new  File(AppState.videoDir);
        if (!path.exists()) {
            // mkdir creates only the last folder in the path, so the parent must already exist.
            path.mkdir();
        }
        musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {//Capture current seekbar position for play
                // Fires for code-driven changes as well as drags, so setting the bar's progress
                // also moves the player.
                seekPosition = progress;
                mediaPlayer.seekTo(seekPosition);
                try {
                    startTimeView.setText(AppState.formatDuration(progress));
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

        videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        videoSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch leaves the bar driven only by seekUpdater.
                return true;// prevent user for reposition video seekbar 
            }
        });
        seekUpdater = new Runnable() {
            @Override
            public void run() {
                // Adds 100 ms of progress every 100 ms, so the bar tracks real time. With 5 slides
                // at 2 s the bar's maximum is 10000 and it fills after 100 ticks; SeekBar clamps
                // any later ticks at the maximum.
                int start = videoSeekBar.getProgress();
                videoSeekBar.setProgress(start + 100);
                handler.postDelayed(this, 100);
            }
        };
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first branch starts the preview: music only if a track is attached, slides
                // from currentSlide + 1, and the ticker after 100 ms. The second branch pauses all
                // three.
                if (isPlayingSlides==false) {
                    playButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_pause_circle_outline_white_36dp));
                    if (hasMusic && mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                    if (slideBitmaps.size() > 0)
                        slideView.setImageBitmap(slideBitmaps.get(0));
                    showSlide(slideView, currentSlide + 1, false);
                    handler.postDelayed(seekUpdater, 100);
                    isPlayingSlides = true;
                } else {
                    showSlide(slideView, currentSlide, false);//Repositiion slide
                    handler.removeCallbacks(seekUpdater);
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {//Stop music
                        // Saves the playback position in the static musicPosition before pausing.
                        musicPosition = mediaPlayer.getCurrentPosition();
                        mediaPlayer.pause();
                    }
                    playButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_play_circle_outline_white_36dp));
                    isPlayingSlides = false;
                }
            }
        });

        closeMusicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                // The player is only paused and stays allocated; clearing hasMusic keeps the play
                // button from starting it again.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {//close selected music
                    mediaPlayer.pause();
                }
                selectedMusicLayout.setVisibility(View.INVISIBLE);
                hasMusic = false;
            }
        });
    }
}
