// Stand-in for the backend endpoints of the message and user modules (com.pelnevik.building.message.data.net.AppApis, com.pelnevik.building.user.data.net.AppApis): messages, categories, read marks, SSO token, news; profile, verification, projects, areas ("userAreas"), my payroll lines and complaints, logout.
package backend;

import static backend.AppEndpoints.flag;
import static backend.AppEndpoints.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnevik.building.common.data.protocol.AreaIndex;
import com.pelnevik.building.common.data.protocol.CommonList;
import com.pelnevik.building.common.data.protocol.ProvinceItem;
import com.pelnevik.building.common.data.protocol.ResultCheck;
import com.pelnevik.building.common.data.protocol.TokenInfo;
import com.pelnevik.building.message.data.protocol.MessageCate;
import com.pelnevik.building.message.data.protocol.MessageItem;
import com.pelnevik.building.message.data.protocol.TopItem;
import com.pelnevik.building.user.data.api.ApiChangeUserInfo;
import com.pelnevik.building.user.data.api.ApiComplaint;
import com.pelnevik.building.user.data.api.ApiGetSalary;
import com.pelnevik.building.user.data.api.ApiVerified;
import com.pelnevik.building.user.data.protocol.UserInfo;
import com.pelnevik.building.user.data.protocol.UserProjectInfo;
import com.pelnevik.building.user.data.protocol.UserSalaryInfo;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Registers message, news and user-profile routes on the Router, and every handler first gets the
 * calling user from call.user(). Handlers read and change JSON records in named Store collections
 * such as "messages", "msgNews", "userProfiles", "laborSalaryLines", "devices" and "sessions", and
 * report failures by throwing Router.ApiError with an HTTP status and a message. List routes go
 * through page(), which clamps the page number and size and counts pages, and number(), which
 * falls back to a default on a null or empty value. profileOf() creates a user's profile record on
 * first use and is shared by the profile, change, verification and salary handlers. verify()
 * stores the card's identity number, and salary() matches payroll lines against that number, so a
 * user who has not verified gets no lines.
 */
final class MessageUserEndpoints {

    private MessageUserEndpoints() {
    }

    static void register(Router router, Store store) {
        router.get("api/mobile/v1/notice/type", call -> {
            call.user();
            return store.where("msgTypes", t -> true).stream()
                    .map(t -> new MessageCate(text(t, "name"), text(t, "type"), false))
                    .collect(Collectors.toList());
        });
        router.post("api/mobile/v1/notice/list", call -> messages(store, call.user(), call.body(Map.class)));
        router.get("api/mobile/v1/notice/mark/read", call -> markRead(store, call.user(), call.query("id")));
        router.get("api/mobile/v1/notice/marks/read", call -> marksRead(store, call.user(), call.query("bizType")));
        router.get("api/mobile/v1/notice/accessToken", call -> accessToken(store, call.user(), call.query("teamId")));
        router.get("api/mobile/v1/news/pages", call -> {
            call.user();
            List<JsonObject> news = store.where("msgNews", n -> true);
            news.sort(Comparator.comparingLong((JsonObject n) -> n.get("releaseTime").getAsLong()).reversed());
            return page(news, number(call.query("pageNum"), 1), number(call.query("pageSize"), 20),
                    n -> Router.GSON.fromJson(n, TopItem.class));
        });
        router.post("api/mobile/v1/news/feedback", call -> newsFeedback(store, call.user(), call.body(Map.class)));

        router.get("api/mobile/v2/mine/profile", call -> profile(store, call.user()));
        router.post("api/mobile/v1/mine/profile", call -> changeProfile(store, call.user(), call.body(ApiChangeUserInfo.class)));
        router.post("api/mobile/v1/mine/project/realNameAuth", call -> verify(store, call.user(), call.body(ApiVerified.class)));
        router.get("api/mobile/labor/project/mine/listProject", call -> projects(store, call.user()));
        router.get("api/mobile/labor/project/register/getArea", call -> {
            call.user();
            return new AreaIndex(null, store.where("userAreas", a -> true).stream()
                    .map(a -> Router.GSON.fromJson(a, ProvinceItem.class)).collect(Collectors.toList()));
        });
        router.post("api/mobile/v1/mine/salaryQuery", call -> salary(store, call.user(), call.body(ApiGetSalary.class)));
        router.post("api/mobile/v1/mine/wage/arrear", call -> complaint(store, call.user(), call.body(ApiComplaint.class)));
        router.delete("api/mobile/v1/notice/device", call -> deleteDeviceToken(store, call.user(), call.query("deviceToken")));
        router.post("api/mobile/v1/user/logout", call -> logout(store, call.user()));
    }

