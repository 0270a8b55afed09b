/*
 * Volley error listener that reports any failed request for its loader by calling
 * BaseConfigLoader.onLoaded with a null response; the error details are dropped.
 */
package app.config2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ConfigErrorCallback implements Response.ErrorListener {

	public final BaseConfigLoader owner;
	
	public ConfigErrorCallback(BaseConfigLoader owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		BaseConfigLoader.onLoaded(owner, null);
	}

}
