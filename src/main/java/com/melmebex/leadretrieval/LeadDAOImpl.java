package com.melmebex.leadretrieval;

import android.content.Context;

import java.util.ArrayList;

/**
 * The user's leads and the qualifiers they can be filtered by.
 */
public class LeadDAOImpl {

	public Context context;

	public LeadDAOImpl(Context context) {
		this.context = context;
	}

	/**
	 * @return the stored leads to upload; never null
	 */
	public ArrayList<LeadModel> getMyCheckinsData() {
		throw new UnsupportedOperationException("#7");
	}

	/**
	 * @return every qualifier, as the one String MultiSelectDialog reads, or null when there are none
	 */
	public String getQualifiers() {
		throw new UnsupportedOperationException("#7");
	}

	/**
	 * @param filter "" for all leads, otherwise the qualifiers picked in MultiSelectDialog
	 */
	public ArrayList<LeadModel> getMyLeads(String filter) {
		throw new UnsupportedOperationException("#7");
	}
}
