package com.melmebex.attendee;

/**
 * An attendee's profile, as shown on My Profile. The screen URI-decodes the text values.
 */
public class AttendeeModel {

	private String website;
	private String linkedInURL;
	private String photo_Name;
	private String firstName;
	private String lastName;
	private String email;
	private String title;
	private String companyName;
	private String address1;
	private String address2;
	private String city;
	private String state;
	private String zip;
	private String country;
	private String attendeeBio;
	private String attendeeTwitterHandle;
	private String phone;
	private String officePhone;
	private String home_phone;
	private String otherPhone;
	private String industry1;
	private String industry2;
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
