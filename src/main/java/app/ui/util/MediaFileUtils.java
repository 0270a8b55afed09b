/*
 * Deletes each path, ignoring whether the delete worked, then asks the media scanner to rescan all
 * of them so the media store drops the removed entries.
 */
package app.ui.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class MediaFileUtils {

    /**
     * Deletes the given photo files for good and tells the media store they are gone.
     */
    public static void deleteFiles(Context context, String[] paths) {
        for (String path : paths) {
            new File(path).delete();
        }
        MediaScannerConnection.scanFile(context, paths, null, null);
    }
}
