package app.config2;

import b.b.a.s;
import b.b.a.x;

public class ConfigErrorCallback implements s.a_2 {

	public final BaseConfigLoader owner;
	
	public ConfigErrorCallback(BaseConfigLoader owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void a(x error) {
		// A failed request still finishes the load, reported as a null response.
		BaseConfigLoader.onLoaded(owner, null);
	}

}
