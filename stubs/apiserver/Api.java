/*
 * Stands in for the REST server at ApiUrls.baseUrl, which the app's code calls and which can't be
 * had here: its endpoints and records, kept in memory. The envelope, keys and rules follow the
 * app's callers.
 *
 * The app has no screen for the review that marks a quotation "admin_approved", so this
 * replacement stands in for that review too: it stores each new quotation as "admin_approved".
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Api {

    private static final String[] EVENT_FIELDS = {"aStage", "carpet", "carpetColor", "measurement",
            "measurementSize", "backdrop", "designing", "designSize", "designQty", "printing",
            "printingSize", "printingQty", "framing", "framingSize", "framingQty", "platformForMedia",
            "platformForMediaSize", "podium", "podiumSize", "consoleMasking", "consoleMaskingSize",
            "bAudioEquipments", "soundSystemWith6Speakers", "soundSystemWith6SpeakersQty",
            "sleekPodiumMike", "sleekPodiumMikeQty", "cardlessHandMike", "cardlessHandMikeQty",
            "cardlessCollarMike", "cardlessCollarMikeQty", "tableMikeForDias", "tableMikeForDiasQty",
            "cVideo", "wallLedDisplay", "wallLedDisplaySize", "switcher", "switcherQty", "splitter",
            "splitterQty", "audioRecorder", "audioRecorderQty", "plasmaTv", "plasmaTvSize", "plasmaTvQty",
            "pointer", "pointerQty", "laptop", "laptopQty", "dLights", "par64Parcans", "par64ParcansQty",
            "ledParcans", "ledParcansQty", "dimmerBoard", "dimmerBoardQty", "eTransport", "fGenset8hrs",
            "others", "applicableTax", "estimatedBudget"};

    private static final String[] EXHIBITION_FIELDS = {"stallSize", "stallPosition", "islandStall",
            "islandStallSize", "hanger", "hangerSize", "hallNumber", "stallNo", "floorPaln", "floorPalnSize",
            "floorPalnNoofDays", "heightOfStructure", "mezzanine", "mezzanineSize", "barStool", "barStoolQty",
            "sofa", "sofaQty", "glassRoundTables", "glassRoundTablesQty", "executiveChairs", "visitorsChairs",
            "brouchureStand", "visitorsBook", "visitorsBookQty", "fishBowl", "furnitureOthers", "walls",
            "finish", "flooring", "carpet", "carpetColor", "interiorColor", "podium", "podiumSize",
            "discussionRoom", "storeRoom", "facia", "tv", "tvSize", "tvQty", "receptionTable",
            "liveDisplayPodium", "liveDisplayPodiumSize", "liveDisplayPodiumQty", "electricityWithWiring",
            "electricityWithWiringType", "electricityWithWiringQty", "stallInteriorsOther", "mezzanineSize1",
            "seatingCapacity", "pantry", "posterPanelDisplay", "branding", "brandingSize", "brandingQty",
            "mezzanineOther", "estimatedBudget", "applicableTax"};

    private static final String[] PROFILE_FIELDS = {"mobileNumber", "organizationName", "fullName",
            "address", "countryId", "stateId", "districtId", "city", "zipcode", "gstinNumber", "panNumber"};

    private static final String[] DEVICE_FIELDS = {"deviceId", "osType", "osVersion", "deviceToken"};

    /** Events or exhibitions, with the quotations on them. */
    private static final class Kind {
        final String name, parentKey;
        final String[] fields;
        final Map<String, JSONObject> records = new LinkedHashMap<>();
        final Map<String, JSONObject> quotations = new LinkedHashMap<>();
        int nextRecord = 1, nextQuotation = 1;

        Kind(String name, String parentKey, String[] fields) {
            this.name = name;
            this.parentKey = parentKey;
            this.fields = fields;
        }
    }

    private final String baseUrl;
    private final String salt;
    private final JSONArray countries = new JSONArray(), states = new JSONArray(), districts = new JSONArray();
    private final Map<String, String> placeNames = new HashMap<>();
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private int nextUser = 1;
    private final Kind event = new Kind("Event", "eventId", EVENT_FIELDS);
    private final Kind exhibition = new Kind("Exhibition", "exhibitionId", EXHIBITION_FIELDS);
    private final Map<String, byte[]> plans = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Api(String baseUrl, String salt) throws IOException, JSONException {
        this.baseUrl = baseUrl;
        this.salt = salt;
        JSONObject seed;
        try (InputStream in = Api.class.getResourceAsStream("seed.json")) {
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JSONArray seedCountries = seed.getJSONArray("countries");
        for (int c = 0; c < seedCountries.length(); c++) {
            JSONObject country = seedCountries.getJSONObject(c);
            countries.put(place(country, "country", null, null));
            JSONArray seedStates = country.getJSONArray("states");
            for (int s = 0; s < seedStates.length(); s++) {
                JSONObject state = seedStates.getJSONObject(s);
                states.put(place(state, "state", "countryId", country.getString("id")));
                JSONArray seedDistricts = state.getJSONArray("districts");
                for (int d = 0; d < seedDistricts.length(); d++) {
                    districts.put(place(seedDistricts.getJSONObject(d), "district", "stateId", state.getString("id")));
                }
            }
        }
    }

    private JSONObject place(JSONObject seed, String kind, String parentKey, String parentId) throws JSONException {
        JSONObject row = new JSONObject().put("id", seed.getString("id")).put("name", seed.getString("name"));
        if (parentKey != null) row.put(parentKey, parentId);
        placeNames.put(kind + seed.getString("id"), seed.getString("name"));
        return row;
    }

    void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().substring(1);
            byte[] body = exchange.getRequestBody().readAllBytes();
            Object answer;
            synchronized (this) {
                answer = route(path, form(exchange.getRequestURI().getRawQuery()), body);
            }
            if (answer instanceof JSONObject) {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof byte[]) {
                send(exchange, 200, "application/pdf", (byte[]) answer);
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, 400, "text/plain; charset=utf-8", ("Bad request: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", "Server error".getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers a JSONObject, PDF bytes, or null for "not found". */
    private Object route(String path, Map<String, String> query, byte[] raw) throws JSONException {
        switch (path) {
            case "Country":
                return list(countries, query, "No countries found");
            case "State":
                return list(matching(states, "countryId", query.get("countryId")), query, "No states found");
            case "District":
                return list(matching(districts, "stateId", query.get("stateId")), query, "No districts found");
            case "Payment":
                return paymentHash(form(new String(raw, StandardCharsets.UTF_8)));
        }
        String[] parts = path.split("/", -1);
        if (parts.length == 3 && parts[0].equals("PrintDoc")) {
            Kind kind = parts[1].equals("printEventQuoteDetails") ? event
                    : parts[1].equals("printExhiQuoteDetails") ? exhibition : null;
            return kind == null ? null : print(kind, parts[2]);
        }
        if (parts.length == 3 && parts[0].equals("Exhibition") && parts[1].equals("plan")) {
            return plans.get(parts[2]);
        }
        JSONObject body = raw.length == 0 ? new JSONObject() : new JSONObject(new String(raw, StandardCharsets.UTF_8));
        switch (path) {
            case "User/registration":
                return register(body);
            case "User/login":
                return login(body);
            case "User/forgotPassword":
                return forgotPassword(body);
            case "User/changePassword":
                return changePassword(body);
            case "User/updateProfile":
                return updateProfile(body);
            case "Payment/payment_status":
                return paymentStatus(body);
        }
        Kind kind = parts[0].equals("Event") ? event : parts[0].equals("Exhibition") ? exhibition : null;
        if (kind == null || parts.length > 2) return null;
        String action = parts.length == 1 ? "" : parts[1];
        JSONObject answer = kindAction(kind, action, body, query);
        // The fabricator's event quotation screen reads only statusCode, so an event quotation
        // refused to a fabricator answers a statusCode other than 200; an agency's screen reads
        // the ordinary refusal (statusCode 200, total 0, message).
        JSONObject quoter = users.get(str(body, "userId"));
        if (answer != null && kind == event && action.equals("quotation") && answer.getInt("total") != 1
                && quoter != null && quoter.getString("userType").equals("3")) {
            answer.put("statusCode", 400);
        }
        return answer;
    }

    private JSONObject kindAction(Kind kind, String action, JSONObject body, Map<String, String> query) throws JSONException {
        boolean known = action.isEmpty() || action.equals("getAll" + kind.name + "s") || action.equals("getAllMy" + kind.name + "s")
                || action.equals("details") || action.equals("quotation") || action.equals("getAllQuotations")
                || action.equals("approveQuotation") || action.equals("getAllApprovedQuotations") || action.equals("myQuotations");
        if (!known) return null;
        JSONObject user = signedIn(body);
        if (user == null) return fail("Invalid user id or token");
        if (action.isEmpty()) return create(kind, user, body);
        if (action.equals("getAll" + kind.name + "s")) return listOpen(kind, user, query);
        if (action.equals("getAllMy" + kind.name + "s")) return listMine(kind, user, body, query);
        if (action.equals("details")) return details(kind, body);
        if (action.equals("quotation")) return quote(kind, user, body);
        if (action.equals("getAllQuotations")) return quotationsOn(kind, user, body, query);
        if (action.equals("approveQuotation")) return decide(kind, user, body);
        if (action.equals("getAllApprovedQuotations")) return decided(kind, user, body, query);
        return myQuotations(kind, user, query);
    }

    // ---- users ----

    private JSONObject register(JSONObject body) throws JSONException {
        String type = str(body, "userType");
        if (str(body, "emailId").isEmpty() || str(body, "password").isEmpty()
                || !(type.equals("1") || type.equals("2") || type.equals("3"))) {
            return fail("Please enter all the details");
        }
        if (byEmail(str(body, "emailId")) != null) return fail("This email id is already registered");
        JSONObject user = strings(body);
        String id = String.valueOf(nextUser++);
        user.put("id", id);
        user.put("userToken", token());
        user.put("payment_status", "0");
        user.put("payment_id", "");
        users.put(id, user);
        return ok("Registered successfully", userData(user));
    }

    private JSONObject login(JSONObject body) throws JSONException {
        JSONObject user = byEmail(str(body, "emailId"));
        if (user == null || !user.getString("password").equals(str(body, "password"))
                || !user.getString("userType").equals(str(body, "userType"))) {
            return fail("Invalid email id, password or user type");
        }
        for (String key : DEVICE_FIELDS) {
            if (body.has(key)) user.put(key, str(body, key));
        }
        return ok(user.getString("payment_status").equals("1") ? "Logged in successfully"
                : "Your payment is not complete", userData(user));
    }

    private JSONObject forgotPassword(JSONObject body) throws JSONException {
        JSONObject user = byEmail(str(body, "inputVal"));
        if (user == null) return fail("No user is registered with this email id");
        StringBuilder password = new StringBuilder();
        String letters = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        for (int i = 0; i < 8; i++) password.append(letters.charAt(random.nextInt(letters.length())));
        user.put("password", password.toString());
        System.out.println("Mail to " + user.getString("emailId") + "\nSubject: Your new password\n\nDear "
                + user.optString("fullName") + ",\nyour password has been reset. Your new password is: "
                + password + "\n");
        return ok("A new password has been sent to your email id", new JSONObject());
    }

    private JSONObject changePassword(JSONObject body) throws JSONException {
        JSONObject user = signedIn(body);
        if (user == null) return fail("Invalid user id or token");
        if (!user.getString("password").equals(str(body, "currentPassword"))) return fail("Current password is wrong");
        if (str(body, "newPassword").isEmpty() || !str(body, "newPassword").equals(str(body, "confirmPassword"))) {
            return fail("New password and confirm password do not match");
        }
        user.put("password", str(body, "newPassword"));
        return ok("Password changed successfully", new JSONObject());
    }

    private JSONObject updateProfile(JSONObject body) throws JSONException {
        JSONObject user = signedIn(body);
        if (user == null) return fail("Invalid user id or token");
        for (String key : PROFILE_FIELDS) {
            if (body.has(key)) user.put(key, str(body, key));
        }
        return ok("Profile updated successfully", userData(user));
    }

    private JSONObject userData(JSONObject user) throws JSONException {
        JSONObject data = new JSONObject();
        for (String key : new String[]{"id", "fullName", "userType", "organizationName", "emailId", "mobileNumber",
                "address", "countryId", "stateId", "districtId", "city", "zipcode", "gstinNumber", "panNumber",
                "payment_status"}) {
            data.put(key, str(user, key));
        }
        data.put("country", placeName("country", str(user, "countryId")));
        data.put("state", placeName("state", str(user, "stateId")));
        data.put("district", placeName("district", str(user, "districtId")));
        data.put("userTocken", str(user, "userToken"));
        return data;
    }

    private String placeName(String kind, String id) {
        String name = placeNames.get(kind + id);
        return name == null ? "" : name;
    }

    private JSONObject byEmail(String email) throws JSONException {
        for (JSONObject user : users.values()) {
            if (!email.isEmpty() && user.getString("emailId").equalsIgnoreCase(email)) return user;
        }
        return null;
    }

    private JSONObject signedIn(JSONObject body) throws JSONException {
        JSONObject user = users.get(str(body, "userId"));
        String token = str(body, "userToken");
        return user != null && !token.isEmpty() && user.getString("userToken").equals(token) ? user : null;
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return hex(bytes);
    }

    // ---- payment ----

    private JSONObject paymentHash(Map<String, String> form) throws JSONException {
        StringBuilder sequence = new StringBuilder();
        for (String key : new String[]{"key", "txnid", "amount", "productinfo", "firstname", "email",
                "udf1", "udf2", "udf3", "udf4", "udf5"}) {
            String value = form.get(key);
            sequence.append(value == null ? "" : value).append('|');
        }
        sequence.append("|||||").append(salt);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-512").digest(sequence.toString().getBytes(StandardCharsets.UTF_8));
            return ok("Hash generated", new JSONObject().put("hash", hex(digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject paymentStatus(JSONObject body) throws JSONException {
        JSONObject user = users.get(str(body, "user_id"));
        if (user == null) return fail("User not found");
        user.put("payment_status", str(body, "status"));
        if (body.has("payment_id")) user.put("payment_id", str(body, "payment_id"));
        return ok("Payment status updated", new JSONObject());
    }

    // ---- events and exhibitions ----

    private JSONObject create(Kind kind, JSONObject user, JSONObject body) throws JSONException {
        if (!isNumber(str(body, "estimatedBudget")) || !isNumber(str(body, "applicableTax"))) {
            return fail("Please enter a valid estimated budget");
        }
        String id = String.valueOf(kind.nextRecord);
        JSONObject record = strings(body);
        record.remove("userToken");
        record.put("id", id);
        record.put("userId", user.getString("id"));
        if (kind == exhibition) {
            record.put("file", "");
            if (!str(body, "file").isEmpty()) {
                try {
                    plans.put(id, Base64.getMimeDecoder().decode(str(body, "file")));
                } catch (IllegalArgumentException e) {
                    return fail("The plan file could not be read");
                }
                record.put("file", baseUrl + "Exhibition/plan/" + id);
            }
            if (str(body, "customPlan").isEmpty()) record.put("customPlan", "N");
        }
        kind.nextRecord++;
        kind.records.put(id, record);
        return ok(kind.name + " created successfully", new JSONObject().put("id", id));
    }

    /** An agency sees the records companies created; a fabricator sees the ones agencies created. */
    private boolean open(JSONObject user, JSONObject record) throws JSONException {
        JSONObject creator = users.get(record.getString("userId"));
        String creatorType = creator == null ? "" : creator.getString("userType");
        String type = user.getString("userType");
        return type.equals("2") && creatorType.equals("1") || type.equals("3") && creatorType.equals("2");
    }

    private JSONObject listOpen(Kind kind, JSONObject user, Map<String, String> query) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject record : kind.records.values()) {
            if (open(user, record)) rows.put(recordRow(record));
        }
        return list(rows, query, "No " + kind.name.toLowerCase() + "s found");
    }

    private JSONObject listMine(Kind kind, JSONObject user, JSONObject body, Map<String, String> query) throws JSONException {
        String parent = str(body, "id");
        JSONArray rows = new JSONArray();
        for (JSONObject record : kind.records.values()) {
            if (record.getString("userId").equals(user.getString("id"))
                    && (parent.isEmpty() || parent.equals(str(record, kind.parentKey)))) {
                rows.put(recordRow(record));
            }
        }
        return list(rows, query, "No " + kind.name.toLowerCase() + "s found");
    }

    private static JSONObject recordRow(JSONObject record) throws JSONException {
        return new JSONObject().put("id", str(record, "id")).put("name", str(record, "name"))
                .put("date", str(record, "date")).put("location", str(record, "location"));
    }

    private JSONObject details(Kind kind, JSONObject body) throws JSONException {
        JSONObject record = kind.records.get(str(body, "id"));
        if (record == null) return fail(kind.name + " not found");
        JSONObject data = new JSONObject(record.toString());
        for (String key : kind.fields) {
            if (!data.has(key)) data.put(key, "");
        }
        return ok(kind.name + " details", data);
    }

    // ---- quotations ----

    private JSONObject quote(Kind kind, JSONObject user, JSONObject body) throws JSONException {
        String recordId = str(body, kind.parentKey);
        JSONObject record = kind.records.get(recordId);
        if (record == null) return fail(kind.name + " not found");
        if (!open(user, record)) return fail("You cannot quote on this " + kind.name.toLowerCase());
        for (JSONObject quotation : kind.quotations.values()) {
            if (quotation.getString("userId").equals(user.getString("id")) && str(quotation, kind.parentKey).equals(recordId)) {
                return fail("You have already quoted on this " + kind.name.toLowerCase());
            }
        }
        if (!isNumber(str(body, "amount"))) return fail("Please enter a valid amount");
        String id = String.valueOf(kind.nextQuotation++);
        JSONObject quotation = strings(body);
        quotation.remove("userToken");
        quotation.put("id", id);
        quotation.put("userId", user.getString("id"));
        quotation.put("status", "admin_approved");
        kind.quotations.put(id, quotation);
        return ok("Quotation submitted successfully", new JSONObject().put("id", id));
    }

    private JSONObject quotationsOn(Kind kind, JSONObject user, JSONObject body, Map<String, String> query) throws JSONException {
        String recordId = str(body, "id");
        JSONObject record = kind.records.get(recordId);
        if (record == null || !record.getString("userId").equals(user.getString("id"))) {
            return fail("No such " + kind.name.toLowerCase() + " of yours");
        }
        JSONArray rows = new JSONArray();
        for (JSONObject quotation : kind.quotations.values()) {
            if (str(quotation, kind.parentKey).equals(recordId)) {
                rows.put(quotationRow(quotation, record, users.get(quotation.getString("userId"))));
            }
        }
        return list(rows, query, "No quotations found");
    }

    private JSONObject decide(Kind kind, JSONObject user, JSONObject body) throws JSONException {
        JSONObject quotation = kind.quotations.get(str(body, "id"));
        JSONObject record = quotation == null ? null : kind.records.get(str(quotation, kind.parentKey));
        if (record == null || !record.getString("userId").equals(user.getString("id"))) {
            return fail("Quotation not found");
        }
        String status = str(body, "status");
        if (!status.equals("approved") && !status.equals("rejected")) return fail("Unknown status");
        if (!quotation.getString("status").equals("admin_approved")) {
            return fail("This quotation is already " + quotation.getString("status"));
        }
        quotation.put("status", status);
        return ok("Quotation " + status + " successfully", new JSONObject());
    }

    private JSONObject decided(Kind kind, JSONObject user, JSONObject body, Map<String, String> query) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject quotation : kind.quotations.values()) {
            JSONObject record = kind.records.get(str(quotation, kind.parentKey));
            if (record.getString("userId").equals(user.getString("id"))
                    && quotation.getString("status").equals(str(body, "approveStatus"))) {
                rows.put(quotationRow(quotation, record, users.get(quotation.getString("userId"))));
            }
        }
        return list(rows, query, "No quotations found");
    }

    private JSONObject myQuotations(Kind kind, JSONObject user, Map<String, String> query) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject quotation : kind.quotations.values()) {
            if (quotation.getString("userId").equals(user.getString("id"))) {
                JSONObject record = kind.records.get(str(quotation, kind.parentKey));
                rows.put(quotationRow(quotation, record, users.get(record.getString("userId"))));
            }
        }
        return list(rows, query, "No quotations found");
    }

    /** A quotation with its record's name, date and location and the given person's details. */
    private static JSONObject quotationRow(JSONObject quotation, JSONObject record, JSONObject person) throws JSONException {
        JSONObject row = recordRow(record).put("id", str(quotation, "id"));
        for (String key : new String[]{"amount", "description", "status"}) row.put(key, str(quotation, key));
        for (String key : new String[]{"fullName", "mobileNumber", "organizationName"}) row.put(key, str(person, key));
        return row;
    }

    private byte[] print(Kind kind, String id) throws JSONException {
        JSONObject quotation = kind.quotations.get(id);
        if (quotation == null) return null;
        JSONObject record = kind.records.get(str(quotation, kind.parentKey));
        JSONObject quoter = users.get(quotation.getString("userId"));
        List<String> lines = new ArrayList<>();
        lines.add(kind.name + ": " + str(record, "name"));
        lines.add("Date: " + str(record, "date"));
        lines.add("Location: " + str(record, "location"));
        lines.add("Quoted by: " + str(quoter, "organizationName") + ", " + str(quoter, "fullName") + ", " + str(quoter, "mobileNumber"));
        lines.add("Status: " + str(quotation, "status"));
        lines.add("Amount: " + str(quotation, "amount"));
        lines.add("Applicable tax: " + str(quotation, "applicableTax"));
        if (isNumber(str(quotation, "amount")) && isNumber(str(quotation, "applicableTax"))) {
            lines.add("Total: " + (Double.parseDouble(str(quotation, "amount")) + Double.parseDouble(str(quotation, "applicableTax"))));
        }
        lines.add("Description: " + str(quotation, "description"));
        lines.add("");
        lines.add("Requirements");
        for (String key : kind.fields) {
            if (!key.equals("applicableTax") && !key.equals("estimatedBudget") && !str(quotation, key).isEmpty()) {
                lines.add(key + ": " + str(quotation, key));
            }
        }
        return Pdf.make(kind.name + " quotation " + id, lines);
    }

    // ---- helpers ----

    private static JSONObject ok(String message, Object data) throws JSONException {
        return new JSONObject().put("statusCode", 200).put("total", 1).put("message", message).put("data", data);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("statusCode", 200).put("total", 0).put("message", message).put("data", new JSONObject());
    }

    /** A list answer: total is the number of rows sent; limit and page are honoured when numeric. */
    private static JSONObject list(JSONArray rows, Map<String, String> query, String emptyMessage) throws JSONException {
        int limit = whole(query.get("limit"), Integer.MAX_VALUE), page = whole(query.get("page"), 1);
        JSONArray data = new JSONArray();
        for (long i = (long) (page - 1) * limit; i < rows.length() && data.length() < limit; i++) {
            data.put(rows.get((int) i));
        }
        return new JSONObject().put("statusCode", 200).put("total", data.length())
                .put("message", data.length() == 0 ? emptyMessage : "Records found").put("data", data);
    }

    private static int whole(String text, int fallback) {
        try {
            int value = Integer.parseInt(text);
            return value > 0 ? value : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JSONArray matching(JSONArray rows, String key, String value) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(key).equals(value)) found.put(rows.getJSONObject(i));
        }
        return found;
    }

    /** A value as text; a missing key or JSON null is "". */
    private static String str(JSONObject object, String key) {
        Object value = object == null ? null : object.opt(key);
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }

    /** A copy with every value as text. */
    private static JSONObject strings(JSONObject body) throws JSONException {
        JSONObject copy = new JSONObject();
        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            String key = keys.next();
            copy.put(key, str(body, key));
        }
        return copy;
    }

    private static boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A form or query string, split on '&' and the first '=', its values URL-decoded; a later key wins. */
    private static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        if (text == null) return values;
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) text.append(String.format("%02x", b));
        return text.toString();
    }
}
