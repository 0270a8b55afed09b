/*
 * Defers BaseConfigLoader.load for the stored loader until something runs this task.
 */
package app.config2;

public class ConfigLoadTask implements Runnable{

	public final BaseConfigLoader owner;
	
	public ConfigLoadTask(BaseConfigLoader owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		BaseConfigLoader.load(owner);
	}
	

}
