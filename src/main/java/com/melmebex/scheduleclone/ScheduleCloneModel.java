package com.melmebex.scheduleclone;

/**
 * An event of a schedule clone (types 3 to 6), and also the filter the list is loaded with
 * (filters, date, website, type, user, search string, parent).
 * ScheduleSixDAOImpl fills the fields directly. The filters hold comma-separated values.
 */
public class ScheduleCloneModel {

	Integer eventId;
	int eventType;
	String websiteId;
	Integer userId;
	Integer parentId;
	String name;
	String longDesc;
	String eventDate;
	String eventDateItems;
	String month;
	String startTime;
	String endTime;
	String location;
	String room;
	String eventSem;
	String surveyUrl;
	boolean parent;
	boolean addedToMyshow;
	String track;
	String filter2;
	String filter3;
	String searchString;
	/**
	 * Set to 2 when the list shows a parent's sub-events: then every sub-event of parentId is
	 * listed, whatever its date.
	 */
	int subEventQuery;

	public Integer getEventId() {
		return eventId;
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public void setWebsiteId(String websiteId) {
		this.websiteId = websiteId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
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

	public void setEventDate(String eventDate) {
		this.eventDate = eventDate;
	}

	/**
	 * HTML text.
	 */
	public String getEventDateItems() {
		return eventDateItems;
	}

	/**
	 * The key the list groups by.
	 */
	public String getMonth() {
		return month;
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

	public String getEventSem() {
		return eventSem;
	}

	public String getSurveyUrl() {
		return surveyUrl;
	}

	/**
	 * Whether this event has sub-events.
	 */
	public boolean isParent() {
		return parent;
	}

	public boolean isAddedToMyshow() {
		return addedToMyshow;
	}

	public void setAddedToMyshow(boolean addedToMyshow) {
		this.addedToMyshow = addedToMyshow;
	}

	/**
	 * Filter 1.
	 */
	public String getTrack() {
		return track;
	}

	public void setTrack(String track) {
		this.track = track;
	}

	/**
	 * Filter 2.
	 */
	public String getFilter2() {
		return filter2;
	}

	public void setFilter2(String filter2) {
		this.filter2 = filter2;
	}

	public String getFilter3() {
		return filter3;
	}

	public void setFilter3(String filter3) {
		this.filter3 = filter3;
	}

	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}

	public void setSubEventQuery(int subEventQuery) {
		this.subEventQuery = subEventQuery;
	}
}
