package com.melmebex.scheduleclone;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.melmebex.commonImpl.BaseDAOImpl;
import com.melmebex.myshow.MyShowDb;
import com.melmebex.utility.TBDateUtils;
import com.melmebex.utility.TBUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the schedule clone events (tb_schedule_clone) from the local database and keeps the
 * user's My Show entries for them (tb_user_event_relation) and the My Show operations the server
 * did not take (tb_pending_operations).
 */
public class ScheduleSixDAOImpl extends BaseDAOImpl<ScheduleCloneModel> {

	public static final String TABLE = "tb_schedule_clone";
	private static final String RELATION = "tb_user_event_relation";
	/** By date, then start time: the events of a month are adjacent. */
	private static final Comparator<ScheduleCloneModel> ORDER = (a, b) -> a.eventDate.equals(b.eventDate)
			? minutes(a.startTime) - minutes(b.startTime) : a.eventDate.compareTo(b.eventDate);

	public ScheduleSixDAOImpl(Context context) {
		super(context);
	}

	/**
	 * The top-level events of the filter's type on its date (on every date while a search string
	 * is set), or every sub-event of its parent when setSubEventQuery(2) was set. The filters (comma-separated,
	 * LIKE-escaped values) and the search string (in name, description, location or event number)
	 * narrow them. Ordered by date and start time, so the events of a month are adjacent.
	 */
	@Override
	public ArrayList<ScheduleCloneModel> getContent(ScheduleCloneModel filter) {
		StringBuilder where = new StringBuilder("event_type = ? AND parent_id = ?");
		ArrayList<String> args = new ArrayList<>();
		args.add(filter.websiteId);
		args.add(String.valueOf(filter.userId));
		args.add(String.valueOf(filter.eventType));
		args.add(String.valueOf(filter.subEventQuery == 2 ? filter.parentId : 0));
		if (!TextUtils.isEmpty(filter.searchString)) {
			where.append(" AND (name LIKE ? ESCAPE '\\' OR long_desc LIKE ? ESCAPE '\\' OR location LIKE ? ESCAPE '\\' OR event_sem LIKE ? ESCAPE '\\')");
			for (int i = 0; i < 4; i++) {
				args.add("%" + TBUtils.escapeLikeValue(filter.searchString) + "%");
			}
		} else if (filter.subEventQuery != 2) {
			where.append(" AND event_date = ?");
			args.add(filter.eventDate);
		}
		String[] columns = {"track", "filter2", "filter3"};
		String[] values = {filter.track, filter.filter2, filter.filter3};
		for (int i = 0; i < columns.length; i++) {
			if (!TextUtils.isEmpty(values[i])) {
				where.append(" AND (0");
				for (String value : values[i].split(",")) {
					where.append(" OR ").append(columns[i]).append(" LIKE ? ESCAPE '\\'");
					args.add(value);
				}
				where.append(")");
			}
		}
		ArrayList<ScheduleCloneModel> events = new ArrayList<>();
		open();
		try {
			Cursor c = mDatabase.rawQuery("SELECT s.*, (SELECT COUNT(*) FROM " + TABLE + " c WHERE c.parent_id = s.event_id) AS children,"
					+ " (SELECT COUNT(*) FROM " + RELATION + " r WHERE r.event_id = s.event_id AND r.website_id = ? AND r.user_id = ?) AS added"
					+ " FROM " + TABLE + " s WHERE " + where, args.toArray(new String[0]));
			try {
				while (c.moveToNext()) {
					ScheduleCloneModel m = new ScheduleCloneModel();
					m.eventId = c.getInt(c.getColumnIndexOrThrow("event_id"));
					m.eventType = c.getInt(c.getColumnIndexOrThrow("event_type"));
					m.parentId = c.getInt(c.getColumnIndexOrThrow("parent_id"));
					m.websiteId = filter.websiteId;
					m.userId = filter.userId;
					m.name = text(c, "name");
					m.longDesc = text(c, "long_desc");
					m.eventDate = text(c, "event_date");
					m.startTime = text(c, "start_time");
					m.endTime = text(c, "end_time");
					m.location = text(c, "location");
					m.room = text(c, "room");
					m.eventSem = text(c, "event_sem");
					m.surveyUrl = text(c, "survey_url");
					m.track = text(c, "track");
					m.filter2 = text(c, "filter2");
					m.filter3 = text(c, "filter3");
					m.parent = c.getInt(c.getColumnIndexOrThrow("children")) > 0;
					m.addedToMyshow = c.getInt(c.getColumnIndexOrThrow("added")) > 0;
					m.eventDateItems = TBDateUtils.formateScheduleCloneDate(m.eventDate);
					m.month = m.eventDate;
					try {
						m.month = new SimpleDateFormat("MMMM yyyy", Locale.getDefault())
								.format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(m.eventDate));
					} catch (ParseException e) {
						// an unreadable date is its own group
					}
					events.add(m);
				}
			} finally {
				c.close();
			}
		} finally {
			close();
		}
		Collections.sort(events, ORDER);
		return events;
	}

	/**
	 * The user's My Show events of a type (name, date, start and end time), ordered as the lists
	 * show them.
	 */
	public ArrayList<ScheduleCloneModel> getMyShowEvents(String websiteId, String userId, int eventType) {
		ArrayList<ScheduleCloneModel> events = MyShowDb.query(mContext, ScheduleCloneModel.class, "SELECT s.name, s.event_date AS eventDate,"
				+ " s.start_time AS startTime, s.end_time AS endTime FROM " + TABLE + " s JOIN " + RELATION + " r ON r.event_id = s.event_id"
				+ " WHERE s.event_type = ? AND r.website_id = ? AND r.user_id = ?", String.valueOf(eventType), websiteId, userId);
		Collections.sort(events, ORDER);
		return events;
	}

	private static String text(Cursor c, String column) {
		return c.getString(c.getColumnIndexOrThrow(column));
	}

	/**
	 * Minutes into the day of an "h:mm aa" time (e.g. "2:30 PM"), 0 when unreadable.
	 */
	static int minutes(String time) {
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(new SimpleDateFormat("h:mm aa", Locale.US).parse(time));
			return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * The sorted distinct values of a filter column ("track", "filter2" or "filter3") among the
	 * events of a type.
	 */
	public ArrayList<String> getFilterValues(int eventType, String column) {
		ArrayList<String> values = new ArrayList<>();
		open();
		try {
			Cursor c = mDatabase.rawQuery("SELECT DISTINCT " + column + " FROM " + TABLE + " WHERE event_type = ? AND "
					+ column + " <> '' ORDER BY " + column, new String[]{String.valueOf(eventType)});
			try {
				while (c.moveToNext()) {
					values.add(c.getString(0));
				}
			} finally {
				c.close();
			}
		} finally {
			close();
		}
		return values;
	}

	/**
	 * Whether the event's time overlaps an event of the same date already on the user's My Show.
	 */
	public boolean hasConflict(ScheduleCloneModel model) {
		int start = minutes(model.startTime);
		int end = minutes(model.endTime);
		open();
		try {
			Cursor c = mDatabase.rawQuery("SELECT s.start_time, s.end_time FROM " + TABLE + " s JOIN " + RELATION
					+ " r ON r.event_id = s.event_id WHERE r.website_id = ? AND r.user_id = ? AND s.event_date = ? AND s.event_id <> ?",
					new String[]{model.websiteId, String.valueOf(model.userId), model.eventDate, String.valueOf(model.eventId)});
			try {
				while (c.moveToNext()) {
					if (minutes(c.getString(0)) < end && start < minutes(c.getString(1))) {
						return true;
					}
				}
			} finally {
				c.close();
			}
		} finally {
			close();
		}
		return false;
	}

	public void addToMyShow(ScheduleCloneModel model) {
		ContentValues values = new ContentValues();
		values.put("website_id", model.websiteId);
		values.put("user_id", String.valueOf(model.userId));
		values.put("event_id", String.valueOf(model.eventId));
		values.put("updated_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		insert(RELATION, values);
	}

	public void delete(ScheduleCloneModel model) {
		open();
		try {
			mDatabase.delete(RELATION, "website_id = ? AND user_id = ? AND event_id = ?",
					new String[]{model.websiteId, String.valueOf(model.userId), String.valueOf(model.eventId)});
		} finally {
			close();
		}
	}

	/**
	 * Queues an operation ("insert" or "delete") that the server did not take.
	 */
	public void insertOperation(String table, String column, String value, String operation, String userId) {
		ContentValues values = new ContentValues();
		values.put("table_name", table);
		values.put("column_name", column);
		values.put("column_value", value);
		values.put("operation", operation);
		values.put("user_id", userId);
		insert("tb_pending_operations", values);
	}

	private void insert(String table, ContentValues values) {
		open();
		try {
			mDatabase.insert(table, null, values);
		} finally {
			close();
		}
	}
}
