// Stand-in for the backend endpoints of the labor module's attendance, devices, salaries, wage complaints and training (com.pelnevik.building.labor.data.net.AppApis).
package backend;

import static backend.AppEndpoints.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnevik.building.common.data.api.ApiPage;
import com.pelnevik.building.common.data.protocol.MultiFaceDetectResult;
import com.pelnevik.building.common.data.protocol.RoleItem;
import com.pelnevik.building.common.data.protocol.UserRoleInfo;
import com.pelnevik.building.labor.data.api.ApiAttendance;
import com.pelnevik.building.labor.data.api.ApiAttendanceCheck;
import com.pelnevik.building.labor.data.api.ApiRegionAdd;
import com.pelnevik.building.labor.data.api.ApiSalaryDocument;
import com.pelnevik.building.labor.data.api.ApiSalaryIndex;
import com.pelnevik.building.labor.data.api.ApiSalaryPayroll;
import com.pelnevik.building.labor.data.api.ApiSalarySignedPayroll;
import com.pelnevik.building.labor.data.api.ApiTodayAttendance;
import com.pelnevik.building.labor.data.api.ApiTrainingAdd;
import com.pelnevik.building.labor.data.api.ApiTrainingAddItem;
import com.pelnevik.building.labor.data.api.ApiTrainingIndex;
import com.pelnevik.building.labor.data.api.ApiTrainingModify;
import com.pelnevik.building.labor.data.api.ApiTrainingType;
import com.pelnevik.building.labor.data.api.ApiTrainingTypeAdd;
import com.pelnevik.building.labor.data.api.ApiWageComplaint;
import com.pelnevik.building.labor.data.protocol.DictionaryItem;
import com.pelnevik.building.labor.data.protocol.LaborAttendanceRecordIndex;
import com.pelnevik.building.labor.data.protocol.LaborAttendanceRecordItem;
import com.pelnevik.building.labor.data.protocol.LaborDeviceCount;
import com.pelnevik.building.labor.data.protocol.LaborDeviceItem;
import com.pelnevik.building.labor.data.protocol.LaborRegionItem;
import com.pelnevik.building.labor.data.protocol.LaborSalaryDocument;
import com.pelnevik.building.labor.data.protocol.LaborSalaryOrganization;
import com.pelnevik.building.labor.data.protocol.LaborSalaryPayroll;
import com.pelnevik.building.labor.data.protocol.LaborSalaryPayrollDownload;
import com.pelnevik.building.labor.data.protocol.LaborSalaryProcess;
import com.pelnevik.building.labor.data.protocol.LaborTrainingRecord;
import com.pelnevik.building.labor.data.protocol.LaborTrainingType;
import com.pelnevik.building.labor.data.protocol.LaborWageComplaintDetail;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Besides the collections named in its handlers: the roster's "laborWorkers" and "laborOrganizations" (LaborEndpoints:
 * the attendance drill-down, the payroll filters and the training trainee tree), "laborSalaryDocuments" (signed
 * payroll files of a sheet) and "laborFiles" (file contents).
 */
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
                call -> projectAttendance(store, call.projectId(), call.body(ApiAttendance.class)));
        // the user's own records: those of his worker records in the project (the identity number of his real-name profile)
        router.post(L + "mine/attendanceRecordlistPage", call -> {
            ApiAttendance api = call.body(ApiAttendance.class);
            String idCardNum = text(MessageUserEndpoints.profileOf(store, call.user()), "idCardNum");
            String project = api.getProjectUuid() != null ? api.getProjectUuid() : call.projectId();
            return workerRecords(store, store.where("laborWorkers", LaborEndpoints.inProject(project)
                    .and(w -> idCardNum != null && idCardNum.equals(text(w, "identityNumber")))), api);
        });
        // one person's records
        router.post(L + "todaySurvey/v1_2/attendanceRecordlistPage", call -> {
            call.user();
            ApiAttendance api = call.body(ApiAttendance.class);
            JsonObject worker = store.find("laborWorkers", "uuid", api.getRosterUuid());
            if (worker == null) throw new Router.ApiError(404, "人员不存在");
            return workerRecords(store, List.of(worker), api);
        });

        router.post(L + "salary/listPageForSalaryForm",
                call -> salaryForms(store, call.user(), call.projectId(), call.body(ApiSalaryIndex.class)));
        router.get(L + "salary/salaryFormExamine",
                call -> salaryPass(store, call.user(), call.projectId(), call.query("uuid"), call.query("state")));
        router.get(L + "salary/salaryFormReject", call -> salaryReject(store, call.user(), call.projectId(), call.query("uuid")));
        router.get(L + "salary/deleteSalaryForm", call -> {
            store.remove("laborSalaryForms", salaryForm(store, call.projectId(), call.query("uuid")));
            return null;
        });

        router.get(L + "device/getCount", call -> deviceCount(store, call.projectId()));
        for (String[] type : DEVICE_TYPES) {
            router.post(L + "device/" + type[1],
                    call -> page(devices(store, call.projectId(), type[0]), call.body(ApiPage.class)));
            router.get(L + "device/" + type[2],
                    call -> item(device(store, call.projectId(), type[0], call.query("uuid"))));
            router.post(L + "device/" + type[3],
                    call -> addDevice(store, call.projectId(), type[0], call.body(JsonObject.class)));
            router.get(L + "device/" + type[4], call -> {
                store.remove("laborDevices", device(store, call.projectId(), type[0], call.query("uuid")));
                return null;
            });
            router.post(L + "device/" + type[5], call -> {
                JsonObject body = call.body(JsonObject.class);
                JsonObject device = device(store, call.projectId(), type[0], text(body, "uuid"));
                JsonObject same = store.find("laborDevices", "sn", text(body, "sn"));
                if (same != null && same != device) throw new Router.ApiError(500, "设备序列号已存在");
                for (String field : body.keySet()) {
                    if (!field.equals("uuid") && !field.equals("state")) device.add(field, body.get(field));
                }
                return null;
            });
        }
        router.post(L + "train/getRecordList",
                call -> trainingRecords(store, call.projectId(), call.body(ApiTrainingIndex.class)));
        router.post(L + "train/modifyRecord", call -> modifyTraining(store, call.projectId(), call.body(ApiTrainingModify.class)));
        router.post(L + "train/addRecord", call -> addTraining(store, call.projectId(), call.body(ApiTrainingAdd.class)));
        router.get(L + "train/deleteRecord", call -> {
            store.remove("laborTrainingRecords", trainingRecord(store, call.projectId(), call.query("uuid")));
            return null;
        });
        router.post(L + "train/getList", call -> trainingTypes(store, call.projectId(), call.body(ApiTrainingType.class)));
        router.post(L + "train/add", call -> saveTrainingType(store, call.projectId(), call.body(ApiTrainingTypeAdd.class), null));
        router.post(L + "train/modify", call -> {
            ApiTrainingTypeAdd body = call.body(ApiTrainingTypeAdd.class);
            return saveTrainingType(store, call.projectId(), body, trainingType(store, call.projectId(), body.getUuid()));
        });
        router.get(L + "train/delete", call -> {
            JsonObject type = trainingType(store, call.projectId(), call.query("uuid"));
            if (store.find("laborTrainingRecords", "trainUuid", text(type, "uuid")) != null) {
                throw new Router.ApiError(500, "该培训类型下已有培训记录，不能删除");
            }
            store.remove("laborTrainingTypes", type);
            return null;
        });
        router.post(L + "salary/listPageForSalaryFormDetail",
                call -> salaryLines(store, call.projectId(), call.body(ApiSalaryPayroll.class)));

        router.get("api/mobile/labor/enterprise/complaint/getDetail",
                call -> complaintDetail(store, call.user(), call.query("uuid")));
        router.post("api/mobile/labor/enterprise/complaint/confirmComplaint",
                call -> answerComplaint(store, call.user(), call.body(ApiWageComplaint.class), true));
        router.post("api/mobile/labor/enterprise/complaint/handleComplaint",
                call -> answerComplaint(store, call.user(), call.body(ApiWageComplaint.class), false));
        router.get("api/mobile/v2/mine/role", call -> roles(store, call.user()));

        router.get(L + "mobileAttendance/getProjectAttendanceConfigList", call -> areas(store, call.projectId()));
        router.get(L + "mobileAttendance/deleteProjectAttendanceConfig", call -> {
            store.remove("laborAttAreas", area(store, call.projectId(), call.query("uuid")));
            return null;
        });
        router.post(L + "mobileAttendance/addProjectAttendanceConfig",
                call -> saveArea(store, call.user(), call.projectId(), call.body(ApiRegionAdd.class), null));
        router.post(L + "mobileAttendance/modifyProjectAttendanceConfig", call -> {
            ApiRegionAdd body = call.body(ApiRegionAdd.class);
            return saveArea(store, call.user(), call.projectId(), body, area(store, call.projectId(), body.getUuid()));
        });
        router.post(L + "mobileAttendance/record", call -> clockIn(store, call.projectId(), call.body(ApiAttendanceCheck.class)));
        router.post(L + "todaySurvey/v1_3/getStationOrWrorktype",
                call -> todayTypes(store, call.projectId(), call.body(ApiTodayAttendance.class)));
        router.post(L + "todaySurvey/v1_3/attendanceRecordListPage",
                call -> todayAttendance(store, call.projectId(), call.body(ApiTodayAttendance.class)));

        router.get(L + "salary/getFilterOrg",
                call -> salaryOrg(store, call.projectId(), call.query("orgUuid"), call.query("salaryFormUuid")));
        router.get(L + "salary/getSalaryFormOrg", call -> salaryProjectOrg(store, call.projectId()));
        router.get(L + "salary/listForSalaryFormAttachment", call -> documents(store, call, salaryForm(store, call.projectId(), call.query("uuid"))));
        router.post(L + "salary/uploadSalaryFormAttachment", call -> {
            ApiSalaryDocument api = call.body(ApiSalaryDocument.class);
            JsonObject form = salaryForm(store, call.projectId(), api.getUuid());
            if (api.getFileUrl() == null || api.getFileUrl().isEmpty()) throw new Router.ApiError(500, "请选择文件");
            JsonObject document = new JsonObject();
            document.addProperty("uuid", UUID.randomUUID().toString());
            document.addProperty("salaryFormUuid", text(form, "uuid"));
            document.addProperty("fileName", api.getFileName());
            document.addProperty("fileUrl", api.getFileUrl());
            document.addProperty("createTime", System.currentTimeMillis());
            store.add("laborSalaryDocuments", document);
            return null;
        });
        router.get(L + "salary/removeSalaryFormAttachment", call -> {
            JsonObject document = store.find("laborSalaryDocuments", "uuid", call.query("uuid"));
            if (document == null) throw new Router.ApiError(500, "文件不存在");
            salaryForm(store, call.projectId(), text(document, "salaryFormUuid"));
            store.remove("laborSalaryDocuments", document);
            return null;
        });
        router.get(L + "salary/fileUploadComplete", call -> {
            JsonObject form = salaryForm(store, call.projectId(), call.query("uuid"));
            if (form.get("state").getAsInt() != 10) throw new Router.ApiError(500, "当前状态不可完成上传");
            if (store.find("laborSalaryDocuments", "salaryFormUuid", text(form, "uuid")) == null) {
                throw new Router.ApiError(500, "请先上传签字版工资表");
            }
            form.addProperty("state", 11);
            return salaryProcess(store, call.user(), form);
        });
        router.post(L + "salary/downloadPdfForSalaryFormDetail",
                call -> payrollPdf(store, call, call.body(ApiSalarySignedPayroll.class)));
        router.get(L + "salary/file", call -> {
            JsonObject file = store.find("laborFiles", "uuid", call.query("uuid"));
            if (file == null) throw new Router.ApiError(404, "文件不存在");
            return java.util.Base64.getDecoder().decode(text(file, "content"));
        });
        router.get(L + "train/getOrgAndRosterList", call -> {
            String projectId = call.query("projectUuid") != null ? call.query("projectUuid") : call.projectId();
            JsonObject root = new JsonObject();
            root.addProperty("uuid", projectId);
            JsonObject project = store.find("projects", "id", projectId);
            root.addProperty("orgName", project == null ? null : text(project, "name"));
            root.add("orgList", trainingOrgs(store, projectId, null));
            root.add("rosterList", new JsonArray());
            return root;
        });
    }

    // ---- today's attendance by person type ----

    /** The project's approved workers on duty of the person type (a code of the dictionary's) and, if given, of one station or work type. */
    private static List<JsonObject> typeWorkers(Store store, String projectId, ApiTodayAttendance api) {
        String project = api.getProjectUuid() != null ? api.getProjectUuid() : projectId;
        if (LaborEndpoints.dictionaryItem(store, "personType", api.getPersonType()) == null) throw new Router.ApiError(500, "人员类型不存在");
        return LaborEndpoints.onDuty(store, LaborEndpoints.inProject(project).and(w -> api.getPersonType().equals(text(w, "personType")))
                .and(w -> api.getCode() == null || api.getCode().equals(text(w, "workTypeName"))));
    }

    private static List<DictionaryItem> todayTypes(Store store, String projectId, ApiTodayAttendance api) {
        return typeWorkers(store, projectId, api).stream().map(w -> text(w, "workTypeName")).distinct()
                .map(name -> new DictionaryItem(null, name, name, null)).collect(Collectors.toList());
    }

    /** Today's records of those workers, newest first, one page; attendanceCount counts who came, totalCount all of them. */
    private static LaborAttendanceRecordIndex todayAttendance(Store store, String projectId, ApiTodayAttendance api) {
        List<JsonObject> workers = typeWorkers(store, projectId, api);
        java.time.LocalDate today = java.time.LocalDate.now();
        List<LaborAttendanceRecordItem> items = new ArrayList<>();
        for (JsonObject worker : workers) {
            for (JsonObject record : LaborEndpoints.clockIns(store, text(worker, "uuid"), today)) items.add(recordItem(store, worker, record));
        }
        items.sort(Comparator.comparingLong(LaborAttendanceRecordItem::getRecordTime).reversed());
        long present = workers.stream().filter(w -> LaborEndpoints.attended(store, text(w, "uuid"), today)).count();
        return new LaborAttendanceRecordIndex((int) present, workers.size(), page(items, api.getPageNum(), api.getPageSize()));
    }

    private static LaborAttendanceRecordItem recordItem(Store store, JsonObject worker, JsonObject record) {
        return new LaborAttendanceRecordItem(text(worker, "uuid"), text(worker, "name"),
                record.get("inOrOut").getAsInt(), record.get("recordTime").getAsLong(), record.get("deviceType").getAsInt(),
                text(record, "deviceName"), LaborEndpoints.personTypeValue(store, worker),
                text(worker, "workTypeName"), LaborEndpoints.orgName(store, worker), text(worker, "avatar"),
                false, false);
    }

    /** The clock-ins of the workers on the asked date (and name), newest first, one page. */
    private static List<LaborAttendanceRecordItem> workerRecords(Store store, List<JsonObject> workers, ApiAttendance api) {
        List<LaborAttendanceRecordItem> items = new ArrayList<>();
        for (JsonObject worker : workers) {
            if (api.getNameLike() != null && !text(worker, "name").contains(api.getNameLike())) continue;
            for (JsonObject record : store.where("laborAttRecords", r -> text(worker, "uuid").equals(text(r, "rosterUuid"))
                    && (api.getDate() == null || api.getDate().equals(LaborEndpoints.day(r).toString())))) {
                items.add(recordItem(store, worker, record));
            }
        }
        items.sort(Comparator.comparingLong(LaborAttendanceRecordItem::getRecordTime).reversed());
        return page(items, api.getPageNum(), api.getPageSize());
    }

    // ---- salary organizations, documents and files ----

    /** A payroll line belongs to its company and to the organizations (teams) whose subtree holds its worker's team. */
    private static boolean inSalaryOrg(Store store, String orgUuid, JsonObject line) {
        if (orgUuid.equals(text(line, "orgUuid"))) return true;
        JsonObject worker = store.find("laborWorkers", "uuid", text(line, "rosterUuid"));
        return worker != null && LaborEndpoints.subtree(store, orgUuid).contains(text(worker, "workTeamUuid"));
    }

    /** The organization with its children; provideNumber counts its lines in the sheet (or in all the project's sheets). */
    private static LaborSalaryOrganization salaryOrgNode(Store store, JsonObject org, String formUuid, List<String> forms) {
        List<LaborSalaryOrganization> children = store.where("laborOrganizations", o -> text(org, "uuid").equals(text(o, "parentUuid")))
                .stream().map(o -> salaryOrgNode(store, o, formUuid, forms)).collect(Collectors.toList());
        int lines = store.where("laborSalaryLines", l -> (formUuid == null ? forms.contains(text(l, "salaryFormUuid"))
                : formUuid.equals(text(l, "salaryFormUuid"))) && inSalaryOrg(store, text(org, "uuid"), l)).size();
        return new LaborSalaryOrganization(text(org, "uuid"), text(org, "name"), org.get("orgType").getAsInt(), lines,
                children.isEmpty() ? null : children, false);
    }

    private static LaborSalaryOrganization salaryOrg(Store store, String projectId, String orgUuid, String formUuid) {
        JsonObject form = salaryForm(store, projectId, formUuid);
        JsonObject org = store.find("laborOrganizations", "uuid", orgUuid != null ? orgUuid : text(form, "orgUuid"));
        if (org == null || !projectId.equals(text(org, "projectUuid"))) throw new Router.ApiError(500, "组织机构不存在");
        return salaryOrgNode(store, org, text(form, "uuid"), List.of());
    }

    /** The project with its companies, for the payroll list's filter. */
    private static LaborSalaryOrganization salaryProjectOrg(Store store, String projectId) {
        List<String> forms = store.where("laborSalaryForms", f -> projectId.equals(text(f, "projectId"))).stream()
                .map(f -> text(f, "uuid")).collect(Collectors.toList());
        List<LaborSalaryOrganization> companies = store.where("laborOrganizations", o -> projectId.equals(text(o, "projectUuid"))
                && text(o, "parentUuid") == null).stream().map(o -> salaryOrgNode(store, o, null, forms)).collect(Collectors.toList());
        JsonObject project = store.find("projects", "id", projectId);
        return new LaborSalaryOrganization(projectId, project == null ? null : text(project, "name"), 0,
                companies.stream().mapToInt(LaborSalaryOrganization::getProvideNumber).sum(), companies, false);
    }

    /** A stored file's address on this server. */
    private static String fileUrl(Router.Call call, String fileUuid) {
        return call.base() + L + "salary/file?uuid=" + fileUuid;
    }

    /** The sheet's signed files, each with its address on this server and the sheet's company. */
    static List<LaborSalaryDocument> documents(Store store, Router.Call call, JsonObject form) {
        return store.where("laborSalaryDocuments", d -> text(form, "uuid").equals(text(d, "salaryFormUuid"))).stream()
                .map(d -> {
                    JsonObject view = d.deepCopy();
                    if (text(d, "fileUuid") != null) view.addProperty("fileUrl", fileUrl(call, text(d, "fileUuid")));
                    view.addProperty("companyName", text(form, "orgName"));
                    return Router.GSON.fromJson(view, LaborSalaryDocument.class);
                }).collect(Collectors.toList());
    }

    /** A PDF of the sheet's lines of the chosen organizations, stored as a file and handed out by its address. */
    private static LaborSalaryPayrollDownload payrollPdf(Store store, Router.Call call, ApiSalarySignedPayroll api) {
        JsonObject form = salaryForm(store, call.projectId(), api.getUuid());
        if (api.getOrgUuidList() == null || api.getOrgUuidList().isEmpty()) throw new Router.ApiError(500, "请选择班组");
        List<JsonObject> lines = store.where("laborSalaryLines", l -> text(form, "uuid").equals(text(l, "salaryFormUuid"))
                && api.getOrgUuidList().stream().anyMatch(org -> inSalaryOrg(store, org, l)));
        if (lines.isEmpty()) throw new Router.ApiError(500, "所选班组没有工资记录");
        List<String> rows = new ArrayList<>();
        rows.add("Payroll " + text(form, "year") + "-" + text(form, "month"));
        for (JsonObject line : lines) {
            rows.add(text(line, "rosterUuid") + " " + text(line, "identityNumber") + " " + text(line, "actualAmount"));
        }
        JsonObject file = new JsonObject();
        file.addProperty("uuid", UUID.randomUUID().toString());
        file.addProperty("content", java.util.Base64.getEncoder().encodeToString(pdf(rows)));
        store.add("laborFiles", file);
        return new LaborSalaryPayrollDownload(text(form, "orgName") + text(form, "year") + text(form, "month") + "工资表.pdf",
                fileUrl(call, text(file, "uuid")));
    }

    /** A one-page PDF with the rows as text lines. */
    static byte[] pdf(List<String> rows) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 40 800 Td 16 TL");
        for (String row : rows) text.append(" (").append(row.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) out.append(String.format("%010d 00000 n \n", offset));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** The organizations under [parent] with their sub-organizations and the approved workers placed in each. */
    private static JsonArray trainingOrgs(Store store, String projectId, String parent) {
        JsonArray orgs = new JsonArray();
        for (JsonObject org : store.where("laborOrganizations", o -> projectId.equals(text(o, "projectUuid"))
                && java.util.Objects.equals(parent, text(o, "parentUuid")))) {
            JsonObject node = new JsonObject();
            node.addProperty("uuid", text(org, "uuid"));
            node.addProperty("orgName", text(org, "name"));
            node.addProperty("orgType", org.get("orgType").getAsInt());
            node.add("orgList", trainingOrgs(store, projectId, text(org, "uuid")));
            JsonArray roster = new JsonArray();
            for (JsonObject worker : store.where("laborWorkers", LaborEndpoints.examine(3)
                    .and(w -> text(org, "uuid").equals(text(w, "workTeamUuid"))))) {
                JsonObject item = new JsonObject();
                item.addProperty("uuid", text(worker, "uuid"));
                item.addProperty("projectUuid", projectId);
                item.addProperty("name", text(worker, "name"));
                item.addProperty("personType", LaborEndpoints.personTypeValue(store, worker));
                item.addProperty("orgName", text(org, "name"));
                item.addProperty("workType", text(worker, "workTypeName"));
                item.add("workingStatus", worker.get("workingStatus"));
                roster.add(item);
            }
            node.add("rosterList", roster);
            orgs.add(node);
        }
        return orgs;
    }

    // ---- attendance records ----

    /**
     * The project's records on the asked date (and name), newest first, one page; attendanceCount
     * counts the workers who clocked in that day, totalCount the project's workers on duty.
     */
    private static LaborAttendanceRecordIndex projectAttendance(Store store, String projectId, ApiAttendance api) {
        List<JsonObject> workers = LaborEndpoints.onDuty(store, LaborEndpoints.inProject(projectId));
        List<LaborAttendanceRecordItem> items = new ArrayList<>();
        Set<String> present = new HashSet<>();
        for (JsonObject record : store.where("laborAttRecords", r -> projectId.equals(text(r, "projectId")))) {
            if (api.getDate() != null && !api.getDate().equals(LaborEndpoints.day(record).toString())) continue;
            JsonObject worker = store.find("laborWorkers", "uuid", text(record, "rosterUuid"));
            if (worker == null) continue;
            if (record.get("inOrOut").getAsInt() == 1) present.add(text(worker, "uuid"));
            if (api.getNameLike() != null && !text(worker, "name").contains(api.getNameLike())) continue;
            items.add(recordItem(store, worker, record));
        }
        items.sort(Comparator.comparingLong(LaborAttendanceRecordItem::getRecordTime).reversed());
        return new LaborAttendanceRecordIndex(present.size(), workers.size(),
                page(items, api.getPageNum(), api.getPageSize()));
    }

    // ---- salaries ----

    /** The project's payroll sheets, filtered by month ("yyyy-MM") and organization ("root" = all). */
    private static List<LaborSalaryProcess> salaryForms(Store store, JsonObject user, String projectId, ApiSalaryIndex api) {
        List<LaborSalaryProcess> forms = store.where("laborSalaryForms", f -> projectId.equals(text(f, "projectId"))
                        && (api.getDate() == null || api.getDate().equals(text(f, "year") + "-" + text(f, "month")))
                        && (api.getOrgUuid() == null || "root".equals(api.getOrgUuid())
                        || api.getOrgUuid().equals(text(f, "orgUuid")))
                        && (api.getSalaryFormUuid() == null || api.getSalaryFormUuid().equals(text(f, "uuid"))))
                .stream().map(f -> salaryProcess(store, user, f)).collect(Collectors.toList());
        return page(forms, api.getPageNum(), api.getPageSize());
    }

    private static JsonObject salaryForm(Store store, String projectId, String uuid) {
        JsonObject form = store.find("laborSalaryForms", "uuid", uuid);
        if (form == null || !projectId.equals(text(form, "projectId"))) {
            throw new Router.ApiError(500, "工资表不存在");
        }
        return form;
    }

    /** Passing moves the sheet from the state the app shows to the next state of the stored flow. */
    private static LaborSalaryProcess salaryPass(Store store, JsonObject user, String projectId, String uuid, String state) {
        JsonObject form = salaryForm(store, projectId, uuid);
        if (!form.get("state").getAsString().equals(state)) {
            throw new Router.ApiError(500, "工资表状态已变更，请刷新");
        }
        JsonObject current = salaryState(store, form.get("state").getAsInt());
        if (current == null || !current.has("next")) throw new Router.ApiError(500, "当前状态不可审批");
        form.addProperty("state", current.get("next").getAsInt());
        return salaryProcess(store, user, form);
    }

    /** Returning sends the sheet back to the stored flow's return state. */
    private static LaborSalaryProcess salaryReject(Store store, JsonObject user, String projectId, String uuid) {
        JsonObject form = salaryForm(store, projectId, uuid);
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

    /** The lines of one payroll sheet (and organization, with its teams), by worker name, one page. */
    private static List<LaborSalaryPayroll> salaryLines(Store store, String projectId, ApiSalaryPayroll api) {
        JsonObject form = salaryForm(store, projectId, api.getUuid());
        List<LaborSalaryPayroll> lines = store.where("laborSalaryLines", l -> text(form, "uuid").equals(text(l, "salaryFormUuid"))
                        && (api.getOrgUuid() == null || "root".equals(api.getOrgUuid()) || inSalaryOrg(store, api.getOrgUuid(), l))
                        && (api.getNameLike() == null || text(l, "rosterName").contains(api.getNameLike())))
                .stream().map(l -> Router.GSON.fromJson(l, LaborSalaryPayroll.class)).collect(Collectors.toList());
        return page(lines, api.getPageNum(), api.getPageSize());
    }

    // ---- devices ----

    private static List<JsonObject> devices(Store store, String projectId, String type) {
        return store.where("laborDevices", d -> projectId.equals(text(d, "projectId")) && type.equals(text(d, "type")));
    }

    private static JsonObject device(Store store, String projectId, String type, String uuid) {
        return devices(store, projectId, type).stream().filter(d -> uuid != null && uuid.equals(text(d, "uuid")))
                .findFirst().orElseThrow(() -> new Router.ApiError(500, "设备不存在"));
    }

    private static LaborDeviceCount deviceCount(Store store, String projectId) {
        return new LaborDeviceCount(devices(store, projectId, "attendance").size(), devices(store, projectId, "screen").size(),
                devices(store, projectId, "train").size());
    }

    private static LaborDeviceItem item(JsonObject device) {
        return Router.GSON.fromJson(device, LaborDeviceItem.class);
    }

    private static List<LaborDeviceItem> page(List<JsonObject> devices, ApiPage page) {
        return page(devices.stream().map(LaborAttendanceEndpoints::item).collect(Collectors.toList()),
                page.getPageNum(), page.getPageSize());
    }

    /** A new device of the type with the posted name, serial number and direction; a serial number stands once. */
    private static Object addDevice(Store store, String projectId, String type, JsonObject body) {
        String sn = text(body, "sn");
        if (sn == null || sn.isEmpty() || text(body, "name") == null || text(body, "name").isEmpty()) {
            throw new Router.ApiError(500, "请填写设备名称和序列号");
        }
        if (store.find("laborDevices", "sn", sn) != null) throw new Router.ApiError(500, "设备序列号已存在");
        JsonObject device = body.deepCopy();
        device.addProperty("uuid", UUID.randomUUID().toString());
        device.addProperty("projectId", projectId);
        device.addProperty("type", type);
        device.addProperty("state", 0);
        device.add("signals", new JsonArray());
        store.add("laborDevices", device);
        return null;
    }

    // ---- training ----

    /** The project's training records joined with their type and worker, by type and name, one page. */
    private static List<LaborTrainingRecord> trainingRecords(Store store, String projectId, ApiTrainingIndex api) {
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
        JsonObject worker = store.find("laborWorkers", "uuid", text(record, "rosterUuid"));
        JsonObject view = record.deepCopy();
        if (type != null) {
            view.addProperty("trainName", text(type, "name"));
            for (String f : new String[]{"hour", "fullMark", "passMark", "content"}) view.add(f, type.get(f));
        }
        if (worker != null) {
            view.addProperty("name", text(worker, "name"));
            view.addProperty("personType", LaborEndpoints.personTypeValue(store, worker));
            view.addProperty("orgName", LaborEndpoints.orgName(store, worker));
            view.addProperty("workType", text(worker, "workTypeName"));
            view.addProperty("avatar", text(worker, "avatar"));
        }
        view.addProperty("isCurProject", true);
        return Router.GSON.fromJson(view, LaborTrainingRecord.class);
    }

    private static JsonObject trainingRecord(Store store, String projectId, String uuid) {
        JsonObject record = store.find("laborTrainingRecords", "uuid", uuid);
        if (record == null || !projectId.equals(text(record, "projectId"))) {
            throw new Router.ApiError(500, "培训记录不存在");
        }
        return record;
    }

    private static Object modifyTraining(Store store, String projectId, ApiTrainingModify api) {
        JsonObject record = trainingRecord(store, projectId, api.getUuid());
        record.addProperty("score", api.getScore());
        if (api.getTime() != null) record.addProperty("time", api.getTime());
        record.add("file", Router.GSON.toJsonTree(api.getFile() == null ? List.of() : api.getFile()));
        return null;
    }

    /** One record per listed worker of a stored type. */
    private static Object addTraining(Store store, String projectId, ApiTrainingAdd api) {
        if (api.getRecordList() == null || api.getRecordList().isEmpty()) throw new Router.ApiError(500, "请选择培训人员");
        for (ApiTrainingAddItem item : api.getRecordList()) {
            if (store.find("laborTrainingTypes", "uuid", item.getTrainUuid()) == null) {
                throw new Router.ApiError(500, "培训类型不存在");
            }
        }
        for (ApiTrainingAddItem item : api.getRecordList()) {
            JsonObject record = new JsonObject();
            record.addProperty("uuid", UUID.randomUUID().toString());
            record.addProperty("projectId", projectId);
            record.addProperty("rosterUuid", item.getRosterUuid());
            record.addProperty("trainUuid", item.getTrainUuid());
            record.addProperty("score", item.getScore());
            record.addProperty("time", item.getTime() == null ? System.currentTimeMillis() : item.getTime());
            record.add("file", Router.GSON.toJsonTree(item.getFile() == null ? List.of() : item.getFile()));
            store.add("laborTrainingRecords", record);
        }
        return null;
    }

    private static List<LaborTrainingType> trainingTypes(Store store, String projectId, ApiTrainingType api) {
        List<LaborTrainingType> types = store.where("laborTrainingTypes", t -> projectId.equals(text(t, "projectId"))
                        && (api.getSearchContent() == null || text(t, "name").contains(api.getSearchContent())))
                .stream().map(t -> Router.GSON.fromJson(t, LaborTrainingType.class)).collect(Collectors.toList());
        return page(types, api.getPageNum() == null ? 1 : api.getPageNum(), api.getPageSize() == null ? 20 : api.getPageSize());
    }

    private static JsonObject trainingType(Store store, String projectId, String uuid) {
        JsonObject type = store.find("laborTrainingTypes", "uuid", uuid);
        if (type == null || !projectId.equals(text(type, "projectId"))) {
            throw new Router.ApiError(500, "培训类型不存在");
        }
        return type;
    }

    /** Adds a type, or modifies the given one; a name stands once in a project. */
    private static Object saveTrainingType(Store store, String projectId, ApiTrainingTypeAdd api, JsonObject type) {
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
        return new UserRoleInfo(store.where("userRoles", r -> text(user, "id").equals(text(r, "userId"))).stream()
                .map(r -> new RoleItem(text(r, "roleId"), text(r, "roleName"))).collect(Collectors.toList()));
    }

    // ---- attendance areas ----

    private static List<LaborRegionItem> areas(Store store, String projectId) {
        return store.where("laborAttAreas", a -> projectId.equals(text(a, "projectId"))).stream()
                .map(a -> Router.GSON.fromJson(a, LaborRegionItem.class)).collect(Collectors.toList());
    }

    private static JsonObject area(Store store, String projectId, String uuid) {
        JsonObject area = store.find("laborAttAreas", "uuid", uuid);
        if (area == null || !projectId.equals(text(area, "projectId"))) {
            throw new Router.ApiError(500, "考勤区域不存在");
        }
        return area;
    }

    /** Adds a new area or modifies the given one, stamped with the editing user and time. */
    private static Object saveArea(Store store, JsonObject user, String projectId, ApiRegionAdd api, JsonObject area) {
        if (api.getName() == null || api.getName().isEmpty()) throw new Router.ApiError(500, "请填写区域名称");
        if (area == null) {
            area = new JsonObject();
            area.addProperty("uuid", UUID.randomUUID().toString());
            area.addProperty("projectId", projectId);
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

    /**
     * A face clock-in in one of the project's areas: the worker whose kept face ("homeFaces") a submitted frame
     * matches gets a mobile record (device type 2, named after the area) in "laborAttRecords"; an unknown face gets
     * a non-zero errorCode with the message the screen shows, and nothing is stored.
     */
    private static MultiFaceDetectResult clockIn(Store store, String projectId, ApiAttendanceCheck api) {
        JsonObject area = area(store, projectId, api.getMobileAttendanceAreaConfigUuid());
        JsonObject face = api.getFaceImageList() == null ? null : api.getFaceImageList().stream()
                .map(frame -> HomeEndpoints.face(store, projectId, Base64.getDecoder().decode(frame)))
                .filter(Objects::nonNull).findFirst().orElse(null);
        JsonObject worker = face == null ? null : store.find("laborWorkers", "uuid", text(face, "rosterUuid"));
        if (worker == null) return new MultiFaceDetectResult(1, "未匹配到本项目人员", null, null, 0);
        JsonObject record = new JsonObject();
        record.addProperty("uuid", UUID.randomUUID().toString());
        record.addProperty("projectId", projectId);
        record.addProperty("rosterUuid", text(worker, "uuid"));
        record.addProperty("inOrOut", api.getInOrOut());
        record.addProperty("recordTime", System.currentTimeMillis());
        record.addProperty("deviceType", 2);
        record.addProperty("deviceName", text(area, "name"));
        record.addProperty("areaUuid", text(area, "uuid"));
        store.add("laborAttRecords", record);
        return new MultiFaceDetectResult(0, null, text(worker, "name"), text(worker, "avatar"),
                record.get("recordTime").getAsLong());
    }

    // ---- helpers ----

    static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }
}
