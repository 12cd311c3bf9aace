// Stand-in for the record-manager REST server (the API root behind
// com.galtarix.library.record_manager.api.RecordingApiService), which is not available to this
// build. It serves, on 127.0.0.1 only, exactly the calls the app makes: token sign-in for the one
// account it is started with, and the match calls (create, events, entries, score, records), which
// it keeps in memory. Errors come back as {"error": "..."}, the form the app's code parses.
// Run alone: java -cp gson-2.8.9.jar stubs/standin/RecordServer.java PORT USERNAME PASSWORD
// and point the app at it with -Drecord.server.url=http://127.0.0.1:PORT/
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One server with one account (user id 1). Sign-in hands out a new token each time; every match
 * call needs "Authorization: Token <token>" and only touches matches the token's user created.
 */
public class RecordServer {
    private static final Pattern MATCH_PATH = Pattern.compile("/matches/(\\d+)/(events|entry|update_records)?");
    private static final int USER_ID = 1;

    private final String username;
    private final String password;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, JsonObject> matches = new LinkedHashMap<>();
    private final Map<Integer, JsonArray> events = new HashMap<>();
    private final Map<Integer, JsonArray> entries = new HashMap<>();
    private int nextMatchId = 1;
    private int nextEntryId = 1;
    private HttpServer server;
    private PrintStream log;

    public RecordServer(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /** Listens on 127.0.0.1:port (0 picks a free port) and returns the base URL to give the app. */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The stored match (as the server would answer it), or null. */
    public synchronized JsonObject match(int id) {
        JsonObject match = matches.get(id);
        return match == null ? null : match.deepCopy();
    }

    public synchronized JsonArray events(int matchId) {
        return events.containsKey(matchId) ? events.get(matchId).deepCopy() : new JsonArray();
    }

    public synchronized JsonArray entries(int matchId) {
        return entries.containsKey(matchId) ? entries.get(matchId).deepCopy() : new JsonArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        JsonElement answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Reply result;
            synchronized (this) {
                result = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        exchange.getRequestHeaders().getFirst("Authorization"), body);
            }
            status = result.status;
            answer = result.body;
        } catch (RuntimeException e) {
            // A body that is not the JSON the call takes.
            status = 400;
            answer = error("Malformed request: " + e.getMessage());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        if (log != null) {
            log.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        }
    }

    private Reply route(String method, String path, String authorization, String body) {
        if (path.equals("/api-token-auth/")) {
            return method.equals("POST") ? signIn(JsonParser.parseString(body).getAsJsonObject())
                    : reply(405, error("Method \"" + method + "\" not allowed."));
        }
        Matcher m = MATCH_PATH.matcher(path);
        boolean matchesRoot = path.equals("/matches/");
        if (!matchesRoot && !m.matches()) {
            return reply(404, error("Not found."));
        }
        Integer user = authorization != null && authorization.startsWith("Token ")
                ? tokens.get(authorization.substring(6)) : null;
        if (user == null) {
            return reply(401, error("Invalid token."));
        }
        String call = matchesRoot ? "create" : m.group(2) == null ? "score" : m.group(2);
        String expected = call.equals("score") ? "PATCH" : call.equals("update_records") ? "PUT" : "POST";
        if (!method.equals(expected)) {
            return reply(405, error("Method \"" + method + "\" not allowed."));
        }
        if (matchesRoot) {
            return createMatch(user, JsonParser.parseString(body).getAsJsonObject());
        }
        int id = Integer.parseInt(m.group(1));
        JsonObject match = matches.get(id);
        if (match == null) {
            return reply(404, error("Not found."));
        }
        if (!match.getAsJsonArray("markers").contains(new JsonPrimitive(user))) {
            return reply(403, error("You do not have permission to perform this action."));
        }
        switch (call) {
            case "events":
                return addEvents(id, match, JsonParser.parseString(body).getAsJsonArray());
            case "entry":
                return addEntries(id, JsonParser.parseString(body).getAsJsonArray());
            case "score":
                return updateScore(match, JsonParser.parseString(body).getAsJsonObject());
            default:
                match.addProperty("records_updated", true);
                return reply(200, match);
        }
    }

    private Reply signIn(JsonObject credentials) {
        if (!username.equals(text(credentials, "username")) || !password.equals(text(credentials, "password"))) {
            return reply(400, error("Unable to log in with provided credentials."));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, USER_ID);
        JsonObject info = new JsonObject();
        info.addProperty("id", USER_ID);
        info.addProperty("nick_name", username);
        info.addProperty("favorite_uniform_number", "");
        info.add("clubs", new JsonArray());
        info.add("arranged_matches", new JsonArray());
        JsonArray marked = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (JsonObject match : matches.values()) {
            JsonObject played = match.deepCopy();
            played.addProperty("match_date", format.format(new Date(match.get("match_date").getAsLong() * 1000L)));
            marked.add(played);
        }
        info.add("marked_matches", marked);
        info.add("played_matches", new JsonArray());
        JsonArray userInfo = new JsonArray();
        userInfo.add(info);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.add("user_info", userInfo);
        return reply(200, answer);
    }

