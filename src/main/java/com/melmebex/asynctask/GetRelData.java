package com.melmebex.asynctask;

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
}
