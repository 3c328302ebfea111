/*
 * The replacement server's My Show requests (part of the stand-in for the app's own event server):
 * check-ins, leads, notes and personal events.
 */
package com.melmebex.stubserver;

import static com.melmebex.stubserver.EventServer.fail;
import static com.melmebex.stubserver.EventServer.ok;
import static com.melmebex.stubserver.EventServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each request keeps the rows the user sends (a sent row updates the user's row with the same key)
 * and answers with the user's rows of the table: the website's seed rows and the rows the user
 * sent, without those marked is_deleted "1"; "0" when there are none.
 */
final class MyShowRoutes {

    private MyShowRoutes() {
    }

    static void install(EventServer s) {
        s.route("user_checkins.php", (body, token) -> sync(s, token, "tb_user_checkins", "checkin_id", body.getAsJsonArray("checkins")));
        s.route("user_leads.php", (body, token) -> sync(s, token, "tb_user_leads", "local_lead_id", body.getAsJsonArray("rows")));
        s.route("personal_event.php", (body, token) -> sync(s, token, "tb_personal_events", "id", body.getAsJsonArray("rows")));
        s.route("add_notes.php", (body, token) -> notes(s, token, body.getAsJsonArray("rows")));
    }

    /** The user's rows of the table by key, seed rows first, the user's own after (and over) them. */
    private static Map<String, JsonObject> userRows(EventServer s, JsonObject user, String table, String key) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonElement e : s.tableRows(str(user, "website_id"), table)) {
            String owner = str(e.getAsJsonObject(), "owner");
            if (owner.isEmpty() || owner.equals(str(user, "attendee_id"))) {
                rows.put(str(e.getAsJsonObject(), key), e.getAsJsonObject());
            }
        }
        return rows;
    }

    /** Keeps the sent row over the user's row with the same key. */
    private static void upsert(EventServer s, JsonObject user, String table, String key, JsonObject sent) {
        JsonObject stored = userRows(s, user, table, key).get(str(sent, key));
        JsonObject row = stored == null ? new JsonObject() : stored.deepCopy();
        for (Map.Entry<String, JsonElement> field : sent.entrySet()) {
            row.add(field.getKey(), field.getValue());
        }
        row.addProperty("website_id", str(user, "website_id"));
        row.addProperty("owner", str(user, "attendee_id"));
        JsonArray kept = s.received.get(table);
        if (kept != null) {
            synchronized (kept) {
                for (int i = kept.size() - 1; i >= 0; i--) {
                    JsonObject k = kept.get(i).getAsJsonObject();
                    if (str(k, "website_id").equals(str(row, "website_id")) && str(k, "owner").equals(str(row, "owner"))
                            && str(k, key).equals(str(row, key))) {
                        kept.remove(i);
                    }
                }
            }
        }
        s.keep(table, row);
    }

    /** The user's rows that are not deleted, without the server's owner mark. */
    private static JsonArray answer(EventServer s, JsonObject user, String table, String key) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : userRows(s, user, table, key).values()) {
            if (!"1".equals(str(row, "is_deleted"))) {
                JsonObject copy = row.deepCopy();
                copy.remove("owner");
                rows.add(copy);
            }
        }
        return rows;
    }

    private static String[] sync(EventServer s, String token, String table, String key, JsonArray sent) {
        JsonObject user = s.sessions.get(token);
        if (user == null) {
            return fail("invalid token");
        }
        for (JsonElement row : sent) {
            upsert(s, user, table, key, row.getAsJsonObject());
        }
        JsonArray rows = answer(s, user, table, key);
        return ok(rows.size() == 0 ? "0" : rows.toString());
    }

    /** Notes: one entry per table, {keyCol, notesColName, table_name, notesDetail: [{value, notes}]}. */
    private static String[] notes(EventServer s, String token, JsonArray modules) {
        JsonObject user = s.sessions.get(token);
        if (user == null) {
            return fail("invalid token");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : modules) {
            JsonObject module = e.getAsJsonObject();
            String table = str(module, "table_name");
            for (JsonElement d : module.getAsJsonArray("notesDetail")) {
                JsonObject row = new JsonObject();
                row.addProperty(str(module, "keyCol"), str(d.getAsJsonObject(), "value"));
                row.addProperty(str(module, "notesColName"), str(d.getAsJsonObject(), "notes"));
                upsert(s, user, table, str(module, "keyCol"), row);
            }
            rows.addAll(answer(s, user, table, str(module, "keyCol")));
        }
        return ok(rows.size() == 0 ? "0" : rows.toString());
    }
}
