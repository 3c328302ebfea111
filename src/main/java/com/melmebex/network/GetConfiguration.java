/*
 * Fetches the app configuration from the server and caches it locally. The request carries the
 * last update time, user group and platform, and is sent with the session token, or the refresh
 * token when none is stored. When the result is a non-empty JSON array, its rows replace
 * tb_websites, the user group and update time are stored as preferences, and TBConfiguration is
 * reloaded for the current website. getConfiguration returns the raw reply or "LOAD_CONFIG_ERROR"
 * and sets hasError on failure.
 */
package com.melmebex.network;

import android.content.Context;
import android.text.TextUtils;

import com.melmebex.R;
import com.melmebex.TBWebsiteModel;
import com.melmebex.app.TBApplication;
import com.melmebex.db.handler.DatabaseHandler;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetConfiguration {
	public static final String TAG = null;
	/**
	 * Only ever set to true, so once an error occurs isHasError stays true for the life of this
	 * instance.
	 */
	public boolean hasError=false;
	public String getConfiguration(Context context) {
		String result = "LOAD_CONFIG_ERROR";
		try {
			TBApplication application = (TBApplication) context.getApplicationContext();
			application.getMelmebexUserId();
			
			StringBuffer fullUrl = new StringBuffer();
			String latest_time = TBUtils.getPreferences("latest_time", "", application);
			String parentWebsiteId = TBConfiguration.getInstence(application).getParentWebsiteId();
			JSONObject postObject = new JSONObject();
			postObject.put("getConfig", "yes");
			postObject.put("multievents", "0");
			postObject.put("updated_date", latest_time);
			postObject.put("user_group", TBUtils.getPreferences("user_group", "", application));
			postObject.put("platform", "android");
			// puser_id is sent only when a parent website is configured and its id is not "0"; its
			// value is the token saved under that parent's preference name.
			if (!TextUtils.isEmpty(parentWebsiteId) && !"0".equalsIgnoreCase(parentWebsiteId)) {
				postObject.put("puser_id", TBUtils.getPreferences(application.getPrefName(TBConfiguration.getInstence(application).getParentWebsiteId()), "key_user_token", "", application));
			}
			fullUrl.append(application.getString(R.string.server_url) + application.getString(R.string.get_data_utf8_url));
			String refreshToken = TBUtils.getPreferences("refresh_token", "", context);
			String url=fullUrl.toString();
			String sessionToken=TBUtils.getPreferences("key_user_token", "", context);
			// An empty session token falls back to the stored refresh token.
			if(!TextUtils.isEmpty(sessionToken)){
				sessionToken=TBUtils.getPreferences("key_user_token", "", context);
			}else{
				sessionToken=refreshToken;
			}
			String response = HttpClientNew.POST(url, postObject.toString(),sessionToken);
			Logger.d(TAG, "Response: "+response);
			JSONObject responseObj = new JSONObject(response);
			String resultData = responseObj.getString("result");
			// Replies whose result is empty, "0", "false", "app_logout" or "parent_logout" skip
			// caching. They still fall through to return the raw response, so the caller can act
			// on the logout values.
			if (!TextUtils.isEmpty(resultData) && !("0".equals(resultData))
					&& !("false".equals(resultData)) && !("app_logout"
				.equalsIgnoreCase(resultData)) && !("parent_logout"
				.equalsIgnoreCase(resultData))) {
				// parse server response
				try {
					JSONArray conifguration = new JSONArray(resultData);
					if (conifguration.length() > 0) {
						DatabaseHandler.getDatabaseInstence(application).deleteAllRecords("tb_websites");
						String userGroup = "";
						for (int i = 0; i < conifguration.length(); i++) {
							JSONObject row = conifguration.getJSONObject(i);
							if (row.has("user_group")) {
								// The stored group is that of the last row carrying user_group;
								// with groups on rows 0 and 1 but not row 2, row 1's group wins.
								userGroup = row.getString("user_group");
							}
							DatabaseHandler.getDatabaseInstence(application).insertRecord(conifguration.getJSONObject(i), "tb_websites");
						}
						TBUtils.addPreferences("user_group", userGroup, application);
						Logger.d(TAG, userGroup + "= userGroup");
						// The first row's updated_date is sent back as updated_date on the next
						// call.
						TBUtils.addPreferences("latest_time", conifguration.getJSONObject(0).getString("updated_date"), application);
						TBWebsiteModel configuration = DatabaseHandler.getDatabaseInstence(application).getConfiguration(application.getmWebsiteId());
						TBConfiguration.getInstence(application).clearConfiguration();
						TBConfiguration.getInstence(application).loadConfiguration(configuration);
					}
				} catch (JSONException e) {
					Logger.e(TAG, e.getMessage());
					hasError=true;
					return result;
				}
				
			}
			result = response;
 
		} catch (Exception exception) {
			// Network failures and a reply without "result" end here, leaving the error marker as
			// the result.
			hasError=true;
		}
		
		return result;
	}
	public boolean isHasError() {
		return hasError;
	}
}
