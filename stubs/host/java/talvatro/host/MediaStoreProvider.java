// Host stand-in for the device's MediaStore provider (authority "media"), not part of the app: at
// each query it indexes the image and audio files on external storage into an in-memory table and
// answers with the query's projection, selection and sort order. As on a device, a null projection
// puts the file path in column 1, and audio under Ringtones, Notifications, Alarms or Podcasts is
// not music. An image row's type is its file's MIME type, so thumbnails open. Tests and the start
// register it with Robolectric.setupContentProvider.
package talvatro.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png");
    private static final List<String> AUDIO_TYPES = Arrays.asList("mp3", "m4a", "aac", "wav", "ogg");
    private static final List<String> NOT_MUSIC = Arrays.asList(Environment.DIRECTORY_RINGTONES,
            Environment.DIRECTORY_NOTIFICATIONS, Environment.DIRECTORY_ALARMS, Environment.DIRECTORY_PODCASTS);
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " bucket_id TEXT, bucket_display_name TEXT, datetaken INTEGER)");
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " is_music INTEGER)");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().contains("audio") ? "audio" : "images";
    }

    private void index() {
        db.delete("images", null, null);
        db.delete("audio", null, null);
        index(Environment.getExternalStorageDirectory(), false);
    }

    private void index(File dir, boolean notMusic) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                index(file, notMusic || NOT_MUSIC.contains(file.getName()));
                continue;
            }
            String name = file.getName();
            String type = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            values.put("_display_name", name);
            values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            if (IMAGE_TYPES.contains(type)) {
                values.put("bucket_id", String.valueOf(dir.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode()));
                values.put("bucket_display_name", dir.getName());
                values.put("datetaken", file.lastModified());
                db.insert("images", null, values);
            } else if (AUDIO_TYPES.contains(type)) {
                values.put("is_music", notMusic ? 0 : 1);
                db.insert("audio", null, values);
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Rescans external storage on every query, so a file shows up as soon as it exists, where
        // a device lists it only after the media scanner has seen it.
        index();
        String where = selection;
        String[] args = selectionArgs;
        if (uri.getPathSegments().size() > 3) {
            where = "_id = ?";
            args = new String[]{uri.getLastPathSegment()};
        }
        return db.query(table(uri), projection, where, args, null, null, sortOrder);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Collection uris and audio items give null here, where the real provider returns a MIME
        // type for those too.
        if (uri.getPathSegments().size() <= 3 || !table(uri).equals("images")) {
            return null;
        }
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            return cursor.moveToFirst() ? URLConnection.guessContentTypeFromName(cursor.getString(0)) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored and null comes back, where the real provider adds a row and returns
        // its uri.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns 0 and removes no row or file, unlike the real provider.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