    /** The user's messages of the asked category (all when empty), newest first, one page. */
    private static CommonList<MessageItem> messages(Store store, JsonObject user, Map<?, ?> body) {
        String userId = text(user, "id");
        Object bizType = body.get("bizType");
        String type = bizType == null ? "" : bizType.toString();
        List<JsonObject> list = store.where("messages",
                m -> userId.equals(text(m, "userId")) && (type.isEmpty() || type.equals(text(m, "bizType"))));
        list.sort(Comparator.comparingLong((JsonObject m) -> m.get("createTime").getAsLong()).reversed());
        return page(list, number(body.get("pageNum"), 1), number(body.get("pageSize"), 20),
                m -> Router.GSON.fromJson(m, MessageItem.class));
    }

    private static Object markRead(Store store, JsonObject user, String id) {
        String userId = text(user, "id");
        List<JsonObject> found = store.where("messages", m -> userId.equals(text(m, "userId")) && id != null && id.equals(text(m, "id")));
        if (found.isEmpty()) throw new Router.ApiError(404, "消息不存在");
        found.get(0).addProperty("isRead", 1);
        return null;
    }

    private static Object marksRead(Store store, JsonObject user, String bizType) {
        String userId = text(user, "id");
        String type = bizType == null ? "" : bizType;
        store.where("messages", m -> userId.equals(text(m, "userId")) && (type.isEmpty() || type.equals(text(m, "bizType"))))
                .forEach(m -> m.addProperty("isRead", 1));
        return null;
    }

    /** A token pair for the message's team (project), or the user's own project when none is named. */
    private static TokenInfo accessToken(Store store, JsonObject user, String teamId) {
        String projectId = teamId == null || teamId.isEmpty() ? text(user, "projectId") : teamId;
        if (projectId != null && store.find("projects", "id", projectId) == null) {
            throw new Router.ApiError(403, "无权访问该团队");
        }
        return Tokens.issue(store, user, projectId);
    }

