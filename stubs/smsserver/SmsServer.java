// Stand-in for the app's SMS server (the sms_api endpoints), which cannot be reached from here.
// A small HTTP server on 127.0.0.1 that answers each endpoint the app posts to from its own state:
// registered numbers with their credits, the conversation threads, and an outbox in place of the
// real SMS delivery, which is not rebuilt.
package smsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class SmsServer {

    static final int STARTING_CREDITS = 10;
    static final long EXPIRY_MILLIS = TimeUnit.DAYS.toMillis(2);

    /** A thread from an anonymous ID to a recipient, held by the sender's real number. */
    static final class Conversation {
        final String realNumber;
        long lastActivity = System.currentTimeMillis();

        Conversation(String realNumber) {
            this.realNumber = realNumber;
        }
    }

    /** Real number to credits left. */
    public final Map<String, Integer> credits = new HashMap<>();
    /** toNumber + "|" + fromNumber to its thread. */
    final Map<String, Conversation> conversations = new HashMap<>();
    /** Each message sent, as endpoint, from, to and text. */
    public final List<String[]> outbox = new ArrayList<>();
    private final HttpServer server;

    private SmsServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on a free loopback port; its address is what the app's sms.server setting takes. */
    public static SmsServer start() throws IOException {
        SmsServer sms = new SmsServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
        sms.server.createContext("/sms_api/", sms::handle);
        sms.server.start();
        return sms;
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
        byte[] reply;
        synchronized (this) {
            reply = answer(endpoint, form).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(reply);
        }
    }

    private String answer(String endpoint, Map<String, String> form) {
        String to = form.getOrDefault("toNumber", "");
        String from = form.getOrDefault("fromNumber", "");
        switch (endpoint) {
            case "register":
                credits.putIfAbsent(form.get("number"), STARTING_CREDITS);
                return "ok";
            case "check_credits":
                Integer left = credits.get(form.get("real_number"));
                return left == null ? "not_registered" : left.toString();
            case "add_conversation": {
                Conversation held = conversations.get(to + "|" + from);
                if (held == null) {
                    conversations.put(to + "|" + from, new Conversation(form.get("realNumber")));
                    return "ok";
                }
                if (!held.realNumber.equals(form.get("realNumber"))) {
                    return "error_duplicate";
                }
                conversations.remove(to + "|" + from);
                return "error_you_are_duplicate";
            }
            case "delete_conversation":
                Conversation held = conversations.get(to + "|" + from);
                if (held != null && held.realNumber.equals(form.get("realNumber"))) {
                    conversations.remove(to + "|" + from);
                }
                return "ok";
            case "send_sms":
            case "send_email_sms":
                return send(endpoint, to, from, form.get("message"), form.get("real_number"));
            default:
                return "error";
        }
    }

    private String send(String endpoint, String to, String from, String message, String realNumber) {
        Integer left = credits.get(realNumber);
        if (left == null) {
            return "not_registered";
        }
        if (left <= 0) {
            return "no_credits";
        }
        Conversation held = conversations.get(to + "|" + from);
        long now = System.currentTimeMillis();
        if (held == null || !held.realNumber.equals(realNumber) || now - held.lastActivity > EXPIRY_MILLIS) {
            return "error_expired";
        }
        if (!to.matches("\\d{10}")) {
            return "error_provider_not_found";
        }
        credits.put(realNumber, left - 1);
        held.lastActivity = now;
        outbox.add(new String[] { endpoint, from, to, message });
        return "ok";
    }
}
