// Stand-in for the school platform's login tokens: issued at login, checked on each request, refreshed.
package server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class Tokens {
    static final class Session {
        final String userId;
        long expiresAt;

        Session(String userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }

        boolean expired() {
            return System.currentTimeMillis() >= expiresAt;
        }
    }

    private final Map<String, Session> sessions = new HashMap<>();
    private final long lifetimeMillis;

    Tokens(int minutes) {
        this.lifetimeMillis = minutes * 60_000L;
    }

    String issue(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(userId, System.currentTimeMillis() + lifetimeMillis));
        return token;
    }

    /** The session of a token issued here, expired or not; null for a token never issued. */
    Session find(String token) {
        return sessions.get(token);
    }

    void expireAll() {
        for (Session s : sessions.values()) s.expiresAt = 0;
    }
}
