/*
 * Stand-in for Android's media store, the provider of the "media" authority, which Robolectric
 * lacks. The start and the tests register it. It indexes the image and video files found under
 * external storage when it is created, and answers the MediaStore.Images and MediaStore.Video
 * URIs: query, insert (the bucket from the file's folder, the date taken from the file) and
 * delete by id, which removes the file as the media store does.
 */
package standin.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "webm");
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"images", "video"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                    + " bucket_display_name TEXT, datetaken INTEGER, mime_type TEXT)");
        }
        scan(Environment.getExternalStorageDirectory());
        return true;
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            if (file.isDirectory()) {
                scan(file);
            } else if (IMAGES.contains(ext)) {
                insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else if (VIDEOS.contains(ext)) {
                insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
    }

    /** content://media/external/images/media[/id] is table "images", .../video/media "video". */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file = new File(values.getAsString(MediaStore.MediaColumns.DATA));
        values.put("bucket_display_name", file.getParentFile().getName());
        if (!values.containsKey("datetaken")) {
            values.put("datetaken", file.lastModified());
        }
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only the id in the URI counts here, and the selection is ignored, whereas the media
        // store also applies the selection.
        String[] id = {uri.getLastPathSegment()};
        Cursor row = db.query(table(uri), new String[]{MediaStore.MediaColumns.DATA}, "_id = ?", id, null, null, null);
        if (row.moveToFirst()) {
            new File(row.getString(0)).delete();
        }
        row.close();
        return db.delete(table(uri), "_id = ?", id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes no rows and reports 0, whereas the media store applies the update.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI, whereas the media store gives the MIME type of the item or
        // collection.
        return null;
    }
}
