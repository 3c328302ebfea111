/*
 * Part of the replacement event server (see EventServer): the crack-the-code score submission and
 * the artwork images of the ads.
 */
package com.melmebex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

final class ScoreAndArtworkRoutes {

    private ScoreAndArtworkRoutes() {
    }

    static void install(final EventServer s, HttpServer http) {
        // Keeps the user's submitted score as a tb_crackthecode_scores row of the user's website.
        s.route("submit_score", (body, token) -> {
            JsonObject user = s.sessions.get(token);
            if (user == null) {
                return EventServer.fail("invalid token");
            }
            JsonObject row = new JsonObject();
            row.addProperty("website_id", EventServer.str(user, "website_id"));
            row.addProperty("attendee_id", EventServer.str(user, "attendee_id"));
            row.addProperty("user_id", EventServer.str(body, "user_id"));
            row.addProperty("score", EventServer.str(body, "score"));
            s.keep("tb_crackthecode_scores", row);
            return EventServer.ok("1");
        });
        // GET artwork/<image_name>: a small placeholder PNG, in a colour of its own, for every image
        // name of the seed's tb_artwork rows; 404 for other names.
        http.createContext("/artwork/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/artwork/".length());
            s.requests.add("artwork/" + name);
            byte[] png = isArtwork(s, name) ? placeholder(name.hashCode()) : null;
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(png == null ? 404 : 200, png == null ? -1 : png.length);
            try (OutputStream os = exchange.getResponseBody()) {
                if (png != null) {
                    os.write(png);
                }
            }
        });
    }

    private static boolean isArtwork(EventServer s, String name) {
        for (Map.Entry<String, JsonElement> website : s.seed.getAsJsonObject("tables").entrySet()) {
            JsonObject tables = website.getValue().getAsJsonObject();
            if (tables.has("tb_artwork")) {
                for (JsonElement row : tables.getAsJsonArray("tb_artwork")) {
                    if (EventServer.str(row.getAsJsonObject(), "image_name").equals(name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static byte[] placeholder(int colour) throws java.io.IOException {
        BufferedImage image = new BufferedImage(60, 50, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
