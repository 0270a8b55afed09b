/*
 * Loads the app's remote JSON configuration through BaseConfigLoader and passes it on to smaller
 * configuration holders. One shared instance is built lazily, from a URL that ends in the device
 * channel id. parseResponse turns a response string into a values object and an ip_info string and
 * hands both to onConfigLoaded. onConfigLoaded runs the base handling, applies the values to this
 * object and to its operate_activity and base_config holders, and then stores the ip_info text.
 */
package app.config;

import android.text.TextUtils;

import app.config2.BaseConfigLoader;
import app.remoteconfig.MainOperateConfig;
import app.remoteconfig.PipedConfig;
import app.remoteconfig.RemoteConfig;
import app.util.DeviceInfo;
import app.util.Logger;

import com.cyvolio.photoview.base.CustomApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalConfig extends BaseConfigLoader {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile GlobalConfig instance;
    public PipedConfig ipInfoStore;
    public final MainOperateConfig operateActivityConfig;
    public final RemoteConfig baseConfig;

    public GlobalConfig(String configUrl) {
        super("GlobalConfigure.json", configUrl);
        this.ipInfoStore = new PipedConfig();
        this.operateActivityConfig = new MainOperateConfig();
        this.baseConfig = new RemoteConfig();
    }

    public static GlobalConfig getInstance() {
        if (instance == null) { // 第一次检查，不加锁
            synchronized (GlobalConfig.class) {
                if (instance == null) { // 第二次检查，加锁
                    // The device channel id is sent as the peer-id query parameter. The system
                    // property photoview.config.url replaces the part before it (runs and tests).
                    String url = System.getProperty("photoview.config.url", "https://config.example/external/CONFIG_ID_PLACEHOLDER?version-code=6&peer-id=") + DeviceInfo.getChannelId(CustomApplication.getApp());
                    instance = new GlobalConfig(url);
                }
            }
        }
        return instance;
    }

    @Override
    public void onConfigLoaded(boolean fromCache, JSONObject jsonConfig, String ipInfo) {
        super.onConfigLoaded(fromCache, jsonConfig, ipInfo);
        // Runs after the base class handling. A null jsonConfig leaves every holder unchanged, but
        // storeIpInfo is still called, and on the failure paths of parseResponse it receives null.
        applyConfig(fromCache, jsonConfig);
        storeIpInfo(ipInfo);
        Logger.debug("AbsConfig", "  onConfigLoaded  " + fromCache + "  \n" + jsonConfig);
    }

    @Override
    public boolean parseResponse(boolean fromCache, String jsonString) {
        boolean success = false;
        // Empty input, a result other than ok, and unparsable JSON all report a load with no
        // config and no ip info, and the method returns false.
        if (TextUtils.isEmpty(jsonString)) {
            onConfigLoaded(fromCache, null, null);
        } else {
            try {
                JSONObject rootObj = new JSONObject(jsonString);
                // Only a root whose result equals ok, ignoring case, counts as success. A missing
                // values object arrives as null, and a missing ip_info arrives as an empty string,
                // as the org.json opt getters return them.
                if ("ok".equalsIgnoreCase(rootObj.optString("result"))) {
                    JSONObject configValues = rootObj.optJSONObject("values");
                    onConfigLoaded(fromCache, configValues, rootObj.optString("ip_info"));
                    success = true;
                } else {
                    onConfigLoaded(fromCache, null, null);
                }
            } catch (JSONException ex) {
                onConfigLoaded(fromCache, null, null);
            }
        }
        return success;
    }

    public final void applyConfig(boolean fromCache, JSONObject config) {
        if (config == null) {
            return;
        }
        setConfig(fromCache, config);

        // optJSONObject gives null when the key is absent or is not an object, and that null is
        // passed to the holder as is.
        JSONObject operatorConfig = config.optJSONObject("operate_activity");
        operateActivityConfig.setConfig(fromCache, operatorConfig);

        JSONObject remoteConfig = config.optJSONObject("base_config");
        baseConfig.setConfig(fromCache, remoteConfig);
    }

    public final void storeIpInfo(String ipInfo) {
        ipInfoStore.setRaw(ipInfo);
    }

    public MainOperateConfig getOperateActivityConfig() {
        return operateActivityConfig;
    }

    public RemoteConfig getBaseConfig() {
        return baseConfig;
    }
}
