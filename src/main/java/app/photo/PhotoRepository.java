/*
 * Reads the device's images from MediaStore through the support LoaderManager and hands them,
 * grouped by album bucket, to a ListCallback. loadImages and loadItemCount start loaders with ids
 * 0 and 1 that share ImageLoaderCallbacks. That class builds a CursorLoader on the external images
 * table, newest DATE_MODIFIED first, and passes each finished cursor through readGroups to the
 * callback. readGroups turns each row into an ImageFile and appends it to the group of its
 * BUCKET_ID.
 */
package app.photo;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.common.media.loader.ListCallback;
import app.photo.model.ImageFile;
import app.photo.model.ImageGroup;

/**
 * 从系统媒体库读取图片，按相册分组
 */
public class PhotoRepository {

    /**
     * Loader ids within the activity's LoaderManager; initLoader reuses a loader that already
     * exists under the same id instead of starting a new query.
     */
    public static final int LOADER_IMAGES = 0;
    public static final int LOADER_ITEM_COUNT = 1;

    /**
     * readGroups looks each column up by name with getColumnIndexOrThrow, so a column missing from
     * this list makes it throw IllegalArgumentException.
     */
    public static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT
    };

    /**
     * Loads the device's photos (loader id 0). The callback destroys the loader when it is done.
     */
    public static void loadImages(FragmentActivity activity, ListCallback<ImageFile> callback) {
        activity.getSupportLoaderManager().initLoader(LOADER_IMAGES, null, new ImageLoaderCallbacks(activity, callback));
    }

    /**
     * Loads the same photos for the count report (loader id 1).
     */
    public static void loadItemCount(FragmentActivity activity, ListCallback<ImageFile> callback) {
        activity.getSupportLoaderManager().initLoader(LOADER_ITEM_COUNT, null, new ImageLoaderCallbacks(activity, callback));
    }

    /**
     * Returns an empty list for a null or empty cursor. Groups keep the order in which their
     * bucket first appears, and rows arrive newest first, so the first group holds the newest
     * photo; the bucket id itself is not stored on the group.
     */
    public static List<ImageGroup<ImageFile>> readGroups(Cursor cursor) {
        Map<Long, ImageGroup<ImageFile>> groups = new LinkedHashMap<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ImageFile file = new ImageFile();
                file.setId(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
                file.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                file.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));
                file.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));
                file.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE)));
                file.setBucketName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
                // DATE_MODIFIED is in seconds and DATE_TAKEN in milliseconds; both are kept in seconds.
                long dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                // Integer division: 5000 ms becomes 5 s, and anything under 1000 ms, including 0,
                // becomes 0.
                long dateTaken = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)) / 1000;
                file.setDateModified(dateModified);
                // A taken time of 0 falls back to dateModified, so getTime is not 0 for a row that
                // has a modified time.
                file.setDateTaken(dateTaken > 0 ? dateTaken : dateModified);
                file.setOrientation(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION)));
                file.setWidth(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)));
                file.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT)));

                long bucketId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                // LinkedHashMap does not reorder on get, so later rows of a known bucket only
                // append to its list.
                ImageGroup<ImageFile> group = groups.get(bucketId);
                if (group == null) {
                    group = new ImageGroup<>();
                    groups.put(bucketId, group);
                }
                group.getFiles().add(file);
            } while (cursor.moveToNext());
        }
        // Copies the values into a new list, detached from the map.
        return new ArrayList<>(groups.values());
    }

    /**
     * Serves both loader ids; the id is ignored, so both run the same query.
     */
    public static class ImageLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        public final FragmentActivity activity;
        public final ListCallback<ImageFile> callback;

        public ImageLoaderCallbacks(FragmentActivity activity, ListCallback<ImageFile> callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // No selection, so every external image is listed, sorted by DATE_MODIFIED descending.
            return new CursorLoader(activity, uri, PROJECTION, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // The loader owns the cursor, so it is read from its first row here and not closed.
            callback.onLoaded(readGroups(cursor));
        }

        /**
         * Nothing refers to the cursor after readGroups copies it into ImageFiles, so a reset
         * needs no cleanup.
         */
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    }
}
