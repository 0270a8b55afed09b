/*
 * Volley success listener that first stores the response body to the loader's cache file when
 * caching is on, then hands the same body to BaseConfigLoader.onLoaded.
 */
package app.config2;

import android.text.TextUtils;

import com.android.volley.Response;

public class ConfigFetchCallback implements Response.Listener<String>{

	public final BaseConfigLoader owner;
	
	public ConfigFetchCallback(BaseConfigLoader owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onResponse(String response) {
		// An empty or null body is not written, so any earlier cache file keeps its contents;
		// onLoaded is still called either way.
		if(owner.isCacheEnabled() && !TextUtils.isEmpty(response)){
			FileUtils.writeFile(BaseConfigLoader.cachePath(owner), response);
		}
		BaseConfigLoader.onLoaded(owner, response);
	}

}
