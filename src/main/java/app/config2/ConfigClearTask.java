/*
 * Defers BaseConfigLoader.clear for the stored loader until something runs this task.
 */
package app.config2;

public class ConfigClearTask implements Runnable{

	public final BaseConfigLoader owner;
	
	public ConfigClearTask(BaseConfigLoader owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		BaseConfigLoader.clear(owner);
	}

}
