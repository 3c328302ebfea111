package com.melmebex.leadretrieval;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A lead the user has captured. Gson writes its fields, by name, into the leads upload.
 */
public class LeadModel implements Parcelable {

	/**
	 * The lead's id in the local database.
	 */
	private int local_lead_id;

	protected LeadModel(Parcel in) {
		local_lead_id = in.readInt();
	}

	public int getLocal_lead_id() {
		return local_lead_id;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(local_lead_id);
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
