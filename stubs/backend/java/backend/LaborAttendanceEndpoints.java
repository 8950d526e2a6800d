// Stand-in for the backend endpoints of the labor module's attendance, devices, salaries, wage complaints and training (com.pelnevik.building.labor.data.net.AppApis).
package backend;

import static backend.AppEndpoints.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnevik.building.common.data.api.ApiPage;
import com.pelnevik.building.common.data.protocol.RoleItem;
import com.pelnevik.building.common.data.protocol.UserRoleInfo;
import com.pelnevik.building.labor.data.api.ApiAttendance;
import com.pelnevik.building.labor.data.api.ApiRegionAdd;
import com.pelnevik.building.labor.data.api.ApiSalaryIndex;
import com.pelnevik.building.labor.data.api.ApiSalaryPayroll;
import com.pelnevik.building.labor.data.api.ApiTrainingAdd;
import com.pelnevik.building.labor.data.api.ApiTrainingAddItem;
import com.pelnevik.building.labor.data.api.ApiTrainingIndex;
import com.pelnevik.building.labor.data.api.ApiTrainingModify;
import com.pelnevik.building.labor.data.api.ApiTrainingType;
import com.pelnevik.building.labor.data.api.ApiTrainingTypeAdd;
import com.pelnevik.building.labor.data.api.ApiWageComplaint;
import com.pelnevik.building.labor.data.protocol.LaborAttendanceRecordIndex;
import com.pelnevik.building.labor.data.protocol.LaborAttendanceRecordItem;
import com.pelnevik.building.labor.data.protocol.LaborDeviceCount;
import com.pelnevik.building.labor.data.protocol.LaborDeviceItem;
import com.pelnevik.building.labor.data.protocol.LaborRegionItem;
import com.pelnevik.building.labor.data.protocol.LaborSalaryPayroll;
import com.pelnevik.building.labor.data.protocol.LaborSalaryProcess;
import com.pelnevik.building.labor.data.protocol.LaborTrainingRecord;
import com.pelnevik.building.labor.data.protocol.LaborTrainingType;
import com.pelnevik.building.labor.data.protocol.LaborWageComplaintDetail;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

final class LaborAttendanceEndpoints {

    private static final String L = "api/mobile/labor/project/";

    /** The salary permission codes a payroll row carries back when the user holds them. */
    private static final List<String> SALARY_CODES = List.of("20110602", "20110603", "20110604",
            "20110605", "20110606", "20110609", "20110610");

    /** Device type path names: list, detail, add, delete, modify, per stored "type". */
    private static final String[][] DEVICE_TYPES = {
            {"attendance", "getAttendanceList", "getAttendanceDetail", "addAttendance", "deleteAttendance", "modifyAttendance"},
            {"screen", "getScreenList", "getScreenDetail", "addScreen", "deleteScreen", "modifyScreen"},
            {"train", "getTrainDeviceList", "getTrainDeviceDetail", "addTrainDevice", "deleteTrainDevice", "modifyTrainDevice"},
    };

    private LaborAttendanceEndpoints() {
    }

