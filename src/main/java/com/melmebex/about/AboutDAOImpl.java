/*
 * Reads the about texts from the local database into AboutModel entries for the about screen.
 * getContent reads three tables in turn (welcome letter, about-us and about-app). It adds an entry
 * only when the matching configured section has is_active equal to 1 and the table has a row, tags
 * the entries 0, 1 and 2, and titles each one with the configured label. getAboutAppData builds
 * only the about-app entry and skips the active check. Both open the database first and close it
 * in finally; an exception is logged and the entries built so far are returned.
 */
package com.melmebex.about;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.melmebex.TBWebsiteModel;
import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

import java.util.ArrayList;

public class AboutDAOImpl extends BaseDAOImpl<AboutModel> {

	public String logTag = AboutDAOImpl.class.getName();

	public AboutDAOImpl(Context context) {
		super(context);
	}

	@Override
	public ArrayList<AboutModel> getContent(AboutModel t) {
		// The order of the adds sets the list order, so a skipped section moves the later entries
		// forward while they keep their own tag.
		ArrayList<AboutModel> modelDatas = new ArrayList<>();

		try {
			open();
			String query, content;
			Cursor cursor;

			query = "select letter_content from tb_welcome_content";
			cursor = mDatabase.rawQuery(query, null);
			TBWebsiteModel.TextModel event = TBConfiguration.getInstence(mContext).getAppConfig().getAboutEvent();
			// Only the first row of each table is read; any further rows are ignored.
			if (event.getIs_active() == 1 && cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				content = cursor.getString(cursor.getColumnIndex("letter_content"));
				modelDatas.add(new AboutModel(event.getValue(), content, 0));
			}
			cursor.close();

			query = "select about_us_content from tb_aboutus";
			cursor = mDatabase.rawQuery(query, null);
			TBWebsiteModel.TextModel aboutUs = TBConfiguration.getInstence(mContext).getAppConfig().getAboutUs();
			if (aboutUs.getIs_active() == 1 && cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				content = cursor.getString(cursor.getColumnIndex("about_us_content"));
				modelDatas.add(new AboutModel(aboutUs.getValue(), content, 1));
			}
			cursor.close();

			query = "select about_app_content,about_app_content_2 from tb_about_app";
			cursor = mDatabase.rawQuery(query, null);
			TBWebsiteModel.TextModel aboutApp = TBConfiguration.getInstence(mContext).getAppConfig().getAboutApp();
			if (aboutApp.getIs_active() == 1 && cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				String content1st = cursor.getString(cursor
						.getColumnIndex("about_app_content"));
				String content2nd = cursor.getString(cursor
						.getColumnIndex("about_app_content_2"));

				// The two texts are joined with the separator `&* and it is kept when one side is
				// empty: only "B" gives "`&*B", only "A" gives "A`&*", and both empty gives ""
				// with no separator.
				if (!TextUtils.isEmpty(content1st)
						&& !TextUtils.isEmpty(content2nd)) {
					content = content1st + "`&*" + content2nd;
				} else if (TextUtils.isEmpty(content1st)
						&& TextUtils.isEmpty(content2nd)) {
					content = "";
				} else if (TextUtils.isEmpty(content1st)) {
					content = "`&*" + content2nd;
				} else {
					content = content1st + "`&*";
				}

				modelDatas.add(new AboutModel(aboutApp.getValue(), content, 2));
			}
			cursor.close();
		} catch (Exception e) {
			Logger.d(logTag, e.getMessage());
		} finally {
			close();
		}

		return modelDatas;
	}

	public ArrayList<AboutModel> getAboutAppData() {
		ArrayList<AboutModel> modelDatas = new ArrayList<>();
		try {
			open();
			String query = "select about_app_content,about_app_content_2 from tb_about_app";
			TBConfiguration.getInstence(mContext).getAppConfig().getAboutEvent();
			Cursor cursor = mDatabase.rawQuery(query, null);
			TBWebsiteModel.TextModel aboutApp = TBConfiguration.getInstence(mContext).getAppConfig().getAboutApp();
			// With an empty table the cursor has no row, so getString throws, the catch runs and
			// an empty list is returned.
			cursor.moveToFirst();

			String content1st = cursor.getString(cursor
					.getColumnIndex("about_app_content"));
			String content2nd = cursor.getString(cursor
					.getColumnIndex("about_app_content_2"));
			cursor.close();

			// Unlike getContent, the two parts are joined with the separator whatever their
			// values.
			String content = content1st + "`&*" + content2nd;
			modelDatas.add(new AboutModel(aboutApp.getValue(), "" + content, 2));

		} catch (Exception e) {
			Logger.d(logTag, e.getMessage());
		} finally {
			close();
		}

		return modelDatas;
	}

}
