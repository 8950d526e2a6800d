// Stand-in for the backend endpoints of the home module (com.pelnevik.building.home.data.net.AppApis): the project workbench, the record of opened workbench apps, the user's teams (list, switch), the current project's detail, a project's inspection results, the enterprise workbench's statistics, the enterprise's project tree, pages and visit tokens, a project's board, the real-name statistics, the enterprise IoT overview and device lists, and the personnel check of a face photo.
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
                call -> workbench(store, call.user(), call.tokenProjectId(), Boolean.parseBoolean(call.query("searchProject"))));
        router.post("api/mobile/v1/operate/record", call -> recordOperate(store, call.user(),
                call.body(com.pelnevik.building.home.data.api.ApiModuleOperate.class)));
        router.get("api/mobile/v1/project/info", call -> projectInfo(store, call.projectId()));
        router.post("api/mobile/labor/project/register/personnelInspection", call -> {
            JsonObject body = call.body(JsonObject.class);
            String projectId = text(body, "projectId") != null ? text(body, "projectId") : call.tokenProjectId();
            return personnelInspection(store, projectId, text(body, "faceImage"));
        });
        router.get("api/mobile/inspect/app/enterprise/getResultOfInspect",
                call -> inspectionResult(store, call.query("projectId"), call.query("type")));
        router.get("api/mobile/v1/team/list", call -> teams(store, call.user()));
        router.get("api/mobile/v1/team/switch", call -> switchTeam(store, call.user(), call.query("teamId")));
        router.get("api/mobile/v1/enterprise/workbench", call -> enterpriseGeneral(store, call.user()));
        router.post("api/mobile/labor/enterprise/statistic/getRosterStatistic",
                call -> enterpriseRoster(store, call.user(), text(call.body(JsonObject.class), "projectUuid")));
        router.get("api/mobile/v2/enterprise/iotsurvey/device/statistics",
                call -> enterpriseIot(store, call.user(), call.query("projectId")));
        router.get("api/mobile/inspect/app/enterprise/list",
                call -> enterpriseInspections(store, call.user(), call.query("projectId")));
        router.get("api/mobile/inspect/app/enterprise/comprehensive",
                call -> enterpriseMenus(store, call.user(), "comprehensive", call.query("projectId")));
        router.get("api/mobile/inspect/app/enterprise/findPmMenu",
                call -> enterpriseMenus(store, call.user(), "pm", null));
        router.get("api/mobile/v1/enterprise/videomeeting/statistics", call -> {
            // the enterprise's meetings, as the conference screens keep them ("confMeetings")
            String scope = ConferenceEndpoints.enterpriseScope(store, call.user());
            JsonObject count = new JsonObject();
            count.addProperty("historyCount", store.where("confMeetings", m -> scope.equals(text(m, "scope"))).size());
            return count;
        });
        router.get("api/mobile/v1/enterprise/project/getNextEnterprises",
                call -> projectGroup(store, call.user(), state(call), call.query("enterpriseOrgId")));
        router.get("api/mobile/v1/enterprise/project/paged", call -> projectPage(store, call.user(), state(call),
                call.query("projectName"), Integer.parseInt(call.query("pageNum")), Integer.parseInt(call.query("pageSize"))));
        router.get("api/mobile/v1/enterprise/project/visit/token", call -> visitToken(store, call.user(), call.query("projectId")));
        router.get("api/mobile/v1/enterprise/project/details",
                call -> projectBoardDetail(store, call.user(), call.query("projectId")));
        router.get("api/mobile/labor/enterprise/statistic/getStatisticByProject",
                call -> rosterCounts(store, projectIds(enterpriseProjects(store, call.user(), call.query("projectUuid")))));
        router.post("api/mobile/labor/enterprise/statistic/getRosterStatisticDetail",
                call -> rosterStatisticDetail(store, call.user(), text(call.body(JsonObject.class), "projectUuid")));
        router.get("api/mobile/v1/enterprise/iotsurvey/warning/statistics",
                call -> iotWarnings(store, call.user(), call.query("projectId")));
        router.get("api/mobile/v1/enterprise/iotsurvey/warning/analysis", call -> iotWarningAnalysis(store, call.user(),
                call.query("timeType") == null ? 1 : Integer.parseInt(call.query("timeType")), call.query("projectId")));
        router.get("api/mobile/v1/enterprise/iotsurvey/online/analysis", call -> iotOnlineAnalysis(store, call.user(),
                call.query("deviceType") == null ? 0 : Integer.parseInt(call.query("deviceType"))));
        router.post("api/mobile/v1/enterprise/iotsurvey/device/monitor/statistics", call -> {
            JsonObject body = call.body(JsonObject.class);
            int state = body.has("state") ? body.get("state").getAsInt() : 0;
            Set<String> ids = projectIds(enterpriseProjects(store, call.user(), text(body, "projectId")).stream()
                    .filter(p -> inState(p, state)).collect(Collectors.toList()));
            com.google.gson.JsonArray points = new com.google.gson.JsonArray();
            int type = body.has("dimensionalityType") ? body.get("dimensionalityType").getAsInt() : 1;
            java.time.LocalDate today = java.time.LocalDate.now();
            String from = (type == 3 ? today.minusYears(1) : type == 2 ? today.minusDays(29) : today.minusDays(6)).toString();
            store.where("homeMonitorOnlineLogs", l -> ids.contains(text(l, "projectId")) && text(l, "date").compareTo(from) >= 0)
                    .stream().sorted(java.util.Comparator.comparing(l -> text(l, "date"))).forEach(l -> {
                JsonObject point = new JsonObject();
                point.addProperty("dateTime", text(l, "date"));
                point.addProperty("onLineRate", 100.0 * l.get("online").getAsInt() / l.get("total").getAsInt());
                points.add(point);
            });
            return points;
        });
        router.get("api/mobile/v1/enterprise/iotsurvey/device/list", call -> iotDeviceList(store, call.user(),
                call.query("state") == null ? 0 : Integer.parseInt(call.query("state")),
                call.query("deviceType") == null ? 0 : Integer.parseInt(call.query("deviceType")),
                call.query("sort") == null ? 1 : Integer.parseInt(call.query("sort")), call.query("projectId")));
        router.get("api/mobile/v2/lead/shift/overview", call -> leaderOverview(store, call.user()));
        router.get("api/mobile/labor/enterprise/supplier/getCount", call -> {
            JsonObject enterprise = enterprise(store, call.user());
            JsonObject index = new JsonObject();
            index.addProperty("count", store.where("homeSuppliers",
                    x -> text(enterprise, "id").equals(text(x, "enterpriseId"))).size());
            index.addProperty("url", text(enterprise, "supplierUrl"));
            return index;
        });
    }

    /**
     * The user's project, its banners, and the stored apps grouped by category: an app shows when
     * the user holds one of its permissions ("opts"), with just the ones the user holds. When the
     * app asks to search the project, the answer carries tokens for that project.
     */
    private static HomeIndex workbench(Store store, JsonObject user, String visited, boolean searchProject) {
        String projectId = visited != null ? visited : text(user, "projectId");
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
                tokens.getAccessToken(), tokens.getRefreshToken(), text(user, "account"), null, type, AppEndpoints.flag(user, "resetPassword"));
    }

    /** The detail ("homeProjectDetails") of the request's project, with the project's name. */
    private static com.pelnevik.building.home.data.protocol.ProjectDetail projectInfo(Store store, String projectId) {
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

    /** The enterprise ("homeEnterprises") whose members hold the user. */
    static JsonObject enterprise(Store store, JsonObject user) {
        JsonObject enterprise = store.where("homeEnterprises", e -> e.has("members")
                && e.getAsJsonArray("members").contains(user.get("id"))).stream().findFirst().orElse(null);
        if (enterprise == null) throw new Router.ApiError(400, "当前用户不属于任何企业");
        return enterprise;
    }

    /** The enterprise and its sub-enterprises, to any depth. */
    static Set<String> enterpriseTree(Store store, String rootId) {
        Set<String> ids = new HashSet<>(List.of(rootId));
        int before = 0;
        while (before != ids.size()) {
            before = ids.size();
            store.where("homeEnterprises", e -> ids.contains(text(e, "parentId"))).forEach(e -> ids.add(text(e, "id")));
        }
        return ids;
    }

    /**
     * The projects ("projects" with an enterpriseId) of the user's enterprise tree; the one asked for when
     * the user may see it (in the tree, or a team member of it); a project user's own project.
     */
    static List<JsonObject> enterpriseProjects(Store store, JsonObject user, String projectId) {
        JsonObject enterprise = store.where("homeEnterprises", e -> e.has("members")
                && e.getAsJsonArray("members").contains(user.get("id"))).stream().findFirst().orElse(null);
        Set<String> tree = enterprise == null ? Set.of() : enterpriseTree(store, text(enterprise, "id"));
        if (projectId != null && !projectId.isEmpty()) {
            JsonObject project = store.find("projects", "id", projectId);
            JsonObject team = store.find("homeTeams", "teamId", projectId);
            if (project == null || !(tree.contains(text(project, "enterpriseId")) || projectId.equals(text(user, "projectId"))
                    || team != null && member(team, user))) {
                throw new Router.ApiError(400, "项目不存在");
            }
            return List.of(project);
        }
        if (enterprise == null && text(user, "projectId") != null) {
            return store.where("projects", p -> text(user, "projectId").equals(text(p, "id")));
        }
        if (enterprise == null) throw new Router.ApiError(400, "当前用户不属于任何企业");
        return store.where("projects", p -> tree.contains(text(p, "enterpriseId")));
    }

    private static Set<String> projectIds(List<JsonObject> projects) {
        return projects.stream().map(p -> text(p, "id")).collect(Collectors.toSet());
    }

    /** The enterprise's name and its projects counted by state (1 preparing ... 6 done), with its AI chat access. */
    private static JsonObject enterpriseGeneral(Store store, JsonObject user) {
        JsonObject enterprise = enterprise(store, user);
        List<JsonObject> projects = enterpriseProjects(store, user, null);
        String[] fields = {"preparingProject", "constructingProject", "stoppedProject", "finishedProject",
                "completedProject", "doneProject"};
        JsonObject general = new JsonObject();
        general.addProperty("enterpriseName", text(enterprise, "name"));
        general.addProperty("totalProject", projects.size());
        for (int state = 1; state <= fields.length; state++) {
            final int s = state;
            general.addProperty(fields[state - 1], projects.stream().filter(p -> p.get("state").getAsInt() == s).count());
        }
        general.addProperty("projectAccessible", AppEndpoints.flag(enterprise, "projectAccessible"));
        JsonObject ai = new JsonObject();
        ai.addProperty("isSupportAiChatService", text(enterprise, "aiChatUrl") != null);
        ai.addProperty("aiChatUrl", text(enterprise, "aiChatUrl"));
        general.add("aiChatServiceAccess", ai);
        return general;
    }

    /** The roster counts of the enterprise's projects (or the one asked for), as of now. */
    private static JsonObject enterpriseRoster(Store store, JsonObject user, String projectId) {
        JsonObject answer = new JsonObject();
        answer.addProperty("lastUpdateTime", System.currentTimeMillis());
        answer.add("roster", rosterCounts(store, projectIds(enterpriseProjects(store, user, projectId))));
        return answer;
    }

    /**
     * The roster counts of the projects as the labor module counts them (LaborEndpoints): the approved workers
     * on duty, the managers (person type 10) and builders among them, those who attended and stay today by
     * their clock-ins ("laborAttRecords"), and their warnings (identity card expired, elder, over age).
     */
    private static JsonObject rosterCounts(Store store, Set<String> ids) {
        List<JsonObject> onDuty = LaborEndpoints.onDuty(store, w -> ids.contains(text(w, "projectUuid")));
        JsonObject counts = LaborEndpoints.presentCount(store, onDuty);
        JsonObject warnings = LaborEndpoints.warnings(onDuty);
        long attended = counts.get("attendanceCount").getAsLong();
        JsonObject roster = new JsonObject();
        roster.addProperty("managerCount", String.valueOf(onDuty.stream().filter(LaborEndpoints::manager).count()));
        roster.addProperty("builderCount", String.valueOf(onDuty.stream().filter(w -> !LaborEndpoints.manager(w)).count()));
        roster.addProperty("onDutyCount", String.valueOf(onDuty.size()));
        roster.addProperty("attendanceCount", String.valueOf(attended));
        roster.addProperty("attendanceRate", onDuty.isEmpty() ? 0.0 : (double) attended / onDuty.size());
        roster.addProperty("stayingCount", counts.get("stayingCount").getAsString());
        for (String field : new String[]{"identityNumberExpiredCount", "elderCount", "overAgeCount"}) {
            roster.addProperty(field, warnings.get(field).getAsString());
        }
        return roster;
    }

    /**
     * The roster counts of the projects with the charts: attendance per day, and of the workers on duty the
     * work types, manager posts, ages by sex (0 male, 1 female) and education.
     */
    private static JsonObject rosterStatisticDetail(Store store, JsonObject user, String projectId) {
        Set<String> ids = projectIds(enterpriseProjects(store, user, projectId));
        List<JsonObject> workers = LaborEndpoints.onDuty(store, w -> ids.contains(text(w, "projectUuid")));
        JsonObject answer = new JsonObject();
        answer.add("roster", rosterCounts(store, ids));
        answer.addProperty("lastUpdateTime", System.currentTimeMillis());
        Map<java.time.LocalDate, Set<String>> byDay = new java.util.TreeMap<>();
        store.where("laborAttRecords", r -> ids.contains(text(r, "projectId")))
                .forEach(r -> byDay.computeIfAbsent(LaborEndpoints.day(r), d -> new HashSet<>()).add(text(r, "rosterUuid")));
        com.google.gson.JsonArray tendency = new com.google.gson.JsonArray();
        byDay.forEach((day, rostered) -> {
            JsonObject point = new JsonObject();
            point.addProperty("date", day.toString());
            point.addProperty("attendanceCount", rostered.stream().filter(u -> LaborEndpoints.attended(store, u, day)).count());
            point.addProperty("stayingCount", rostered.stream().filter(u -> LaborEndpoints.staying(store, u, day)).count());
            tendency.add(point);
        });
        answer.add("tendency", tendency);
        answer.add("worktype", counted(workers.stream().filter(w -> !LaborEndpoints.manager(w)), w -> text(w, "workTypeName"), "name"));
        answer.add("station", counted(workers.stream().filter(LaborEndpoints::manager), w -> text(w, "workTypeName"), "name"));
        answer.add("education", counted(workers.stream().filter(w -> w.has("education") && w.get("education").isJsonObject()),
                w -> text(w.getAsJsonObject("education"), "value"), "value"));
        com.google.gson.JsonArray ages = new com.google.gson.JsonArray();
        int[][] ranges = {{0, 29}, {30, 39}, {40, 49}, {50, 59}, {60, 200}};
        for (int[] r : ranges) {
            List<JsonObject> in = workers.stream().filter(w -> LaborEndpoints.age(w) >= r[0] && LaborEndpoints.age(w) <= r[1]).collect(Collectors.toList());
            JsonObject range = new JsonObject();
            range.addProperty("value", r[1] >= 200 ? r[0] + "岁以上" : r[0] + "-" + r[1] + "岁");
            range.addProperty("manCount", in.stream().filter(w -> LaborEndpoints.sex(w) == 0).count());
            range.addProperty("womanCount", in.stream().filter(w -> LaborEndpoints.sex(w) == 1).count());
            ages.add(range);
        }
        answer.add("ageRange", ages);
        return answer;
    }

    private static com.google.gson.JsonArray counted(java.util.stream.Stream<JsonObject> workers,
            java.util.function.Function<JsonObject, String> field, String key) {
        Map<String, Long> counts = workers.collect(Collectors.groupingBy(field, LinkedHashMap::new, Collectors.counting()));
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        counts.forEach((name, count) -> {
            JsonObject item = new JsonObject();
            item.addProperty(key, name);
            item.addProperty("count", count);
            list.add(item);
        });
        return list;
    }

    /** One project's detail for the board, from its record ("projects"). */
    private static JsonObject projectBoardDetail(Store store, JsonObject user, String projectId) {
        JsonObject p = enterpriseProjects(store, user, projectId).get(0);
        String[] labels = {"", "预启动", "在建", "停工", "竣工", "完工", "结束"};
        JsonObject detail = new JsonObject();
        detail.addProperty("name", text(p, "name"));
        for (String f : new String[] {"responsibleUserName", "projectLeaderName", "typeName", "contractAmount"}) {
            detail.addProperty(f, text(p, f));
        }
        detail.add("startTime", p.get("startTime"));
        detail.add("endTime", p.get("endTime"));
        detail.addProperty("stateLabel", labels[p.get("state").getAsInt()]);
        return detail;
    }

    /** The enterprise's IoT devices (state 1 normal, 2 warning) and cameras (state 1 online) counted, for one project if asked. */
    private static JsonObject enterpriseIot(Store store, JsonObject user, String projectId) {
        Set<String> ids = projectIds(enterpriseProjects(store, user, projectId));
        List<JsonObject> devices = new ArrayList<>();
        for (String kind : new String[] {"iotCranes", "iotElevators", "iotUnloadings", "iotEnvironments"}) {
            devices.addAll(store.where(kind, d -> ids.contains(text(d, "projectId"))));
        }
        List<JsonObject> monitors = store.where("iotMonitors", m -> ids.contains(text(m, "projectId")));
        JsonObject detail = new JsonObject();
        detail.addProperty("deviceCount", String.valueOf(devices.size()));
        detail.addProperty("normalDeviceCount", String.valueOf(devices.stream().filter(d -> d.get("state").getAsInt() == 1).count()));
        detail.addProperty("warningDeviceCount", String.valueOf(devices.stream().filter(d -> d.get("state").getAsInt() == 2).count()));
        detail.addProperty("monitorCount", String.valueOf(monitors.size()));
        detail.addProperty("normalMonitorCount", String.valueOf(monitors.stream().filter(m -> m.get("state").getAsInt() == 1).count()));
        detail.addProperty("offlineMonitorCount", String.valueOf(monitors.stream().filter(m -> m.get("state").getAsInt() != 1).count()));
        JsonObject answer = new JsonObject();
        answer.addProperty("currentTime", System.currentTimeMillis());
        answer.add("detailsData", detail);
        return answer;
    }

    /** Per inspection type ("homeInspectionTypes"), how many checks ("homeInspections") the enterprise's projects had. */
    private static com.google.gson.JsonArray enterpriseInspections(Store store, JsonObject user, String projectId) {
        Set<String> ids = projectIds(enterpriseProjects(store, user, projectId));
        com.google.gson.JsonArray items = new com.google.gson.JsonArray();
        for (JsonObject type : store.where("homeInspectionTypes", t -> true)) {
            JsonObject item = new JsonObject();
            item.addProperty("name", text(type, "name"));
            item.addProperty("url", text(type, "url"));
            item.addProperty("count", String.valueOf(store.where("homeInspections",
                    c -> ids.contains(text(c, "projectId")) && text(type, "type").equals(text(c, "type"))).size()));
            items.add(item);
        }
        return items;
    }

    /** The menu's entries ("homeEnterpriseMenus"), each with the count of its open tasks ("homeEnterpriseTasks") in the enterprise's projects. */
    private static com.google.gson.JsonArray enterpriseMenus(Store store, JsonObject user, String menu, String projectId) {
        Set<String> ids = projectIds(enterpriseProjects(store, user, projectId));
        com.google.gson.JsonArray items = new com.google.gson.JsonArray();
        for (JsonObject entry : store.where("homeEnterpriseMenus", m -> menu.equals(text(m, "menu")))) {
            JsonObject item = new JsonObject();
            item.addProperty("name", text(entry, "name"));
            item.addProperty("url", text(entry, "url"));
            item.addProperty("count", String.valueOf(store.where("homeEnterpriseTasks",
                    t -> text(entry, "menuId").equals(text(t, "menuId")) && ids.contains(text(t, "projectId"))).size()));
            items.add(item);
        }
        return items;
    }

    /** The enterprise's leaders on shift ("homeLeaderShifts"), each with the count of their shifts. */
    private static JsonObject leaderOverview(Store store, JsonObject user) {
        String id = text(enterprise(store, user), "id");
        Map<String, Long> byLeader = store.where("homeLeaderShifts", x -> id.equals(text(x, "enterpriseId"))).stream()
                .collect(Collectors.groupingBy(x -> text(x, "leaderName"), LinkedHashMap::new, Collectors.counting()));
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        byLeader.forEach((name, count) -> {
            JsonObject item = new JsonObject();
            item.addProperty("name", name);
            item.addProperty("count", String.valueOf(count));
            list.add(item);
        });
        JsonObject answer = new JsonObject();
        answer.addProperty("title", text(store.record("homeLeaderOverview"), "title"));
        answer.add("list", list);
        return answer;
    }

    private static int state(Router.Call call) {
        return call.query("state") == null ? 0 : Integer.parseInt(call.query("state"));
    }

    private static boolean inState(JsonObject project, int state) {
        return state == 0 || project.get("state").getAsInt() == state;
    }

    private static JsonObject projectItem(Store store, JsonObject p) {
        JsonObject item = new JsonObject();
        item.addProperty("projectId", text(p, "id"));
        item.addProperty("projectName", text(p, "name"));
        item.addProperty("state", p.get("state").getAsInt());
        item.add("tags", p.get("tags"));
        List<String> path = new ArrayList<>();
        for (JsonObject e = store.find("homeEnterprises", "id", text(p, "enterpriseId")); e != null;
                e = text(e, "parentId") == null ? null : store.find("homeEnterprises", "id", text(e, "parentId"))) {
            path.add(0, text(e, "name"));
        }
        item.addProperty("orgPathName", String.join("/", path));
        return item;
    }

    /**
     * One level of the enterprise tree (the user's enterprise, or the one asked for): its
     * sub-enterprises with their own sub-enterprises and projects counted, its own projects, and
     * the projects of the whole branch counted; all for the state asked (0 all).
     */
    private static JsonObject projectGroup(Store store, JsonObject user, int state, String orgId) {
        Set<String> mine = enterpriseTree(store, text(enterprise(store, user), "id"));
        String root = orgId == null ? text(enterprise(store, user), "id") : orgId;
        if (!mine.contains(root)) throw new Router.ApiError(400, "企业不存在");
        com.google.gson.JsonArray orgs = new com.google.gson.JsonArray();
        for (JsonObject child : store.where("homeEnterprises", e -> root.equals(text(e, "parentId")))) {
            Set<String> branch = enterpriseTree(store, text(child, "id"));
            JsonObject org = new JsonObject();
            org.addProperty("enterpriseOrgId", text(child, "id"));
            org.addProperty("enterpriseOrgName", text(child, "name"));
            org.addProperty("nextOrgCount", store.where("homeEnterprises", e -> text(child, "id").equals(text(e, "parentId"))).size());
            org.addProperty("projectCount", store.where("projects",
                    p -> branch.contains(text(p, "enterpriseId")) && inState(p, state)).size());
            orgs.add(org);
        }
        com.google.gson.JsonArray projects = new com.google.gson.JsonArray();
        store.where("projects", p -> root.equals(text(p, "enterpriseId")) && inState(p, state))
                .forEach(p -> projects.add(projectItem(store, p)));
        Set<String> branch = enterpriseTree(store, root);
        JsonObject answer = new JsonObject();
        answer.addProperty("projectTotal", store.where("projects",
                p -> branch.contains(text(p, "enterpriseId")) && inState(p, state)).size());
        answer.add("enterpriseOrgList", orgs);
        answer.add("projectList", projects);
        return answer;
    }

    /** One page of the enterprise tree's projects in the state asked (0 all) whose name holds the keyword. */
    private static JsonObject projectPage(Store store, JsonObject user, int state, String name, int pageNum, int pageSize) {
        List<JsonObject> all = enterpriseProjects(store, user, null).stream()
                .filter(p -> inState(p, state) && (name == null || text(p, "name").contains(name)))
                .collect(Collectors.toList());
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        all.stream().skip((long) (pageNum - 1) * pageSize).limit(pageSize).forEach(p -> list.add(projectItem(store, p)));
        int pages = (all.size() + pageSize - 1) / pageSize;
        JsonObject answer = new JsonObject();
        answer.addProperty("total", all.size());
        answer.addProperty("pages", pages);
        answer.addProperty("hasNext", pageNum < pages);
        answer.add("list", list);
        return answer;
    }

    /** A token for visiting one of the enterprise's projects, when the enterprise lets its projects be opened. */
    private static TokenInfo visitToken(Store store, JsonObject user, String projectId) {
        if (projectId == null || enterpriseProjects(store, user, projectId).isEmpty()) {
            throw new Router.ApiError(400, "项目不存在");
        }
        if (!AppEndpoints.flag(enterprise(store, user), "projectAccessible")) throw new Router.ApiError(403, "无权访问该项目");
        return Tokens.issue(store, user, projectId);
    }

    private static final String[] DEVICE_KINDS = {"iotCranes", "iotElevators", "iotUnloadings", "iotEnvironments"};

    /** The stored warnings ("homeIotWarnings") of the projects, counted per kind of device. */
    private static JsonObject iotWarnings(Store store, JsonObject user, String projectId) {
        Set<String> ids = projectIds(enterpriseProjects(store, user, projectId));
        List<JsonObject> warnings = store.where("homeIotWarnings", w -> ids.contains(text(w, "projectId")));
        JsonObject answer = new JsonObject();
        answer.addProperty("warningCount", String.valueOf(warnings.size()));
        String[][] kinds = {{"crane", "craneWarningCount"}, {"unloading", "unloadingWaringCount"}, {"elevator", "elevatorWarningCount"},
                {"env", "envWarningCount"}, {"tunnel", "tunnelWarningCount"}, {"hfw", "hfwWarningCount"}, {"dfp", "dfpWarningCount"}};
        for (String[] kind : kinds) {
            answer.addProperty(kind[1], String.valueOf(warnings.stream().filter(w -> kind[0].equals(text(w, "deviceKind"))).count()));
        }
        return answer;
    }

    /** Warnings per day over the last week (time type 1) or month (2), or per month over the last year (3). */
    private static com.google.gson.JsonArray iotWarningAnalysis(Store store, JsonObject user, int timeType, String projectId) {
        Set<String> ids = projectIds(enterpriseProjects(store, user, projectId));
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        java.time.LocalDate today = java.time.LocalDate.now(zone);
        boolean monthly = timeType == 3;
        int buckets = monthly ? 12 : timeType == 2 ? 30 : 7;
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern(monthly ? "yyyy-MM" : "MM-dd");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (int i = buckets - 1; i >= 0; i--) {
            counts.put((monthly ? today.minusMonths(i) : today.minusDays(i)).format(format), 0);
        }
        for (JsonObject w : store.where("homeIotWarnings", w -> ids.contains(text(w, "projectId")))) {
            String key = java.time.Instant.ofEpochMilli(w.get("time").getAsLong()).atZone(zone).toLocalDate().format(format);
            counts.computeIfPresent(key, (k, v) -> v + 1);
        }
        com.google.gson.JsonArray points = new com.google.gson.JsonArray();
        counts.forEach((time, count) -> {
            JsonObject point = new JsonObject();
            point.addProperty("time", time);
            point.addProperty("warningCount", count);
            points.add(point);
        });
        return points;
    }

    /** Per project of the enterprise, the share of its devices of the type (0 all, 1 crane ... 4 environment) that are online. */
    private static com.google.gson.JsonArray iotOnlineAnalysis(Store store, JsonObject user, int deviceType) {
        com.google.gson.JsonArray items = new com.google.gson.JsonArray();
        for (JsonObject project : enterpriseProjects(store, user, null)) {
            List<JsonObject> devices = new ArrayList<>();
            for (int k = 0; k < DEVICE_KINDS.length; k++) {
                if (deviceType != 0 && deviceType != k + 1) continue;
                devices.addAll(store.where(DEVICE_KINDS[k], d -> text(project, "id").equals(text(d, "projectId"))));
            }
            if (devices.isEmpty()) continue;
            JsonObject item = new JsonObject();
            item.addProperty("projectId", text(project, "id"));
            item.addProperty("projectName", text(project, "name"));
            item.addProperty("onlineRate", 100.0 * devices.stream().filter(d -> d.get("state").getAsInt() != 0).count() / devices.size());
            items.add(item);
        }
        return items;
    }

    /** The device kinds by the app's device type: 1 crane, 2 elevator, 3 unloading, 4 environment, 5 camera. */
    private static final String[][] DEVICE_TYPES = {{"iotCranes", "塔吊"}, {"iotElevators", "升降机"}, {"iotUnloadings", "卸料平台"},
            {"iotEnvironments", "环境监测"}, {"iotMonitors", "视频监控"}};

    private static JsonObject deviceCounts(JsonObject item, List<JsonObject> devices) {
        long online = devices.stream().filter(d -> d.get("state").getAsInt() != 0).count();
        item.addProperty("onlineNum", String.valueOf(online));
        item.addProperty("offlineNum", String.valueOf(devices.size() - online));
        item.addProperty("warnNum", String.valueOf(devices.stream().filter(d -> d.get("state").getAsInt() == 2).count()));
        item.addProperty("offlineOverTwoDaysNum", String.valueOf(devices.stream()
                .filter(d -> d.get("state").getAsInt() == 0 && d.has("offlineLevel") && d.get("offlineLevel").getAsInt() >= 2).count()));
        return item;
    }

    /**
     * The enterprise's projects in the state asked (0 all) that have devices of the type (0 all),
     * with their devices counted (online is any state but 0, warning state 2) and, for all types,
     * per kind; sorted by online rate, highest first (sort 1) or lowest first (2).
     */
    private static List<JsonObject> iotDeviceList(Store store, JsonObject user, int state, int deviceType, int sort, String projectId) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject project : enterpriseProjects(store, user, projectId)) {
            if (!inState(project, state)) continue;
            List<JsonObject> all = new ArrayList<>();
            com.google.gson.JsonArray kinds = new com.google.gson.JsonArray();
            for (int t = 1; t <= DEVICE_TYPES.length; t++) {
                if (deviceType != 0 && deviceType != t) continue;
                List<JsonObject> devices = store.where(DEVICE_TYPES[t - 1][0], d -> text(project, "id").equals(text(d, "projectId")));
                if (devices.isEmpty()) continue;
                all.addAll(devices);
                JsonObject kind = deviceCounts(new JsonObject(), devices);
                kind.addProperty("projectId", text(project, "id"));
                kind.addProperty("deviceType", t);
                kind.addProperty("deviceName", DEVICE_TYPES[t - 1][1]);
                kinds.add(kind);
            }
            if (all.isEmpty()) continue;
            JsonObject item = deviceCounts(new JsonObject(), all);
            item.addProperty("projectId", text(project, "id"));
            item.addProperty("projectName", text(project, "name"));
            item.addProperty("state", project.get("state").getAsInt());
            item.addProperty("onlineRate", String.format(java.util.Locale.ROOT, "%.1f",
                    100.0 * Integer.parseInt(text(item, "onlineNum")) / all.size()));
            if (deviceType == 0) item.add("devices", kinds);
            items.add(item);
        }
        java.util.Comparator<JsonObject> byRate = java.util.Comparator.comparingDouble(i -> Double.parseDouble(text(i, "onlineRate")));
        items.sort(sort == 2 ? byRate : byRate.reversed());
        return items;
    }

    /**
     * The stand-in knows no faces: the photo (the stored object the signed URL names) matches the face kept for a
     * worker of the project ("homeFaces": rosterUuid, projectId, rgb) when its mean colour is within 8 per channel
     * of the kept one. A match answers the worker's base info; none answers the message the screen shows.
     */
    private static JsonObject personnelInspection(Store store, String projectId, String faceImage) {
        byte[] picture = picture(store, faceImage);
        if (picture == null) throw new Router.ApiError(500, "照片不存在");
        JsonObject result = new JsonObject();
        JsonObject face = face(store, projectId, picture);
        JsonObject worker = face == null ? null : store.find("laborWorkers", "uuid", text(face, "rosterUuid"));
        if (worker == null) {
            result.addProperty("msg", "未匹配到本项目人员");
            return result;
        }
        for (String field : new String[]{"uuid", "name", "identityNumber", "phone"}) result.add(field, worker.get(field));
        return result;
    }

    /** The stored object that the (signed) URL of the object store names, or null. */
    static byte[] picture(Store store, String url) {
        String[] parts = java.net.URI.create(url).getPath().substring(1).split("/", 2);
        JsonObject object = parts.length < 2 ? null : store.where("commonObjects",
                o -> text(o, "bucket").equals(parts[0]) && text(o, "key").equals(parts[1])).stream().findFirst().orElse(null);
        return object == null ? null : java.util.Base64.getDecoder().decode(text(object, "data"));
    }

    /** The face kept for a worker of the project whose colour the picture's mean colour matches, or null. */
    static JsonObject face(Store store, String projectId, byte[] picture) {
        return kept(store.where("homeFaces", f -> text(f, "projectId").equals(projectId)), picture);
    }

    /** The first of the records whose colour ("rgb") the picture's mean colour is within 8 per channel of, or null. */
    static JsonObject kept(List<JsonObject> records, byte[] picture) {
        int[] rgb = meanColour(picture);
        return rgb == null ? null : records.stream()
                .filter(f -> {
                    int kept = Integer.parseInt(text(f, "rgb"), 16);
                    return Math.abs((kept >> 16) - rgb[0]) <= 8 && Math.abs((kept >> 8 & 0xff) - rgb[1]) <= 8 && Math.abs((kept & 0xff) - rgb[2]) <= 8;
                }).findFirst().orElse(null);
    }

    /** The mean red, green and blue of a picture, or null when the bytes are no picture. */
    private static int[] meanColour(byte[] bytes) {
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes));
            if (image == null) return null;
            long r = 0, g = 0, b = 0;
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int p = image.getRGB(x, y);
                    r += p >> 16 & 0xff;
                    g += p >> 8 & 0xff;
                    b += p & 0xff;
                }
            }
            long n = (long) image.getWidth() * image.getHeight();
            return new int[]{(int) (r / n), (int) (g / n), (int) (b / n)};
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
