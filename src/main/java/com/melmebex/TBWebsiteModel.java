package com.melmebex;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of tb_websites: a website (the app itself, or one of its child events). The fields are
 * named after the table's columns, so DatabaseHandler fills the model with Gson from a row.
 * config and path_config hold JSON text; setConfiguration / setPathConfiguration keep their parsed
 * forms, which are not parcelled (TBConfiguration.loadConfiguration parses them again when needed).
 */
public class TBWebsiteModel implements Parcelable {

	private String website_id;
	private String parent_id;
	private int website_type_id;
	private String app_name;
	private String event_name;
	private String access_code;
	private String admin_access_code;
	private int is_live;
	private String config;
	private String path_config;
	private String google_map_key;
	private String child_pdf_name;
	private String child_text_description;
	private String popup_text;

	private transient TBConfig configuration;
	private transient TBPathConfig pathConfiguration;

	/**
	 * A configuration entry with an int flag: {"is_active": 1, "value": "..."}.
	 */
	public static class TextModel {
		private int is_active;
		private String value;

		public int getIs_active() {
			return is_active;
		}

		public String getValue() {
			return value;
		}
	}

	public TBWebsiteModel() {
	}

	protected TBWebsiteModel(Parcel in) {
		website_id = in.readString();
		parent_id = in.readString();
		website_type_id = in.readInt();
		app_name = in.readString();
		event_name = in.readString();
		access_code = in.readString();
		admin_access_code = in.readString();
		is_live = in.readInt();
		config = in.readString();
		path_config = in.readString();
		google_map_key = in.readString();
		child_pdf_name = in.readString();
		child_text_description = in.readString();
		popup_text = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(website_id);
		dest.writeString(parent_id);
		dest.writeInt(website_type_id);
		dest.writeString(app_name);
		dest.writeString(event_name);
		dest.writeString(access_code);
		dest.writeString(admin_access_code);
		dest.writeInt(is_live);
		dest.writeString(config);
		dest.writeString(path_config);
		dest.writeString(google_map_key);
		dest.writeString(child_pdf_name);
		dest.writeString(child_text_description);
		dest.writeString(popup_text);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<TBWebsiteModel> CREATOR = new Creator<TBWebsiteModel>() {
		@Override
		public TBWebsiteModel createFromParcel(Parcel in) {
			return new TBWebsiteModel(in);
		}

		@Override
		public TBWebsiteModel[] newArray(int size) {
			return new TBWebsiteModel[size];
		}
	};

	public String getWebsite_id() {
		return website_id;
	}

	/** Website id of the parent site; empty or "0" when the site has none. */
	public String getParent_id() {
		return parent_id;
	}

	public int getWebsite_type_id() {
		return website_type_id;
	}

	public String getAppName() {
		return app_name;
	}

	public String getEvent_name() {
		return event_name;
	}

	public String getAccess_code() {
		return access_code;
	}

	public String getAdmin_access_code() {
		return admin_access_code;
	}

	public int getIs_live() {
		return is_live;
	}

	public String getConfig() {
		return config;
	}

	public String getPath_config() {
		return path_config;
	}

	public String getGoogle_map_key() {
		return google_map_key;
	}

	public String getChild_pdf_name() {
		return child_pdf_name;
	}

	public String getChild_text_description() {
		return child_text_description;
	}

	public String getPopupText() {
		return popup_text;
	}

	public TBConfig getConfiguration() {
		return configuration;
	}

	public void setConfiguration(TBConfig configuration) {
		this.configuration = configuration;
	}

	public TBPathConfig getPathConfiguration() {
		return pathConfiguration;
	}

	public void setPathConfiguration(TBPathConfig pathConfiguration) {
		this.pathConfiguration = pathConfiguration;
	}
}
