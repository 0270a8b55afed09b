/*
 * Reads the "main_operate" object from the remote JSON config into an OperateData once and caches
 * the result.
 */
package app.remoteconfig;

import app.config2.JsonConfig;
import app.photo.operate.OperateData;

import org.json.JSONException;
import org.json.JSONObject;

public class MainOperateConfig extends JsonConfig {
    public OperateData mainOperate = null;
    public boolean loaded;

    public OperateData getMainOperate() {
        // Parsing runs only once. loaded is set even when the config is null or parsing fails, so
        // later calls return the same result, possibly null, without reading again.
        if (!loaded) {
            JSONObject config = getConfig();
            if (config != null) {
                try {
                    // getJSONObject throws JSONException when the key is missing or is not an
                    // object, which leaves mainOperate null.
                    JSONObject operateJson = config.getJSONObject("main_operate");
                    if (operateJson != null) {
                        mainOperate = new OperateData();
                        // optString gives "" for a missing field, and config_open defaults to
                        // false.
                        mainOperate.title = operateJson.optString("title");
                        mainOperate.url = operateJson.optString("url");
                        mainOperate.icon = operateJson.optString("icon");
                        mainOperate.configOpen = operateJson.optBoolean("config_open", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            loaded = true;
        }
        return mainOperate;
    }
}
