/*
 * Holds a parsed JSONObject and answers typed lookups from it, returning the caller's default when
 * the key is absent or no config has been set. onConfigLoaded replaces the config only with a
 * non-null object, so a null result keeps the previous values. The Cached getters keep the first
 * value read for each key in a lazily created map. They return that value afterwards even if
 * setConfig later installs a different object.
 */
package app.config2;

import app.util.Logger;

import java.util.HashMap;

import org.json.JSONObject;

public class JsonConfig {
	public final static String TAG = "f";
	public JSONObject config; // 配置文件主JSON信息.
	public HashMap<String, Object> cache; // 配置JSON解析缓存.

	/**
	 * 从配置文件中获取Integer类型的内容
	 */
	public int getInt(final String name, final int defaultValue) {
		// Only logs a warning when config is null; the null check below still supplies the
		// default.
		checkKey(name);
		// optInt also falls back to the default when the value cannot be read as a number; a
		// stored 3.9 gives 3.
		if (null != config)
			return config.optInt(name, defaultValue);
		else
			return defaultValue;
	}

	/**
	 * 从配置文件中获取String类型的内容
	 */
	public String getString(final String name, final String defaultValue) {
		checkKey(name);
		if (null != config)
			return config.optString(name, defaultValue);
		else
			return defaultValue;
	}

	public JSONObject getConfig() {
		return config;
	}

	public final void checkKey(final String name) {
		if (null == config) {
			Logger.warn(TAG, "opt but config is null" + "--key=" + name);
		}
	}

	public final void putCache(final String name, final Object data) {
		if (null == cache) {
			cache = new HashMap<String, Object>(); // 初始化缓存Map.
		}
		cache.put(name, data);
	}

	/**
	 * 设置当前配置文件内容
	 */
	public void setConfig(boolean isFromCache, JSONObject config) {
		Logger.debug(TAG, "setConfig--isFromCache=" + isFromCache + "|name=" + this.getClass().getSimpleName());
		// Replaces the whole object; values already in cache are not refreshed.
		this.config = config;
	}

	/**
	 * 配置文件加载完成后回调.
	 */
	public void onConfigLoaded(boolean isFromCache, JSONObject valuesMap, String ipInfo) {
		Logger.debug(TAG, "onConfigLoaded--isFromCache=" + isFromCache + "|FileName="
				+ "|valueJsonIsNull=" + (valuesMap == null)+" ipInfo="+ipInfo);
		// A null valuesMap leaves the current config untouched.
		if (valuesMap != null) {
			setConfig(isFromCache, valuesMap);
		}
	}

	/**
	 * 从配置文件中获取指定名称boolean类型的值
	 * 
	 * @param name
	 *            : 名称
	 * @return boolean : 名称对应的boolean值,如果配置不存在,则返回defaultValue
	 */
	public boolean getBoolean(final String name, final boolean defaultValue) {
		checkKey(name);
		if (null != config) {
			return config.optBoolean(name, defaultValue);
		}
		return defaultValue;
	}

	/**
	 * 从配置文件中获取指定名称int类型的值,该方法使用缓存.
	 * <p>
	 * <b>注意:</b>
	 * <p>
	 * 该方法内部维护了一份数据缓存,首次读取后的值会被缓存,之后不会再从配置中更新.
	 */
	public int getIntCached(final String name, final int defaultValue) {
		final Object switchValue = getCached(name);
		// On a miss, the value read with this call's default is cached, so a later call with
		// another default still gets the first value.
		if (null == switchValue) {
			final int value = getInt(name, defaultValue);
			putCache(name, Integer.valueOf(value));
			return value;
		} else {
			// Entries are shared by name between getIntCached and getBooleanCached, so each key
			// must be read through only one of them.
			return ((Integer) switchValue).intValue();
		}
	}

	public final Object getCached(final String name) {
		// The map is created on the first read as well as on the first write.
		if (null == cache) {
			cache = new HashMap<String, Object>(); // 初始化缓存Map.
		}
		return cache.get(name);
	}

	public boolean getBooleanCached(final String name, final boolean defaultValue) {
		Object switchValue = getCached(name);
		final boolean value;
		if (null == switchValue) {
			value = getBoolean(name, defaultValue);
			putCache(name, Boolean.valueOf(value));
		} else {
			value = ((Boolean) switchValue).booleanValue();
		}
		Logger.debug(TAG, "optBooleanConsistency. key: " + name + " value: " + value);
		return value;

	}

	@Override
	public String toString() {
		// Returns null when no config is set, rather than the text "null".
		return null == config ? null : config.toString();
	}

}
