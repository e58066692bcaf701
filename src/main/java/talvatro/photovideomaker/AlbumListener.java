package talvatro.photovideomaker;

/**
 * Receives the chosen album's name, the id of its image row and its bucket id.
 */
public interface AlbumListener {
    void onAlbumSelected(String name, long id, String bucketId);
}
