/*
 * Returns the app's private files directory and tests whether a File is non-null and an existing
 * regular file.
 */
package app.util;

import com.cyvolio.photoview.base.CustomApplication;

import java.io.File;

public class StorageDirs {

    /** 应用私有的文件目录 */
    public static File getDir() {
        return CustomApplication.getApp().getFilesDir();
    }

    public static boolean exists(File file) {
        return file != null && file.exists() && file.isFile();
    }
}
