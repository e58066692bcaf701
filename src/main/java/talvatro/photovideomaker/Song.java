/*
 * Pairs a song's title with its path; the constructor sets both.
 */
package talvatro.photovideomaker;

public class Song {
    public String title;
    public String path;
    public Song(String title, String path) {
        this.title = title;
        this.path = path;
    }
}
