package talvatro.photovideomaker;

/**
 * Receives a saved video's path, its duration and an action string.
 */
public interface AlbumListener {
    void onAlbumSelected(String name, long id, String bucketId);
}
