/*
 * Part of the replacement event server (see EventServer): the requests of the multi-event jobs.
 * - the event list ("multievents" of get_data_utf8): the child events of the token's website, only
 *   those of a sent passcode ("0" for none); with "sso":"yes" row 0 carries child_events, the
 *   '|'-joined ids of the children marked "sso" in the seed;
 * - sync_tables: the names of the tables the seed holds for the website, but tb_messages, which the
 *   app does not hold ("0" for none);
 * - check_update: "1" when the website's row is newer than the sent updated_date, else "0";
 * - check_messages: the number of tb_messages rows of the website sent to the given attendee;
 * - a configuration request of a user the server logged out (user flag "logged_out") gets "app_logout";
 * - /artwork/<name>: a small PNG drawn here for each artwork or logo file name of the seed.
 */
package com.melmebex.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import static com.melmebex.stubserver.EventServer.fail;
import static com.melmebex.stubserver.EventServer.ok;
import static com.melmebex.stubserver.EventServer.str;

final class MultiEventRoutes {

    static void install(EventServer s) {
        s.route("multievents", (body, token) -> events(s, body, s.website(token)));
        EventServer.Route data = s.routes.get("get_data_utf8");
        s.route("get_data_utf8", (body, token) -> s.sessions.containsKey(token) && s.sessions.get(token).has("logged_out")
                && "0".equals(str(body, "multievents")) ? ok("app_logout") : data.answer(body, token));
        s.route("sync_tables", (body, token) -> {
            JsonObject tables = s.seed.getAsJsonObject("tables").getAsJsonObject(s.website(token));
            Set<String> names = new LinkedHashSet<>(tables == null ? Collections.emptySet() : tables.keySet());
            names.remove("tb_messages");
            return s.website(token).isEmpty() ? fail("invalid token") : ok(names.isEmpty() ? "0" : new Gson().toJson(names));
        });
        s.route("check_update", (body, token) -> s.website(token).isEmpty() ? fail("invalid token")
                : ok(str(s.websiteRow(s.website(token)), "updated_date").compareTo(str(body, "updated_date")) > 0 ? "1" : "0"));
        s.route("check_messages", (body, token) -> {
            int count = 0;
            for (JsonElement m : s.tableRows(s.website(token), "tb_messages")) {
                count += str(m.getAsJsonObject(), "attendee_id").equals(str(body, "attendee_id")) ? 1 : 0;
            }
            return s.website(token).isEmpty() ? fail("invalid token") : ok(String.valueOf(count));
        });
        s.http.createContext("/artwork/", exchange -> image(s, exchange));
    }

    private static String[] events(EventServer s, JsonObject body, String websiteId) {
        if (websiteId.isEmpty()) {
            return fail("invalid token");
        }
        String passcode = str(body, "passcode");
        JsonArray rows = new JsonArray();
        StringBuilder authorised = new StringBuilder();
        for (JsonElement e : s.seed.getAsJsonArray("websites")) {
            JsonObject w = e.getAsJsonObject();
            if (str(w, "parent_id").equals(websiteId) && (passcode.isEmpty() || passcode.equals(str(w, "passcode")))) {
                rows.add(EventServer.asClientRow(w));
                if ("1".equals(str(w, "sso"))) {
                    authorised.append(authorised.length() > 0 ? "|" : "").append(str(w, "website_id"));
                }
            }
        }
        if (rows.size() == 0) {
            return ok("0");
        }
        if ("yes".equals(str(body, "sso"))) {
            rows.get(0).getAsJsonObject().addProperty("child_events", authorised.toString());
        }
        return ok(rows.toString());
    }

    /** A 40x10 PNG in a colour taken from the file name, for the file names the seed holds; 404 for others. */
    private static void image(EventServer s, HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/artwork/".length());
        if (name.isEmpty() || !s.seed.toString().contains("\"" + name + "\"")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        BufferedImage image = new BufferedImage(40, 10, BufferedImage.TYPE_INT_RGB);
        int colour = exchange.getRequestURI().getPath().hashCode() & 0xffffff;
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 10; y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().add("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream os = exchange.getResponseBody()) {
            png.writeTo(os);
        }
    }
}
