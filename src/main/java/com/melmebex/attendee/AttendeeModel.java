/*
 * Gson fills the fields only through their serialized names, which must equal the tb_attendees
 * column names that AttendeeDAOImpl copies in. The Java field names can change freely, but editing
 * a serialized name breaks the mapping. Every value arrives as a string, including ones that look
 * numeric such as zip or phone.
 */
package com.melmebex.attendee;

import com.google.gson.annotations.SerializedName;

/**
 * An attendee's profile, as shown on My Profile. The screen URI-decodes the text values.
 * Read from a tb_attendees row (the column names are the serialized names).
 */
public class AttendeeModel {

	/**
	 * The attendee's own web address, shown on the detail page, not a tb_websites row.
	 */
	@SerializedName("website")
	private String website;
	@SerializedName("linkedin_url")
	private String linkedInURL;
	@SerializedName("photo_name")
	private String photo_Name;
	@SerializedName("first_name")
	private String firstName;
	@SerializedName("last_name")
	private String lastName;
	@SerializedName("email")
	private String email;
	@SerializedName("title")
	private String title;
	@SerializedName("company_name")
	private String companyName;
	/**
	 * The address fields, from here to country, are not read by AttendeeDetailFragment.
	 */
	@SerializedName("address1")
	private String address1;
	@SerializedName("address2")
	private String address2;
	@SerializedName("city")
	private String city;
	@SerializedName("state")
	private String state;
	@SerializedName("zip")
	private String zip;
	@SerializedName("country")
	private String country;
	/**
	 * Shown as the last line of the detail page.
	 */
	@SerializedName("attendee_bio")
	private String attendeeBio;
	@SerializedName("twitter_handle")
	private String attendeeTwitterHandle;
	/**
	 * Only this phone is shown on the detail page; the office, home and other numbers are not.
	 */
	@SerializedName("phone")
	private String phone;
	@SerializedName("office_phone")
	private String officePhone;
	@SerializedName("home_phone")
	private String home_phone;
	@SerializedName("other_phone")
	private String otherPhone;
	/**
	 * The three industry columns are separate fields, not a list, each read by its own getter.
	 */
	@SerializedName("industry1")
	private String industry1;
	@SerializedName("industry2")
	private String industry2;
	@SerializedName("industry3")
	private String industry3;

	public String getWebsite() {
		return website;
	}

	public String getLinkedInURL() {
		return linkedInURL;
	}

	public String getPhoto_Name() {
		return photo_Name;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getEmail() {
		return email;
	}

	public String getTitle() {
		return title;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getAddress1() {
		return address1;
	}

	public String getAddress2() {
		return address2;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getZip() {
		return zip;
	}

	public String getCountry() {
		return country;
	}

	public String getAttendeeBio() {
		return attendeeBio;
	}

	public String getAttendeeTwitterHandle() {
		return attendeeTwitterHandle;
	}

	public String getPhone() {
		return phone;
	}

	public String getOfficePhone() {
		return officePhone;
	}

	public String getHome_phone() {
		return home_phone;
	}

	public String getOtherPhone() {
		return otherPhone;
	}

	public String getIndustry1() {
		return industry1;
	}

	public String getIndustry2() {
		return industry2;
	}

	public String getIndustry3() {
		return industry3;
	}
}