    static void register(Router router, Store store) {
        router.post(L + "attendanceRecord/listPage",
                call -> projectAttendance(store, call.user(), call.body(ApiAttendance.class)));

        router.post(L + "salary/listPageForSalaryForm",
                call -> salaryForms(store, call.user(), call.body(ApiSalaryIndex.class)));
        router.get(L + "salary/salaryFormExamine",
                call -> salaryPass(store, call.user(), call.query("uuid"), call.query("state")));
        router.get(L + "salary/salaryFormReject", call -> salaryReject(store, call.user(), call.query("uuid")));
        router.get(L + "salary/deleteSalaryForm", call -> {
            store.remove("laborSalaryForms", salaryForm(store, call.user(), call.query("uuid")));
            return null;
        });

        router.get(L + "device/getCount", call -> deviceCount(store, call.user()));
        for (String[] type : DEVICE_TYPES) {
            router.post(L + "device/" + type[1],
                    call -> page(devices(store, call.user(), type[0]), call.body(ApiPage.class)));
            router.get(L + "device/" + type[2],
                    call -> item(device(store, call.user(), type[0], call.query("uuid"))));
            router.post(L + "device/" + type[3],
                    call -> addDevice(store, call.user(), type[0], call.body(JsonObject.class)));
            router.get(L + "device/" + type[4], call -> {
                store.remove("laborDevices", device(store, call.user(), type[0], call.query("uuid")));
                return null;
            });
            router.post(L + "device/" + type[5], call -> {
                JsonObject body = call.body(JsonObject.class);
                JsonObject device = device(store, call.user(), type[0], text(body, "uuid"));
                JsonObject same = store.find("laborDevices", "sn", text(body, "sn"));
                if (same != null && same != device) throw new Router.ApiError(500, "设备序列号已存在");
                for (String field : body.keySet()) {
                    if (!field.equals("uuid") && !field.equals("state")) device.add(field, body.get(field));
                }
                return null;
            });
        }
        router.post(L + "train/getRecordList",
                call -> trainingRecords(store, call.user(), call.body(ApiTrainingIndex.class)));
        router.post(L + "train/modifyRecord", call -> modifyTraining(store, call.user(), call.body(ApiTrainingModify.class)));
        router.post(L + "train/addRecord", call -> addTraining(store, call.user(), call.body(ApiTrainingAdd.class)));
        router.get(L + "train/deleteRecord", call -> {
            store.remove("laborTrainingRecords", trainingRecord(store, call.user(), call.query("uuid")));
            return null;
        });
        router.post(L + "train/getList", call -> trainingTypes(store, call.user(), call.body(ApiTrainingType.class)));
        router.post(L + "train/add", call -> saveTrainingType(store, call.user(), call.body(ApiTrainingTypeAdd.class), null));
        router.post(L + "train/modify", call -> {
            ApiTrainingTypeAdd body = call.body(ApiTrainingTypeAdd.class);
            return saveTrainingType(store, call.user(), body, trainingType(store, call.user(), body.getUuid()));
        });
        router.get(L + "train/delete", call -> {
            JsonObject type = trainingType(store, call.user(), call.query("uuid"));
            if (store.find("laborTrainingRecords", "trainUuid", text(type, "uuid")) != null) {
                throw new Router.ApiError(500, "该培训类型下已有培训记录，不能删除");
            }
            store.remove("laborTrainingTypes", type);
            return null;
        });
        router.post(L + "salary/listPageForSalaryFormDetail",
                call -> salaryLines(store, call.user(), call.body(ApiSalaryPayroll.class)));

        router.get("api/mobile/labor/enterprise/complaint/getDetail",
                call -> complaintDetail(store, call.user(), call.query("uuid")));
        router.post("api/mobile/labor/enterprise/complaint/confirmComplaint",
                call -> answerComplaint(store, call.user(), call.body(ApiWageComplaint.class), true));
        router.post("api/mobile/labor/enterprise/complaint/handleComplaint",
                call -> answerComplaint(store, call.user(), call.body(ApiWageComplaint.class), false));
        router.get("api/mobile/v2/mine/role", call -> roles(store, call.user()));

        router.get(L + "mobileAttendance/getProjectAttendanceConfigList", call -> areas(store, call.user()));
        router.get(L + "mobileAttendance/deleteProjectAttendanceConfig", call -> {
            store.remove("laborAttAreas", area(store, call.user(), call.query("uuid")));
            return null;
        });
        router.post(L + "mobileAttendance/addProjectAttendanceConfig",
                call -> saveArea(store, call.user(), call.body(ApiRegionAdd.class), null));
        router.post(L + "mobileAttendance/modifyProjectAttendanceConfig", call -> {
            ApiRegionAdd body = call.body(ApiRegionAdd.class);
            return saveArea(store, call.user(), body, area(store, call.user(), body.getUuid()));
        });
    }

    // ---- attendance records ----

