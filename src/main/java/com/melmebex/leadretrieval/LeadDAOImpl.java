package com.melmebex.leadretrieval;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.melmebex.myshow.MyShowDb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The user's leads (tb_user_leads) and the qualifiers they can be filtered by (tb_lead_qualifiers).
 * A removed lead waits in tb_user_leads_sync, marked is_deleted "1", until the leads upload.
 */
public class LeadDAOImpl {

	public Context context;

	public LeadDAOImpl(Context context) {
		this.context = context;
	}

	/**
	 * @return the stored leads to upload; never null
	 */
	public ArrayList<LeadModel> getMyLeadsData() {
		return MyShowDb.query(context, LeadModel.class, "SELECT * FROM tb_user_leads_sync");
	}

	/**
	 * @return every qualifier, separated by commas (the String MultiSelectDialog reads), or null when there are none
	 */
	public String getQualifiers() {
		List<String> names = new ArrayList<>();
		for (JsonObject row : MyShowDb.query(context, JsonObject.class, "SELECT qualifier FROM tb_lead_qualifiers ORDER BY qualifier")) {
			names.add(row.get("qualifier").getAsString());
		}
		return names.isEmpty() ? null : TextUtils.join(",", names);
	}

	/**
	 * @param filter "" for all leads, otherwise the qualifiers picked in MultiSelectDialog: the leads
	 *               that have any of them
	 */
	public ArrayList<LeadModel> getMyLeads(String filter) {
		ArrayList<LeadModel> leads = MyShowDb.query(context, LeadModel.class,
				"SELECT * FROM tb_user_leads WHERE ifnull(is_deleted, '') <> ? ORDER BY last_name, first_name", "1");
		if (TextUtils.isEmpty(filter)) {
			return leads;
		}
		List<String> wanted = Arrays.asList(filter.split(","));
		ArrayList<LeadModel> matching = new ArrayList<>();
		for (LeadModel lead : leads) {
			if (lead.getQualifiers() != null && !Collections.disjoint(wanted, Arrays.asList(lead.getQualifiers().split(",")))) {
				matching.add(lead);
			}
		}
		return matching;
	}

	/**
	 * Removes the lead and queues its removal for the leads upload.
	 */
	public void deleteLead(LeadModel lead) {
		MyShowDb.execute(context, new String[]{
				"INSERT OR REPLACE INTO tb_user_leads_sync SELECT * FROM tb_user_leads WHERE local_lead_id = ?",
				"UPDATE tb_user_leads_sync SET is_deleted = '1' WHERE local_lead_id = ?",
				"DELETE FROM tb_user_leads WHERE local_lead_id = ?"}, String.valueOf(lead.getLocal_lead_id()));
	}
}
