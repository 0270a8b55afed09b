package app.config2;

import android.text.TextUtils;

import b.b.a.s;

public class ConfigFetchCallback implements s.b_2<String>{

	public final BaseConfigLoader owner;
	
	public ConfigFetchCallback(BaseConfigLoader owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void a(String response) {
		// Only non-empty responses are written, so an empty reply never overwrites the cached
		// file.
		if(owner.isCacheEnabled() && !TextUtils.isEmpty(response)){
			FileUtils.writeFile(BaseConfigLoader.cachePath(owner), response);
		}
		BaseConfigLoader.onLoaded(owner, response);
	}

}