    /**
     * The project's records on the asked date (and name), newest first, one page; attendanceCount
     * counts the workers with a record that day, totalCount the project's workers.
     */
    private static LaborAttendanceRecordIndex projectAttendance(Store store, JsonObject user, ApiAttendance api) {
        String projectId = text(user, "projectId");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        List<JsonObject> workers = store.where("laborAttWorkers", w -> projectId.equals(text(w, "projectId")));
        List<LaborAttendanceRecordItem> items = new ArrayList<>();
        Set<String> present = new HashSet<>();
        for (JsonObject record : store.where("laborAttRecords", r -> projectId.equals(text(r, "projectId")))) {
            long time = record.get("recordTime").getAsLong();
            if (api.getDate() != null && !api.getDate().equals(day.format(time))) continue;
            JsonObject worker = store.find("laborAttWorkers", "uuid", text(record, "rosterUuid"));
            if (worker == null) continue;
            present.add(text(worker, "uuid"));
            if (api.getNameLike() != null && !text(worker, "name").contains(api.getNameLike())) continue;
            items.add(new LaborAttendanceRecordItem(text(worker, "uuid"), text(worker, "name"),
                    record.get("inOrOut").getAsInt(), time, record.get("deviceType").getAsInt(),
                    text(record, "deviceName"), text(worker, "personTypeValue"),
                    text(worker, "worktypeOrStationName"), text(worker, "orgName"), text(worker, "avatar"),
                    false, false));
        }
        items.sort(Comparator.comparingLong(LaborAttendanceRecordItem::getRecordTime).reversed());
        return new LaborAttendanceRecordIndex(present.size(), workers.size(),
                page(items, api.getPageNum(), api.getPageSize()));
    }

    // ---- salaries ----

    /** The project's payroll sheets, filtered by month ("yyyy-MM") and organization ("root" = all). */
    private static List<LaborSalaryProcess> salaryForms(Store store, JsonObject user, ApiSalaryIndex api) {
        String projectId = text(user, "projectId");
        List<LaborSalaryProcess> forms = store.where("laborSalaryForms", f -> projectId.equals(text(f, "projectId"))
                        && (api.getDate() == null || api.getDate().equals(text(f, "year") + "-" + text(f, "month")))
                        && (api.getOrgUuid() == null || "root".equals(api.getOrgUuid())
                        || api.getOrgUuid().equals(text(f, "orgUuid")))
                        && (api.getSalaryFormUuid() == null || api.getSalaryFormUuid().equals(text(f, "uuid"))))
                .stream().map(f -> salaryProcess(store, user, f)).collect(Collectors.toList());
        return page(forms, api.getPageNum(), api.getPageSize());
    }

    private static JsonObject salaryForm(Store store, JsonObject user, String uuid) {
        JsonObject form = store.find("laborSalaryForms", "uuid", uuid);
        if (form == null || !text(user, "projectId").equals(text(form, "projectId"))) {
            throw new Router.ApiError(500, "工资表不存在");
        }
        return form;
    }

    /** Passing moves the sheet from the state the app shows to the next state of the stored flow. */
    private static LaborSalaryProcess salaryPass(Store store, JsonObject user, String uuid, String state) {
        JsonObject form = salaryForm(store, user, uuid);
        if (!form.get("state").getAsString().equals(state)) {
            throw new Router.ApiError(500, "工资表状态已变更，请刷新");
        }
        JsonObject current = salaryState(store, form.get("state").getAsInt());
        if (current == null || !current.has("next")) throw new Router.ApiError(500, "当前状态不可审批");
        form.addProperty("state", current.get("next").getAsInt());
        return salaryProcess(store, user, form);
    }

    /** Returning sends the sheet back to the stored flow's return state. */
    private static LaborSalaryProcess salaryReject(Store store, JsonObject user, String uuid) {
        JsonObject form = salaryForm(store, user, uuid);
        JsonObject current = salaryState(store, form.get("state").getAsInt());
        if (current == null || !current.has("back")) throw new Router.ApiError(500, "当前状态不可退回");
        form.addProperty("state", current.get("back").getAsInt());
        return salaryProcess(store, user, form);
    }

    private static JsonObject salaryState(Store store, int state) {
        return store.find("laborSalaryStates", "state", String.valueOf(state));
    }

