/*
 * Part of the replacement event server (see EventServer): the crack-the-code score submission.
 * (The artwork images of the ads are served by MultiEventRoutes' /artwork/.)
 */
package com.melmebex.stubserver;

import com.google.gson.JsonObject;

final class ScoreRoutes {

    private ScoreRoutes() {
    }

    static void install(final EventServer s) {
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
    }
}
