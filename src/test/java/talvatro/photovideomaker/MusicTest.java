/*
 * Covers background music end to end. AddMusicActivity lists songs from the registered media
 * store, and tapping one stores its path in AppState and finishes with RESULT_OK.
 * PhotoEditActivity then takes that result, shows the track, and drives its MediaPlayer for
 * seeking, play, pause and removal. setUp must register the provider and fill the slides before
 * any activity is built.
 */
package talvatro.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    @Before
    public void setUp() {
        // The provider has to exist before AddMusicActivity queries the media store.
        TestSupport.registerMediaStore();
        PhotoEditActivityTest.slides();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedSongIsPreparedShownSeekedPlayedAndDropped() throws Exception {
        // Three songs are written. Only the two in the Music folder are expected in the list, and
        // A_song.wav comes first even though it was written second, so the list is not in
        // insertion order.
        TestSupport.song("Music", "b_song.wav", 4);
        String song = TestSupport.song("Music", "A_song.wav", 10);
        TestSupport.song("Ringtones", "ring.wav", 1);
        PhotoEditActivity editor = Robolectric.buildActivity(PhotoEditActivity.class).setup().get();
        editor.findViewById(R.id.lout_music).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(AddMusicActivity.class.getName(), pick.getComponent().getClassName());

        AddMusicActivity music = Robolectric.buildActivity(AddMusicActivity.class, pick).setup().get();
        RecyclerView list = music.findViewById(R.id.recycler_view);
        // The list may fill after a delay. waitFor idles the main looper for up to 5 s until the
        // adapter and the second row exist.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null
                && list.findViewHolderForAdapterPosition(1) != null, 5000));
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("A_song.wav", ((TextView) first.findViewById(R.id.row_title)).getText().toString());
        assertEquals("b_song.wav", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.row_title)).getText().toString());
        first.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(music).getResultCode());
        assertTrue(music.isFinishing());
        assertEquals(song, AppState.selectedMusicPath);

        // Feeds the picker's result back with null data, so the editor has to read the track from
        // AppState.selectedMusicPath.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.llSelctedMusic).getVisibility());
        assertEquals("A_song.wav", text(editor, R.id.tvMusicTrackName));
        assertEquals("00:00", text(editor, R.id.tvStartVideo));
        // The end label comes from the 10000 ms duration that TestSupport.song registers with the
        // shadow MediaPlayer.
        assertEquals("00:10", text(editor, R.id.tvEndVideo));
        assertFalse(editor.mediaPlayer.isPlaying());

        ((SeekBar) editor.findViewById(R.id.sbMusic)).setProgress(3000);
        // Seek bar progress is in milliseconds: 3000 becomes musicStartPosition and shows as
        // "00:03".
        assertEquals(3000, editor.musicStartPosition);
        assertEquals("00:03", text(editor, R.id.tvStartVideo));
        // The play button toggles playback: the first click starts the music and the second stops
        // it.
        editor.findViewById(R.id.lout_play).performClick();
        assertTrue(editor.mediaPlayer.isPlaying());
        editor.findViewById(R.id.lout_play).performClick();
        assertFalse(editor.mediaPlayer.isPlaying());

        // Closing the music hides its row as INVISIBLE rather than GONE, and play afterwards no
        // longer starts the player.
        editor.findViewById(R.id.btnCloseMusic).performClick();
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.llSelctedMusic).getVisibility());
        editor.findViewById(R.id.lout_play).performClick();
        assertFalse(editor.mediaPlayer.isPlaying());
    }

    @Test
    public void noMusicOnThePhone() throws Exception {
        // With only a notification sound on the device, the screen shows a toast and leaves the
        // list without an adapter.
        TestSupport.song("Notifications", "ding.wav", 1);
        AddMusicActivity music = Robolectric.buildActivity(AddMusicActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> "no music on your phone".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(null, ((RecyclerView) music.findViewById(R.id.recycler_view)).getAdapter());
    }
}