    private static LaborSalaryProcess salaryProcess(Store store, JsonObject user, JsonObject form) {
        int state = form.get("state").getAsInt();
        JsonObject stateRecord = salaryState(store, state);
        Set<String> held = new HashSet<>();
        if (user.has("permissions")) {
            for (JsonElement p : user.getAsJsonArray("permissions")) held.add(p.getAsString());
        }
        List<String> codes = SALARY_CODES.stream().filter(held::contains).collect(Collectors.toList());
        return new LaborSalaryProcess(text(form, "uuid"), text(form, "flowUuid"), text(form, "year"),
                text(form, "month"), text(form, "orgUuid"), text(form, "orgName"), state,
                stateRecord == null ? null : text(stateRecord, "value"), codes);
    }

    /** The lines of one payroll sheet (and organization), by worker name, one page. */
    private static List<LaborSalaryPayroll> salaryLines(Store store, JsonObject user, ApiSalaryPayroll api) {
        JsonObject form = salaryForm(store, user, api.getUuid());
        List<LaborSalaryPayroll> lines = store.where("laborSalaryLines", l -> text(form, "uuid").equals(text(l, "salaryFormUuid"))
                        && (api.getOrgUuid() == null || "root".equals(api.getOrgUuid()) || api.getOrgUuid().equals(text(l, "orgUuid")))
                        && (api.getNameLike() == null || text(l, "rosterName").contains(api.getNameLike())))
                .stream().map(l -> Router.GSON.fromJson(l, LaborSalaryPayroll.class)).collect(Collectors.toList());
        return page(lines, api.getPageNum(), api.getPageSize());
    }

    // ---- devices ----

    private static List<JsonObject> devices(Store store, JsonObject user, String type) {
        String projectId = text(user, "projectId");
        return store.where("laborDevices", d -> projectId.equals(text(d, "projectId")) && type.equals(text(d, "type")));
    }

    private static JsonObject device(Store store, JsonObject user, String type, String uuid) {
        return devices(store, user, type).stream().filter(d -> uuid != null && uuid.equals(text(d, "uuid")))
                .findFirst().orElseThrow(() -> new Router.ApiError(500, "设备不存在"));
    }

    private static LaborDeviceCount deviceCount(Store store, JsonObject user) {
        return new LaborDeviceCount(devices(store, user, "attendance").size(), devices(store, user, "screen").size(),
                devices(store, user, "train").size());
    }

    private static LaborDeviceItem item(JsonObject device) {
        return Router.GSON.fromJson(device, LaborDeviceItem.class);
    }

    private static List<LaborDeviceItem> page(List<JsonObject> devices, ApiPage page) {
        return page(devices.stream().map(LaborAttendanceEndpoints::item).collect(Collectors.toList()),
                page.getPageNum(), page.getPageSize());
    }

    /** A new device of the type with the posted name, serial number and direction; a serial number stands once. */
    private static Object addDevice(Store store, JsonObject user, String type, JsonObject body) {
        String sn = text(body, "sn");
        if (sn == null || sn.isEmpty() || text(body, "name") == null || text(body, "name").isEmpty()) {
            throw new Router.ApiError(500, "请填写设备名称和序列号");
        }
        if (store.find("laborDevices", "sn", sn) != null) throw new Router.ApiError(500, "设备序列号已存在");
        JsonObject device = body.deepCopy();
        device.addProperty("uuid", UUID.randomUUID().toString());
        device.addProperty("projectId", text(user, "projectId"));
        device.addProperty("type", type);
        device.addProperty("state", 0);
        device.add("signals", new JsonArray());
        store.add("laborDevices", device);
        return null;
    }

    // ---- training ----

    /** The project's training records joined with their type and worker, by type and name, one page. */
    private static List<LaborTrainingRecord> trainingRecords(Store store, JsonObject user, ApiTrainingIndex api) {
        String projectId = text(user, "projectId");
        List<LaborTrainingRecord> records = new ArrayList<>();
        for (JsonObject r : store.where("laborTrainingRecords", r -> projectId.equals(text(r, "projectId")))) {
            if (api.getTrainUuid() != null && !api.getTrainUuid().equals(text(r, "trainUuid"))) continue;
            if (api.getRosterUuid() != null && !api.getRosterUuid().equals(text(r, "rosterUuid"))) continue;
            records.add(trainingRecord(store, r));
        }
        records.removeIf(r -> api.getNameLike() != null && !api.getNameLike().isEmpty()
                && (r.getPersonName() == null || !r.getPersonName().contains(api.getNameLike())));
        records.sort(Comparator.comparingLong((LaborTrainingRecord r) -> r.getTime() == null ? 0 : r.getTime()).reversed());
        return page(records, api.getPageNum(), api.getPageSize());
    }