    private Reply createMatch(int user, JsonObject request) {
        String title = text(request, "title");
        if (title == null || title.isEmpty()) {
            return reply(400, error("title: This field is required."));
        }
        String idExpression = text(request, "id_expression");
        for (JsonObject match : matches.values()) {
            if (idExpression != null && idExpression.equals(text(match, "id_expression"))) {
                return reply(400, error("id_expression: match with this id expression already exists."));
            }
        }
        JsonObject match = new JsonObject();
        int id = nextMatchId++;
        match.addProperty("id", id);
        match.addProperty("title", title);
        match.addProperty("match_date", number(request, "match_date"));
        match.addProperty("sport_type_id", number(request, "sport_type_id"));
        match.addProperty("location_info_id", number(request, "location_info_id"));
        match.addProperty("league_id", 0);
        match.addProperty("last_event_seq", 0);
        match.addProperty("last_set_number", 0);
        match.addProperty("home_team_score", number(request, "home_team_score"));
        match.addProperty("guest_team_score", number(request, "guest_team_score"));
        match.addProperty("is_deleted", false);
        match.addProperty("is_finished", request.has("is_finished") && request.get("is_finished").getAsBoolean());
        JsonArray markers = new JsonArray();
        markers.add(user);
        match.add("markers", markers);
        JsonArray teams = new JsonArray();
        for (String side : new String[]{"home_team", "guest_team"}) {
            if (number(request, side) > 0) {
                teams.add(number(request, side));
            }
        }
        match.add("teams", teams);
        match.addProperty("marker_extra_text_info", text(request, "marker_extra_text_info"));
        match.addProperty("location_extra_text_info", text(request, "location_extra_text_info"));
        match.addProperty("referee_text_info", text(request, "referee_text_info"));
        match.addProperty("id_expression", idExpression);
        matches.put(id, match);
        return reply(201, match);
    }

    private Reply addEvents(int id, JsonObject match, JsonArray request) {
        JsonArray stored = events.computeIfAbsent(id, k -> new JsonArray());
        for (JsonElement element : request) {
            // event_data is a JSON text; one that does not parse is refused.
            JsonParser.parseString(text(element.getAsJsonObject(), "event_data"));
        }
        JsonArray added = new JsonArray();
        for (JsonElement element : request) {
            JsonObject event = element.getAsJsonObject().deepCopy();
            stored.add(event);
            added.add(event);
            match.addProperty("last_event_seq", Math.max(number(match, "last_event_seq"), number(event, "match_event_seq")));
            match.addProperty("last_set_number", Math.max(number(match, "last_set_number"), number(event, "match_set_number")));
        }
        return reply(201, added);
    }

    private Reply addEntries(int id, JsonArray request) {
        JsonArray stored = entries.computeIfAbsent(id, k -> new JsonArray());
        JsonArray added = new JsonArray();
        for (JsonElement element : request) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject saved = new JsonObject();
            saved.addProperty("id", nextEntryId++);
            saved.addProperty("positon", text(entry, "position"));
            saved.addProperty("user_id", number(entry, "user_id"));
            saved.addProperty("player_back_numger", number(entry, "player_back_numger"));
            saved.addProperty("player_name", text(entry, "player_name"));
            saved.addProperty("is_home_team", entry.has("is_home_team") && entry.get("is_home_team").getAsBoolean());
            saved.addProperty("entry_numger", number(entry, "entry_number"));
            stored.add(saved);
            added.add(saved);
        }
        return reply(201, added);
    }

    private Reply updateScore(JsonObject match, JsonObject request) {
        for (String key : new String[]{"home_team_score", "guest_team_score"}) {
            if (request.has(key)) {
                match.addProperty(key, number(request, key));
            }
        }
        if (request.has("is_finished")) {
            match.addProperty("is_finished", request.get("is_finished").getAsBoolean());
        }
        return reply(200, match);
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    private static long number(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsLong() : 0;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static Reply reply(int status, JsonElement body) {
        return new Reply(status, body);
    }

    private static final class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("usage: RecordServer PORT USERNAME PASSWORD");
            System.exit(2);
        }
        RecordServer recordServer = new RecordServer(args[1], args[2]);
        recordServer.log = System.out;
        System.out.println("Record server stand-in at " + recordServer.start(Integer.parseInt(args[0])));
    }
}
