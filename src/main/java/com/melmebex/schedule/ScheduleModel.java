package com.melmebex.schedule;

import com.google.gson.annotations.SerializedName;

/**
 * A schedule event. The date reads "yyyy-MM-dd" and the times "h:mm aa" (e.g. "9:30 PM").
 * Read with Gson from a schedule row, whose column names it carries.
 */
public class ScheduleModel {

	@SerializedName("event_id")
	private Integer eventId;
	private String name;
	@SerializedName("long_desc")
	private String longDesc;
	@SerializedName("event_date")
	private String eventDate;
	@SerializedName("start_time")
	private String startTime;
	@SerializedName("end_time")
	private String endTime;
	private String location;
	private String room;
	private String survey_url;

	public Integer getEventId() {
		return eventId;
	}

	public String getName() {
		return name;
	}

	public String getLongDesc() {
		return longDesc;
	}

	public String getEventDate() {
		return eventDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getLocation() {
		return location;
	}

	public String getRoom() {
		return room;
	}

	public String getSurvey_url() {
		return survey_url;
	}
}
