/*
 * Holds the name, tokens and uuid of a logged-in user as public fields with matching getters.
 */
package unnamed;

public class Session {
    public String username;
    public String accessToken;
    public String clientToken;
    public String uuid;

    /**
     * Leaves clientToken null; use the four-argument form when a client token is known.
     */
    public Session(String username, String accessToken, String uuid) {
        this.username = username;
        this.accessToken = accessToken;
        this.uuid = uuid;
    }

    public Session(String username, String accessToken, String clientToken, String uuid) {
        this.username = username;
        this.accessToken = accessToken;
        this.clientToken = clientToken;
        this.uuid = uuid;
    }

    public String getUsername() {
        return username;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getClientToken() {
        return clientToken;
    }

    public String getUuid() {
        return uuid;
    }
}
