/*
 * Shared base for JSON configs built from a cache file name and a url; the static helpers take the
 * loader as owner and call its parseResponse.
 */
package app.config2;

import android.text.TextUtils;

import app.net.RequestQueueProvider;
import app.net.StringRequest;
import app.util.Logger;

import java.io.File;

/**
 * A config that is read from its cache file first and then fetched from its url. Both results go
 * through parseResponse; a fetched, non-empty reply replaces the cache file (ConfigFetchCallback).
 * load, clear and the callbacks do file work, so they run off the main thread (TaskExecutor).
 */
public abstract class BaseConfigLoader extends JsonConfig {
	public final String fileName;
	public final String url;

	public BaseConfigLoader(String fileName, String url) {
		this.fileName = fileName;
		this.url = url;
	}

	public abstract boolean parseResponse(boolean fromCache, String jsonString);

	/**
	 * An empty or null fileName turns off both the cache read in load and the delete in clear.
	 */
	public boolean isCacheEnabled() {
		return !TextUtils.isEmpty(fileName);
	}

	public static String cachePath(BaseConfigLoader owner) {
		return owner.fileName;
	}

	/**
	 * Applies the cached copy, if any, then asks the server; the reply arrives on the
	 * executor-delivered queue.
	 */
	public static void load(BaseConfigLoader owner) {
		if (owner.isCacheEnabled()) {
			String cached = FileUtils.readFile(cachePath(owner));
			// Empty cached text is not parsed, so parseResponse with fromCache true only ever sees
			// some data.
			if (!TextUtils.isEmpty(cached)) {
				owner.parseResponse(true, cached);
			}
		}
		// The cached copy, when present, is parsed before the request is queued, so a fetched
		// reply always lands on top of it.
		Logger.debug(TAG, "load " + owner.url);
		RequestQueueProvider.getLegacyRequestQueue().add(
				new StringRequest(owner.url, new ConfigFetchCallback(owner), new ConfigErrorCallback(owner)));
	}

	public static void clear(BaseConfigLoader owner) {
		if (owner.isCacheEnabled()) {
			new File(FileUtils.resolvePath(cachePath(owner))).delete();
		}
	}

	/**
	 * Parses with fromCache false; this method itself writes no cache file.
	 */
	public static void onLoaded(BaseConfigLoader owner, String response) {
		owner.parseResponse(false, response);
	}
}
