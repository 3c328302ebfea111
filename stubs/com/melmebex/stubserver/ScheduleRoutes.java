/*
 * Replacement event server (see EventServer): the My Show relation requests of the schedule
 * clones, "myshow_insert" and "myshow_delete", with the body {"table_name", "user_id",
 * "column_name", "column_value"} (e.g. tb_user_event_relation, event_id, an event id). The
 * relation rows are kept with EventServer.keep, one per user (the token's attendee) and event.
 */
package com.melmebex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class ScheduleRoutes {

    private ScheduleRoutes() {
    }

    static void install(EventServer s) {
        s.route("myshow_insert", (body, token) -> relation(s, body, token, true));
        s.route("myshow_delete", (body, token) -> relation(s, body, token, false));
    }

    /**
     * Keeps (insert) or drops (delete) the user's relation row: "1" when the row is kept or dropped
     * (an insert of a row already kept included), "0" when there was none to drop. Refuses an unknown user and an event that is not
     * one of the website's schedule clone events.
     */
    private static String[] relation(EventServer s, JsonObject body, String token, boolean insert) {
        JsonObject user = s.sessions.get(token);
        if (user == null) {
            return EventServer.fail("invalid token");
        }
        String websiteId = EventServer.str(user, "website_id");
        String table = EventServer.str(body, "table_name");
        String column = EventServer.str(body, "column_name");
        String value = EventServer.str(body, "column_value");
        boolean known = false;
        for (JsonElement e : s.tableRows(websiteId, "tb_schedule_clone")) {
            known |= EventServer.str(e.getAsJsonObject(), "event_id").equals(value);
        }
        if (!known) {
            return EventServer.fail("unknown event " + value);
        }
        JsonArray rows = s.received.computeIfAbsent(table, t -> new JsonArray());
        synchronized (rows) {
            for (int i = 0; i < rows.size(); i++) {
                JsonObject row = rows.get(i).getAsJsonObject();
                if (EventServer.str(row, "website_id").equals(websiteId) && EventServer.str(row, column).equals(value)
                        && EventServer.str(row, "owner").equals(EventServer.str(user, "attendee_id"))) {
                    if (!insert) {
                        rows.remove(i);
                    }
                    return EventServer.ok("1");
                }
            }
        }
        if (!insert) {
            return EventServer.ok("0");
        }
        JsonObject row = new JsonObject();
        row.addProperty("website_id", websiteId);
        row.addProperty("user_id", EventServer.str(body, "user_id"));
        row.addProperty("owner", EventServer.str(user, "attendee_id"));
        row.addProperty(column, value);
        row.addProperty("updated_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.keep(table, row);
        return EventServer.ok("1");
    }
}
