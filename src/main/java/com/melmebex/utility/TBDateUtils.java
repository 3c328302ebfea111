/*
 * Converts schedule dates and times into display strings, writes them as rows in the Android
 * calendar provider, and removes those rows again. The insert methods first ask
 * getPrimaryCalendarId for a target calendar. They then build start and end instants from the
 * model's date and time text in TBConfiguration's time zone, insert an event, and for sessions add
 * a reminder row keyed by the new event's id. A second survey event can follow, placed relative to
 * the session's end. The remove methods find events by comparing title and location with the same
 * URL-decoded text the inserts wrote, so any change to how either is built must be made on both
 * sides.
 */
package com.melmebex.utility;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ParseException;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.melmebex.schedule.ScheduleModel;
import com.melmebex.scheduleclone.ScheduleCloneModel;
import com.melmebex.surveys.SurveyDAOImpl;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class TBDateUtils {

	/**
	 * Returns the id of the first calendar row whose IS_PRIMARY column reads "1". If rows exist
	 * but none is primary, the loop runs out and the id of the last row read is returned instead.
	 * The long id is narrowed to int, and the insert methods treat 0 as "no calendar" and skip
	 * every insert.
	 */
	public static int getPrimaryCalendarId(Context context){
		long calId=0;
		ContentResolver cr =context.getContentResolver();
		Uri uri = CalendarContract.Calendars.CONTENT_URI;
		String[] projection = new String[] {
				CalendarContract.Calendars._ID,
				CalendarContract.Calendars.ACCOUNT_NAME,
				CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
				CalendarContract.Calendars.OWNER_ACCOUNT,
				CalendarContract.Calendars.IS_PRIMARY
		};
		// The permission check comes before the query, so a missing READ_CALENDAR grant yields 0
		// instead of a SecurityException from the provider.
		if (ContextCompat.checkSelfPermission(context,Manifest.permission.READ_CALENDAR)
				!= PackageManager.PERMISSION_GRANTED) {
			return 0;
		}
		Cursor c=cr.query(uri, projection, null, null, null);
		if (c.moveToFirst()){
			do{
				calId = c.getLong(0);
				// Column 4 is IS_PRIMARY by the projection order above, and it is compared as a
				// string, so the value must read exactly "1".
				if (c.getString(4).equals(("1"))){
					c.close();
					return (int)calId;
				}
			} while (c.moveToNext());
		}else {
			// no calendar: 0, as without calendar access
			c.close();
			return 0;
		}
		// Reached only when rows exist but none was primary; calId still holds the last row's id.
		c.close();

		return (int)calId;
	}




	/**
	 * Accepts yyyy-MM-dd or yyyy/MM/dd text, since dashes become slashes so one parser serves
	 * both. Returns null when parsing fails, because the exception is only logged. A null date
	 * throws NullPointerException, which is not caught.
	 */
	public static String formateDate(String date){

		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd",Locale.getDefault());
		Date formatedDate = null;
		String formateddate=null;
		try {
			formatedDate = df.parse(date.replace("-","/"));
			SimpleDateFormat s = new SimpleDateFormat("EEEE, MMM. dd",Locale.getDefault());
			SimpleDateFormat s1 = new SimpleDateFormat("EEEE, MMMM dd",Locale.getDefault());
			formateddate = s.format(formatedDate);

			// When the abbreviated output contains "May.", the date is reformatted with the full
			// month name, which drops the dot. Example: "2019-05-03" formats as "Friday, May. 03",
			// matches, and becomes "Friday, May 03". The check compares English text, so it fires
			// only where the locale abbreviates the month as "May".
			if (formateddate.contains("May."))
				formateddate =s1.format(formatedDate);
		} catch (ParseException e) {
			Logger.d("TBDateUtils", e.getMessage());
		}catch (java.text.ParseException e) {
			Logger.d("TBDateUtils", e.getMessage());
		}
		return formateddate;
	}


	/**
	 * Same input handling as formateDate, but adds the year and has no dot. In an English locale
	 * "2019-05-03" gives "Friday, May 03 2019". Returns null on unparseable text.
	 */
	public static String formateNewsDate(String date){

		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd",Locale.getDefault());
		Date formatedDate = null;
		String formateddate=null;
		try {
			formatedDate = df.parse(date.replace("-","/"));
			SimpleDateFormat s = new SimpleDateFormat("EEEE, MMM dd yyyy",Locale.getDefault());
			formateddate = s.format(formatedDate);
		} catch (ParseException e) {
			Logger.d("TBDateUtils", e.getMessage());
		}catch (java.text.ParseException e) {
			Logger.d("TBDateUtils", e.getMessage());
		}
		return formateddate;
	}


	/**
	 * Short month, day and year: "2019-05-03" gives "May 03, 2019". Returns null when the text
	 * cannot be parsed.
	 */
	public static String formateScheduleCloneDate(String date){

		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd",Locale.getDefault());
		Date formatedDate = null;
		String formateddate=null;
		try {
			formatedDate = df.parse(date.replace("-","/"));
			SimpleDateFormat s = new SimpleDateFormat("MMM dd, yyyy",Locale.getDefault());
			formateddate = s.format(formatedDate);
		} catch (ParseException e) {
			Logger.d("TBDateUtils", e.getMessage());
		}catch (java.text.ParseException e) {
			Logger.d("TBDateUtils", e.getMessage());
		}
		return formateddate;
	}
	
	
	/**
	 * Pads single values with a leading zero and cuts longer ones to their last two digits: 7
	 * gives "07", 12 gives "12", 2024 gives "24".
	 */
	public static String twoDigit(int datePart) {
		  if (datePart < 10) {
		    return "0" + datePart;
		  }
		  String dp = Integer.toString(datePart);
		  return dp.substring(dp.length() - 2);
		}
	
	/**
	 * Reads the hour from characters 0-1 and the minute from 3-4, so input must be zero-padded
	 * 24-hour text such as "14:05". Shorter text throws StringIndexOutOfBoundsException and
	 * non-digits throw NumberFormatException; neither is caught here. "14:05" becomes "2:05PM",
	 * with the marker text following the default locale.
	 */
	public static String formateTime(String date){
		String formattedTime=null;
		int hour =Integer.parseInt(date.substring(0,2));
		int minut =Integer.parseInt(date.substring(3,5));
		//Only hour and minute matter for the formatted output
		Date d=new Date(0, 0, 0, hour, minut);
		try {
			SimpleDateFormat s = new SimpleDateFormat("h:mmaa",Locale.getDefault());
			formattedTime = s.format(d);

		} catch (ParseException e) {
			Logger.d("TBDateUtils", e.getMessage());
		}
		return formattedTime;
	}
	/**
	 * Writes one session from a ScheduleCloneModel into the primary calendar with a 15-minute
	 * alert. When the session has a survey URL or a row in the survey table, it also adds a second
	 * short event near the session's end. Returns the id of the last event inserted, which is the
	 * survey event's id when one is added. Returns 0 when no calendar is found or a step throws
	 * before the first insert. Every exception is printed and swallowed, so a failure after the
	 * first insert leaves that event in place.
	 */
	public static int insertEvetsToCalendar(Context context,ScheduleCloneModel scheduleModel) {


		int eventId = 0;
		Uri cali_uri;
		Uri reminder_uri;
		long endMillis=1;
		// The calendar id is looked up before the times are parsed. A result of 0 still lets
		// parsing run, but every insert is skipped.
		int calId = getPrimaryCalendarId(context);
		try {
			cali_uri = Uri.parse("content://com.android.calendar/events");
			reminder_uri = Uri.parse("content://com.android.calendar/reminders");
			//Gets the Start Time of activity/session
			String[] StartTime= scheduleModel.getStartTime().split(":");
			String _min="0",_meridian="";
			// Start time is expected as "h:mm am/pm". For example, "2:30 pm" splits into "2" and
			// "30 pm", giving minute "30" from the first two characters and meridian "pm" from
			// index 3 on. Text without a colon gets minute 0 and AM.
			if(StartTime.length<2)
			{
				_min="0";
				_meridian="";
			}else {
				_min = StartTime[1].substring(0, 2);
				_meridian = StartTime[1].substring(3);
			}

			//Gets the Date of activity/session
			String[] startDate = scheduleModel.getEventDate().split("-");
			// Event date must be yyyy-MM-dd. Fewer than three parts, or non-numeric parts, throw
			// an exception, which the outer catch turns into a return of 0.
			int yr = Integer.valueOf(startDate[0]);
			int mon = Integer.valueOf(startDate[1]) - 1;//Subtract -1 to get exact month, month start with 0
			int day = Integer.valueOf(startDate[2]);

			// Fields are set before the configured zone is applied and are resolved into an
			// instant only at getTime. The wall-clock date and time are therefore read in
			// TBConfiguration's zone, not the device's.
			Calendar cal = new GregorianCalendar(yr, mon, day);
			TimeZone timeZone = TBConfiguration.getInstence(context).getTimeZoneObject();
			cal.setTimeZone(timeZone);
			// Calendar.HOUR is the 0-11 clock hour, so 12 maps to 0 and AM_PM alone decides noon
			// or midnight: "12:15 pm" becomes 12:15 and "12:15 am" becomes 00:15.
			if (Integer.valueOf(StartTime[0]) == 12) {
				cal.set(Calendar.HOUR, 0);
			} else {
				cal.set(Calendar.HOUR, Integer.valueOf(StartTime[0]));
			}
			cal.set(Calendar.MINUTE, Integer.valueOf(_min));
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);


			//if PM we set CALENDAR.Am_Pm  to CALENDAR.PM
			if (_meridian.equalsIgnoreCase("pm")) {
				cal.set(Calendar.AM_PM, Calendar.PM);
			} else {
				// Any meridian other than "pm" in any letter case, the empty one included, is
				// taken as AM.
				cal.set(Calendar.AM_PM, Calendar.AM);
			}

			Date d = cal.getTime();
			long startMilis = d.getTime();

			// End time uses the same format and is always placed on the session's start date; no
			// day is ever added.
			String[] EndTime= scheduleModel.getEndTime().split(":");
			String _minEnd="0",_meridianEnd="";
			if(EndTime.length<2)
			{
				_minEnd="0";
				_meridianEnd="";
			}else {
				_minEnd = EndTime[1].substring(0, 2);
				_meridianEnd = EndTime[1].substring(3);
			}

			//Gets the Date of activity/session
			int yearEnd = Integer.valueOf(startDate[0]);
			int monEnd = Integer.valueOf(startDate[1]) - 1;//Subtract -1 to get exact month, month start with 0
			int dayEnd = Integer.valueOf(startDate[2]);

			//Setting date to calendar
			Calendar calEnd = new GregorianCalendar(yearEnd, monEnd, dayEnd);
			calEnd.setTimeZone(timeZone);
			if (Integer.valueOf(EndTime[0]) == 12) {
				calEnd.set(Calendar.HOUR, 0);
			} else {
				calEnd.set(Calendar.HOUR, Integer.valueOf(EndTime[0]));
			}
			calEnd.set(Calendar.MINUTE, Integer.valueOf(_minEnd));
			calEnd.set(Calendar.SECOND, 0);
			calEnd.set(Calendar.MILLISECOND, 0);

			//if PM we set CALENDAR.Am_Pm  to CALENDAR.PM
			if (_meridianEnd.equalsIgnoreCase("pm")) {
				calEnd.set(Calendar.AM_PM, Calendar.PM);
			} else {
				calEnd.set(Calendar.AM_PM, Calendar.AM);
			}

			Date dEnd = calEnd.getTime();
			Log.d("New End Date", dEnd.toString());

			endMillis = dEnd.getTime();
			// Nothing is written when no primary calendar id was found, and eventId stays 0.
			if (calId != 0) {
				ContentValues event = new ContentValues();
				event.put(CalendarContract.Events.DTSTART, startMilis);//start time
				event.put(CalendarContract.Events.DTEND, endMillis);//end time
				event.put(CalendarContract.Events.CALENDAR_ID, calId);
				// Title, description and location are stored URL-decoded. removefromCalendar and
				// removeEventfromCalendar decode the same way to find these rows again.
				event.put(CalendarContract.Events.TITLE,URLDecoder.decode(scheduleModel.getName(),"utf-8"));//event title
				event.put(CalendarContract.Events.DESCRIPTION,URLDecoder.decode(scheduleModel.getLongDesc(),"utf-8"));//event description
				event.put(CalendarContract.Events.HAS_ALARM, true);//to enable remainder

				//Event Location we add the room name if available
				if(TextUtils.isEmpty(scheduleModel.getRoom())){
					event.put(CalendarContract.Events.EVENT_LOCATION,URLDecoder.decode(scheduleModel.getLocation(),"utf-8"));
				}else {
					event.put(CalendarContract.Events.EVENT_LOCATION,URLDecoder.decode(scheduleModel.getLocation()+" - "+scheduleModel.getRoom(),"utf-8"));
				}

				// The instants were computed in the configured zone, but the event's zone column
				// is set to the device's default zone id.
				event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

				//Looks up a matching event; the result is not used
				try {
					// A failure of this lookup is printed, and the insert below still runs.
					context.getContentResolver().query(cali_uri, new String[]{
									BaseColumns._ID}, "calendar_id=? and " +
									CalendarContract.Events.DESCRIPTION + "=? and " +
									CalendarContract.Events.EVENT_LOCATION + "=? and " +
									CalendarContract.Events.TITLE + "=?",
							new String[]{String.valueOf(calId),
									URLDecoder.decode(scheduleModel.getLongDesc(), "utf-8"),
									URLDecoder.decode(scheduleModel.getLocation(), "utf-8"),
									URLDecoder.decode(scheduleModel.getName(), "utf-8")
							}, null).close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Uri calUri=context.getContentResolver().insert(cali_uri, event);
				// The provider returns the new row's URI, whose last path segment is the numeric
				// id. The reminder row must reference that id, so the event insert has to come
				// first.
				eventId = Integer.parseInt(calUri.getLastPathSegment());
				Log.d("TAG", "Original Calendar Inserted Id ::" + eventId);
				ContentValues remainder = new ContentValues();
				remainder.put(CalendarContract.Reminders.EVENT_ID, eventId);
				remainder.put(CalendarContract.Reminders.MINUTES, 15);//Remainder alarm 15min
				remainder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
				context.getContentResolver().insert(reminder_uri, remainder);

				Log.d("Survey URL","Survey URL:"+scheduleModel.getSurveyUrl());
				SurveyDAOImpl surveyDAO=new SurveyDAOImpl(context);

				/*If the event have survey or the event is in the survey table*/
				if (!TextUtils.isEmpty(scheduleModel.getSurveyUrl()) || surveyDAO.hasSurvey(scheduleModel.getEventId().toString())) {

					// Offset in minutes from the session's end at which the survey event starts.
					// It is -5 by default and is replaced by the configured value when one exists.
					// That value must parse as an integer, or the whole survey step is abandoned
					// after the session event was already stored.
					int time_delay = -5;
					if (TBConfiguration.getInstence(context.getApplicationContext()).getAppConfig().getSchedule_SurveyReminderMins() != null)
						time_delay = Integer.parseInt(
								TBConfiguration.getInstence(context.getApplicationContext())
										.getAppConfig()
										.getSchedule_SurveyReminderMins()
										.getValue());
					Log.d("ScheduleSurveye","Time is:- " + time_delay);
					ContentValues event2 = new ContentValues();
					// The survey event spans five minutes starting at end plus delay. With the
					// default -5 it runs from five minutes before the session ends to the end
					// itself; with 10 it runs from 10 to 15 minutes after.
					event2.put(CalendarContract.Events.DTSTART, endMillis + (time_delay * 60 * 1000));//start time
					time_delay = time_delay + 5;
					event2.put(CalendarContract.Events.DTEND, endMillis + (time_delay * 60 * 1000));//end time
					event2.put(CalendarContract.Events.CALENDAR_ID, calId);
					event2.put(CalendarContract.Events.TITLE, URLDecoder.decode(scheduleModel.getName(),"utf-8"));//event title
					// The description comes from the configured survey reminder tip, not from the
					// session's own text.
					event2.put(CalendarContract.Events.DESCRIPTION,
							URLDecoder.decode(TBConfiguration.getInstence(context)
									.getAppConfig()
									.getSurveyReminderTip()
									.getValue(),"utf-8"));//event description
					event2.put(CalendarContract.Events.HAS_ALARM, true);//to enable remainder

					//Event Location we add the room name if available
					if (TextUtils.isEmpty(scheduleModel.getRoom())) {
						event2.put(CalendarContract.Events.EVENT_LOCATION, URLDecoder.decode(scheduleModel.getLocation(), "utf-8"));
					} else {
						event2.put(CalendarContract.Events.EVENT_LOCATION, URLDecoder.decode(scheduleModel.getLocation() + " - " + scheduleModel.getRoom(), "utf-8"));
					}

					event2.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

					try {
						context.getContentResolver().query(cali_uri, new String[]{
										BaseColumns._ID}, "calendar_id=? and " +
										CalendarContract.Events.DESCRIPTION + "=? and " +
										CalendarContract.Events.EVENT_LOCATION + "=? and " +
										CalendarContract.Events.TITLE + "=?",
								new String[]{String.valueOf(calId),
										URLDecoder.decode(scheduleModel.getLongDesc(), "utf-8"),
										URLDecoder.decode(scheduleModel.getLocation(), "utf-8"),
										URLDecoder.decode(scheduleModel.getName(), "utf-8")
								}, null).close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				Uri calUri2 = context.getContentResolver().insert(cali_uri, event2);
				// eventId now holds the survey event's id, which is what the method returns.
				eventId = Integer.parseInt(calUri2.getLastPathSegment());
				Log.d("TAG", "Original Calendar Inserted Id ::" + eventId);
					ContentValues remainder2 = new ContentValues();
					remainder2.put(CalendarContract.Reminders.EVENT_ID, eventId);
					remainder2.put(CalendarContract.Reminders.MINUTES, 0);//Alert at event start
					remainder2.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
					context.getContentResolver().insert(reminder_uri, remainder2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return eventId;
	}

	/**
	 * Adds a user-entered event given as plain strings: a yyyy-MM-dd date and 24-hour "HH:mm"
	 * times, so "14:30" means 2:30 pm. Unlike the session inserts, it adds no reminder and no
	 * alarm flag, and joins no room into the location. Returns the new event id, or 0 when no
	 * primary calendar is found or any step throws.
	 */
	public static int insertPersonalToCalendar(Context context,String eventName,String date,String startTime,String endTime,String location,String description){


		int eventId = 0;
		Uri cali_uri;
		int calId = getPrimaryCalendarId(context);
		try {
			cali_uri = Uri.parse("content://com.android.calendar/events");
			//Gets the Start Time of activity/session
			String[] StartTime= startTime.split(":");


			//Gets the Date of activity/session
			String[] startDate = date.split("-");
			int yr = Integer.valueOf(startDate[0]);
			int mon = Integer.valueOf(startDate[1]) - 1;//Subtract -1 to get exact month, month start with 0
			int day = Integer.valueOf(startDate[2]);

			Calendar cal = new GregorianCalendar(yr, mon, day);
			TimeZone timeZone = TBConfiguration.getInstence(context).getTimeZoneObject();
			cal.setTimeZone(timeZone);
			// HOUR_OF_DAY takes the 24-hour value directly, so both branches set the parsed hour,
			// and no meridian is read.
			if (Integer.valueOf(StartTime[0]) == 12) {
				cal.set(Calendar.HOUR_OF_DAY, 12);
			} else {
				cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(StartTime[0]));
			}
			// The minute is the whole second part, so "14:30" works, but "14:30 pm" throws
			// NumberFormatException and the method returns 0.
			cal.set(Calendar.MINUTE, Integer.valueOf(StartTime[1]));
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);


			Date d = cal.getTime();
			long startMilis = d.getTime();

			// The end time shares the start's date.
			String[] EndTime= endTime.split(":");

			//Gets the Date of activity/session
			int yearEnd = Integer.valueOf(startDate[0]);
			int monEnd = Integer.valueOf(startDate[1]) - 1;//Subtract -1 to get exact month, month start with 0
			int dayEnd = Integer.valueOf(startDate[2]);

			//Setting date to calendar
			Calendar calEnd = new GregorianCalendar(yearEnd, monEnd, dayEnd);
			calEnd.setTimeZone(timeZone);
			if (Integer.valueOf(EndTime[0]) == 12) {
				calEnd.set(Calendar.HOUR_OF_DAY, 12);
			} else {
				calEnd.set(Calendar.HOUR_OF_DAY, Integer.valueOf(EndTime[0]));
			}
			calEnd.set(Calendar.MINUTE, Integer.valueOf(EndTime[1]));
			calEnd.set(Calendar.SECOND, 0);
			calEnd.set(Calendar.MILLISECOND, 0);

			Date dEnd = calEnd.getTime();
			Log.d("New End Date", dEnd.toString());

			long endMillis = dEnd.getTime();

			if (calId != 0) {
				ContentValues event = new ContentValues();
				event.put(CalendarContract.Events.DTSTART, startMilis);//start time
				event.put(CalendarContract.Events.DTEND, endMillis);//end time
				event.put(CalendarContract.Events.CALENDAR_ID, calId);
				event.put(CalendarContract.Events.TITLE,URLDecoder.decode(eventName,"utf-8"));//event title
				event.put(CalendarContract.Events.DESCRIPTION,URLDecoder.decode(description,"utf-8"));//event description

					event.put(CalendarContract.Events.EVENT_LOCATION,URLDecoder.decode(location,"utf-8"));
		

				event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

				//Looks up a matching event; the result is not used
				try {
					context.getContentResolver().query(cali_uri, new String[]{
							BaseColumns._ID}, "calendar_id=? and " +
									CalendarContract.Events.DESCRIPTION + "=? and " +
									CalendarContract.Events.EVENT_LOCATION + "=? and " +
									CalendarContract.Events.TITLE + "=?",
							new String[]{String.valueOf(calId),
									URLDecoder.decode(description, "utf-8"),
									URLDecoder.decode(location, "utf-8"),
									URLDecoder.decode(eventName, "utf-8")
							}, null).close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The last path segment of the returned URI is the new event id, which is handed
				// back to the caller.
				Uri calUri=context.getContentResolver().insert(cali_uri, event);
				eventId = Integer.parseInt(calUri.getLastPathSegment());
				Log.d("TAG", "Original Calendar Inserted Id ::" + eventId);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return eventId;
	}
	/**
	 * Follows the same flow as insertEvetsToCalendar for a ScheduleModel: a session event with a
	 * 15-minute alert, then an optional survey event. Here the survey event needs three things:
	 * the session survey flag equal to "1", the survey reminder setting present with is_active
	 * equal to 1, and either a survey URL or a survey table row. Returns the last inserted event
	 * id, or 0 when nothing was inserted or an exception stopped it first.
	 */
	public static int insertToCalendar(Context context,ScheduleModel scheduleModel) {


		int eventId = 0;
		Uri cali_uri;
		Uri reminder_uri;
		long endMillis=1;
		int calId = getPrimaryCalendarId(context);
		try {
			cali_uri = Uri.parse("content://com.android.calendar/events");
			reminder_uri = Uri.parse("content://com.android.calendar/reminders");
			//Gets the Start Time of activity/session
			String[] StartTime= scheduleModel.getStartTime().split(":");
			String _min="0",_meridian="";
			if(StartTime.length<2)
			{
				_min="0";
				_meridian="";
			}else {
				// Same "h:mm am/pm" parsing as the clone variant: "9:05 am" gives minute "05" and
				// meridian "am".
				_min = StartTime[1].substring(0, 2);
				_meridian = StartTime[1].substring(3);
			}

			//Gets the Date of activity/session
			String[] startDate = scheduleModel.getEventDate().split("-");
			int yr = Integer.valueOf(startDate[0]);
			int mon = Integer.valueOf(startDate[1]) - 1;//Subtract -1 to get exact month, month start with 0
			int day = Integer.valueOf(startDate[2]);

			Calendar cal = new GregorianCalendar(yr, mon, day);
			TimeZone timeZone = TBConfiguration.getInstence(context).getTimeZoneObject();
			cal.setTimeZone(timeZone);
			// 12 becomes hour 0 on the 0-11 clock, so AM_PM alone marks noon or midnight.
			if (Integer.valueOf(StartTime[0]) == 12) {
				cal.set(Calendar.HOUR, 0);
			} else {
				cal.set(Calendar.HOUR, Integer.valueOf(StartTime[0]));
			}
			cal.set(Calendar.MINUTE, Integer.valueOf(_min));
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);


			//if PM we set CALENDAR.Am_Pm  to CALENDAR.PM
			if (_meridian.equalsIgnoreCase("pm")) {
				cal.set(Calendar.AM_PM, Calendar.PM);
			} else {
				cal.set(Calendar.AM_PM, Calendar.AM);
			}


			Date d = cal.getTime();
			long startMilis = d.getTime();

			String[] EndTime= scheduleModel.getEndTime().split(":");
			String _minEnd="0",_meridianEnd="";
			if(EndTime.length<2)
			{
				_minEnd="0";
				_meridianEnd="";
			}else {
				_minEnd = EndTime[1].substring(0, 2);
				_meridianEnd = EndTime[1].substring(3);
			}

			//Gets the Date of activity/session
			int yearEnd = Integer.valueOf(startDate[0]);
			int monEnd = Integer.valueOf(startDate[1]) - 1;//Subtract -1 to get exact month, month start with 0
			int dayEnd = Integer.valueOf(startDate[2]);

			//Setting date to calendar
			Calendar calEnd = new GregorianCalendar(yearEnd, monEnd, dayEnd);
			calEnd.setTimeZone(timeZone);
			if (Integer.valueOf(EndTime[0]) == 12) {
				calEnd.set(Calendar.HOUR, 0);
			} else {
				calEnd.set(Calendar.HOUR, Integer.valueOf(EndTime[0]));
			}
			calEnd.set(Calendar.MINUTE, Integer.valueOf(_minEnd));
			calEnd.set(Calendar.SECOND, 0);
			calEnd.set(Calendar.MILLISECOND, 0);

			//if PM we set CALENDAR.Am_Pm  to CALENDAR.PM
			if (_meridianEnd.equalsIgnoreCase("pm")) {
				calEnd.set(Calendar.AM_PM, Calendar.PM);
			} else {
				calEnd.set(Calendar.AM_PM, Calendar.AM);
			}

			Date dEnd = calEnd.getTime();
			Log.d("New End Date", dEnd.toString());

			endMillis = dEnd.getTime();

			// A calId of 0 skips every insert, and the method returns 0.
			if (calId != 0) {
				ContentValues event = new ContentValues();
				event.put(CalendarContract.Events.DTSTART, startMilis);//start time
				event.put(CalendarContract.Events.DTEND, endMillis);//end time
				event.put(CalendarContract.Events.CALENDAR_ID, calId);
				event.put(CalendarContract.Events.TITLE,URLDecoder.decode(scheduleModel.getName(),"utf-8"));//event title
				event.put(CalendarContract.Events.DESCRIPTION,URLDecoder.decode(scheduleModel.getLongDesc(),"utf-8"));//event description
				event.put(CalendarContract.Events.HAS_ALARM, true);//to enable remainder

				//Event Location we add the room name if available
				if(TextUtils.isEmpty(scheduleModel.getRoom())){
					event.put(CalendarContract.Events.EVENT_LOCATION,URLDecoder.decode(scheduleModel.getLocation(),"utf-8"));
				}else {
					event.put(CalendarContract.Events.EVENT_LOCATION,URLDecoder.decode(scheduleModel.getLocation()+" - "+scheduleModel.getRoom(),"utf-8"));
				}

				event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

				//Looks up a matching event; the result is not used
				try {
					context.getContentResolver().query(cali_uri, new String[]{
									BaseColumns._ID}, "calendar_id=? and " +
									CalendarContract.Events.DESCRIPTION + "=? and " +
									CalendarContract.Events.EVENT_LOCATION + "=? and " +
									CalendarContract.Events.TITLE + "=?",
							new String[]{String.valueOf(calId),
									URLDecoder.decode(scheduleModel.getLongDesc(), "utf-8"),
									URLDecoder.decode(scheduleModel.getLocation(), "utf-8"),
									URLDecoder.decode(scheduleModel.getName(), "utf-8")
							}, null).close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Uri calUri=context.getContentResolver().insert(cali_uri, event);
				eventId = Integer.parseInt(calUri.getLastPathSegment());
				Log.d("TAG", "Original Calendar Inserted Id ::" + eventId);
				ContentValues remainder = new ContentValues();
				remainder.put(CalendarContract.Reminders.EVENT_ID, eventId);
				remainder.put(CalendarContract.Reminders.MINUTES, 15);//Remainder alarm 15min
				remainder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
				context.getContentResolver().insert(reminder_uri, remainder);

				Log.d("Survey URL","Survey URL:"+scheduleModel.getSurvey_url());
				SurveyDAOImpl surveyDAO=new SurveyDAOImpl(context);
				// getSessionSurvey is compared as a string, so only exactly "1" enables the survey
				// step, and a null value disables it.
				if(TBConfiguration.getInstence(context).getAppConfig().getSessionSurvey() != null && TBConfiguration.getInstence(context).getAppConfig().getSessionSurvey().equals("1")){
					/*If the event have survey or the event is in the survey table*/
					if (TBConfiguration.getInstence(context.getApplicationContext()).getAppConfig().getSchedule_SurveyReminderMins() != null && TBConfiguration.getInstence(context.getApplicationContext()).getAppConfig().getSchedule_SurveyReminderMins().getIs_active() ==1) {
						if (!TextUtils.isEmpty(scheduleModel.getSurvey_url()) || surveyDAO.hasSurvey(scheduleModel.getEventId().toString())) {

							int time_delay = -5;
							if (TBConfiguration.getInstence(context.getApplicationContext()).getAppConfig().getSchedule_SurveyReminderMins() != null)
								time_delay = Integer.parseInt(
										TBConfiguration.getInstence(context.getApplicationContext())
												.getAppConfig()
												.getSchedule_SurveyReminderMins()
												.getValue());
							Log.d("ScheduleSurveye","Time is:- " + time_delay);
							ContentValues event2 = new ContentValues();
							// Example: with the setting at 10 and a session ending at 3:00 pm, the
							// survey event runs from 3:10 to 3:15 pm and alerts at its start.
							event2.put(CalendarContract.Events.DTSTART, endMillis + (time_delay * 60 * 1000));//start time
							time_delay = time_delay + 5;
							event2.put(CalendarContract.Events.DTEND, endMillis + (time_delay * 60 * 1000));//end time
							event2.put(CalendarContract.Events.CALENDAR_ID, calId);
							event2.put(CalendarContract.Events.TITLE, URLDecoder.decode(scheduleModel.getName(), "utf-8"));//event title
							event2.put(CalendarContract.Events.DESCRIPTION,
									URLDecoder.decode(TBConfiguration.getInstence(context)
											.getAppConfig()
											.getSurveyReminderTip()
											.getValue(), "utf-8"));//event description
							event2.put(CalendarContract.Events.HAS_ALARM, true);//to enable remainder

							//Event Location we add the room name if available
							if (TextUtils.isEmpty(scheduleModel.getRoom())) {
								event2.put(CalendarContract.Events.EVENT_LOCATION, URLDecoder.decode(scheduleModel.getLocation(), "utf-8"));
							} else {
								event2.put(CalendarContract.Events.EVENT_LOCATION, URLDecoder.decode(scheduleModel.getLocation() + " - " + scheduleModel.getRoom(), "utf-8"));
							}

							event2.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

							try {
								context.getContentResolver().query(cali_uri, new String[]{
												BaseColumns._ID}, "calendar_id=? and " +
												CalendarContract.Events.DESCRIPTION + "=? and " +
												CalendarContract.Events.EVENT_LOCATION + "=? and " +
												CalendarContract.Events.TITLE + "=?",
										new String[]{String.valueOf(calId),
												URLDecoder.decode(scheduleModel.getLongDesc(), "utf-8"),
												URLDecoder.decode(scheduleModel.getLocation(), "utf-8"),
												URLDecoder.decode(scheduleModel.getName(), "utf-8")
										}, null).close();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// calUri is reused, so from here it points at the survey event, and
							// eventId returns that event's id.
							calUri = context.getContentResolver().insert(cali_uri, event2);
							eventId = Integer.parseInt(calUri.getLastPathSegment());
							Log.d("TAG", "Original Calendar Inserted Id ::" + eventId);
							ContentValues remainder2 = new ContentValues();
							remainder2.put(CalendarContract.Reminders.EVENT_ID, eventId);
							remainder2.put(CalendarContract.Reminders.MINUTES, 0);//Alert at event start
							remainder2.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
							context.getContentResolver().insert(reminder_uri, remainder2);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return eventId;
	}
	
	/**
	 * Deletes every event, in any calendar, whose title equals the decoded session name and whose
	 * location equals the text built below, decoded. Returns the row count of the last delete, or 0 when nothing
	 * matched.
	 */
	public static long removefromCalendar(Context context,ScheduleModel scheduleModel){

			// Holds the row count of the most recent delete. Earlier matches are deleted too, but
			// their counts are overwritten.
			long eventID=0;
			int i;
			String eventId="1";
		
			//Event Location we add the room name if available
			String eventLocatin;
			// Location text is built exactly as the insert methods build it, then decoded as one
			// string, so a stored "location - room" matches.
			if(TextUtils.isEmpty(scheduleModel.getRoom())){
				eventLocatin=scheduleModel.getLocation();
			}else {
				eventLocatin=scheduleModel.getLocation()+" - "+scheduleModel.getRoom();
			}

			Uri calendar_uri = Uri.parse("content://com.android.calendar/events");
			// All columns of every event in every calendar are read and filtered here. Rows with a
			// null title or location never match.
			Cursor cur = context.getContentResolver().query(calendar_uri, null, null, null, null);

			if (cur.moveToFirst()) {
				do {
					String title = cur.getString(cur.getColumnIndex(CalendarContract.Events.TITLE)); 
					String location = cur.getString(cur.getColumnIndex(CalendarContract.Events.EVENT_LOCATION));
					String ivd = cur.getString(cur.getColumnIndex(BaseColumns._ID)); 
					 if (title != null && location != null && title.equals(decoded(scheduleModel.getName())) && location.equals(decoded(eventLocatin))){
						 i = Integer.parseInt(ivd); 
						 eventId = String.valueOf(i);
						 // The row id is appended to the events URI, so each delete touches only
						 // that one row.
						 Uri deleteUri = ContentUris.withAppendedId(calendar_uri, Integer.parseInt(eventId));
						 eventID= context.getContentResolver().delete(deleteUri, null, null);
					 }
				} while (cur.moveToNext());
			}
			cur.close();
		return eventID;
	}

	/**
	 * Deletes every event, in any calendar, matching the cloned session's decoded name and location.
	 * Returns the row count of the last delete, or 0 when nothing matched.
	 */
	public static long removeEventfromCalendar(Context context, ScheduleCloneModel scheduleCloneModel) {

		long eventID=0;
		int i;
		String eventId="1";

		//Event Location we add the room name if available
		String eventLocatin;
		// Builds the location the same way insertEvetsToCalendar does, so a change there must be
		// mirrored here.
		if(TextUtils.isEmpty(scheduleCloneModel.getRoom())){
			eventLocatin=scheduleCloneModel.getLocation();
		}else {
			eventLocatin=scheduleCloneModel.getLocation()+" - "+scheduleCloneModel.getRoom();
		}

		Uri calendar_uri = Uri.parse("content://com.android.calendar/events");
		Cursor cur = context.getContentResolver().query(calendar_uri, null, null, null, null);

		if (cur.moveToFirst()) {
			do {
				String title = cur.getString(cur.getColumnIndex(CalendarContract.Events.TITLE));
				String location = cur.getString(cur.getColumnIndex(CalendarContract.Events.EVENT_LOCATION));
				String ivd = cur.getString(cur.getColumnIndex(BaseColumns._ID));
				// Both sides go through decoded, so text that fails to decode is compared as it
				// is.
				if (title != null && location != null && title.equals(decoded(scheduleCloneModel.getName())) && location.equals(decoded(eventLocatin))){
					i = Integer.parseInt(ivd);
					eventId = String.valueOf(i);
					Uri deleteUri = ContentUris.withAppendedId(calendar_uri, Integer.parseInt(eventId));
					eventID= context.getContentResolver().delete(deleteUri, null, null);
				}
			} while (cur.moveToNext());
		}
		cur.close();
		return eventID;
	}

	/**
	 * The text as the insert methods store it, URL-decoded; the text itself when it cannot be
	 * decoded (nothing was stored for it then).
	 */
	private static String decoded(String text) {
		try {
			// URLDecoder turns "+" into a space and %XX escapes into UTF-8 characters. A malformed
			// escape or a null input throws and falls to the catch.
			return URLDecoder.decode(text, "utf-8");
		} catch (Exception e) {
			return text;
		}
	}

}
