// Stand-in for the app's notify server: a small HTTP server on loopback that answers the app's
// polls (POST /poll, see StringUtils.pollNotify) from the accounts, alerts and flags it is given.
package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class NotifyServer {
    /** The longest hold in seconds the server grants, reported as serverMax. */
    private static final int MAX_HOLD = 120;

    private static final class Account {
        final String token;
        /** One entry per alert, true for a group call; the count is the server cursor. */
        final List<Boolean> alerts = new ArrayList<>();
        boolean ringing;
        /** The ringing state the last answer gave. */
        boolean toldRinging;
        boolean wipe;
        boolean gone;

        Account(String token) {
            this.token = token;
        }
    }

    private final HttpServer http;
    private final Map<String, Account> accounts = new HashMap<>();
    private long version;
    private boolean stopped;
    /** Polls answered so far. */
    public volatile int polls;

    /** Starts the server on 127.0.0.1 with a free port. */
    public NotifyServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/poll", this::poll);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "notify-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
    }

    /** The base URL to configure the app with. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized void addAccount(String user, String token) {
        accounts.put(user, new Account(token));
    }

    /** Polls for the user then answer 410. */
    public synchronized void removeAccount(String user) {
        accounts.get(user).gone = true;
        changed();
    }

    public synchronized void postMessage(String user) {
        accounts.get(user).alerts.add(false);
        changed();
    }

    public synchronized void postGroupCall(String user) {
        accounts.get(user).alerts.add(true);
        changed();
    }

    public synchronized void setRinging(String user, boolean ringing) {
        accounts.get(user).ringing = ringing;
        changed();
    }

    /** The next answer for the user carries the wipe flag. */
    public synchronized void wipe(String user) {
        accounts.get(user).wipe = true;
        changed();
    }

    public void stop() {
        synchronized (this) {
            stopped = true;
            notifyAll();
        }
        http.stop(0);
    }

    private void changed() {
        version++;
        notifyAll();
    }

    private void poll(HttpExchange exchange) throws IOException {
        int status = 400;
        String body = "";
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            JSONObject request = new JSONObject(bytes.toString("UTF-8"));
            Long cursor = request.isNull("cursor") ? null : request.getLong("cursor");
            long deadline = System.currentTimeMillis() + 1000L * Math.min(request.optInt("hold"), MAX_HOLD);
            synchronized (this) {
                Account account = accounts.get(request.optString("user"));
                boolean known = account != null && account.token.equals(request.optString("token"));
                long seen = version;
                // Held while nothing changed and nothing is new to this client.
                while (known && !account.gone && !account.wipe && !stopped && version == seen && cursor != null
                        && account.alerts.size() <= cursor && account.ringing == account.toldRinging
                        && deadline > System.currentTimeMillis()) {
                    wait(deadline - System.currentTimeMillis());
                }
                status = !known ? 401 : account.gone ? 410 : 200;
                if (status == 200) {
                    account.toldRinging = account.ringing;
                    int from = cursor == null ? 0 : (int) Math.min(cursor, account.alerts.size());
                    body = new JSONObject().put("cursor", account.alerts.size()).put("serverMax", MAX_HOLD)
                            .put("hasNew", account.alerts.size() > from)
                            .put("groupCall", account.alerts.subList(from, account.alerts.size()).contains(true))
                            .put("ringing", account.ringing).put("wipe", account.wipe).toString();
                }
                polls++;
            }
        } catch (Exception e) {
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
