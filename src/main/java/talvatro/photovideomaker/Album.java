/*
 * Plain holder for an album's id, name and bucket id.
 */
package talvatro.photovideomaker;

public class Album {
    public long id;
    public String name;
    public String bucketId;
}
