// Stand-in for the backend endpoints of the conference module (com.pelnevik.building.conference.data.net.AppApis): the video-meeting server config, meeting rooms (list, look-up, add, edit, delete), their recordings and their minutes, on the project paths and the enterprise (v1/enterprise) paths.
package backend;

import static backend.AppEndpoints.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnevik.building.conference.data.api.ApiMeetingAdd;
import com.pelnevik.building.conference.data.protocol.ConferenceMinuteItem;
import com.pelnevik.building.conference.data.protocol.ConferenceRoomItem;
import com.pelnevik.building.conference.data.protocol.ConferenceVideotapeItem;
import com.pelnevik.building.conference.data.protocol.ServerConfigItem;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Collections: "confServers" (meeting servers, by scope), "confMeetings" (rooms: scope, uuid,
 * meetingRoomNumber, times, passwords, creator), "confVods" (recordings by meetingRoomNumber),
 * "confMinutes" (minutes by meetingId). A scope is "project:&lt;projectId&gt;" on the project paths and
 * "enterprise:&lt;teamId&gt;" on the enterprise paths. A room's state is counted from its times:
 * 1 before the start, 2 while it runs, 3 after the end.
 */
final class ConferenceEndpoints {

    private ConferenceEndpoints() {
    }

    static void register(Router router, Store store) {
        for (boolean enterprise : new boolean[]{false, true}) {
            String base = enterprise ? "api/mobile/v1/enterprise/videomeeting" : "api/mobile/videomeeting";
            router.get(base + "/list", call -> list(store, scope(store, call, enterprise), call.user(),
                    Integer.parseInt(call.query("pageNum")), Integer.parseInt(call.query("pageSize"))));
            router.get(base, call -> room(store, scope(store, call, enterprise), call.user(),
                    call.query("meetingRoomNumber")));
            router.post(base, call -> add(store, scope(store, call, enterprise), call.user(),
                    call.body(ApiMeetingAdd.class)));
            router.put(base, call -> edit(store, scope(store, call, enterprise), call.user(),
                    call.body(ApiMeetingAdd.class)));
            router.delete(base, call -> delete(store, scope(store, call, enterprise), call.user(),
                    call.query("uuid")));
            router.get(base + "/vods", call -> vods(store, scope(store, call, enterprise),
                    call.query("meetingRoomNumber")));
            router.delete(base + "/vods", call -> deleteVods(store, scope(store, call, enterprise),
                    call.user(), call.body(JsonObject.class)));
            router.get(base + "/config", call -> config(store, scope(store, call, enterprise)));
        }
        // The path the conference AppApis gives for the minutes of a meeting; the labor module asks
        // the same path for a worker's certificates (laborId instead of meetingId).
        Router.Handler certificates = router.get("api/mobile/v1/realName/roster/getCertificateList");
        router.get("api/mobile/v1/realName/roster/getCertificateList", call -> call.query("meetingId") == null
                ? certificates.handle(call) : minutes(store, call.query("meetingId"),
                Integer.parseInt(call.query("pageNum")), Integer.parseInt(call.query("pageSize"))));
    }

    private static String scope(Store store, Router.Call call, boolean enterprise) {
        if (!enterprise) return "project:" + call.projectId();
        return enterpriseScope(store, call.user());
    }

    /** The scope of the user's enterprise: the current team when it is one, else the first enterprise team he belongs to. */
    static String enterpriseScope(Store store, JsonObject user) {
        if (user.has("teamType") && user.get("teamType").getAsInt() == 2 && text(user, "teamId") != null) {
            return "enterprise:" + text(user, "teamId");
        }
        return store.where("homeTeams", t -> t.get("teamType").getAsInt() == 2
                        && t.getAsJsonArray("members").contains(user.get("id"))).stream()
                .map(t -> "enterprise:" + text(t, "teamId")).findFirst().orElse("enterprise:");
    }

    /** The servers stored for the request's project, or for the user's enterprise when there is no project. */
    private static List<ServerConfigItem> config(Store store, String scope) {
        return store.where("confServers", s -> scope.equals(text(s, "scope"))).stream()
                .map(s -> Router.GSON.fromJson(s, ServerConfigItem.class)).collect(Collectors.toList());
    }

    private static ConferenceRoomItem item(JsonObject meeting, JsonObject user) {
        JsonObject copy = meeting.deepCopy();
        long now = System.currentTimeMillis();
        int state = now < copy.get("startTime").getAsLong() ? 1 : now < copy.get("endTime").getAsLong() ? 2 : 3;
        copy.addProperty("state", state);
        copy.addProperty("isCreateUser", text(user, "id").equals(text(meeting, "createUserId")) ? 1 : 0);
        return Router.GSON.fromJson(copy, ConferenceRoomItem.class);
    }

