package com.melmebex.utility;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.melmebex.TBConfig;
import com.melmebex.TBPathConfig;
import com.melmebex.TBWebsiteModel;
import com.melmebex.app.TBApplication;

import java.util.Map;
import java.util.TimeZone;

/**
 * The loaded configuration of the current website, one per process.
 * Before loadConfiguration (and after clearConfiguration) the configuration is empty: getAppConfig
 * and getPathConfig return objects whose getters all give null, and getParentWebsiteId is "".
 */
public class TBConfiguration {

	private static final String TAG = TBConfiguration.class.getName();
	private static TBConfiguration instance;

	private TBWebsiteModel website;
	private TBConfig appConfig = new TBConfig();
	private TBPathConfig pathConfig = new TBPathConfig();
	private String parentWebsiteId = "";
	private CONSTANTS.ApplicationType appType;
	private CONSTANTS.LoginType appLoginType;

	/** Label and message texts of the modules, read from the configuration on first use. */
	private JsonObject moduleLabels;
	private JsonObject moduleMessages;

	private TBConfiguration() {
	}

	public static synchronized TBConfiguration getInstence(Context context) {
		if (instance == null) {
			instance = new TBConfiguration();
		}
		return instance;
	}

	/**
	 * Makes the website the current configuration. Its config and path_config JSON are parsed
	 * unless the model already holds them parsed. Returns false, and keeps the current
	 * configuration, when the model is null or its JSON is missing or unreadable.
	 * The parent website id becomes the row's parent_id, or "0" when it has none, and the website
	 * becomes the app's current one (TBApplication.setmWebsiteId), as when an event is opened.
	 */
	public synchronized boolean loadConfiguration(TBWebsiteModel model) {
		if (model == null) {
			return false;
		}
		Gson gson = new Gson();
		TBConfig config = model.getConfiguration();
		TBPathConfig paths = model.getPathConfiguration();
		try {
			if (config == null) {
				config = gson.fromJson(model.getConfig(), TBConfig.class);
			}
			if (paths == null) {
				paths = gson.fromJson(model.getPath_config(), TBPathConfig.class);
			}
		} catch (JsonParseException e) {
			Logger.e(TAG, "Configuration of " + model.getWebsite_id() + " unreadable: " + e.getMessage());
			return false;
		}
		if (config == null || paths == null) {
			Logger.d(TAG, "Configuration of " + model.getWebsite_id() + " is empty");
			return false;
		}
		model.setConfiguration(config);
		model.setPathConfiguration(paths);

		website = model;
		appConfig = config;
		pathConfig = paths;
		parentWebsiteId = TextUtils.isEmpty(model.getParent_id()) ? "0" : model.getParent_id();
		appType = CONSTANTS.getApplicationType(model.getWebsite_type_id());
		appLoginType = loginTypeOf(config.getAppLoginType());
		moduleLabels = null;
		moduleMessages = null;
		TBApplication.getContext().setmWebsiteId(model.getWebsite_id());
		return true;
	}

	private static CONSTANTS.LoginType loginTypeOf(String value) {
		if ("LoginOnly".equals(value)) {
			return CONSTANTS.LoginType.LOGIN_ONLY;
		} else if ("Registration".equals(value)) {
			return CONSTANTS.LoginType.REGISTRATION;
		} else if ("LoginCombination".equals(value)) {
			return CONSTANTS.LoginType.LOGIN_COMBMINATION;
		}
		return CONSTANTS.LoginType.NO_LOGIN;
	}

	/**
	 * Forgets the loaded configuration; the parent website id becomes "".
	 */
	public synchronized void clearConfiguration() {
		website = null;
		appConfig = new TBConfig();
		pathConfig = new TBPathConfig();
		parentWebsiteId = "";
		appType = null;
		appLoginType = null;
		moduleLabels = null;
		moduleMessages = null;
	}

	/**
	 * Drops the module texts read so far, so the next getModuleLabels / getModuleMessages read
	 * them again from the configuration.
	 */
	public synchronized void clearAllModules() {
		moduleLabels = null;
		moduleMessages = null;
	}

	public TBConfig getAppConfig() {
		return appConfig;
	}

