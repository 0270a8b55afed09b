/*
 * Stand-in for the device's media store (the "media" ContentProvider behind
 * MediaStore.Images.Media.EXTERNAL_CONTENT_URI), for runs on the host under Robolectric, where no
 * media provider exists. Its rows are the image files found (recursively) in one folder: the folder
 * set with setMediaDir, else the system property photoview.media.dir. Each query scans the folder
 * again, so files copied in or removed show up at once.
 *
 * Register it under Robolectric with Robolectric.buildContentProvider(FolderMediaStoreProvider.class)
 * .create("media").
 *
 * It serves what the app asks (PhotoRepository): the columns of its projection over the table uri,
 * in the order of one column, ascending or DESC. Selection, insert, update and delete are not served.
 * width/height are read with BitmapFactory inJustDecodeBounds; orientation and datetaken from EXIF
 * where present (else datetaken = the file's modified time); bucket_id = hash of the lower-cased
 * parent folder path; _id = stable per path while the provider lives.
 */
package host.mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FolderMediaStoreProvider extends ContentProvider {

    public static final String DIR_PROPERTY = "photoview.media.dir";

    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("jpeg", "image/jpeg");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("webp", "image/webp");
        MIME_TYPES.put("bmp", "image/bmp");
    }

    private static volatile File mediaDir;

    private final Map<String, Long> ids = new HashMap<>();
    private long nextId = 1;

    /** The folder to serve; null falls back to the system property. */
    public static void setMediaDir(File dir) {
        mediaDir = dir;
    }

    private static File getMediaDir() {
        if (mediaDir != null) {
            return mediaDir;
        }
        String path = System.getProperty(DIR_PROPERTY);
        return path == null || path.isEmpty() ? null : new File(path);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // selection and selectionArgs are ignored, so every image in the folder comes back
        // whatever the filter, whereas the device's media store applies them as a SQL WHERE
        // clause.
        List<Map<String, Object>> rows = scan();
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            // Only the first word is taken as the column and the second as the direction, so any
            // further sort column is dropped, whereas the device's media store sorts by the whole
            // ORDER BY string.
            String[] words = sortOrder.trim().split("\\s+");
            String column = words[0];
            boolean desc = words.length > 1 && words[1].equalsIgnoreCase("desc");
            rows.sort((a, b) -> {
                int c = ((Comparable) a.get(column)).compareTo(b.get(column));
                return desc ? -c : c;
            });
        }
        MatrixCursor cursor = new MatrixCursor(projection, rows.size());
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/image";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is created and null is returned, whereas the device's media store adds a row and
        // returns its uri.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private synchronized List<Map<String, Object>> scan() {
        List<File> files = new ArrayList<>();
        File dir = getMediaDir();
        if (dir != null) {
            collect(dir, files);
        }
        Collections.sort(files);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (File file : files) {
            rows.add(row(file));
        }
        return rows;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else if (MIME_TYPES.containsKey(extension(child))) {
                out.add(child);
            }
        }
    }

    private Map<String, Object> row(File file) {
        String path = file.getAbsolutePath();
        Long id = ids.get(path);
        if (id == null) {
            id = nextId++;
            ids.put(path, id);
        }
        long modified = file.lastModified();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        long taken = modified;
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
                default:
                    break;
            }
            String date = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
            if (date != null) {
                taken = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(date).getTime();
            }
        } catch (IOException | ParseException | RuntimeException e) {
            // no readable EXIF: keep the file's time and orientation 0
        }
        File parent = file.getParentFile();
        Map<String, Object> row = new HashMap<>();
        row.put("_id", id);
        row.put("_data", path);
        row.put("_display_name", file.getName());
        row.put("_size", file.length());
        row.put("date_modified", modified / 1000);
        row.put("datetaken", taken);
        row.put("mime_type", MIME_TYPES.get(extension(file)));
        row.put("width", Math.max(options.outWidth, 0));
        row.put("height", Math.max(options.outHeight, 0));
        row.put("bucket_id", (long) parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        row.put("bucket_display_name", parent.getName());
        row.put("orientation", orientation);
        return row;
    }

    private static String extension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
