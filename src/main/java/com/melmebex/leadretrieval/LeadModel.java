package com.melmebex.leadretrieval;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A lead the user has captured. Gson writes its fields, by name, into the leads upload; they are
 * also the columns of tb_user_leads.
 */
public class LeadModel implements Parcelable {

	/**
	 * The lead's id in the local database.
	 */
	private int local_lead_id;
	private String website_id;
	private String user_id;
	private String first_name;
	private String last_name;
	private String company;
	private String email;
	/**
	 * The lead's qualifiers, separated by commas.
	 */
	private String qualifiers;
	/**
	 * "1" on a removal waiting in tb_user_leads_sync.
	 */
	private String is_deleted;

	protected LeadModel(Parcel in) {
		local_lead_id = in.readInt();
		website_id = in.readString();
		user_id = in.readString();
		first_name = in.readString();
		last_name = in.readString();
		company = in.readString();
		email = in.readString();
		qualifiers = in.readString();
		is_deleted = in.readString();
	}

	public int getLocal_lead_id() {
		return local_lead_id;
	}

	public String getFirst_name() {
		return first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public String getCompany() {
		return company;
	}

	public String getQualifiers() {
		return qualifiers;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(local_lead_id);
		dest.writeString(website_id);
		dest.writeString(user_id);
		dest.writeString(first_name);
		dest.writeString(last_name);
		dest.writeString(company);
		dest.writeString(email);
		dest.writeString(qualifiers);
		dest.writeString(is_deleted);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<LeadModel> CREATOR = new Creator<LeadModel>() {
		@Override
		public LeadModel createFromParcel(Parcel in) {
			return new LeadModel(in);
		}

		@Override
		public LeadModel[] newArray(int size) {
			return new LeadModel[size];
		}
	};
}
