// Stand-in for the backend endpoints of the home module (com.pelnevik.building.home.data.net.AppApis): the project workbench, the record of opened workbench apps, and the user's teams (list, switch) the current project's detail and a project's inspection results.
package backend;

import static backend.AppEndpoints.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnevik.building.common.data.protocol.TokenInfo;
import com.pelnevik.building.home.data.protocol.AppGroup;
import com.pelnevik.building.home.data.protocol.AppItem;
import com.pelnevik.building.home.data.protocol.BannerItem;
import com.pelnevik.building.home.data.protocol.HomeIndex;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register(Router router, Store store) {
        router.get("api/mobile/v2/project/workbench",
                call -> workbench(store, call.user(), Boolean.parseBoolean(call.query("searchProject"))));
        router.post("api/mobile/v1/operate/record", call -> recordOperate(store, call.user(),
                call.body(com.pelnevik.building.home.data.api.ApiModuleOperate.class)));
        router.get("api/mobile/v1/project/info", call -> projectInfo(store, call.user()));
        router.get("api/mobile/inspect/app/enterprise/getResultOfInspect",
                call -> inspectionResult(store, call.query("projectId"), call.query("type")));
        router.get("api/mobile/v1/team/list", call -> teams(store, call.user()));
        router.get("api/mobile/v1/team/switch", call -> switchTeam(store, call.user(), call.query("teamId")));
    }

    /**
     * The user's project, its banners, and the stored apps grouped by category: an app shows when
     * the user holds one of its permissions ("opts"), with just the ones the user holds. When the
     * app asks to search the project, the answer carries tokens for that project.
     */
    private static HomeIndex workbench(Store store, JsonObject user, boolean searchProject) {
        String projectId = text(user, "projectId");
        JsonObject project = projectId == null ? null : store.find("projects", "id", projectId);
        Set<String> held = new HashSet<>();
        if (user.has("permissions")) {
            for (JsonElement p : user.getAsJsonArray("permissions")) held.add(p.getAsString());
        }

        List<BannerItem> banners = store.where("banners",
                        b -> text(b, "projectId") == null || text(b, "projectId").equals(projectId)).stream()
                .map(b -> Router.GSON.fromJson(b, BannerItem.class))
                .collect(Collectors.toList());

        Map<String, List<AppItem>> groups = new LinkedHashMap<>();
        for (JsonObject app : store.where("apps", a -> true)) {
            AppItem item = Router.GSON.fromJson(app, AppItem.class);
            List<String> opts = item.getChildren() == null ? List.of()
                    : item.getChildren().stream().filter(held::contains).collect(Collectors.toList());
            if (opts.isEmpty()) continue;
            groups.computeIfAbsent(text(app, "categoryName"), c -> new ArrayList<>())
                    .add(new AppItem(item.getAppId(), item.getName(), item.getType(), item.getIcon(),
                            item.getIndex(), opts, 0, item.getUrl()));
        }
        List<AppGroup> operations = groups.entrySet().stream()
                .map(g -> new AppGroup(g.getKey(), g.getValue()))
                .collect(Collectors.toCollection(ArrayList::new));

        TokenInfo tokens = searchProject && project != null ? Tokens.issue(store, user, projectId) : null;
        return new HomeIndex(project == null ? null : text(project, "name"),
                tokens == null ? null : tokens.getAccessToken(),
                tokens == null ? null : tokens.getRefreshToken(),
                project != null, banners, operations, new ArrayList<>());
    }

    /** Stores who opened which workbench app ("homeOperateRecords"). */
    private static Object recordOperate(Store store, JsonObject user,
            com.pelnevik.building.home.data.api.ApiModuleOperate api) {
        if (api.getModuleId() == null) throw new Router.ApiError(400, "模块编码不能为空");
        JsonObject record = new JsonObject();
        record.addProperty("userId", text(user, "id"));
        record.addProperty("moduleId", api.getModuleId());
        record.addProperty("optType", api.getOptType());
        store.add("homeOperateRecords", record);
        return null;
    }

    private static boolean member(JsonObject team, JsonObject user) {
        for (JsonElement m : team.getAsJsonArray("members")) {
            if (m.getAsString().equals(text(user, "id"))) return true;
        }
        return false;
    }

    /** The stored teams ("homeTeams") the user belongs to, grouped by team type; the user's current one is selected. */
    private static List<com.pelnevik.building.home.data.protocol.HomeTeamCate> teams(Store store, JsonObject user) {
        String current = text(user, "teamId") != null ? text(user, "teamId") : text(user, "projectId");
        Map<Integer, List<com.pelnevik.building.home.data.protocol.HomeTeamItem>> byType = new java.util.TreeMap<>();
        for (JsonObject team : store.where("homeTeams", t -> member(t, user))) {
            int type = team.get("teamType").getAsInt();
            byType.computeIfAbsent(type, t -> new ArrayList<>()).add(new com.pelnevik.building.home.data.protocol.HomeTeamItem(
                    text(team, "teamId"), text(team, "teamName"), type, team.get("teamState").getAsInt(),
                    text(team, "teamId").equals(current), false, false));
        }
        return byType.entrySet().stream()
                .map(e -> new com.pelnevik.building.home.data.protocol.HomeTeamCate(e.getKey(),
                        e.getKey() == 1 ? "项目" : "企业", e.getValue()))
                .collect(Collectors.toList());
    }

    /** Makes one of the user's teams the current one and answers the login of that team with new tokens. */
    private static com.pelnevik.building.common.data.protocol.UserInfo switchTeam(Store store, JsonObject user, String teamId) {
        JsonObject team = teamId == null ? null : store.find("homeTeams", "teamId", teamId);
        if (team == null || !member(team, user)) throw new Router.ApiError(400, "团队不存在");
        int type = team.get("teamType").getAsInt();
        user.addProperty("teamType", type);
        user.addProperty("teamId", teamId);
        if (type == 1) user.addProperty("projectId", teamId); else user.add("projectId", com.google.gson.JsonNull.INSTANCE);
        TokenInfo tokens = Tokens.issue(store, user, text(user, "projectId"));
        return new com.pelnevik.building.common.data.protocol.UserInfo(text(user, "avatar"), text(user, "username"),
                tokens.getAccessToken(), tokens.getRefreshToken(), text(user, "account"), null, type, false);
    }

    /** The detail ("homeProjectDetails") of the user's current project, with the project's name. */
    private static com.pelnevik.building.home.data.protocol.ProjectDetail projectInfo(Store store, JsonObject user) {
        String projectId = text(user, "projectId");
        JsonObject project = projectId == null ? null : store.find("projects", "id", projectId);
        JsonObject detail = projectId == null ? null : store.find("homeProjectDetails", "projectId", projectId);
        if (project == null || detail == null) throw new Router.ApiError(400, "项目不存在");
        JsonObject answer = detail.deepCopy();
        answer.addProperty("name", text(project, "name"));
        return Router.GSON.fromJson(answer, com.pelnevik.building.home.data.protocol.ProjectDetail.class);
    }

    /**
     * The stored checks ("homeInspections") of the project and type: how many ended at each result
     * level, and per inspection item how many of its checks were not qualified (level 1).
     */
    private static JsonObject inspectionResult(Store store, String projectId, String type) {
        List<JsonObject> checks = store.where("homeInspections", c -> text(c, "projectId").equals(projectId)
                && (type == null || text(c, "type").equals(type)));
        String[] levels = {"合格", "预警", "整改"};
        com.google.gson.JsonArray results = new com.google.gson.JsonArray();
        for (int level = 1; level <= levels.length; level++) {
            final int l = level;
            JsonObject r = new JsonObject();
            r.addProperty("levelName", levels[level - 1]);
            r.addProperty("levelCnt", checks.stream().filter(c -> c.get("resultLevel").getAsInt() == l).count());
            r.addProperty("resultLevel", level);
            results.add(r);
        }
        Map<String, List<JsonObject>> byItem = checks.stream()
                .collect(Collectors.groupingBy(c -> text(c, "itemName"), LinkedHashMap::new, Collectors.toList()));
        com.google.gson.JsonArray items = new com.google.gson.JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byItem.entrySet()) {
            long bad = e.getValue().stream().filter(c -> c.get("resultLevel").getAsInt() != 1).count();
            JsonObject i = new JsonObject();
            i.addProperty("id", e.getKey());
            i.addProperty("itemName", e.getKey());
            i.addProperty("itemCnt", bad);
            i.addProperty("total", e.getValue().size());
            i.addProperty("percent", 100.0 * bad / e.getValue().size());
            items.add(i);
        }
        JsonObject answer = new JsonObject();
        answer.add("resultList", results);
        answer.add("itemList", items);
        return answer;
    }
}
