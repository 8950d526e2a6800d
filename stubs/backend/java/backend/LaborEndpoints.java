// Stand-in for the backend endpoints of the labor module's roster side (com.pelnevik.building.labor.data.net.AppApis): roster tree and lists, worker file and career, registration approval, blacklist, today's presence and the enterprise overview.
package backend;

import static backend.AppEndpoints.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnevik.building.labor.data.api.ApiBlacklist;
import com.pelnevik.building.labor.data.api.ApiExamine;
import com.pelnevik.building.labor.data.api.ApiExamineMulti;
import com.pelnevik.building.labor.data.api.ExamineItem;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Collections: "laborOrganizations" (uuid, projectUuid, name, parentUuid, orgType, type) and
 * "laborWorkers" (the worker's file as the app reads it, plus projectUuid, workTeamUuid,
 * workingStatus 1 on duty / 2 off duty / 3 waiting, examineStatus 1 pending / 2 rejected /
 * 3 approved, examineType 1 new / 2 modified, isBlack, lastInTime / lastOutTime of the latest
 * clock-in and -out), "laborBlacklist" (rosterUuid, projectUuid, reason, recordDate),
 * "laborProjects" (projects outside the user's "projects", by uuid and name), "laborEnterprises"
 * (uuid, name, userIds, projectUuids). Only approved workers are on the roster; counts are counted
 * from them; a worker's career is every approved record with the same identity number.
 */
final class LaborEndpoints {

    private static final String L = "api/mobile/labor/project/";

    private LaborEndpoints() {
    }

    static void register(Router router, Store store) {
        router.post(L + "roster/v1_1/getParentOrgnation", call -> {
            JsonObject body = call.body(JsonObject.class);
            return rosterTree(store, project(call, body), null, status(body));
        });
        router.post(L + "roster/v1_1/getOrgnationByParent", call -> {
            JsonObject body = call.body(JsonObject.class);
            return rosterTree(store, project(call, body), text(body, "workTeamUuid"), status(body));
        });
        router.post(L + "roster/listPageRosterByOrgnation", call -> {
            JsonObject body = call.body(JsonObject.class);
            return rosterList(store, project(call, body), body);
        });
        router.post(L + "roster/v1_1/underReviewCount", call -> {
            JsonObject body = call.body(JsonObject.class);
            String project = body.has("projectId") ? text(body, "projectId") : text(call.user(), "projectId");
            JsonObject count = new JsonObject();
            count.addProperty("underReviewCount", store.where("laborWorkers", inProject(project).and(examine(1))).size());
            count.addProperty("rejectCount", store.where("laborWorkers", inProject(project).and(examine(2))).size());
            return count;
        });
        router.get(L + "roster/getDetail", call -> {
            call.user();
            return workerFile(store, worker(store, call.query("uuid")), false);
        });
        router.post(L + "roster/v1_1/listPageExamine", call -> {
            JsonObject body = call.body(JsonObject.class);
            int status = body.get("status").getAsInt();
            List<JsonObject> found = store.where("laborWorkers",
                    inProject(text(call.user(), "projectId")).and(examine(status)));
            return page(found, body).stream().map(w -> examineItem(store, w)).collect(toArray());
        });
        router.get(L + "roster/v1_1/getExamineDetail", call -> {
            call.user();
            return workerFile(store, worker(store, call.query("uuid")), true);
        });
        router.post(L + "roster/v1_1/examine", call -> {
            call.user();
            ApiExamine examine = call.body(ApiExamine.class);
            decide(store, examine.getUuid(), examine.getStatus(), examine.getApprovalComments());
            return null;
        });
        router.post(L + "roster/v1_1/multiExamine", call -> {
            call.user();
            ApiExamineMulti examine = call.body(ApiExamineMulti.class);
            if (examine.getExamineList() == null || examine.getExamineList().isEmpty()) {
                throw new Router.ApiError(400, "请选择需要处理的选项！");
            }
            for (ExamineItem item : examine.getExamineList()) {
                decide(store, item.getUuid(), examine.getStatus(), examine.getApprovalComments());
            }
            return null;
        });
        router.post(L + "blacklist/add", call -> {
            JsonObject user = call.user();
            ApiBlacklist blacklist = call.body(ApiBlacklist.class);
            if (blacklist.getReason() == null || blacklist.getReason().isBlank()) {
                throw new Router.ApiError(400, "请输入加入黑名单原因");
            }
            for (String uuid : blacklist.getList() == null ? List.<String>of() : blacklist.getList()) {
                JsonObject worker = worker(store, uuid);
                worker.addProperty("isBlack", true);
                JsonObject record = new JsonObject();
                record.addProperty("rosterUuid", uuid);
                record.addProperty("projectUuid", text(worker, "projectUuid"));
                record.addProperty("reason", blacklist.getReason());
                record.addProperty("recordDate", System.currentTimeMillis());
                record.addProperty("operator", text(user, "id"));
                store.add("laborBlacklist", record);
            }
            return null;
        });
        router.get(L + "todaySurvey/v1_3/all", call -> {
            String project = call.query("projectUuid");
            return presence(store, inProject(project != null ? project : text(call.user(), "projectId")));
        });
        router.get("api/mobile/labor/enterprise/statistic/v1_2/all", call -> {
            JsonObject enterprise = enterprise(store, call.user());
            String project = call.query("projectUuid");
            return presence(store, project != null ? inProject(project) : inEnterprise(enterprise));
        });
        router.post(L + "register/listPageApprovalReject", call -> {
            JsonObject body = call.body(JsonObject.class);
            List<JsonObject> found = store.where("laborWorkers", inProject(text(call.user(), "projectId")).and(examine(2)));
            return page(found, body).stream().map(w -> examineItem(store, w)).collect(toArray());
        });
        router.get(L + "register/getApprovalDetail", call -> {
            call.user();
            return workerFile(store, worker(store, call.query("uuid")), true);
        });
        router.post(L + "todaySurvey/v1_3/getOrgnationList", call -> {
            JsonObject body = call.body(JsonObject.class);
            String project = project(call, body);
            Predicate<JsonObject> onDuty = inProject(project).and(examine(3)).and(working(1));
            JsonArray groups = new JsonArray();
            for (JsonObject org : store.where("laborOrganizations",
                    o -> project.equals(text(o, "projectUuid")) && text(o, "parentUuid") == null)) {
                List<String> subtree = subtree(store, text(org, "uuid"));
                JsonObject group = presentGroup(store.where("laborWorkers", onDuty.and(w -> subtree.contains(text(w, "workTeamUuid")))));
                group.addProperty("uuid", text(org, "uuid"));
                group.addProperty("name", text(org, "name"));
                group.addProperty("isParent", subtree.size() > 1);
                groups.add(group);
            }
            return groups;
        });
        router.get(L + "todaySurvey/v1_3/getWorktypeList", call -> {
            String project = call.query("projectUuid") != null ? call.query("projectUuid") : text(call.user(), "projectId");
            java.util.Map<String, List<JsonObject>> byType = store.where("laborWorkers", inProject(project).and(examine(3)).and(working(1)))
                    .stream().collect(Collectors.groupingBy(w -> text(w, "workTypeName") == null ? "其他" : text(w, "workTypeName"),
                            java.util.LinkedHashMap::new, Collectors.toList()));
            JsonArray groups = new JsonArray();
            byType.forEach((type, workers) -> {
                JsonObject group = presentGroup(workers);
                group.addProperty("code", type);
                group.addProperty("name", type);
                groups.add(group);
            });
            return groups;
        });
        router.post("api/mobile/labor/enterprise/statistic/v1_2/getProjectList", call -> {
            JsonObject enterprise = enterprise(store, call.user());
            JsonArray groups = new JsonArray();
            for (JsonElement id : enterprise.getAsJsonArray("projectUuids")) {
                String project = id.getAsString();
                JsonObject group = presentGroup(store.where("laborWorkers", inProject(project).and(examine(3)).and(working(1))));
                group.addProperty("projectUuid", project);
                group.addProperty("projectName", projectName(store, project));
                groups.add(group);
            }
            return groups;
        });
        router.get(L + "roster/v1_1/getCareer", call -> {
            call.user();
            JsonObject worker = worker(store, call.query("uuid"));
            JsonObject career = new JsonObject();
            career.addProperty("laborId", text(worker, "uuid"));
            career.addProperty("name", text(worker, "name"));
            career.addProperty("personType", text(worker, "personType"));
            career.addProperty("avatar", text(worker, "avatar"));
            java.util.Map<String, List<JsonObject>> byProject = store.where("laborWorkers", examine(3)
                    .and(w -> Objects.equals(text(w, "identityNumber"), text(worker, "identityNumber")))).stream()
                    .collect(Collectors.groupingBy(w -> text(w, "projectUuid"), java.util.LinkedHashMap::new, Collectors.toList()));
            JsonArray projects = new JsonArray();
            byProject.forEach((project, records) -> {
                JsonObject group = new JsonObject();
                group.addProperty("projectId", project);
                group.addProperty("projectName", projectName(store, project));
                JsonArray items = new JsonArray();
                for (JsonObject w : records) {
                    JsonObject item = new JsonObject();
                    item.addProperty("orgName", orgName(store, w));
                    item.addProperty("workType", text(w, "workTypeName"));
                    item.add("workingStatus", w.get("workingStatus"));
                    item.addProperty("date", w.has("startDate") && !w.get("startDate").isJsonNull()
                            ? java.time.Instant.ofEpochMilli(w.get("startDate").getAsLong()).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString() : null);
                    items.add(item);
                }
                group.add("career", items);
                projects.add(group);
            });
            career.add("projectList", projects);
            return career;
        });
        router.get(L + "blacklist/getDetail", call -> {
            call.user();
            JsonObject worker = worker(store, call.query("uuid"));
            JsonObject record = store.where("laborBlacklist",
                    b -> Objects.equals(text(b, "rosterUuid"), text(worker, "uuid"))).stream()
                    .reduce((a, b) -> b).orElseThrow(() -> new Router.ApiError(404, "该人员不在黑名单中"));
            JsonObject item = new JsonObject();
            item.addProperty("name", text(worker, "name"));
            item.add("recordDate", record.get("recordDate"));
            item.addProperty("reason", text(record, "reason"));
            return item;
        });
    }

    // ---- presence

    /**
     * Today's figures for the projects: on duty (approved, working status 1), attended (clocked in
     * today, "lastInTime"), staying (attended and not clocked out since), by all / managers /
     * builders, and the warnings counted from the same workers.
     */
    private static JsonObject presence(Store store, Predicate<JsonObject> projects) {
        List<JsonObject> onDuty = store.where("laborWorkers", projects.and(examine(3)).and(working(1)));
        JsonObject index = new JsonObject();
        index.add("all", presentCount(onDuty));
        index.add("manager", presentCount(onDuty.stream().filter(LaborEndpoints::manager).collect(Collectors.toList())));
        index.add("builder", presentCount(onDuty.stream().filter(w -> !manager(w)).collect(Collectors.toList())));
        long now = System.currentTimeMillis();
        JsonObject warning = new JsonObject();
        warning.addProperty("blacklistCount", onDuty.stream().filter(w -> AppEndpoints.flag(w, "isBlack")).count());
        warning.addProperty("identityNumberExpiredCount", onDuty.stream().filter(w -> w.has("expiredAt") && !w.get("expiredAt").isJsonNull() && w.get("expiredAt").getAsLong() < now).count());
        warning.addProperty("elderCount", onDuty.stream().filter(w -> age(w) >= 60).count());
        warning.addProperty("overAgeCount", onDuty.stream().filter(w -> age(w) > (w.has("sex") && w.get("sex").getAsInt() == 2 ? 50 : 60)).count());
        warning.addProperty("certificateExpireCount", onDuty.stream().filter(w -> certificateExpired(w, now)).count());
        warning.addProperty("noAgreementCount", onDuty.stream().filter(w -> text(w, "contractAttachment") == null).count());
        index.add("warning", warning);
        return index;
    }

    private static JsonObject presentCount(List<JsonObject> onDuty) {
        List<JsonObject> attended = onDuty.stream().filter(LaborEndpoints::attendedToday).collect(Collectors.toList());
        JsonObject count = new JsonObject();
        count.addProperty("onDutyCount", onDuty.size());
        count.addProperty("attendanceCount", attended.size());
        count.addProperty("stayingCount", attended.stream().filter(w -> !w.has("lastOutTime") || w.get("lastOutTime").isJsonNull()
                || w.get("lastOutTime").getAsLong() < w.get("lastInTime").getAsLong()).count());
        count.addProperty("attendanceRate", onDuty.isEmpty() ? "0" : String.valueOf(Math.round(attended.size() * 1000.0 / onDuty.size()) / 10.0));
        return count;
    }

    /** A group's figures: its on-duty workers, those attended and staying today, and their warnings. */
    private static JsonObject presentGroup(List<JsonObject> onDuty) {
        JsonObject count = presentCount(onDuty);
        JsonObject group = new JsonObject();
        group.add("count", count.get("onDutyCount"));
        group.add("attendanceCount", count.get("attendanceCount"));
        group.add("stayingCount", count.get("stayingCount"));
        group.add("attendanceRate", count.get("attendanceRate"));
        group.addProperty("blacklistCount", onDuty.stream().filter(w -> AppEndpoints.flag(w, "isBlack")).count());
        group.addProperty("elderCount", onDuty.stream().filter(w -> age(w) >= 60).count());
        group.addProperty("overAgeCount", onDuty.stream().filter(w -> age(w) > (w.has("sex") && w.get("sex").getAsInt() == 2 ? 50 : 60)).count());
        long now = System.currentTimeMillis();
        group.addProperty("identityNumberExpiredCount", onDuty.stream().filter(w -> w.has("expiredAt") && !w.get("expiredAt").isJsonNull() && w.get("expiredAt").getAsLong() < now).count());
        return group;
    }

    private static String projectName(Store store, String project) {
        JsonObject found = store.find("projects", "id", project);
        if (found != null) return text(found, "name");
        found = store.find("laborProjects", "uuid", project);
        return found == null ? null : text(found, "name");
    }

    private static boolean attendedToday(JsonObject w) {
        if (!w.has("lastInTime") || w.get("lastInTime").isJsonNull()) return false;
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        return java.time.Instant.ofEpochMilli(w.get("lastInTime").getAsLong()).atZone(zone).toLocalDate()
                .equals(java.time.LocalDate.now(zone));
    }

    private static boolean certificateExpired(JsonObject w, long now) {
        if (!w.has("certificateList")) return false;
        for (JsonElement c : w.getAsJsonArray("certificateList")) {
            JsonElement expired = c.getAsJsonObject().get("expiredAt");
            if (expired != null && !expired.isJsonNull() && expired.getAsLong() < now) return true;
        }
        return false;
    }

    private static int age(JsonObject w) {
        String age = text(w, "age");
        return age == null ? 0 : Integer.parseInt(age);
    }

    /** The enterprise of the user (its "userIds"), or an error the screen shows. */
    private static JsonObject enterprise(Store store, JsonObject user) {
        return store.where("laborEnterprises", e -> e.getAsJsonArray("userIds").contains(user.get("id"))).stream()
                .findFirst().orElseThrow(() -> new Router.ApiError(403, "当前账号未关联企业"));
    }

    static Predicate<JsonObject> inEnterprise(JsonObject enterprise) {
        JsonArray projects = enterprise.getAsJsonArray("projectUuids");
        return w -> w.has("projectUuid") && projects.contains(w.get("projectUuid"));
    }

    // ---- roster

    /**
     * The organization (null: the project's top level) with its children, each counted from the
     * approved workers of its subtree in the asked working status (0: all).
     */
    private static JsonObject rosterTree(Store store, String project, String orgId, int status) {
        Predicate<JsonObject> onRoster = inProject(project).and(examine(3)).and(working(status));
        JsonObject index = new JsonObject();
        JsonArray children = new JsonArray();
        for (JsonObject org : store.where("laborOrganizations",
                o -> Objects.equals(text(o, "projectUuid"), project) && Objects.equals(text(o, "parentUuid"), orgId))) {
            children.add(orgItem(store, org, onRoster));
        }
        if (orgId == null) {
            List<JsonObject> all = store.where("laborWorkers", onRoster);
            JsonObject count = new JsonObject();
            count.addProperty("total", all.size());
            count.addProperty("managerTotal", all.stream().filter(LaborEndpoints::manager).count());
            count.addProperty("builderTotal", all.stream().filter(w -> !manager(w)).count());
            index.add("countMap", count);
            index.addProperty("underReviewCount", store.where("laborWorkers", inProject(project).and(examine(1))).size());
            index.add("firstOrgnationList", children);
        } else {
            JsonObject org = store.find("laborOrganizations", "uuid", orgId);
            if (org == null) throw new Router.ApiError(404, "组织不存在");
            index.add("currentOrgnation", orgItem(store, org, onRoster));
            index.add("orgnationList", children);
        }
        return index;
    }

    private static JsonObject orgItem(Store store, JsonObject org, Predicate<JsonObject> onRoster) {
        List<String> subtree = subtree(store, text(org, "uuid"));
        List<JsonObject> workers = store.where("laborWorkers",
                onRoster.and(w -> subtree.contains(text(w, "workTeamUuid"))));
        JsonObject item = new JsonObject();
        item.addProperty("uuid", text(org, "uuid"));
        item.addProperty("orgName", text(org, "name"));
        item.addProperty("type", org.has("type") ? org.get("type").getAsInt() : 0);
        item.addProperty("orgType", org.has("orgType") ? org.get("orgType").getAsInt() : 0);
        item.addProperty("managerTotal", workers.stream().filter(LaborEndpoints::manager).count());
        item.addProperty("builderTotal", workers.stream().filter(w -> !manager(w)).count());
        item.addProperty("orgPersonTotal", workers.size());
        item.addProperty("subCount", store.where("laborOrganizations",
                o -> Objects.equals(text(o, "parentUuid"), text(org, "uuid"))).size());
        return item;
    }

    private static List<String> subtree(Store store, String orgId) {
        List<String> ids = new java.util.ArrayList<>(List.of(orgId));
        for (int i = 0; i < ids.size(); i++) {
            String parent = ids.get(i);
            store.where("laborOrganizations", o -> Objects.equals(text(o, "parentUuid"), parent))
                    .forEach(o -> ids.add(text(o, "uuid")));
        }
        return ids;
    }

    /** The approved workers placed directly in the team (or anywhere in the project), by status and keyword, one page. */
    private static JsonObject rosterList(Store store, String project, JsonObject body) {
        String team = text(body, "workTeamUuid");
        String keyword = text(body, "searchContent");
        List<JsonObject> found = store.where("laborWorkers", inProject(project).and(examine(3)).and(working(status(body)))
                .and(w -> team == null || team.equals(text(w, "workTeamUuid")))
                .and(w -> keyword == null || keyword.isEmpty() || contains(w, "name", keyword) || contains(w, "identityNumber", keyword)));
        JsonObject index = new JsonObject();
        index.addProperty("total", found.size());
        index.add("list", page(found, body).stream().map(w -> personItem(store, w)).collect(toArray()));
        JsonObject extra = new JsonObject();
        JsonObject org = team == null ? null : store.find("laborOrganizations", "uuid", team);
        extra.addProperty("orgnationName", org == null ? null : text(org, "name"));
        index.add("extData", extra);
        return index;
    }

    private static JsonObject personItem(Store store, JsonObject w) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"uuid", "projectUuid", "avatar", "name", "personType", "workTypeName", "workingStatus", "isBlack", "age"}) {
            if (w.has(field)) item.add(field, w.get(field));
        }
        item.addProperty("orgName", orgName(store, w));
        return item;
    }

    private static JsonObject examineItem(Store store, JsonObject w) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"uuid", "avatar", "name", "workTypeName", "identityNumber", "createTime", "personType", "workingStatus"}) {
            if (w.has(field)) item.add(field, w.get(field));
        }
        item.add("status", w.get("examineStatus"));
        item.add("type", w.get("examineType"));
        item.addProperty("orgName", orgName(store, w));
        return item;
    }

    /** The stored file with its team's name and its examine status, as the detail screens read it. */
    private static JsonObject workerFile(Store store, JsonObject w, boolean withTypeName) {
        JsonObject file = w.deepCopy();
        JsonObject personType = new JsonObject();
        personType.addProperty("code", text(w, "personType"));
        personType.addProperty("value", manager(w) ? "管理人员" : "30".equals(text(w, "personType")) ? "班组长" : "建筑工人");
        file.add("personType", personType);
        if (!withTypeName) file.remove("workTypeName");
        file.addProperty("orgName", orgName(store, w));
        file.add("status", w.get("examineStatus"));
        file.add("type", w.get("examineType"));
        return file;
    }

    /** Approve (3) or reject (2) a pending registration. */
    private static void decide(Store store, String uuid, int status, String comments) {
        JsonObject w = worker(store, uuid);
        if (w.get("examineStatus").getAsInt() != 1) throw new Router.ApiError(10003, "该记录已审批");
        if (status != 2 && status != 3) throw new Router.ApiError(400, "审批状态错误");
        w.addProperty("examineStatus", status);
        w.addProperty("approvalComments", comments);
    }

    // ---- helpers

    private static JsonObject worker(Store store, String uuid) {
        JsonObject w = uuid == null ? null : store.find("laborWorkers", "uuid", uuid);
        if (w == null) throw new Router.ApiError(404, "人员不存在");
        return w;
    }

    private static String orgName(Store store, JsonObject w) {
        JsonObject org = store.find("laborOrganizations", "uuid", text(w, "workTeamUuid"));
        return org == null ? null : text(org, "name");
    }

    private static String project(Router.Call call, JsonObject body) {
        JsonObject user = call.user();
        String asked = text(body, "projectUuid");
        return asked != null ? asked : text(user, "projectId");
    }

    private static int status(JsonObject body) {
        JsonElement s = body.get("workingStatus");
        return s == null || s.isJsonNull() ? 0 : s.getAsInt();
    }

    static Predicate<JsonObject> inProject(String project) {
        return w -> project != null && project.equals(text(w, "projectUuid"));
    }

    private static Predicate<JsonObject> examine(int status) {
        return w -> w.has("examineStatus") && w.get("examineStatus").getAsInt() == status;
    }

    private static Predicate<JsonObject> working(int status) {
        return w -> status == 0 || (w.has("workingStatus") && w.get("workingStatus").getAsInt() == status);
    }

    static boolean manager(JsonObject w) {
        return "10".equals(text(w, "personType"));
    }

    private static boolean contains(JsonObject w, String field, String keyword) {
        String value = text(w, field);
        return value != null && value.contains(keyword);
    }

    /** pageNum (from 1) and pageSize from the body; all when the body has no pageSize. */
    static List<JsonObject> page(List<JsonObject> all, JsonObject body) {
        int num = body.has("pageNum") ? body.get("pageNum").getAsInt() : 1;
        int size = body.has("pageSize") ? body.get("pageSize").getAsInt() : all.size();
        return all.stream().skip((long) Math.max(num - 1, 0) * size).limit(size).collect(Collectors.toList());
    }

    static <T extends JsonElement> java.util.stream.Collector<T, JsonArray, JsonArray> toArray() {
        return java.util.stream.Collector.of(JsonArray::new, JsonArray::add, (a, b) -> {
            a.addAll(b);
            return a;
        });
    }
}
