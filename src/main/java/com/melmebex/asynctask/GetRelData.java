package com.melmebex.asynctask;

import com.google.gson.JsonObject;

/**
 * A relation row to send to the server: table, user, and the column and value it links to (e.g.
 * "tb_user_event_relation", user id, "event_id", event id).
 */
public class GetRelData {

	private final String tableName;
	private final String userId;
	private final String columnName;
	private final String columnValue;

	public GetRelData(String tableName, String userId, String columnName, String columnValue) {
		this.tableName = tableName;
		this.userId = userId;
		this.columnName = columnName;
		this.columnValue = columnValue;
	}

	/**
	 * The request body: {"table_name", "user_id", "column_name", "column_value"}.
	 */
	public String toJson() {
		JsonObject body = new JsonObject();
		body.addProperty("table_name", tableName);
		body.addProperty("user_id", userId);
		body.addProperty("column_name", columnName);
		body.addProperty("column_value", columnValue);
		return body.toString();
	}
}