    private static Object newsFeedback(Store store, JsonObject user, Map<?, ?> body) {
        Object newsId = body.get("newsId");
        if (newsId == null || store.find("msgNews", "newsId", newsId.toString()) == null) {
            throw new Router.ApiError(404, "资讯不存在");
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("userId", text(user, "id"));
        feedback.addProperty("newsId", newsId.toString());
        feedback.addProperty("time", System.currentTimeMillis());
        store.add("msgNewsFeedback", feedback);
        return null;
    }

    /** The user's own profile record ("userProfiles"), created on first use. */
    static JsonObject profileOf(Store store, JsonObject user) {
        JsonObject profile = store.find("userProfiles", "userId", text(user, "id"));
        if (profile == null) {
            profile = new JsonObject();
            profile.addProperty("userId", text(user, "id"));
            store.add("userProfiles", profile);
        }
        return profile;
    }

    private static UserInfo profile(Store store, JsonObject user) {
        JsonObject profile = profileOf(store, user);
        return new UserInfo(text(user, "id"), flag(profile, "verified"), text(user, "username"), text(user, "account"),
                text(user, "avatar"), number(profile.get("sex"), 0), number(profile.get("age"), 0),
                text(profile, "idCardNum"), text(user, "projectId") != null);
    }

    /** Only the fields the app sends are changed; a verified user's name and sex stay. */
    private static Object changeProfile(Store store, JsonObject user, ApiChangeUserInfo change) {
        JsonObject profile = profileOf(store, user);
        if (change.getUsername() != null) {
            if (change.getUsername().isEmpty()) throw new Router.ApiError(400, "姓名不能为空");
            if (flag(profile, "verified")) throw new Router.ApiError(400, "已实名认证，不能修改姓名");
            user.addProperty("username", change.getUsername());
        }
        if (change.getAvatar() != null) user.addProperty("avatar", change.getAvatar());
        if (change.getSex() != null) {
            if (flag(profile, "verified")) throw new Router.ApiError(400, "已实名认证，不能修改性别");
            profile.addProperty("sex", change.getSex());
        }
        if (change.getAge() != null) profile.addProperty("age", change.getAge());
        return null;
    }

    /**
     * Both sides of the ID card are needed; the front is read as the registration reads it, and the verification is
     * stored with the photos and the card's number and name.
     */
    private static ResultCheck verify(Store store, JsonObject user, ApiVerified verified) {
        if (verified.getFrontUrl() == null || verified.getFrontUrl().isEmpty()
                || verified.getBackUrl() == null || verified.getBackUrl().isEmpty()) {
            throw new Router.ApiError(400, "请上传身份证正反面照片");
        }
        JsonObject card = LaborEndpoints.idCard(store, verified.getFrontUrl());
        if (card == null) throw new Router.ApiError(400, "身份证识别失败，请重新拍摄");
        JsonObject profile = profileOf(store, user);
        profile.addProperty("idCardNum", text(card, "identityNumber"));
        user.addProperty("username", text(card, "name"));
        profile.addProperty("frontUrl", verified.getFrontUrl());
        profile.addProperty("backUrl", verified.getBackUrl());
        profile.addProperty("verified", true);
        return new ResultCheck(true, null);
    }

    /** The projects the user works on ("userProjects" links user and project). */
    private static List<UserProjectInfo> projects(Store store, JsonObject user) {
        String userId = text(user, "id");
        List<UserProjectInfo> list = new ArrayList<>();
        for (JsonObject link : store.where("userProjects", l -> userId.equals(text(l, "userId")))) {
            JsonObject project = store.find("projects", "id", text(link, "projectId"));
            if (project != null) list.add(new UserProjectInfo(text(project, "name"), text(project, "id")));
        }
        return list;
    }

    /**
     * The user's payroll lines ("laborSalaryLines" with the identity number of his real-name
     * verification) in the project's sheets of the month, whose name, identity number or company
     * holds the key, one page.
     */
    private static CommonList<UserSalaryInfo> salary(Store store, JsonObject user, ApiGetSalary api) {
        String idCardNum = text(profileOf(store, user), "idCardNum");
        List<String> forms = store.where("laborSalaryForms", f -> api.getProjectId().equals(text(f, "projectId"))
                        && Integer.parseInt(api.getYear()) == Integer.parseInt(text(f, "year"))
                        && Integer.parseInt(api.getMonth()) == Integer.parseInt(text(f, "month")))
                .stream().map(f -> text(f, "uuid")).collect(Collectors.toList());
        List<JsonObject> lines = store.where("laborSalaryLines", l -> forms.contains(text(l, "salaryFormUuid"))
                && idCardNum != null && idCardNum.equals(text(l, "identityNumber"))
                && (text(l, "rosterName").contains(api.getSearchKey()) || text(l, "identityNumber").contains(api.getSearchKey())
                || text(l, "companyName").contains(api.getSearchKey())));
        return page(lines, api.getPageNum(), api.getPageSize(), l -> {
            int total = (int) Double.parseDouble(text(l, "totalPayAmount"));
            int paid = (int) Double.parseDouble(text(l, "finalPayingAmount"));
            return new UserSalaryInfo(text(l, "rosterName"), text(l, "identityNumber"), total, total - paid, paid,
                    l.has("payTime") ? l.get("payTime").getAsLong() : 0);
        });
    }

    private static Object complaint(Store store, JsonObject user, ApiComplaint complaint) {
        JsonObject record = Router.GSON.toJsonTree(complaint).getAsJsonObject();
        record.addProperty("userId", text(user, "id"));
        record.addProperty("createTime", System.currentTimeMillis());
        store.add("userComplaints", record);
        return null;
    }

    /** The user's device token is dropped (nothing to drop is no error). */
    private static Object deleteDeviceToken(Store store, JsonObject user, String deviceToken) {
        String userId = text(user, "id");
        store.where("devices", d -> userId.equals(text(d, "userId"))
                        && (deviceToken == null || deviceToken.equals(text(d, "deviceToken"))))
                .forEach(d -> store.remove("devices", d));
        return null;
    }

    /** Every refresh token of the user is revoked. */
    private static Object logout(Store store, JsonObject user) {
        String userId = text(user, "id");
        store.where("sessions", s -> userId.equals(text(s, "userId"))).forEach(s -> store.remove("sessions", s));
        return null;
    }

    private static <T> CommonList<T> page(List<JsonObject> records, int pageNum, int pageSize, Function<JsonObject, T> map) {
        int size = Math.max(pageSize, 1);
        int from = Math.min(Math.max(pageNum - 1, 0) * size, records.size());
        int to = Math.min(from + size, records.size());
        List<T> list = records.subList(from, to).stream().map(map).collect(Collectors.toList());
        int pages = (records.size() + size - 1) / size;
        return new CommonList<>(records.size(), pages, pageNum < pages, list);
    }

    private static int number(Object value, int fallback) {
        if (value == null) return fallback;
        if (value instanceof JsonElement) {
            JsonElement e = (JsonElement) value;
            return e.isJsonNull() ? fallback : e.getAsInt();
        }
        if (value instanceof Number) return ((Number) value).intValue();
        String s = value.toString();
        return s.isEmpty() ? fallback : (int) Double.parseDouble(s);
    }
}
