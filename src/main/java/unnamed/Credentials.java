package unnamed;

/** The notify account: server base URL, user and token. */
public final class Credentials {
    public final String server;
    public final String user;
    public final String token;

    public Credentials(String server, String user, String token) {
        this.server = server;
        this.user = user;
        this.token = token;
    }
}
