package com.cyviro.boes.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's server, which can't be had here (see README). It answers the app's four
 * calls on 127.0.0.1, at the port and paths of the app's string resources, computing each answer
 * from the request and the users and bad-order records of data.json, which it holds in memory.
 */
public class StubServer {
    static final int PORT = 8089;
    static final String BASE = "/boes/api/";
    static final String OUT_OF_SERVICE = "Out of Service";
    static final String RELEASED = "Released";

    static class User { String email, password, userType, scac, usDot; }
    static class Record { String boesTranId, chassisId, ianaSplcCode, facility, iepScac, poolId, status, createdDate, releaseDate; }
    static class Data { List<User> users; List<Record> records; }
    static class Release { String boesReqId; }
    static class ReleaseRequest { String accessToken, authorizedBy; List<Release> releaseList; }

    /** An answer that the handlers give back as an error in the contract's form. */
    static class ApiError extends Exception {
        final int status;
        ApiError(int status, String message) { super(message); this.status = status; }
    }

    private final Gson gson = new Gson();
    private final Data data;
    private final Set<String> tokens = new HashSet<>();

    StubServer() throws IOException {
        try (Reader in = new InputStreamReader(StubServer.class.getResourceAsStream("/data.json"), StandardCharsets.UTF_8)) {
            data = gson.fromJson(in, Data.class);
        }
    }

    /** Starts the server once in this JVM; a second call does nothing. */
    public static synchronized void start() throws IOException {
        if (System.getProperty("boes.stub.started") != null) {
            return;
        }
        StubServer stub = new StubServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext(BASE, stub::handle);
        server.start();
        System.setProperty("boes.stub.started", "true");
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Stand-in server on http://127.0.0.1:" + PORT + BASE);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            switch (exchange.getRequestURI().getPath().substring(BASE.length())) {
                case "login": answer = login(query); break;
                case "forgotPassword": answer = forgotPassword(query); break;
                case "listBadOrder": answer = listBadOrder(query); break;
                case "releaseBadOrder":
                    try (Reader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                        answer = release(gson.fromJson(body, ReleaseRequest.class));
                    }
                    break;
                default: throw new ApiError(404, "Unknown call");
            }
        } catch (ApiError e) {
            status = e.status;
            answer = Map.of("apiReqErrors", Map.of("errors", List.of(Map.of("errorMessage", e.getMessage()))));
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object login(Map<String, String> query) throws ApiError {
        for (User user : data.users) {
            if (user.email.equalsIgnoreCase(query.get("email")) && user.password.equals(query.get("password"))) {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                return Map.of("accessToken", token);
            }
        }
        throw new ApiError(401, "Invalid email or password");
    }

    private Object forgotPassword(Map<String, String> query) throws ApiError {
        String scac = query.get("scac");
        String usDot = query.get("usDot");
        for (User user : data.users) {
            if (user.email.equalsIgnoreCase(query.get("email")) && user.userType.equals(query.get("userType"))) {
                boolean carriesIds = user.scac != null || user.usDot != null;
                if (carriesIds && ((scac.isEmpty() && usDot.isEmpty())
                        || (!scac.isEmpty() && !scac.equalsIgnoreCase(user.scac))
                        || (!usDot.isEmpty() && !usDot.equals(user.usDot)))) {
                    throw new ApiError(400, "SCAC or USDOT does not match this user");
                }
                return Map.of("message", "Password reset instructions have been sent to " + user.email);
            }
        }
        throw new ApiError(404, "No user of that type with that email");
    }

    private Object listBadOrder(Map<String, String> query) throws ApiError {
        checkToken(query.get("accessToken"));
        String prefix = query.get("equipmentPrefix");
        String number = query.get("equipmentNumber");
        String location = query.get("ianaSplcCode");
        String from = query.get("fromTransactionDate");
        String to = query.get("toTransactionDate");
        String pool = query.get("poolId");
        String status = query.get("status");
        List<Record> matches = new ArrayList<>();
        for (Record record : data.records) {
            if ((prefix.isEmpty() || record.chassisId.replaceAll("[0-9]", "").equalsIgnoreCase(prefix))
                    && (number.isEmpty() || record.chassisId.replaceAll("[^0-9]", "").equals(number))
                    && (location.isEmpty() || record.ianaSplcCode.equals(location))
                    && (from.isEmpty() || record.createdDate.compareTo(from) >= 0)
                    && (to.isEmpty() || record.createdDate.compareTo(to) <= 0)
                    && (pool.isEmpty() || record.poolId.equalsIgnoreCase(pool))
                    && (status.isEmpty() || record.status.equalsIgnoreCase(status))) {
                matches.add(record);
            }
        }
        int page, limit;
        try {
            page = Integer.parseInt(query.get("offset"));
            limit = Integer.parseInt(query.get("limit"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "offset and limit must be numbers");
        }
        int first = (page - 1) * limit;
        if (page < 1 || limit < 1 || first >= matches.size()) {
            throw new ApiError(404, "No records found");
        }
        return Map.of("listBOESRecords", matches.subList(first, Math.min(first + limit, matches.size())));
    }

    private Object release(ReleaseRequest request) throws ApiError {
        if (request == null) {
            throw new ApiError(400, "A release request is required");
        }
        checkToken(request.accessToken);
        if (request.authorizedBy == null || request.authorizedBy.trim().isEmpty()) {
            throw new ApiError(400, "Authorized by is required");
        }
        if (request.releaseList == null || request.releaseList.isEmpty()) {
            throw new ApiError(400, "Choose at least one bad order to release");
        }
        List<Record> toRelease = new ArrayList<>();
        for (Release release : request.releaseList) {
            Record record = null;
            for (Record candidate : data.records) {
                if (candidate.boesTranId.equals(release.boesReqId)) {
                    record = candidate;
                }
            }
            if (record == null || !OUT_OF_SERVICE.equals(record.status)) {
                throw new ApiError(400, "Bad order " + release.boesReqId + " is not out of service");
            }
            toRelease.add(record);
        }
        for (Record record : toRelease) {
            record.status = RELEASED;
            record.releaseDate = LocalDate.now().toString();
        }
        return Map.of("message", toRelease.size() + " bad order(s) released");
    }

    private void checkToken(String token) throws ApiError {
        if (token == null || !tokens.contains(token)) {
            throw new ApiError(401, "Invalid access token");
        }
    }

    /** The query's parameters, decoded and trimmed; one that is not given reads as "". */
    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                return getOrDefault(key, "");
            }
        };
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8).trim());
            }
        }
        return query;
    }
}
