/*
 * Static helpers that read and write text files under the directory given by StorageDirs.getDir.
 * readText can also fall back to an asset bundled with the app when the file is missing or cannot
 * be opened. Relative names are turned into full paths by resolvePath, and each read or write
 * method first calls ThreadChecker.checkNotMainThread. I/O errors are printed and turned into a
 * null result or a skipped write instead of being thrown.
 */
package app.config2;

import android.text.TextUtils;

import app.util.StorageDirs;
import app.util.ThreadChecker;

import com.cyvolio.photoview.base.CustomApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {

	/**
	 * 将指定文件(名)转换为文件所在路径
	 * @param name：文件名
	 * @return String：文件路径
	 */
	public static String resolvePath(String name) {
		// For example, the name config.json becomes the storage directory's absolute path followed
		// by /config.json.
		return StorageDirs.getDir().getAbsolutePath() + File.separator + name;
	}

	/**
	 * 从文件或assets中获取json字符串
	 * @param fileName 文件路径
	 * @param asset 内置文件
	 * @return String:json内所含的string
	 */
	public static String readText(String fileName, String asset) {
		ThreadChecker.checkNotMainThread("You should not parse json or read file on main thread");
		InputStream inputSteamBuffer = null;
		try {
			String pathName;
			// 不是绝对路径时,在存储目录下查找
			if (!(fileName.startsWith("file://") || fileName.startsWith("/"))) {
				pathName = resolvePath(fileName);
			} else {
				pathName = fileName;
			}
			File file = new File(pathName);
			// A missing file leaves the stream null, so the finally block below switches to the
			// asset.
			if(file.exists()){
				inputSteamBuffer = new FileInputStream(file);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// 文件不存在或打开失败时改用assets中的内置文件
			if (inputSteamBuffer == null && !TextUtils.isEmpty(asset)) {
				try {
					inputSteamBuffer = CustomApplication.getApp().getAssets().open(asset);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Reached with null only when neither the file nor a non-empty asset name could be opened.
		if (inputSteamBuffer == null) {
			return null;
		}
		InputStreamReader in = null;
		StringBuilder sb = new StringBuilder();
		try {
			in = new InputStreamReader(inputSteamBuffer);
			char[] buffer = new char[1024];

			int read = 0;
			// Reads in chunks of up to 1024 chars, decoded with the platform default charset,
			// until read signals end of stream with -1.
			while ((read = in.read(buffer, 0, buffer.length)) > 0) {
				sb.append(buffer, 0, read);
			}
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(null != in){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The raw stream is closed on its own as well, so it is released even if the reader
			// was never created.
			try {
				inputSteamBuffer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Reached only after an IOException while reading.
		return null;
	}

	/**
	 * 从指定文件中获取string
	 *@param name 文件名
	 *@return String 文件内所含的string
	 */
	public static String readFile(String name) {
		ThreadChecker.checkNotMainThread("You should not parse json or read file on main thread");
		// Unlike readText, names are always resolved under the storage directory and there is no
		// asset fallback.
		if(TextUtils.isEmpty(name)){
			return null;
		}
		File file = new File(resolvePath(name));
		if (!StorageDirs.exists(file)) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] buffer = new byte[in.available()];
			in.read(buffer);
			return new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if(null != in){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Also null after an IOException while opening or reading.
		return null;
	}

	/**
	 * 向文件中写入string
	 *@param name 文件名
	 *@param str 字符串
	 */
	public static void writeFile(String name, String str){
		ThreadChecker.checkNotMainThread("You should not write file on main thread");
		// An empty name writes nothing; otherwise FileOutputStream truncates any existing file, so
		// afterwards it holds only str.
		if(TextUtils.isEmpty(name)){
			return;
		}
		File file = new File(resolvePath(name));
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Encoded with the platform default charset, the same charset the read methods decode
			// with.
			out.write(str.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if(null != out){
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
