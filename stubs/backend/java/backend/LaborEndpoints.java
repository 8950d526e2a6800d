// Stand-in for the backend endpoints of the labor module's roster side (com.pelnevik.building.labor.data.net.AppApis): registration (ID-card OCR, quick look-up, forms, organization tree), roster tree and lists, worker file and its tabs, certificates, registration approval, blacklist, entry/exit, today's presence and warnings, training statistics and the enterprise overview and payroll.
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
 * Collections: "laborOrganizations" (uuid, projectUuid, name, parentUuid, orgType 1 unit / 3 team, type; the
 * roster's, registration's, payroll's and training's organizations) and "laborWorkers" (the worker's file as the
 * app reads it, plus projectUuid, workTeamUuid, workingStatus 1 on duty / 2 off duty / 3 waiting, examineStatus
 * 1 pending / 2 rejected / 3 approved, examineType 1 new / 2 modified, isBlack), "laborBlacklist" (rosterUuid,
 * projectUuid, reason, recordDate); projects are the store's "projects", an enterprise's those of its tree
 * (HomeEndpoints). Only approved workers are on the roster; counts are counted from them (the home module's too);
 * a worker's career is every approved record with the same identity number; his age comes from the identity
 * number (an overseas worker's from his birthday). Workers' sex is 0 male / 1 female, as the app's
 * labor_array_sex indexes it.
 *
 * Registration reads "laborIdCards" (what the OCR reads off each stored front photo, or off an uploaded one of its
 * colour "rgb"),
 * "laborDictionary", "laborWorkTypes", "laborStations", "laborWarningConfig" and
 * "laborExamineFlag" (whether an edit goes back to approval).
 * The worker file's tabs read "laborTrainingRecords" (joined with "laborTrainingTypes"),
 * "laborSalaryLines" (his lines of the payroll sheets), "laborAttRecords" (the clock-ins) and "laborAgreements"
 * (type 1 entry, 2 exit, 3 labour contract). Certificate types come from
 * "laborCertificateTemplates" (type 1 for managers, 2 for workers), a worker's certificates from
 * "laborCertificates" (by laborId). Entry/exit management works on the roster's records: a batch
 * sets the workers' working status and attachments and files each attachment in
 * "laborAgreements". Today's figures count the on-duty workers and their clock-ins of today; the statistics their
 * age, education, home province (by the identity number's first two digits) and the last 30 days of clock-ins,
 * for the enterprise also the monthly payroll of its projects' "laborSalaryForms" with their "laborSalaryLines";
 * training statistics count the project's "laborTrainingRecords". The enterprise's payroll list reads the same
 * forms with "laborSalaryStates", and the signed payrolls from "laborSalaryDocuments".
 */
final class LaborEndpoints {

    private static final String L = "api/mobile/labor/project/";

    private LaborEndpoints() {
    }

    static void register(Router router, Store store) {
        registration(router, store);
        workerTabs(router, store);
        certificates(router, store);
        access(router, store);
        presenceLists(router, store);
        enterpriseSalary(router, store);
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
            String project = body.has("projectId") ? text(body, "projectId") : call.projectId();
            JsonObject count = new JsonObject();
            count.addProperty("underReviewCount", store.where("laborWorkers", inProject(project).and(examine(1))).size());
            count.addProperty("rejectCount", store.where("laborWorkers", inProject(project).and(examine(2))).size());
            return count;
        });
        router.get(L + "roster/getDetail", call -> {
            JsonObject file = workerFile(store, worker(store, call.query("uuid")), false);
            file.addProperty("isCurrentProject", Objects.equals(text(file, "projectUuid"), call.projectId()));
            return file;
        });
        router.post(L + "roster/v1_1/listPageExamine", call -> {
            JsonObject body = call.body(JsonObject.class);
            int status = body.get("status").getAsInt();
            List<JsonObject> found = store.where("laborWorkers",
                    inProject(call.projectId()).and(examine(status)));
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
            return presence(store, inProject(project != null ? project : call.projectId()));
        });
        router.get("api/mobile/labor/enterprise/statistic/v1_2/all", call -> {
            List<String> enterprise = enterpriseProjects(store, call.user());
            String project = call.query("projectUuid");
            return presence(store, project != null ? inProject(project) : inEnterprise(enterprise));
        });
        router.post(L + "register/listPageApprovalReject", call -> {
            JsonObject body = call.body(JsonObject.class);
            List<JsonObject> found = store.where("laborWorkers", inProject(call.projectId()).and(examine(2)));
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
                JsonObject group = presentGroup(store, store.where("laborWorkers", onDuty.and(w -> subtree.contains(text(w, "workTeamUuid")))));
                group.addProperty("uuid", text(org, "uuid"));
                group.addProperty("name", text(org, "name"));
                group.addProperty("isParent", subtree.size() > 1);
                groups.add(group);
            }
            return groups;
        });
        router.get(L + "todaySurvey/v1_3/getWorktypeList", call -> {
            String project = call.query("projectUuid") != null ? call.query("projectUuid") : call.projectId();
            java.util.Map<String, List<JsonObject>> byType = store.where("laborWorkers", inProject(project).and(examine(3)).and(working(1)))
                    .stream().collect(Collectors.groupingBy(w -> text(w, "workTypeName") == null ? "其他" : text(w, "workTypeName"),
                            java.util.LinkedHashMap::new, Collectors.toList()));
            JsonArray groups = new JsonArray();
            byType.forEach((type, workers) -> {
                JsonObject group = presentGroup(store, workers);
                group.addProperty("code", type);
                group.addProperty("name", type);
                groups.add(group);
            });
            return groups;
        });
        router.post("api/mobile/labor/enterprise/statistic/v1_2/getProjectList", call -> {
            JsonObject body = call.body(JsonObject.class);
            String keyword = text(body, "projectName");
            List<JsonObject> groups = new java.util.ArrayList<>();
            for (String project : enterpriseProjects(store, call.user())) {
                String name = projectName(store, project);
                if (keyword != null && !keyword.isEmpty() && (name == null || !name.contains(keyword))) continue;
                JsonObject group = presentGroup(store, onDuty(store, inProject(project)));
                group.addProperty("projectUuid", project);
                group.addProperty("projectName", name);
                groups.add(group);
            }
            return page(groups, body).stream().collect(toArray());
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

    // ---- registration

    private static void registration(Router router, Store store) {
        router.get(L + "register/v1_1/getPropertiesForChoose", call -> {
            call.user();
            return store.record("laborDictionary");
        });
        router.get(L + "register/getWorktype", call -> {
            call.user();
            return store.list("laborWorkTypes");
        });
        router.get(L + "register/getStation", call -> {
            call.user();
            return store.list("laborStations");
        });
        router.get(L + "register/getWarningConfig", call -> {
            call.user();
            return store.record("laborWarningConfig");
        });
        router.get(L + "roster/v1_1/getExamineFlag", call -> {
            call.user();
            return store.record("laborExamineFlag");
        });
        router.get(L + "register/v1_1/getOrgnationTree", call -> orgTree(store, call.projectId(), null));
        router.get(L + "register/v1_1/checkAge", call -> {
            call.user();
            String number = call.query("identityNumber");
            JsonObject check = new JsonObject();
            int age = ageOf(number);
            int limit = sexOf(number) == 1 ? 50 : 60;
            check.addProperty("state", age > limit ? 1 : 0);
            check.addProperty("message", age > limit ? "该人员已" + age + "岁，超过" + limit + "岁，是否确认提交？" : null);
            return check;
        });
        router.get(L + "register/v1_1/getRosterByIdentityNumber", call -> {
            String project = call.projectId();
            String number = call.query("identityNumber");
            List<JsonObject> found = store.where("laborWorkers", w -> number != null && number.equalsIgnoreCase(text(w, "identityNumber")));
            if (found.stream().anyMatch(inProject(project).and(examine(2).negate()))) {
                throw new Router.ApiError(400, "该人员已在本项目登记");
            }
            JsonObject w = found.stream().reduce((a, b) -> b).orElseThrow(() -> new Router.ApiError(404, "未查询到该人员信息"));
            JsonObject result = w.deepCopy();
            for (String field : new String[]{"uuid", "projectUuid", "workTeamUuid", "examineStatus", "examineType", "workingStatus", "approvalComments", "workTypeName"}) {
                result.remove(field);
            }
            result.add("personType", dictionaryItem(store, "personType", text(w, "personType")));
            result.addProperty("isBlack", !store.where("laborBlacklist", b -> Objects.equals(text(b, "rosterUuid"), text(w, "uuid"))).isEmpty());
            return result;
        });
        router.post(L + "register/v1_3/improve", call -> {
            String project = call.projectId();
            JsonObject form = call.body(JsonObject.class);
            String number = text(form, "identityNumber");
            if (text(form, "name") == null || number == null || text(form, "workTeamUuid") == null) {
                throw new Router.ApiError(400, "请填写完整的人员信息");
            }
            if (!store.where("laborWorkers", inProject(project).and(examine(2).negate())
                    .and(w -> number.equalsIgnoreCase(text(w, "identityNumber")))).isEmpty()) {
                throw new Router.ApiError(400, "该人员已在本项目登记");
            }
            JsonObject w = new JsonObject();
            w.addProperty("uuid", "lw-" + java.util.UUID.randomUUID());
            w.addProperty("projectUuid", project);
            w.addProperty("sex", sexOf(number));
            w.addProperty("age", String.valueOf(ageOf(number)));
            w.addProperty("isBlack", false);
            w.addProperty("createTime", System.currentTimeMillis());
            w.addProperty("startDate", System.currentTimeMillis());
            fill(store, w, form);
            w.addProperty("examineStatus", 1);
            w.addProperty("examineType", 1);
            store.add("laborWorkers", w);
            return null;
        });
        router.post(L + "register/v1_1/distinguish", call -> {
            String project = call.projectId();
            JsonObject body = call.body(JsonObject.class);
            JsonObject card = idCard(store, text(body, "identityFrontPhoto"));
            if (card == null || text(body, "identityBackPhoto") == null) throw new Router.ApiError(400, "身份证识别失败，请重新拍摄");
            String number = text(card, "identityNumber");
            if (!store.where("laborWorkers", inProject(project).and(examine(2).negate())
                    .and(w -> number.equalsIgnoreCase(text(w, "identityNumber")))).isEmpty()) {
                throw new Router.ApiError(400, "该人员已在本项目登记");
            }
            JsonObject result = card.deepCopy();
            result.addProperty("identityBackPhoto", text(body, "identityBackPhoto"));
            result.addProperty("avatar", text(body, "avatar"));
            result.addProperty("isBlack", store.where("laborWorkers", w -> number.equalsIgnoreCase(text(w, "identityNumber"))).stream()
                    .anyMatch(w -> store.find("laborBlacklist", "rosterUuid", text(w, "uuid")) != null));
            return result;
        });
        router.get(L + "register/getOverseasPropertiesForChoose", call -> {
            call.user();
            return store.record("laborDictionary");
        });
        router.post(L + "register/checkOverseasAge", call -> {
            call.user();
            JsonObject body = call.body(JsonObject.class);
            int age = java.time.Period.between(java.time.LocalDate.parse(text(body, "birthday")), java.time.LocalDate.now()).getYears();
            int limit = body.has("sex") && body.get("sex").getAsInt() == 1 ? 50 : 60;
            JsonObject check = new JsonObject();
            check.addProperty("state", age > limit ? 1 : 0);
            check.addProperty("message", age > limit ? "该人员已" + age + "岁，超过" + limit + "岁，是否确认提交？" : null);
            return check;
        });
        router.post(L + "register/v1_1/improveOverseas", call -> {
            String project = call.projectId();
            JsonObject form = call.body(JsonObject.class);
            String number = text(form, "identityNumber");
            if (text(form, "name") == null || number == null || text(form, "workTeamUuid") == null || text(form, "nationality") == null) {
                throw new Router.ApiError(400, "请填写完整的人员信息");
            }
            if (!store.where("laborWorkers", inProject(project).and(examine(2).negate())
                    .and(w -> number.equalsIgnoreCase(text(w, "identityNumber")))).isEmpty()) {
                throw new Router.ApiError(400, "该人员已在本项目登记");
            }
            JsonObject w = new JsonObject();
            w.addProperty("uuid", "lw-" + java.util.UUID.randomUUID());
            w.addProperty("projectUuid", project);
            w.addProperty("isBlack", false);
            w.addProperty("createTime", System.currentTimeMillis());
            w.addProperty("startDate", System.currentTimeMillis());
            fillOverseas(store, w, form);
            w.addProperty("examineStatus", 1);
            w.addProperty("examineType", 1);
            store.add("laborWorkers", w);
            return null;
        });
        router.post(L + "roster/v1_1/modifyOverseas", call -> {
            call.user();
            JsonObject form = call.body(JsonObject.class);
            JsonObject w = worker(store, text(form, "uuid"));
            fillOverseas(store, w, form);
            if (AppEndpoints.flag(store.record("laborExamineFlag"), "examineFlag")) {
                w.addProperty("examineStatus", 1);
                w.addProperty("examineType", 2);
            }
            return null;
        });
        router.post(L + "roster/v1_3/modify", call -> {
            call.user();
            JsonObject form = call.body(JsonObject.class);
            JsonObject w = worker(store, text(form, "uuid"));
            fill(store, w, form);
            if (AppEndpoints.flag(store.record("laborExamineFlag"), "examineFlag")) {
                w.addProperty("examineStatus", 1);
                w.addProperty("examineType", 2);
            }
            return null;
        });
    }

    /** The form's fields onto the stored worker, codes resolved to the dictionary's items. */
    private static void fill(Store store, JsonObject w, JsonObject form) {
        for (String field : new String[]{"name", "identityNumber", "phone", "nativePlace", "province", "city", "town", "avatar",
                "workTeamUuid", "personType", "identityFrontPhoto", "identityBackPhoto", "hasMajorDisease", "linkMan", "linkManPhone",
                "accountBankName", "accountBankNumber", "workingStatus", "entryAgreement", "departureAgreement", "contractAttachment",
                "certificateList", "salaryUnit", "salaryUnitPrice"}) {
            if (form.has(field)) w.add(field, form.get(field));
        }
        JsonObject workType = groupItem(store, "laborWorkTypes", text(form, "worktypeCode"));
        w.add("workType", workType);
        w.addProperty("workTypeName", workType == null ? null : text(workType, "value"));
        w.add("station", groupItem(store, "laborStations", text(form, "stationCode")));
        for (String field : new String[]{"politicalStatus", "education", "marriageStatus"}) {
            w.add(field, dictionaryItem(store, field, text(form, field)));
        }
        w.add("insureStatus", dictionaryItem(store, "insureStatus", text(form, "insureStatus")));
    }

    /** The overseas form onto the stored worker: dates (yyyy-MM-dd) as times, codes as the dictionary's items. */
    private static void fillOverseas(Store store, JsonObject w, JsonObject form) {
        fill(store, w, form);
        w.add("sex", form.get("sex"));
        for (String field : new String[]{"nationality", "credentialType", "religion"}) {
            w.add(field, dictionaryItem(store, field, text(form, field)));
        }
        java.time.ZoneId zone = java.time.ZoneId.of("Asia/Shanghai");
        for (String field : new String[]{"birthday", "expiredAt"}) {
            String date = text(form, field);
            if (date != null) w.addProperty(field, java.time.LocalDate.parse(date).atStartOfDay(zone).toInstant().toEpochMilli());
        }
        if (w.has("birthday")) w.addProperty("age", String.valueOf(age(w)));
    }

    private static JsonObject groupItem(Store store, String collection, String code) {
        for (JsonObject group : store.where(collection, g -> true)) {
            for (JsonElement item : group.getAsJsonArray("list")) {
                if (Objects.equals(text(item.getAsJsonObject(), "code"), code)) return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** The name of the worker's person type, as the dictionary ("laborDictionary") has it. */
    static String personTypeValue(Store store, JsonObject w) {
        JsonObject item = dictionaryItem(store, "personType", text(w, "personType"));
        return item == null ? null : text(item, "value");
    }

    static JsonObject dictionaryItem(Store store, String field, String code) {
        JsonArray items = store.record("laborDictionary").getAsJsonArray(field);
        if (code == null || items == null) return null;
        for (JsonElement item : items) {
            if (Objects.equals(text(item.getAsJsonObject(), "code"), code)) return item.getAsJsonObject();
        }
        return null;
    }

    /** Age in whole years from the birth date in an 18-digit identity number (0 when it has none). */
    private static int ageOf(String number) {
        if (number == null || number.length() != 18) return 0;
        try {
            java.time.LocalDate birth = java.time.LocalDate.parse(number.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            return java.time.Period.between(birth, java.time.LocalDate.now()).getYears();
        } catch (java.time.DateTimeException e) {
            return 0;
        }
    }

    /** 0 male (odd 17th digit), 1 female, as the app's labor_array_sex indexes them. */
    private static int sexOf(String number) {
        return number == null || number.length() != 18 || !Character.isDigit(number.charAt(16)) ? 0 : (number.charAt(16) - '0') % 2 == 1 ? 0 : 1;
    }

    /** The project's organizations under the parent (null: top level) as the registration tree. */
    private static JsonArray orgTree(Store store, String project, String parent) {
        JsonArray tree = new JsonArray();
        for (JsonObject org : store.where("laborOrganizations",
                o -> Objects.equals(text(o, "projectUuid"), project) && Objects.equals(text(o, "parentUuid"), parent))) {
            JsonObject node = new JsonObject();
            node.addProperty("orgId", text(org, "uuid"));
            node.addProperty("orgName", text(org, "name"));
            node.add("orgType", org.get("orgType"));
            JsonArray children = orgTree(store, project, text(org, "uuid"));
            node.addProperty("isParent", children.size() > 0);
            node.add("children", children);
            tree.add(node);
        }
        return tree;
    }

    // ---- the worker file's tabs

    private static void workerTabs(Router router, Store store) {
        router.post(L + "roster/v1_1/getTrainRecord", call -> {
            JsonObject body = call.body(JsonObject.class);
            JsonObject w = worker(store, text(body, "rosterUuid"));
            String project = project(call, body);
            JsonObject index = workerHeader(store, w, project);
            List<JsonObject> found = store.where("laborTrainingRecords", r -> Objects.equals(text(r, "rosterUuid"), text(w, "uuid")));
            found.sort(java.util.Comparator.comparingLong((JsonObject r) -> r.get("time").getAsLong()).reversed());
            JsonArray records = new JsonArray();
            for (JsonObject r : page(found, body)) {
                JsonObject record = r.deepCopy();
                JsonObject type = store.find("laborTrainingTypes", "uuid", text(r, "trainUuid"));
                if (type != null) {
                    record.addProperty("trainName", text(type, "name"));
                    for (String f : new String[]{"hour", "fullMark", "passMark", "content"}) record.add(f, type.get(f));
                }
                records.add(record);
            }
            index.add("recordList", records);
            return index;
        });
        router.post(L + "roster/v1_1/getSalaryDetailList", call -> {
            JsonObject body = call.body(JsonObject.class);
            JsonObject w = worker(store, text(body, "uuid"));
            String year = text(body, "year");
            JsonObject index = workerHeader(store, w, project(call, body));
            List<JsonObject> lines = store.where("laborSalaryLines", r -> Objects.equals(text(r, "rosterUuid"), text(w, "uuid"))
                    && (year == null || text(r, "date").startsWith(year)));
            lines.sort(java.util.Comparator.comparing((JsonObject r) -> text(r, "date")).reversed());
            index.add("salaryDetailList", lines.stream().collect(toArray()));
            return index;
        });
        router.post(L + "roster/v1_1/attendanceRecordListPage", call -> {
            JsonObject body = call.body(JsonObject.class);
            JsonObject w = worker(store, text(body, "rosterUuid"));
            String month = text(body, "date");
            java.time.ZoneId zone = java.time.ZoneId.of("Asia/Shanghai");
            java.util.Map<String, List<JsonObject>> byDay = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
            for (JsonObject r : store.where("laborAttRecords", r -> Objects.equals(text(r, "rosterUuid"), text(w, "uuid")))) {
                String day = java.time.Instant.ofEpochMilli(r.get("recordTime").getAsLong()).atZone(zone).toLocalDate().toString();
                if (month != null && !day.startsWith(month)) continue;
                JsonObject item = r.deepCopy();
                item.addProperty("rosterName", text(w, "name"));
                item.addProperty("orgName", orgName(store, w));
                item.addProperty("worktypeOrStationName", text(w, "workTypeName"));
                item.addProperty("avatar", text(w, "avatar"));
                byDay.computeIfAbsent(day, d -> new java.util.ArrayList<>()).add(item);
            }
            JsonArray days = new JsonArray();
            byDay.forEach((day, records) -> {
                records.sort(java.util.Comparator.comparingLong(r -> r.get("recordTime").getAsLong()));
                JsonObject group = new JsonObject();
                group.addProperty("date", day);
                group.add("recordList", records.stream().collect(toArray()));
                days.add(group);
            });
            return days;
        });
        router.post(L + "roster/mobileAttachmentList", call -> {
            JsonObject body = call.body(JsonObject.class);
            JsonObject w = worker(store, text(body, "rosterUuid"));
            int type = body.get("type").getAsInt();
            List<JsonObject> found = store.where("laborAgreements", a -> Objects.equals(text(a, "rosterUuid"), text(w, "uuid"))
                    && a.get("type").getAsInt() == type);
            found.sort(java.util.Comparator.comparingLong((JsonObject a) -> a.get("createTime").getAsLong()).reversed());
            return found.stream().collect(toArray());
        });
    }

    /** The worker's name, type, team and work type as the file's tabs head their lists. */
    private static JsonObject workerHeader(Store store, JsonObject w, String project) {
        JsonObject index = new JsonObject();
        index.addProperty("avatar", text(w, "avatar"));
        index.addProperty("name", text(w, "name"));
        index.addProperty("personType", text(w, "personType"));
        index.addProperty("orgName", orgName(store, w));
        index.addProperty("workType", text(w, "workTypeName"));
        index.addProperty("isCurProject", Objects.equals(text(w, "projectUuid"), project));
        return index;
    }

    // ---- certificates

    private static void certificates(Router router, Store store) {
        router.get(L + "certificate/getCertificateTemplate", call -> {
            call.user();
            String type = call.query("type");
            return store.where("laborCertificateTemplates", t -> type == null || "0".equals(type) || type.equals(text(t, "type")))
                    .stream().collect(toArray());
        });
        router.get("api/mobile/v1/realName/roster/getCertificateList", call -> {
            call.user();
            String labor = call.query("laborId");
            JsonObject paging = new JsonObject();
            paging.addProperty("pageNum", Integer.parseInt(call.query("pageNum")));
            paging.addProperty("pageSize", Integer.parseInt(call.query("pageSize")));
            return page(store.where("laborCertificates", c -> Objects.equals(text(c, "laborId"), labor)), paging).stream().collect(toArray());
        });
    }

    // ---- entry/exit management

    private static void access(Router router, Store store) {
        router.post(L + "accessControl/getParentOrganization", call -> {
            JsonObject body = call.body(JsonObject.class);
            return rosterTree(store, project(call, body), null, status(body));
        });
        router.post(L + "accessControl/getOrganizationByParent", call -> {
            JsonObject body = call.body(JsonObject.class);
            return rosterTree(store, project(call, body), text(body, "workTeamUuid"), status(body));
        });
        router.post(L + "accessControl/listPageRosterByOrganization", call -> {
            JsonObject body = call.body(JsonObject.class);
            return rosterList(store, project(call, body), body);
        });
        router.get(L + "accessControl/getWarningConfig", call -> {
            call.user();
            return store.record("laborWarningConfig");
        });
        router.post(L + "accessControl/batchResume", call -> batch(store, call, 1));
        router.post(L + "accessControl/batchLeave", call -> batch(store, call, 2));
        router.post(L + "accessControl/batchAwait", call -> batch(store, call, 3));
        router.post(L + "accessControl/batchContract", call -> batch(store, call, 0));
    }

    /** Sets each listed worker's working status (0: keeps it) and files the attachments sent with him. */
    private static Object batch(Store store, Router.Call call, int status) {
        String project = call.projectId();
        JsonObject body = call.body(JsonObject.class);
        JsonArray list = body.has("dataList") && body.get("dataList").isJsonArray() ? body.getAsJsonArray("dataList") : new JsonArray();
        if (list.isEmpty()) throw new Router.ApiError(400, "请选择人员");
        if (status == 2 && text(body, "date") == null) throw new Router.ApiError(400, "请选择离岗日期");
        List<JsonObject> workers = new java.util.ArrayList<>();
        for (JsonElement e : list) {
            JsonObject w = worker(store, text(e.getAsJsonObject(), "uuid"));
            if (!project.equals(text(w, "projectUuid")) || w.get("examineStatus").getAsInt() != 3) {
                throw new Router.ApiError(400, text(w, "name") + "不在本项目花名册中");
            }
            if (status == 0 && text(e.getAsJsonObject(), "contractAttachment") == null) {
                throw new Router.ApiError(400, "请上传" + text(w, "name") + "的劳动合同");
            }
            workers.add(w);
        }
        for (int i = 0; i < workers.size(); i++) {
            JsonObject w = workers.get(i);
            JsonObject item = list.get(i).getAsJsonObject();
            if (status != 0) w.addProperty("workingStatus", status);
            if (status == 2) w.addProperty("leaveDate", text(body, "date"));
            if (status == 1) w.remove("leaveDate");
            if (item.has("unpaidWages")) w.add("unpaidWages", item.get("unpaidWages"));
            String[][] files = {{"entryAgreement", "1"}, {"departureAgreement", "2"}, {"contractAttachment", "3"}};
            for (String[] file : files) {
                String url = text(item, file[0]);
                if (url == null || url.equals(text(w, file[0]))) continue;
                w.addProperty(file[0], url);
                agreement(store, w, Integer.parseInt(file[1]), url);
            }
        }
        return null;
    }

    private static void agreement(Store store, JsonObject w, int type, String url) {
        JsonObject record = new JsonObject();
        record.addProperty("uuid", "lag-" + java.util.UUID.randomUUID());
        record.addProperty("projectUuid", text(w, "projectUuid"));
        record.addProperty("rosterUuid", text(w, "uuid"));
        record.addProperty("type", type);
        record.addProperty("attachmentUrl", url);
        record.addProperty("createTime", System.currentTimeMillis());
        store.add("laborAgreements", record);
    }

    // ---- real-time presence: statistics, lists, warnings

    private static final String[][] PROVINCES = {{"11", "北京市"}, {"31", "上海市"}, {"32", "江苏省"}, {"33", "浙江省"}, {"34", "安徽省"},
            {"36", "江西省"}, {"41", "河南省"}, {"42", "湖北省"}, {"43", "湖南省"}, {"44", "广东省"}, {"50", "重庆市"}, {"51", "四川省"}};

    private static void presenceLists(Router router, Store store) {
        router.get(L + "todaySurvey/v1_3/getStatistic", call -> {
            String project = call.query("projectUuid") != null ? call.query("projectUuid") : call.projectId();
            return statistics(store, inProject(project), false);
        });
        router.get("api/mobile/labor/enterprise/statistic/v1_2/getStatistic", call -> {
            List<String> enterprise = enterpriseProjects(store, call.user());
            String project = call.query("projectUuid");
            return statistics(store, project != null ? inProject(project) : inEnterprise(enterprise), true);
        });
        router.post(L + "todaySurvey/v1_3/getOrgnationDetail", call -> {
            JsonObject body = call.body(JsonObject.class);
            String project = project(call, body);
            JsonObject org = store.find("laborOrganizations", "uuid", text(body, "orgnationUuid"));
            if (org == null) throw new Router.ApiError(404, "组织不存在");
            List<String> subtree = subtree(store, text(org, "uuid"));
            List<JsonObject> onDuty = store.where("laborWorkers", inProject(project).and(examine(3)).and(working(1))
                    .and(w -> subtree.contains(text(w, "workTeamUuid"))));
            JsonObject detail = presentGroup(store, onDuty);
            detail.addProperty("uuid", text(org, "uuid"));
            detail.addProperty("name", text(org, "name"));
            detail.addProperty("isParent", subtree.size() > 1);
            detail.addProperty("type", text(org, "parentUuid") == null ? 2 : 3);
            detail.add("foreman", leaders(onDuty, "30", "班组长"));
            detail.add("manager", leaders(onDuty, "10", "管理人员"));
            JsonArray children = new JsonArray();
            for (JsonObject child : store.where("laborOrganizations", o -> Objects.equals(text(o, "parentUuid"), text(org, "uuid")))) {
                List<String> sub = subtree(store, text(child, "uuid"));
                List<JsonObject> childOnDuty = onDuty.stream().filter(w -> sub.contains(text(w, "workTeamUuid"))).collect(Collectors.toList());
                JsonObject group = presentGroup(store, childOnDuty);
                group.addProperty("uuid", text(child, "uuid"));
                group.addProperty("name", text(child, "name"));
                group.addProperty("isParent", sub.size() > 1);
                group.addProperty("type", 3);
                group.add("foreman", leaders(childOnDuty, "30", "班组长"));
                group.add("manager", leaders(childOnDuty, "10", "管理人员"));
                children.add(group);
            }
            detail.add("children", children);
            return detail;
        });
        router.post(L + "todaySurvey/v1_3/rosterListPageByOrgnation", call -> {
            JsonObject body = call.body(JsonObject.class);
            List<String> subtree = subtree(store, text(body, "orgnationUuid"));
            return presentItems(store, project(call, body), body, w -> subtree.contains(text(w, "workTeamUuid")));
        });
        router.post(L + "todaySurvey/v1_3/rosterListPageByWorktype", call -> {
            JsonObject body = call.body(JsonObject.class);
            String type = text(body, "worktypeCode");
            return presentItems(store, project(call, body), body,
                    w -> Objects.equals(text(w, "workTypeName") == null ? "其他" : text(w, "workTypeName"), type));
        });
        long day = 24L * 3600 * 1000;
        warningList(router, store, "todaySurvey/v1_3/blacklistListPage", false, (w, body) -> working(1).test(w) && AppEndpoints.flag(w, "isBlack"));
        warningList(router, store, "todaySurvey/v1_3/identityExpireListPage", false,
                (w, body) -> working(1).test(w) && w.has("expiredAt") && !w.get("expiredAt").isJsonNull() && w.get("expiredAt").getAsLong() < System.currentTimeMillis());
        warningList(router, store, "todaySurvey/v1_3/elderListPage", true, (w, body) -> working(1).test(w) && age(w) >= 60);
        warningList(router, store, "todaySurvey/v1_3/overAgeListPage", true, (w, body) -> working(1).test(w) && age(w) > (sex(w) == 1 ? 50 : 60));
        warningList(router, store, "todaySurvey/v1_3/certificateExpireListPage", false,
                (w, body) -> working(1).test(w) && certificateExpired(w, System.currentTimeMillis()));
        // type 1: on duty without an entry agreement; 2: left without an exit agreement
        warningList(router, store, "todaySurvey/v1_3/noAgreementListPage", false, (w, body) -> body.has("type") && body.get("type").getAsInt() == 2
                ? working(2).test(w) && text(w, "departureAgreement") == null
                : working(1).test(w) && text(w, "entryAgreement") == null);
        warningList(router, store, "todaySurvey/noAttendanceRecordForStayListPage", false,
                (w, body) -> working(1).test(w) && lastClockIn(store, w) < System.currentTimeMillis() - 3 * day);
        router.post(L + "todaySurvey/v1_3/batchAttachment", call -> {
            String project = call.projectId();
            JsonObject body = call.body(JsonObject.class);
            int type = body.get("type").getAsInt();
            JsonArray list = body.has("dataList") && body.get("dataList").isJsonArray() ? body.getAsJsonArray("dataList") : new JsonArray();
            if (list.isEmpty()) throw new Router.ApiError(400, "请上传承诺书");
            String field = type == 1 ? "entryAgreement" : type == 2 ? "departureAgreement" : "contractAttachment";
            for (JsonElement e : list) {
                JsonObject item = e.getAsJsonObject();
                JsonObject w = worker(store, text(item, "rosterUuid"));
                if (!project.equals(text(w, "projectUuid"))) throw new Router.ApiError(400, text(w, "name") + "不在本项目花名册中");
                w.addProperty(field, text(item, "attachmentUrl"));
                agreement(store, w, type, text(item, "attachmentUrl"));
            }
            return null;
        });
        router.post(L + "train/recordStatistic", call -> {
            JsonObject body = call.body(JsonObject.class);
            String project = project(call, body);
            List<JsonObject> records = store.where("laborTrainingRecords", r -> project.equals(text(r, "projectId")));
            JsonArray stats = new JsonArray();
            for (JsonObject type : store.where("laborTrainingTypes", t -> project.equals(text(t, "projectId")))) {
                List<JsonObject> of = records.stream().filter(r -> Objects.equals(text(r, "trainUuid"), text(type, "uuid"))).collect(Collectors.toList());
                double pass = Double.parseDouble(text(type, "passMark"));
                long passed = of.stream().filter(r -> text(r, "score") != null && Double.parseDouble(text(r, "score")) >= pass).count();
                JsonObject stat = new JsonObject();
                stat.addProperty("name", text(type, "name"));
                stat.addProperty("totalHour", String.valueOf(Integer.parseInt(text(type, "hour")) * of.size()));
                stat.addProperty("totalCount", of.size());
                stat.addProperty("passCount", passed);
                stat.addProperty("unqualifiedCount", String.valueOf(of.size() - passed));
                stats.add(stat);
            }
            return pageArray(stats, body);
        });
    }

    private static JsonArray pageArray(JsonArray all, JsonObject body) {
        List<JsonObject> list = new java.util.ArrayList<>();
        all.forEach(e -> list.add(e.getAsJsonObject()));
        return page(list, body).stream().collect(toArray());
    }

    /** A warning list: the project's rostered workers the rule picks, by sex where asked (0 male, 1 female, else all), one page. */
    private static void warningList(Router router, Store store, String path, boolean bySex, java.util.function.BiPredicate<JsonObject, JsonObject> rule) {
        router.post(L + path, call -> {
            JsonObject body = call.body(JsonObject.class);
            String project = project(call, body);
            int sex = bySex && body.has("sex") && !body.get("sex").isJsonNull() ? body.get("sex").getAsInt() : -1;
            long now = System.currentTimeMillis();
            List<JsonObject> found = store.where("laborWorkers", inProject(project).and(examine(3))
                    .and(w -> rule.test(w, body)).and(w -> sex < 0 || sex(w) == sex));
            return page(found, body).stream().map(w -> {
                JsonObject item = personItem(store, w);
                store.where("laborBlacklist", b -> Objects.equals(text(b, "rosterUuid"), text(w, "uuid"))).stream().reduce((a, b) -> b)
                        .ifPresent(b -> {
                            item.add("recordDate", b.get("recordDate"));
                            item.addProperty("reason", text(b, "reason"));
                        });
                if (w.has("certificateList")) {
                    for (JsonElement c : w.getAsJsonArray("certificateList")) {
                        JsonElement expired = c.getAsJsonObject().get("expiredAt");
                        if (expired != null && !expired.isJsonNull() && expired.getAsLong() < now) item.addProperty("certificateName", text(c.getAsJsonObject(), "name"));
                    }
                }
                return item;
            }).collect(toArray());
        });
    }

    static int sex(JsonObject w) {
        return w.has("sex") && !w.get("sex").isJsonNull() ? w.get("sex").getAsInt() : 0;
    }

    /** The time of the worker's latest entry clock-in, 0 when none. */
    private static long lastClockIn(Store store, JsonObject w) {
        return store.where("laborAttRecords", r -> Objects.equals(text(r, "rosterUuid"), text(w, "uuid")) && r.get("inOrOut").getAsInt() == 1)
                .stream().mapToLong(r -> r.get("recordTime").getAsLong()).max().orElse(0);
    }

    /**
     * The card that the OCR reads off a front photo: the "laborIdCards" record that names the photo, or, for a photo
     * uploaded to the object store, the one whose colour ("rgb") the picture's mean colour matches (the stand-in
     * reads no text); null when it knows none.
     */
    static JsonObject idCard(Store store, String photo) {
        JsonObject card = store.find("laborIdCards", "identityFrontPhoto", photo);
        byte[] picture = card != null || photo == null ? null : HomeEndpoints.picture(store, photo);
        return picture == null ? card : HomeEndpoints.kept(store.where("laborIdCards", c -> c.has("rgb")), picture);
    }

    private static JsonArray leaders(List<JsonObject> workers, String personType, String station) {
        JsonArray leaders = new JsonArray();
        workers.stream().filter(w -> personType.equals(text(w, "personType"))).forEach(w -> {
            JsonObject leader = new JsonObject();
            leader.addProperty("station", station);
            leader.addProperty("name", text(w, "name"));
            leader.addProperty("phone", text(w, "phone"));
            leaders.add(leader);
        });
        return leaders;
    }

    /** The project's on-duty workers the filter picks, with today's attendance, one page. */
    private static JsonArray presentItems(Store store, String project, JsonObject body, Predicate<JsonObject> filter) {
        List<JsonObject> found = store.where("laborWorkers", inProject(project).and(examine(3)).and(working(1)).and(filter));
        long now = System.currentTimeMillis();
        return page(found, body).stream().map(w -> {
            JsonObject item = new JsonObject();
            item.addProperty("uuid", text(w, "uuid"));
            item.addProperty("projectUuid", text(w, "projectUuid"));
            item.addProperty("name", text(w, "name"));
            item.addProperty("avatar", text(w, "avatar"));
            item.addProperty("personType", text(w, "personType"));
            item.addProperty("personTypeValue", personTypeValue(store, w));
            item.addProperty("age", String.valueOf(age(w)));
            item.addProperty("worktypeOrStationName", text(w, "workTypeName"));
            List<JsonObject> today = clockIns(store, text(w, "uuid"), java.time.LocalDate.now());
            long in = today.stream().filter(r -> r.get("inOrOut").getAsInt() == 1).mapToLong(r -> r.get("recordTime").getAsLong()).max().orElse(0);
            long out = today.stream().filter(r -> r.get("inOrOut").getAsInt() == 0).mapToLong(r -> r.get("recordTime").getAsLong()).max().orElse(0);
            boolean attended = in > 0;
            boolean staying = staying(store, text(w, "uuid"), java.time.LocalDate.now());
            item.addProperty("hasAttendanceRecord", attended);
            item.addProperty("isStaying", staying);
            item.addProperty("workTimeLength", attended ? String.format(java.util.Locale.ROOT, "%.1f", ((staying ? now : out) - in) / 3600000.0) : null);
            return item;
        }).collect(toArray());
    }

    /**
     * On-duty workers by age band and sex, education and home province; the last 30 days of
     * attendance; for the enterprise also the monthly payroll of its projects.
     */
    private static JsonObject statistics(Store store, Predicate<JsonObject> projects, boolean enterprise) {
        List<JsonObject> onDuty = store.where("laborWorkers", projects.and(examine(3)).and(working(1)));
        JsonObject stats = new JsonObject();
        String[][] bands = {{"18-30岁", "18", "30"}, {"31-40岁", "31", "40"}, {"41-50岁", "41", "50"}, {"51-60岁", "51", "60"}, {"60岁以上", "61", "200"}};
        JsonArray ages = new JsonArray();
        for (int i = 0; i < bands.length; i++) {
            int from = Integer.parseInt(bands[i][1]);
            int to = Integer.parseInt(bands[i][2]);
            List<JsonObject> in = onDuty.stream().filter(w -> age(w) >= from && age(w) <= to).collect(Collectors.toList());
            JsonObject band = new JsonObject();
            band.addProperty("code", i);
            band.addProperty("value", bands[i][0]);
            band.addProperty("manCount", in.stream().filter(w -> sex(w) != 1).count());
            band.addProperty("womanCount", in.stream().filter(w -> sex(w) == 1).count());
            ages.add(band);
        }
        stats.add("ageRange", ages);
        stats.add("education", counted(onDuty, w -> {
            JsonElement e = w.get("education");
            return e != null && e.isJsonObject() ? text(e.getAsJsonObject(), "value") : "未填写";
        }));
        stats.add("province", counted(onDuty, w -> {
            String number = text(w, "identityNumber");
            for (String[] p : PROVINCES) if (number != null && number.startsWith(p[0])) return p[1];
            return "其他";
        }));
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        java.time.LocalDate today = java.time.LocalDate.now(zone);
        JsonArray days = new JsonArray();
        for (int i = 29; i >= 0; i--) {
            java.time.LocalDate date = today.minusDays(i);
            long attended = onDuty.stream().filter(w -> attended(store, text(w, "uuid"), date)).count();
            JsonObject d = new JsonObject();
            d.addProperty("date", date.toString());
            d.addProperty("allOnDutyCount", onDuty.size());
            d.addProperty("allAttendanceCount", attended);
            d.addProperty("allAttendanceRate", onDuty.isEmpty() ? 0 : Math.round(attended * 1000.0 / onDuty.size()) / 10.0);
            days.add(d);
        }
        stats.add("latest1MonthAttendanceTendency", days);
        if (enterprise) {
            java.util.Map<String, List<JsonObject>> byMonth = new java.util.TreeMap<>();
            for (JsonObject f : store.where("laborSalaryForms", f -> {
                JsonObject of = new JsonObject();
                of.add("projectUuid", f.get("projectId"));
                return projects.test(of);
            })) {
                for (JsonObject l : store.where("laborSalaryLines", l -> Objects.equals(text(l, "salaryFormUuid"), text(f, "uuid")))) {
                    JsonObject line = l.deepCopy();
                    line.add("projectUuid", f.get("projectId"));
                    byMonth.computeIfAbsent(text(f, "year") + "-" + text(f, "month"), m -> new java.util.ArrayList<>()).add(line);
                }
            }
            JsonArray salaries = new JsonArray();
            byMonth.forEach((month, lines) -> {
                JsonObject m = new JsonObject();
                m.addProperty("date", month);
                m.addProperty("projectCount", lines.stream().map(r -> text(r, "projectUuid")).distinct().count());
                m.addProperty("provideAmount", String.format(java.util.Locale.ROOT, "%.2f", lines.stream().mapToDouble(r -> Double.parseDouble(text(r, "totalPayAmount"))).sum()));
                m.addProperty("paidAmount", String.format(java.util.Locale.ROOT, "%.2f", lines.stream().mapToDouble(r -> Double.parseDouble(text(r, "actualAmount"))).sum()));
                salaries.add(m);
            });
            stats.add("salaryBuildTendency", salaries);
        }
        return stats;
    }

    private static JsonArray counted(List<JsonObject> workers, java.util.function.Function<JsonObject, String> key) {
        JsonArray items = new JsonArray();
        workers.stream().collect(Collectors.groupingBy(key, java.util.LinkedHashMap::new, Collectors.counting())).forEach((value, count) -> {
            JsonObject item = new JsonObject();
            item.addProperty("value", value);
            item.addProperty("count", count);
            items.add(item);
        });
        return items;
    }

    // ---- enterprise payroll

    private static void enterpriseSalary(Router router, Store store) {
        router.post("api/mobile/labor/enterprise/statistic/v1_2/listPageForProjectEstablished", call -> {
            List<String> enterprise = enterpriseProjects(store, call.user());
            JsonObject body = call.body(JsonObject.class);
            String month = text(body, "date");
            String name = text(body, "projectName");
            int submitted = body.has("isSubmitted") && !body.get("isSubmitted").isJsonNull() ? body.get("isSubmitted").getAsInt() : 1;
            List<JsonObject> projects = new java.util.ArrayList<>();
            for (String project : enterprise) {
                String projectName = projectName(store, project);
                if (name != null && (projectName == null || !projectName.contains(name))) continue;
                List<JsonObject> forms = store.where("laborSalaryForms", f -> project.equals(text(f, "projectId"))
                        && (month == null || month.equals(text(f, "year") + "-" + text(f, "month"))));
                if (forms.isEmpty() == (submitted == 1)) continue;
                JsonObject row = new JsonObject();
                row.addProperty("projectUuid", project);
                row.addProperty("projectName", projectName);
                JsonArray items = new JsonArray();
                double provide = 0, paid = 0, confirmed = 0;
                for (JsonObject f : forms) {
                    List<JsonObject> lines = store.where("laborSalaryLines", l -> Objects.equals(text(l, "salaryFormUuid"), text(f, "uuid")));
                    double p = lines.stream().mapToDouble(l -> Double.parseDouble(text(l, "totalPayAmount"))).sum();
                    double a = lines.stream().mapToDouble(l -> Double.parseDouble(text(l, "actualAmount"))).sum();
                    double c = lines.stream().mapToDouble(l -> Double.parseDouble(text(l, "finalPayingAmount"))).sum();
                    provide += p;
                    paid += a;
                    confirmed += c;
                    JsonObject state = store.find("laborSalaryStates", "state", text(f, "state"));
                    JsonObject item = new JsonObject();
                    item.addProperty("id", text(f, "uuid"));
                    item.addProperty("salaryFormUuid", text(f, "uuid"));
                    item.addProperty("projectUuid", project);
                    item.addProperty("accountPeriod", text(f, "year") + "-" + text(f, "month"));
                    item.addProperty("companyName", text(f, "orgName"));
                    item.addProperty("provideNumber", String.valueOf(lines.size()));
                    item.add("state", f.get("state"));
                    item.addProperty("stateValue", state == null ? null : text(state, "value"));
                    item.addProperty("provideAmount", money(p));
                    item.addProperty("paidAmount", money(a));
                    item.addProperty("confirmedAmount", money(c));
                    items.add(item);
                }
                row.addProperty("totalProvideAmount", money(provide));
                row.addProperty("totalPaidAmount", money(paid));
                row.addProperty("totalConfirmedAmount", money(confirmed));
                row.add("salaryFormList", items);
                projects.add(row);
            }
            return page(projects, body).stream().collect(toArray());
        });
        router.post("api/mobile/labor/enterprise/statistic/v1_2/listForSalaryFormAttachment", call -> {
            List<String> enterprise = enterpriseProjects(store, call.user());
            JsonObject body = call.body(JsonObject.class);
            JsonObject form = store.find("laborSalaryForms", "uuid", text(body, "salaryFormUuid"));
            if (form == null || !enterprise.contains(text(form, "projectId"))) {
                throw new Router.ApiError(404, "工资单不存在");
            }
            return LaborAttendanceEndpoints.documents(store, call, form);
        });
    }

    private static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }

    // ---- presence

    /**
     * Today's figures for the projects: on duty (approved, working status 1), attended and staying
     * (by their clock-ins of today), by all / managers / builders, and the warnings counted from
     * the same workers.
     */
    private static JsonObject presence(Store store, Predicate<JsonObject> projects) {
        List<JsonObject> onDuty = onDuty(store, projects);
        JsonObject index = new JsonObject();
        index.add("all", presentCount(store, onDuty));
        index.add("manager", presentCount(store, onDuty.stream().filter(LaborEndpoints::manager).collect(Collectors.toList())));
        index.add("builder", presentCount(store, onDuty.stream().filter(w -> !manager(w)).collect(Collectors.toList())));
        long now = System.currentTimeMillis();
        JsonObject warning = warnings(onDuty);
        warning.addProperty("certificateExpireCount", onDuty.stream().filter(w -> certificateExpired(w, now)).count());
        warning.addProperty("noAgreementCount", onDuty.stream().filter(w -> text(w, "entryAgreement") == null).count());
        index.add("warning", warning);
        return index;
    }

    /** The approved workers on duty (working status 1) that the predicate picks, as every figure counts them. */
    static List<JsonObject> onDuty(Store store, Predicate<JsonObject> projects) {
        return store.where("laborWorkers", projects.and(examine(3)).and(working(1)));
    }

    static JsonObject presentCount(Store store, List<JsonObject> onDuty) {
        java.time.LocalDate today = java.time.LocalDate.now();
        List<JsonObject> attended = onDuty.stream().filter(w -> attended(store, text(w, "uuid"), today)).collect(Collectors.toList());
        JsonObject count = new JsonObject();
        count.addProperty("onDutyCount", onDuty.size());
        count.addProperty("attendanceCount", attended.size());
        count.addProperty("stayingCount", attended.stream().filter(w -> staying(store, text(w, "uuid"), today)).count());
        count.addProperty("attendanceRate", onDuty.isEmpty() ? "0" : String.valueOf(Math.round(attended.size() * 1000.0 / onDuty.size()) / 10.0));
        return count;
    }

    /** The warnings of the workers: blacklisted, identity card expired, elder (60 on), over age (over 50 women, over 60 men). */
    static JsonObject warnings(List<JsonObject> workers) {
        long now = System.currentTimeMillis();
        JsonObject warning = new JsonObject();
        warning.addProperty("blacklistCount", workers.stream().filter(w -> AppEndpoints.flag(w, "isBlack")).count());
        warning.addProperty("identityNumberExpiredCount", workers.stream().filter(w -> w.has("expiredAt") && !w.get("expiredAt").isJsonNull() && w.get("expiredAt").getAsLong() < now).count());
        warning.addProperty("elderCount", workers.stream().filter(LaborEndpoints::elder).count());
        warning.addProperty("overAgeCount", workers.stream().filter(LaborEndpoints::overAge).count());
        return warning;
    }

    static boolean elder(JsonObject w) {
        return age(w) >= 60;
    }

    static boolean overAge(JsonObject w) {
        return age(w) > (sex(w) == 1 ? 50 : 60);
    }

    /** A group's figures: its on-duty workers, those attended and staying today, and their warnings. */
    private static JsonObject presentGroup(Store store, List<JsonObject> onDuty) {
        JsonObject count = presentCount(store, onDuty);
        JsonObject group = warnings(onDuty);
        group.add("count", count.get("onDutyCount"));
        group.add("attendanceCount", count.get("attendanceCount"));
        group.add("stayingCount", count.get("stayingCount"));
        group.add("attendanceRate", count.get("attendanceRate"));
        return group;
    }

    static String projectName(Store store, String project) {
        JsonObject found = store.find("projects", "id", project);
        return found == null ? null : text(found, "name");
    }

    // ---- clock-ins ("laborAttRecords": projectId, rosterUuid, inOrOut 1 in / 0 out, recordTime, deviceType, deviceName)

    static java.time.LocalDate day(JsonObject record) {
        return java.time.Instant.ofEpochMilli(record.get("recordTime").getAsLong()).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
    }

    /** The worker's clock-ins of the day, in time order. */
    static List<JsonObject> clockIns(Store store, String rosterUuid, java.time.LocalDate date) {
        List<JsonObject> records = store.where("laborAttRecords", r -> Objects.equals(text(r, "rosterUuid"), rosterUuid) && day(r).equals(date));
        records.sort(java.util.Comparator.comparingLong(r -> r.get("recordTime").getAsLong()));
        return records;
    }

    /** Attended on the day: clocked in (inOrOut 1) that day. */
    static boolean attended(Store store, String rosterUuid, java.time.LocalDate date) {
        return clockIns(store, rosterUuid, date).stream().anyMatch(r -> r.get("inOrOut").getAsInt() == 1);
    }

    /** Staying on the day: the day's last clock-in is an entry. */
    static boolean staying(Store store, String rosterUuid, java.time.LocalDate date) {
        List<JsonObject> records = clockIns(store, rosterUuid, date);
        return !records.isEmpty() && records.get(records.size() - 1).get("inOrOut").getAsInt() == 1;
    }

    private static boolean certificateExpired(JsonObject w, long now) {
        if (!w.has("certificateList")) return false;
        for (JsonElement c : w.getAsJsonArray("certificateList")) {
            JsonElement expired = c.getAsJsonObject().get("expiredAt");
            if (expired != null && !expired.isJsonNull() && expired.getAsLong() < now) return true;
        }
        return false;
    }

    /** Age in whole years: from the identity number's birth date, else from the birthday (an overseas worker's passport). */
    static int age(JsonObject w) {
        int age = ageOf(text(w, "identityNumber"));
        if (age > 0 || !w.has("birthday") || w.get("birthday").isJsonNull()) return age;
        java.time.ZoneId zone = java.time.ZoneId.of("Asia/Shanghai");
        return java.time.Period.between(java.time.Instant.ofEpochMilli(w.get("birthday").getAsLong()).atZone(zone).toLocalDate(),
                java.time.LocalDate.now(zone)).getYears();
    }

    /** The ids of the projects of the user's enterprise (HomeEndpoints' enterprise tree), or the error the screen shows. */
    private static List<String> enterpriseProjects(Store store, JsonObject user) {
        HomeEndpoints.enterprise(store, user);
        return HomeEndpoints.enterpriseProjects(store, user, null).stream().map(p -> text(p, "id")).collect(Collectors.toList());
    }

    static Predicate<JsonObject> inEnterprise(List<String> projects) {
        return w -> projects.contains(text(w, "projectUuid"));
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

    static List<String> subtree(Store store, String orgId) {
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
        for (String field : new String[]{"uuid", "projectUuid", "avatar", "name", "personType", "workTypeName", "workingStatus", "isBlack",
                "entryAgreement", "departureAgreement", "contractAttachment"}) {
            if (w.has(field)) item.add(field, w.get(field));
        }
        item.addProperty("age", String.valueOf(age(w)));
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
        file.addProperty("age", String.valueOf(age(w)));
        file.add("personType", dictionaryItem(store, "personType", text(w, "personType")));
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

    static String orgName(Store store, JsonObject w) {
        JsonObject org = store.find("laborOrganizations", "uuid", text(w, "workTeamUuid"));
        return org == null ? null : text(org, "name");
    }

    private static String project(Router.Call call, JsonObject body) {
        String project = call.projectId();
        String asked = text(body, "projectUuid");
        return asked != null ? asked : project;
    }

    private static int status(JsonObject body) {
        JsonElement s = body.get("workingStatus");
        return s == null || s.isJsonNull() ? 0 : s.getAsInt();
    }

    static Predicate<JsonObject> inProject(String project) {
        return w -> project != null && project.equals(text(w, "projectUuid"));
    }

    static Predicate<JsonObject> examine(int status) {
        return w -> w.has("examineStatus") && w.get("examineStatus").getAsInt() == status;
    }

    static Predicate<JsonObject> working(int status) {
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