    private static List<JsonObject> meetings(Store store, String scope) {
        return store.where("confMeetings", m -> scope.equals(text(m, "scope")));
    }

    /** The scope's rooms, newest start first, one page. */
    private static List<ConferenceRoomItem> list(Store store, String scope, JsonObject user, int page, int size) {
        return meetings(store, scope).stream()
                .sorted(Comparator.comparingLong((JsonObject m) -> m.get("startTime").getAsLong()).reversed())
                .skip((long) (page - 1) * size).limit(size)
                .map(m -> item(m, user)).collect(Collectors.toList());
    }

    private static JsonObject meeting(Store store, String scope, String field, String value) {
        return meetings(store, scope).stream().filter(m -> value != null && value.equals(text(m, field)))
                .findFirst().orElseThrow(() -> new Router.ApiError(400, "会议室不存在"));
    }

    private static ConferenceRoomItem room(Store store, String scope, JsonObject user, String number) {
        return item(meeting(store, scope, "meetingRoomNumber", number), user);
    }

    private static void fill(JsonObject meeting, ApiMeetingAdd api) {
        if (api.getMeetingName() == null || api.getMeetingName().isBlank()) throw new Router.ApiError(400, "会议名称不能为空");
        meeting.addProperty("meetingName", api.getMeetingName());
        meeting.addProperty("hostPassword", api.getHostPassword());
        meeting.addProperty("startTime", api.getStartTime());
        meeting.addProperty("endTime", api.getEndTime());
        meeting.addProperty("meetingIsOpen", api.getMeetingIsOpen());
        meeting.addProperty("meetingPassword", api.getMeetingPassword());
        meeting.addProperty("remarks", api.getRemarks());
    }

    /** A new room with the next free ten-digit number, created by the user. */
    private static Object add(Store store, String scope, JsonObject user, ApiMeetingAdd api) {
        JsonObject meeting = new JsonObject();
        meeting.addProperty("scope", scope);
        meeting.addProperty("uuid", UUID.randomUUID().toString().replace("-", ""));
        long number = store.where("confMeetings", m -> true).stream()
                .mapToLong(m -> m.get("meetingRoomNumber").getAsLong()).max().orElse(9000000000L) + 1;
        meeting.addProperty("meetingRoomNumber", String.valueOf(number));
        meeting.addProperty("createUserId", text(user, "id"));
        meeting.addProperty("createUserName", text(user, "username"));
        fill(meeting, api);
        store.add("confMeetings", meeting);
        return null;
    }

    private static JsonObject own(Store store, String scope, JsonObject user, String uuid) {
        JsonObject meeting = meeting(store, scope, "uuid", uuid);
        if (!text(user, "id").equals(text(meeting, "createUserId"))) throw new Router.ApiError(403, "只有创建人可以操作该会议");
        return meeting;
    }

    private static Object edit(Store store, String scope, JsonObject user, ApiMeetingAdd api) {
        fill(own(store, scope, user, api.getUuid()), api);
        return null;
    }

    private static Object delete(Store store, String scope, JsonObject user, String uuid) {
        store.remove("confMeetings", own(store, scope, user, uuid));
        return null;
    }

    private static List<ConferenceVideotapeItem> vods(Store store, String scope, String number) {
        meeting(store, scope, "meetingRoomNumber", number);
        return store.where("confVods", v -> number.equals(text(v, "meetingRoomNumber"))).stream()
                .map(v -> Router.GSON.fromJson(v, ConferenceVideotapeItem.class)).collect(Collectors.toList());
    }

    /** Removes the named recordings of rooms that the user created in the scope. */
    private static Object deleteVods(Store store, String scope, JsonObject user, JsonObject body) {
        Set<Integer> ids = new HashSet<>();
        JsonArray vodIds = body.getAsJsonArray("vodIds");
        if (vodIds != null) for (JsonElement id : vodIds) ids.add(id.getAsInt());
        for (JsonObject vod : store.where("confVods", v -> ids.contains(v.get("vodId").getAsInt()))) {
            JsonObject meeting = meeting(store, scope, "meetingRoomNumber", text(vod, "meetingRoomNumber"));
            if (!text(user, "id").equals(text(meeting, "createUserId"))) throw new Router.ApiError(403, "只有创建人可以删除录像");
            store.remove("confVods", vod);
        }
        return null;
    }

    /** The minutes of one meeting, newest first, one page. */
    private static List<ConferenceMinuteItem> minutes(Store store, String meetingId, int page, int size) {
        return store.where("confMinutes", m -> meetingId != null && meetingId.equals(text(m, "meetingId"))).stream()
                .sorted(Comparator.comparingLong((JsonObject m) -> m.get("createTime").getAsLong()).reversed())
                .skip((long) (page - 1) * size).limit(size)
                .map(m -> Router.GSON.fromJson(m, ConferenceMinuteItem.class)).collect(Collectors.toList());
    }
}