	public TBPathConfig getPathConfig() {
		return pathConfig;
	}

	/** "0" for a website without parent, "" when no configuration is loaded. */
	public String getParentWebsiteId() {
		return parentWebsiteId;
	}

	/** From the website's website_type_id (CONSTANTS.getApplicationType); null when not loaded. */
	public CONSTANTS.ApplicationType getCuppAppType() {
		return appType;
	}

	/** From the config key AppLoginType, unless setAppLoginType replaced it; null when not loaded. */
	public CONSTANTS.LoginType getAppLoginType() {
		return appLoginType;
	}

	public void setAppLoginType(CONSTANTS.LoginType loginType) {
		appLoginType = loginType;
	}

	/** True when the config key HasMessaging is "1". */
	public boolean isMessagingEnabled() {
		return "1".equals(appConfig.getHasMessaging());
	}

	/** The event's time zone (config key TimeZone), or the device's when none is set. */
	public TimeZone getTimeZoneObject() {
		String id = appConfig.getTimeZone();
		return TextUtils.isEmpty(id) ? TimeZone.getDefault() : TimeZone.getTimeZone(id);
	}

	/**
	 * One entry per key of defaults: the configuration's label (config ModuleLabels) when it has
	 * a text for the key, otherwise the default.
	 */
	public synchronized JsonObject getModuleLabels(JsonObject defaults) {
		if (moduleLabels == null) {
			moduleLabels = copyOf(appConfig.getModuleLabels());
		}
		return resolve(moduleLabels, defaults);
	}

	/**
	 * Same as getModuleLabels, over the config's ModuleMessages.
	 */
	public synchronized JsonObject getModuleMessages(JsonObject defaults) {
		if (moduleMessages == null) {
			moduleMessages = copyOf(appConfig.getModuleMessages());
		}
		return resolve(moduleMessages, defaults);
	}

	private static JsonObject copyOf(JsonObject texts) {
		return texts == null ? new JsonObject() : texts.deepCopy();
	}

	private static JsonObject resolve(JsonObject texts, JsonObject defaults) {
		JsonObject result = new JsonObject();
		for (Map.Entry<String, JsonElement> entry : defaults.entrySet()) {
			JsonElement text = texts.get(entry.getKey());
			if (text != null && text.isJsonPrimitive()) {
				result.add(entry.getKey(), text);
			} else {
				result.add(entry.getKey(), entry.getValue());
			}
		}
		return result;
	}

	/**
	 * Names of the three schedule filters of a schedule type (ScheduleSixFragment.TYPE_*), from
	 * the labels {prefix}_Filter1, _Filter2 and _Filter3, where the prefix is ScheduleClone
	 * (types 1-3), ScheduleSubClone (4), ScheduleFive (5) or ScheduleSix (6).
	 * The defaults are "Filter 1", "Filter 2" and "Filter 3".
	 */
	public String getFilter1CloneName(int eventType) {
		return filterName(eventType, 1);
	}

	public String getFilter2CloneName(int eventType) {
		return filterName(eventType, 2);
	}

	public String getFilter3CloneName(int eventType) {
		return filterName(eventType, 3);
	}

	private String filterName(int eventType, int filter) {
		String prefix;
		switch (eventType) {
			case 4:
				prefix = "ScheduleSubClone";
				break;
			case 5:
				prefix = "ScheduleFive";
				break;
			case 6:
				prefix = "ScheduleSix";
				break;
			default:
				prefix = "ScheduleClone";
				break;
		}
		String key = prefix + "_Filter" + filter;
		JsonObject defaults = new JsonObject();
		defaults.addProperty(key, "Filter " + filter);
		return getModuleLabels(defaults).get(key).getAsString();
	}

	/**
	 * Writes the loaded configuration to the debug log.
	 */
	public void displayConfig() {
		Gson gson = new Gson();
		Logger.d(TAG, "Website: " + (website == null ? "none" : website.getWebsite_id())
				+ ", parent: " + parentWebsiteId + ", type: " + appType + ", login: " + appLoginType);
		Logger.d(TAG, "Config: " + gson.toJson(appConfig));
		Logger.d(TAG, "Path config: " + gson.toJson(pathConfig));
	}
}