    private static LaborTrainingRecord trainingRecord(Store store, JsonObject record) {
        JsonObject type = store.find("laborTrainingTypes", "uuid", text(record, "trainUuid"));
        JsonObject worker = store.find("laborAttWorkers", "uuid", text(record, "rosterUuid"));
        JsonObject view = record.deepCopy();
        if (type != null) {
            view.addProperty("trainName", text(type, "name"));
            for (String f : new String[]{"hour", "fullMark", "passMark", "content"}) view.add(f, type.get(f));
        }
        if (worker != null) {
            view.addProperty("name", text(worker, "name"));
            view.addProperty("personType", text(worker, "personTypeValue"));
            view.addProperty("orgName", text(worker, "orgName"));
            view.addProperty("workType", text(worker, "worktypeOrStationName"));
            view.addProperty("avatar", text(worker, "avatar"));
        }
        view.addProperty("isCurProject", true);
        return Router.GSON.fromJson(view, LaborTrainingRecord.class);
    }

    private static JsonObject trainingRecord(Store store, JsonObject user, String uuid) {
        JsonObject record = store.find("laborTrainingRecords", "uuid", uuid);
        if (record == null || !text(user, "projectId").equals(text(record, "projectId"))) {
            throw new Router.ApiError(500, "培训记录不存在");
        }
        return record;
    }

    private static Object modifyTraining(Store store, JsonObject user, ApiTrainingModify api) {
        JsonObject record = trainingRecord(store, user, api.getUuid());
        record.addProperty("score", api.getScore());
        if (api.getTime() != null) record.addProperty("time", api.getTime());
        record.add("file", Router.GSON.toJsonTree(api.getFile() == null ? List.of() : api.getFile()));
        return null;
    }

    /** One record per listed worker of a stored type. */
    private static Object addTraining(Store store, JsonObject user, ApiTrainingAdd api) {
        if (api.getRecordList() == null || api.getRecordList().isEmpty()) throw new Router.ApiError(500, "请选择培训人员");
        for (ApiTrainingAddItem item : api.getRecordList()) {
            if (store.find("laborTrainingTypes", "uuid", item.getTrainUuid()) == null) {
                throw new Router.ApiError(500, "培训类型不存在");
            }
        }
        for (ApiTrainingAddItem item : api.getRecordList()) {
            JsonObject record = new JsonObject();
            record.addProperty("uuid", UUID.randomUUID().toString());
            record.addProperty("projectId", text(user, "projectId"));
            record.addProperty("rosterUuid", item.getRosterUuid());
            record.addProperty("trainUuid", item.getTrainUuid());
            record.addProperty("score", item.getScore());
            record.addProperty("time", item.getTime() == null ? System.currentTimeMillis() : item.getTime());
            record.add("file", Router.GSON.toJsonTree(item.getFile() == null ? List.of() : item.getFile()));
            store.add("laborTrainingRecords", record);
        }
        return null;
    }

    private static List<LaborTrainingType> trainingTypes(Store store, JsonObject user, ApiTrainingType api) {
        String projectId = text(user, "projectId");
        List<LaborTrainingType> types = store.where("laborTrainingTypes", t -> projectId.equals(text(t, "projectId"))
                        && (api.getSearchContent() == null || text(t, "name").contains(api.getSearchContent())))
                .stream().map(t -> Router.GSON.fromJson(t, LaborTrainingType.class)).collect(Collectors.toList());
        return page(types, api.getPageNum() == null ? 1 : api.getPageNum(), api.getPageSize() == null ? 20 : api.getPageSize());
    }

    private static JsonObject trainingType(Store store, JsonObject user, String uuid) {
        JsonObject type = store.find("laborTrainingTypes", "uuid", uuid);
        if (type == null || !text(user, "projectId").equals(text(type, "projectId"))) {
            throw new Router.ApiError(500, "培训类型不存在");
        }
        return type;
    }

