package com.melmebex.schedule;

/**
 * A schedule event. The date reads "yyyy-MM-dd" and the times "h:mm aa" (e.g. "9:30 PM").
 */
public class ScheduleModel {

	private Integer eventId;
	private String name;
	private String longDesc;
	private String eventDate;
	private String startTime;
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
