package talvatro.photovideomaker;

/**
 * Receives a saved video's path, its duration and an action string.
 */
public interface AlbumListener {
    void onVideoSaved(String path, long duration, String action);
}