    /** Adds a type, or modifies the given one; a name stands once in a project. */
    private static Object saveTrainingType(Store store, JsonObject user, ApiTrainingTypeAdd api, JsonObject type) {
        String projectId = text(user, "projectId");
        JsonObject same = store.where("laborTrainingTypes", t -> projectId.equals(text(t, "projectId"))
                && text(t, "name").equals(api.getName())).stream().findFirst().orElse(null);
        if (same != null && same != type) throw new Router.ApiError(500, "培训类型名称已存在");
        if (type == null) {
            type = new JsonObject();
            type.addProperty("uuid", UUID.randomUUID().toString());
            type.addProperty("projectId", projectId);
            type.addProperty("time", System.currentTimeMillis());
            store.add("laborTrainingTypes", type);
        }
        type.addProperty("name", api.getName());
        type.addProperty("hour", api.getHour());
        type.addProperty("fullMark", api.getFullMark());
        type.addProperty("passMark", api.getPassMark());
        type.addProperty("content", api.getContent());
        return null;
    }

    // ---- wage complaints ----

    private static JsonObject complaint(Store store, String uuid) {
        JsonObject complaint = store.find("laborSalaryComplaints", "uuid", uuid);
        if (complaint == null) throw new Router.ApiError(500, "投诉不存在");
        return complaint;
    }

    private static LaborWageComplaintDetail complaintDetail(Store store, JsonObject user, String uuid) {
        return Router.GSON.fromJson(complaint(store, uuid), LaborWageComplaintDetail.class);
    }

    /** Confirming records what was found and passes a complaint to be handled; handling records the result and closes it. */
    private static Object answerComplaint(Store store, JsonObject user, ApiWageComplaint api, boolean confirm) {
        JsonObject complaint = complaint(store, api.getUuid());
        int state = complaint.get("state").getAsInt();
        if (confirm ? state != 0 : state != 2) throw new Router.ApiError(500, "投诉状态已变更");
        if (confirm) {
            complaint.addProperty("confirmInformation", api.getConfirmInformation());
            complaint.addProperty("state", 2);
        } else {
            complaint.addProperty("handlingSuggestion", api.getHandlingSuggestion());
            complaint.addProperty("state", 1);
        }
        return null;
    }

    private static UserRoleInfo roles(Store store, JsonObject user) {
        return new UserRoleInfo(store.where("laborSalaryRoles", r -> text(user, "id").equals(text(r, "userId"))).stream()
                .map(r -> new RoleItem(text(r, "roleId"), text(r, "roleName"))).collect(Collectors.toList()));
    }

    // ---- attendance areas ----

    private static List<LaborRegionItem> areas(Store store, JsonObject user) {
        return store.where("laborAttAreas", a -> text(user, "projectId").equals(text(a, "projectId"))).stream()
                .map(a -> Router.GSON.fromJson(a, LaborRegionItem.class)).collect(Collectors.toList());
    }

    private static JsonObject area(Store store, JsonObject user, String uuid) {
        JsonObject area = store.find("laborAttAreas", "uuid", uuid);
        if (area == null || !text(user, "projectId").equals(text(area, "projectId"))) {
            throw new Router.ApiError(500, "考勤区域不存在");
        }
        return area;
    }

    /** Adds a new area or modifies the given one, stamped with the editing user and time. */
    private static Object saveArea(Store store, JsonObject user, ApiRegionAdd api, JsonObject area) {
        if (api.getName() == null || api.getName().isEmpty()) throw new Router.ApiError(500, "请填写区域名称");
        if (area == null) {
            area = new JsonObject();
            area.addProperty("uuid", UUID.randomUUID().toString());
            area.addProperty("projectId", text(user, "projectId"));
            store.add("laborAttAreas", area);
        }
        area.addProperty("name", api.getName());
        area.addProperty("type", api.getType() == null ? 0 : api.getType());
        area.addProperty("radius", api.getRadius() == null ? 0 : api.getRadius());
        area.add("content", Router.GSON.toJsonTree(api.getContent() == null ? List.of() : api.getContent()));
        area.addProperty("editUserId", text(user, "id"));
        area.addProperty("editUserName", text(user, "username"));
        area.addProperty("editTime", System.currentTimeMillis());
        return null;
    }

    // ---- helpers ----

    static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }
}
