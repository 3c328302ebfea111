package com.melmebex.topspot;

/**
 * A place of the city guide: its name, address and position.
 */
public class DestinationContentModel {

	private String destination_id;
	private String name;
	private String address;
	private double latitude;
	private double longitude;

	public String getDestination_id() {
		return destination_id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
