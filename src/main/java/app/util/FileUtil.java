/*
 * Reports whether a path names an existing regular file; empty paths and directories give false.
 */
package app.util;

import android.text.TextUtils;

import java.io.File;

public class FileUtil {

	public static boolean isFileExists(String filePath){
		if(TextUtils.isEmpty(filePath)){
			return false;
		}
		File file = new File(filePath);
		if(file.exists() && file.isFile()){
			return true;
		}
		return false;
	}
}
