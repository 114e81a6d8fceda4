/*
 * Stand-in for the company's API server, which can't be had here: a small working replacement on
 * this machine, over plain HTTP with JSON bodies, answering the endpoints the app calls from the
 * data files in stubs/data (rates, branches, clearance, seed accounts, contact settings). Accounts,
 * tokens and bookings live in memory; the password mail goes to a stand-in outbox, this server's
 * log. Tests start it in-process; StartApp starts it before the app.
 */
package com.syvalor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubApi {
    private static final Path DATA = Paths.get("stubs", "data");
    private static StubApi running;

    private final JSONArray accounts;
    private final JSONObject rates, clearance, contact;
    private final JSONArray branches;
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private final Map<String, JSONArray> bookings = new HashMap<>();
    private int bookingCount;

    private StubApi() throws IOException, JSONException {
        accounts = new JSONArray(read("accounts.json"));
        rates = new JSONObject(read("rates.json"));
        branches = new JSONArray(read("branches.json"));
        clearance = new JSONObject(read("clearance.json"));
        contact = new JSONObject(read("contact.json"));
    }

    /** Serves on the port of the app's base URL, on this machine; once per JVM. */
    public static synchronized void start(String baseUrl) throws Exception {
        if (running != null) {
            return;
        }
        StubApi api = new StubApi();
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(baseUrl).getPort()), 0);
        } catch (BindException alreadyServing) {
            return;
        }
        server.createContext("/", api::handle);
        server.start();
        running = api;
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject reply;
        try {
            String endpoint = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject account = tokens.get(bearer(exchange));
            switch (endpoint) {
                case "LoginGet": reply = login(new JSONObject(body)); break;
                case "RegisAccount": reply = register(new JSONObject(body)); break;
                case "ForgotPassword": reply = forgotPassword(new JSONObject(body)); break;
                case "LCLRates": reply = data(rates.optJSONArray(String.valueOf(query.get("Type")))); break;
                case "Branch": reply = data(branches); break;
                case "Clearance":
                case "BookingCreate":
                case "GetBookingMobile":
                    if (account == null) {
                        status = 401;
                        reply = failure("Unauthorized");
                    } else if (endpoint.equals("Clearance")) {
                        reply = data(clearance.optJSONArray(String.valueOf(query.get("id"))));
                    } else if (endpoint.equals("BookingCreate")) {
                        reply = createBooking(account, new JSONObject(body));
                    } else {
                        reply = data(bookingsOf(account));
                    }
                    break;
                default:
                    status = 404;
                    reply = failure("Not found");
            }
        } catch (JSONException e) {
            status = 400;
            reply = failure("Bad request: " + e.getMessage());
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
    }

    private static JSONObject failure(String message) {
        try {
            return new JSONObject().put("Ok", false).put("Message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject data(JSONArray rows) throws JSONException {
        return new JSONObject().put("Data", rows == null ? new JSONArray() : rows);
    }

    private JSONObject account(String email) throws JSONException {
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString("email").equalsIgnoreCase(email.trim())) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject login(JSONObject body) throws JSONException {
        JSONObject account = account(body.optString("username"));
        if (account == null || !account.getString("password").equals(body.optString("password"))) {
            return failure("Wrong email or password");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        JSONObject profile = new JSONObject(contact.toString())
                .put("Name", account.getString("firstname") + " " + account.getString("lastname"))
                .put("Token", token);
        return new JSONObject().put("Ok", true).put("Data", new JSONArray().put(profile));
    }

    private JSONObject register(JSONObject body) throws JSONException {
        for (String key : new String[]{"email", "password", "firstname", "lastname"}) {
            if (body.optString(key).trim().isEmpty()) {
                return failure("The " + key + " is required");
            }
        }
        if (account(body.getString("email")) != null) {
            return failure("The email " + body.getString("email") + " is already registered");
        }
        accounts.put(new JSONObject().put("email", body.getString("email").trim())
                .put("password", body.getString("password"))
                .put("firstname", body.getString("firstname"))
                .put("lastname", body.getString("lastname")));
        return new JSONObject().put("Ok", true).put("Message", "Account created");
    }

    private JSONObject forgotPassword(JSONObject body) throws JSONException {
        JSONObject account = account(body.optString("Email"));
        if (account == null) {
            return failure("The email " + body.optString("Email") + " is not registered");
        }
        System.out.println("[stub outbox] to " + account.getString("email") + ": your password is "
                + account.getString("password"));
        return new JSONObject().put("Ok", true);
    }

    /** The rate row of that route: POD for export, POL for import. */
    private JSONObject rate(String type, String route) throws JSONException {
        JSONArray rows = rates.optJSONArray(type);
        for (int i = 0; rows != null && i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(type.equals("export") ? "POD" : "POL").equals(route)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONArray bookingsOf(JSONObject account) throws JSONException {
        String email = account.getString("email").toLowerCase();
        if (!bookings.containsKey(email)) {
            bookings.put(email, new JSONArray());
        }
        return bookings.get(email);
    }

    private JSONObject createBooking(JSONObject account, JSONObject body) throws JSONException {
        String type = body.optString("TypeBooking");
        JSONObject rate = rate(type, body.optString("PODPOL"));
        if (rate == null) {
            return failure("No " + type + " rate for the route " + body.optString("PODPOL"));
        }
        boolean isImport = type.equals("import");
        String reference = String.format("BK%s%04d", new SimpleDateFormat("yyMMdd").format(new Date()), ++bookingCount);
        JSONObject booking = new JSONObject(body.toString())
                .put("BookingReference", reference)
                .put("CreatedOn", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
                .put("RateInUse", body.optString("RATE"))
                .put("BLFEE", isImport ? rate.getString("DOC") : "")
                .put("CFSFEE", isImport ? rate.getString("CFS") : "")
                .put("MECHANICS", isImport ? rate.getString("Mechanics") : "")
                .put("SURCHARGE", isImport ? "" : rate.getString("Surcharge"))
                .put("RATERT", isImport ? "" : rate.getString("RT"));
        bookingsOf(account).put(booking);
        return new JSONObject().put("Ok", true).put("Data", reference);
    }
}
