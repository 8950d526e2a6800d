// Stand-in for the backend endpoints of the IoT module (com.pelnevik.building.iot.data.net.AppApis): device overview, towers, lifters, unloading platforms, environment, data analysis; cameras, NVR channels and special devices bound and edited.
package backend;

import static backend.AppEndpoints.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnevik.building.iot.data.protocol.CheckDataAnalysisIndex;
import com.pelnevik.building.iot.data.protocol.CheckDataAnalysisItem;
import com.pelnevik.building.iot.data.protocol.CheckDataWarningIndex;
import com.pelnevik.building.iot.data.protocol.CheckDataWarningItem;
import com.pelnevik.building.iot.data.protocol.CheckDeviceIndex;
import com.pelnevik.building.iot.data.protocol.CheckDeviceItem;
import com.pelnevik.building.iot.data.protocol.CheckDischargeRealtimeData;
import com.pelnevik.building.iot.data.protocol.CheckDischargingItem;
import com.pelnevik.building.iot.data.protocol.CheckEnvironmentRealtimeData;
import com.pelnevik.building.iot.data.protocol.CheckEnvironmentWeather;
import com.pelnevik.building.iot.data.protocol.CheckLifterItem;
import com.pelnevik.building.iot.data.protocol.CheckLifterRealtimeData;
import com.pelnevik.building.iot.data.protocol.CheckRunningIndex;
import com.pelnevik.building.iot.data.protocol.CheckTowerRecordItem;
import com.pelnevik.building.iot.data.protocol.CheckTowerRunningTime;
import com.pelnevik.building.iot.data.protocol.CheckTowerDetail;
import com.pelnevik.building.iot.data.protocol.CheckTowerItem;
import com.pelnevik.building.iot.data.protocol.CheckTowerLimitData;
import com.pelnevik.building.iot.data.protocol.CheckTowerRealtimeData;
import com.pelnevik.building.common.data.protocol.XiaoSaToken;
import com.pelnevik.building.iot.data.api.ApiDeviceAdd;
import com.pelnevik.building.iot.data.api.ApiSpecialControl;
import com.pelnevik.building.iot.data.api.ApiWireRopeControl;
import com.pelnevik.building.iot.data.protocol.SpecialInfo;
import com.pelnevik.building.iot.data.protocol.WireRopeItem;
import com.pelnevik.building.iot.data.protocol.CameraInfo;
import com.pelnevik.building.iot.data.protocol.DeviceInfo;
import com.pelnevik.building.iot.data.protocol.DeviceItem;
import com.pelnevik.building.iot.data.protocol.MonitorResult;
import com.pelnevik.building.iot.data.protocol.NvrInfo;
import com.pelnevik.building.iot.data.protocol.MonitorIndex;
import com.pelnevik.building.iot.data.protocol.MonitorItem;
import com.pelnevik.building.iot.data.protocol.MonitorPoint;
import com.pelnevik.building.iot.data.protocol.MonitorVideoLevel;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

final class IotEndpoints {

    /** The device kinds as the app names them in paths, with their collections. */
    private static final Map<String, String> KINDS = Map.of(
            "crane", "iotCranes", "elevator", "iotElevators",
            "unloading", "iotUnloadings", "environment", "iotEnvironments");

    private static final long HOUR = 3_600_000L;
    private static final long DAY = 24 * HOUR;

    private IotEndpoints() {
    }

    static void register(Router router, Store store) {
        router.get("api/mobile/iotsurvey", call -> overview(store, call.projectId()));
        router.get("api/mobile/iotsurvey/crane", call -> page(
                named(store, "iotCranes", call.projectId(), call.query("name")), call, CheckTowerItem.class));
        router.get("api/mobile/iotsurvey/elevator", call -> page(
                named(store, "iotElevators", call.projectId(), call.query("name")), call, CheckLifterItem.class));
        router.get("api/mobile/iotsurvey/unloading", call -> page(
                named(store, "iotUnloadings", call.projectId(), call.query("name")), call, CheckDischargingItem.class));
        router.get("api/mobile/iotsurvey/crane/basic",
                call -> part(store, "iotCranes", call, "basic", CheckTowerDetail.class));
        router.get("api/mobile/iotsurvey/crane/limterstate",
                call -> part(store, "iotCranes", call, "limit", CheckTowerLimitData.class));
        router.get("api/mobile/iotsurvey/crane/currentData",
                call -> part(store, "iotCranes", call, "current", CheckTowerRealtimeData.class));
        router.get("api/mobile/iotsurvey/elevator/currentData",
                call -> part(store, "iotElevators", call, "current", CheckLifterRealtimeData.class));
        router.get("api/mobile/iotsurvey/unloading/currentData",
                call -> part(store, "iotUnloadings", call, "current", CheckDischargeRealtimeData.class));
        router.get("api/mobile/iotsurvey/environment/currentData", call -> {
            JsonObject env = first(store, "iotEnvironments", call.projectId());
            if (env == null) return null;
            JsonObject current = env.getAsJsonObject("current").deepCopy();
            current.addProperty("deviceName", text(env, "deviceName"));
            current.addProperty("state", env.get("state").getAsInt());
            return Router.GSON.fromJson(current, CheckEnvironmentRealtimeData.class);
        });
        router.get("api/mobile/iotsurvey/environment/weather", call -> {
            String projectId = call.projectId();
            return store.where("iotWeather", w -> projectId != null && projectId.equals(text(w, "projectId"))).stream()
                    .map(w -> Router.GSON.fromJson(w, CheckEnvironmentWeather.class)).collect(Collectors.toList());
        });
        router.get("api/mobile/iotsurvey/crane/v2/monitor", call -> {
            JsonObject crane = device(store, "iotCranes", call);
            List<JsonObject> cameras = store.where("iotMonitors", m -> crane.has("monitors")
                    && crane.getAsJsonArray("monitors").contains(m.get("monitorId")));
            return monitorIndex(null, cameras, cameras);
        });
        router.get("api/mobile/monitor/point/list", call -> points(store, project(call)));
        router.get("api/mobile/device/monitor/mount/point/list", call -> points(store, project(call)));
        router.get("api/mobile/v2/monitor/list", call -> {
            String pointId = call.query("pointId");
            List<JsonObject> cameras = store.where("iotMonitors", m -> project(call).equals(text(m, "projectId"))
                    && (pointId == null || pointId.equals(text(m, "pointId"))));
            return monitorIndex(pointId, cameras, page(cameras, call, JsonObject.class));
        });
        router.get("api/mobile/v2/monitor/videoLevel", call -> {
            call.user();
            JsonObject monitor = monitor(store, call.query("monitorId"));
            return new MonitorVideoLevel(monitor.has("videoLevel") ? monitor.get("videoLevel").getAsInt() : 0);
        });
        router.post("api/mobile/monitor/capture", call -> {
            call.user();
            // the server takes a frame of the live stream as the camera's cover; here it records the cover's object key
            JsonObject monitor = monitor(store, Router.GSON.fromJson(call.body(JsonObject.class).get("monitorId"), String.class));
            int covers = monitor.has("coverCount") ? monitor.get("coverCount").getAsInt() + 1 : 1;
            monitor.addProperty("coverCount", covers);
            monitor.addProperty("thumb", "monitor/cover/" + text(monitor, "monitorId") + "-" + covers + ".jpg");
            return null;
        });
        router.get("api/mobile/device/unloading/wirerope", call -> {
            call.user();
            String platform = call.query("deviceId");
            return page(store.where("iotWireRopes", w -> platform != null && platform.equals(text(w, "unloadingId"))), call, WireRopeItem.class);
        });
        router.post("api/mobile/device/unloading/wirerope", call -> {
            call.user();
            ApiWireRopeControl api = call.body(ApiWireRopeControl.class);
            String platform = api.getUnloadingId() != null ? api.getUnloadingId() : api.getDeviceId();
            if (store.find("iotUnloadings", "deviceId", platform) == null) throw new Router.ApiError(500, "卸料平台不存在");
            if (store.find("iotWireRopes", "code", api.getCode()) != null) throw new Router.ApiError(500, "钢丝绳编号已存在");
            JsonObject rope = new JsonObject();
            rope.addProperty("deviceId", nextId(store, "iotWireRopes", "deviceId", "w"));
            rope.addProperty("unloadingId", platform);
            rope.addProperty("type", api.getType());
            rope.addProperty("name", api.getName());
            rope.addProperty("code", api.getCode());
            store.add("iotWireRopes", rope);
            return null;
        });
        router.put("api/mobile/device/unloading/wirerope", call -> {
            call.user();
            ApiWireRopeControl api = call.body(ApiWireRopeControl.class);
            JsonObject rope = store.find("iotWireRopes", "deviceId", api.getDeviceId());
            if (rope == null) throw new Router.ApiError(500, "钢丝绳不存在");
            JsonObject other = store.find("iotWireRopes", "code", api.getCode());
            if (other != null && other != rope) throw new Router.ApiError(500, "钢丝绳编号已存在");
            rope.addProperty("type", api.getType());
            rope.addProperty("name", api.getName());
            rope.addProperty("code", api.getCode());
            return null;
        });
        router.delete("api/mobile/device/unloading/wirerope", call -> {
            call.user();
            JsonObject rope = store.find("iotWireRopes", "deviceId", call.query("deviceId"));
            if (rope == null) throw new Router.ApiError(500, "钢丝绳不存在");
            store.remove("iotWireRopes", rope);
            return null;
        });
        router.get("api/mobile/labor/project/iot/authToken", call -> {
            // one operations-platform token per user, issued the first time and kept; the platform's URL scheme carries it
            JsonObject user = call.user();
            JsonObject issued = store.find("iotXiaoSaTokens", "userId", text(user, "id"));
            if (issued == null) {
                issued = new JsonObject();
                issued.addProperty("userId", text(user, "id"));
                issued.addProperty("authToken", java.util.UUID.randomUUID().toString());
                store.add("iotXiaoSaTokens", issued);
            }
            String scheme = text(store.record("iotXiaoSa"), "urlScheme");
            return new XiaoSaToken(text(issued, "userId"), text(issued, "authToken"),
                    scheme + "?userId=" + text(issued, "userId") + "&authToken=" + text(issued, "authToken"));
        });
        router.get("api/mobile/device/list", call -> page(devices(store, call.projectId()), call, DeviceItem.class));
        router.get("api/mobile/device/monitor", call -> {
            call.user();
            String id = call.query("deviceId");
            // an NVR's id answers with the NVR and its cameras (its camera list asks with isNvr=0)
            if ("1".equals(call.query("isNvr")) || store.find("iotNvrs", "deviceId", id) != null) {
                JsonObject nvr = store.find("iotNvrs", "deviceId", id);
                if (nvr == null) throw new Router.ApiError(500, "设备不存在");
                return new DeviceInfo(id, new NvrInfo(id, text(nvr, "name"), text(nvr, "deviceSerial"), text(nvr, "validateCode"), integer(nvr, "nvrType")),
                        store.where("iotMonitors", m -> id.equals(text(m, "nvrId"))).stream()
                                .map(m -> camera(store, m)).collect(Collectors.toList()));
            }
            return new DeviceInfo(id, null, List.of(camera(store, monitor(store, id))));
        });
        router.get("api/mobile/v2/device/monitor/channelNo", call -> {
            // the NVR's channels (its channelCount, 8 when the record has none) that no bound camera takes
            call.user();
            JsonObject nvr = store.find("iotNvrs", "deviceId", call.query("nvrId"));
            if (nvr == null) throw new Router.ApiError(500, "设备不存在");
            Integer count = integer(nvr, "channelCount");
            List<String> free = new ArrayList<>();
            for (int c = 1; c <= (count == null ? 8 : count); c++) {
                String channel = String.valueOf(c);
                if (store.where("iotMonitors", m -> text(nvr, "deviceId").equals(text(m, "nvrId")) && channel.equals(text(m, "channel"))).isEmpty()) {
                    free.add(channel);
                }
            }
            return free;
        });
        router.post("api/mobile/v2/device/monitor", call -> addMonitor(store, call.projectId(), call.body(ApiDeviceAdd.class)));
        router.put("api/mobile/v2/device/monitor", call -> updateMonitor(store, call.user(), call.body(ApiDeviceAdd.class)));
        router.delete("api/mobile/v2/device/monitor", call -> {
            call.user();
            String id = call.query("deviceId");
            if ("1".equals(call.query("isNvr"))) {
                JsonObject nvr = store.find("iotNvrs", "deviceId", id);
                if (nvr == null) throw new Router.ApiError(500, "设备不存在");
                store.where("iotMonitors", m -> id.equals(text(m, "nvrId"))).forEach(m -> store.remove("iotMonitors", m));
                store.remove("iotNvrs", nvr);
            } else {
                store.remove("iotMonitors", monitor(store, id));
            }
            return null;
        });
        for (Map.Entry<String, String> kind : KINDS.entrySet()) {
            router.get("api/mobile/iotsurvey/" + kind.getKey() + "/runtimedata", call -> running(store, kind.getValue(), call));
            router.get("api/mobile/iotsurvey/" + kind.getKey() + "/operation", call -> {
                String deviceId = text(device(store, kind.getValue(), call), "deviceId");
                return page(store.where("iotOperations", o -> deviceId.equals(text(o, "deviceId"))).stream()
                        .sorted(Comparator.comparingLong((JsonObject o) -> o.get("startTime").getAsLong()).reversed())
                        .collect(Collectors.toList()), call, CheckTowerRecordItem.class);
            });
            router.delete("api/mobile/device/" + kind.getKey(), call -> {
                store.remove(kind.getValue(), device(store, kind.getValue(), call));
                return null;
            });
            router.get("api/mobile/device/" + kind.getKey(), call -> {
                JsonObject d = device(store, kind.getValue(), call);
                return new SpecialInfo(text(d, "deviceId"), text(d, "deviceName"), text(d, "code"), integer(d, "effective"),
                        integer(d, "sort"), text(d, "remarks"));
            });
            router.post("api/mobile/device/" + kind.getKey(), call -> {
                ApiSpecialControl api = call.body(ApiSpecialControl.class);
                String projectId = call.projectId();
                if (!store.where(kind.getValue(), d -> api.getCode() != null && api.getCode().equals(text(d, "code"))).isEmpty()) {
                    throw new Router.ApiError(500, "该设备编号已被绑定");
                }
                // a new device is bound in effect and reports nothing yet (offline)
                JsonObject record = new JsonObject();
                record.addProperty("deviceId", nextId(store, kind.getValue(), "deviceId", kind.getKey() + "-"));
                record.addProperty("projectId", projectId);
                record.addProperty("deviceName", api.getName());
                record.addProperty("code", api.getCode());
                record.addProperty("effective", 1);
                record.addProperty("state", 0);
                store.add(kind.getValue(), record);
                return null;
            });
            router.put("api/mobile/device/" + kind.getKey(), call -> {
                ApiSpecialControl api = call.body(ApiSpecialControl.class);
                call.user();
                JsonObject d = store.find(kind.getValue(), "deviceId", api.getDeviceId());
                if (d == null) throw new Router.ApiError(500, "设备不存在");
                if (api.getName() != null) d.addProperty("deviceName", api.getName());
                if (api.getCode() != null) d.addProperty("code", api.getCode());
                if (api.getState() != null) d.addProperty("effective", api.getState());
                if (api.getSort() != null) d.addProperty("sort", api.getSort());
                if (api.getRemarks() != null) d.addProperty("remarks", api.getRemarks());
                return null;
            });
            router.get("api/mobile/iotsurvey/" + kind.getKey() + "/analysisdata", call -> analysis(store, kind.getValue(), call));
            router.get("api/mobile/iotsurvey/" + kind.getKey() + "/warning", call -> warnings(store, kind.getValue(), call));
        }
    }

    private static CameraInfo camera(Store store, JsonObject m) {
        JsonObject point = text(m, "pointId") == null ? null : store.find("iotMountPoints", "pointId", text(m, "pointId"));
        return new CameraInfo(text(m, "nvrId"), text(m, "monitorId"), text(m, "name"), text(m, "channel"), integer(m, "state"),
                integer(m, "isSupportedControl"), integer(m, "isControlAbility"), integer(m, "isCheckOffline"), text(m, "pointId"),
                point == null ? null : text(point, "pointName"), text(m, "sourceUrl"), integer(m, "type"), integer(m, "sort"));
    }

    private static Integer integer(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsInt();
    }

    private static String nextId(Store store, String kind, String field, String prefix) {
        int n = store.list(kind).size() + 1;
        while (store.find(kind, field, prefix + n) != null) n++;
        return prefix + n;
    }

    /** Binds an NVR (a serial not bound yet) or a camera: an NVR channel not taken yet, or a standalone camera with its play URL. */
    private static MonitorResult addMonitor(Store store, String projectId, ApiDeviceAdd api) {
        if (api.isNvr() == 1 && api.getNvr() != null) {
            NvrInfo nvr = api.getNvr();
            if (store.find("iotNvrs", "deviceSerial", nvr.getSerialNumber()) != null) return new MonitorResult(0, "该设备已被绑定");
            JsonObject record = new JsonObject();
            record.addProperty("deviceId", nextId(store, "iotNvrs", "deviceId", "nvr"));
            record.addProperty("projectId", projectId);
            record.addProperty("name", api.getName() != null ? api.getName() : nvr.getName());
            record.addProperty("nvrType", nvr.getType());
            record.addProperty("deviceSerial", nvr.getSerialNumber());
            record.addProperty("validateCode", nvr.getVerificationCode());
            store.add("iotNvrs", record);
            return new MonitorResult(1, null);
        }
        CameraInfo camera = api.getCamera();
        if (camera == null) throw new Router.ApiError(400, "请求参数错误");
        JsonObject record = new JsonObject();
        // the channel-camera form sends its NVR's id as the camera's deviceId
        String nvrId = camera.getNvrId() != null ? camera.getNvrId()
                : camera.getDeviceId() != null && store.find("iotNvrs", "deviceId", camera.getDeviceId()) != null ? camera.getDeviceId() : null;
        if (nvrId != null) {
            JsonObject nvr = store.find("iotNvrs", "deviceId", nvrId);
            if (nvr == null) return new MonitorResult(0, "NVR不存在");
            if (!store.where("iotMonitors", m -> nvrId.equals(text(m, "nvrId"))
                    && String.valueOf(camera.getChannelNo()).equals(text(m, "channel"))).isEmpty()) {
                return new MonitorResult(0, "该通道已绑定");
            }
            record.addProperty("nvrId", nvrId);
            record.addProperty("deviceSerial", text(nvr, "deviceSerial"));
            record.addProperty("channel", camera.getChannelNo());
            record.add("type", nvr.get("nvrType"));
        } else {
            if (camera.getSourceUrl() == null || camera.getSourceUrl().isEmpty()) return new MonitorResult(0, "播放地址不能为空");
            record.addProperty("sourceUrl", camera.getSourceUrl());
            record.addProperty("type", camera.getType() == null ? 3 : camera.getType());
        }
        record.addProperty("monitorId", nextId(store, "iotMonitors", "monitorId", "m"));
        record.addProperty("projectId", projectId);
        record.addProperty("pointId", camera.getPointId());
        record.addProperty("name", api.getName() != null ? api.getName() : camera.getName());
        record.addProperty("state", camera.getState() == null || camera.getState() > 2 ? 1 : camera.getState());
        record.addProperty("isCheckOffline", camera.isCheckOffline());
        record.addProperty("sort", camera.getSort());
        store.add("iotMonitors", record);
        return new MonitorResult(1, null);
    }

    /** Saves the edited name, point, state, offline check and play order (cameras) or name and verification code (NVRs). */
    private static MonitorResult updateMonitor(Store store, JsonObject user, ApiDeviceAdd api) {
        user.get("id");
        if (api.isNvr() == 1) {
            JsonObject nvr = store.find("iotNvrs", "deviceId", api.getDeviceId());
            if (nvr == null) return new MonitorResult(0, "设备不存在");
            if (api.getName() != null) nvr.addProperty("name", api.getName());
            if (api.getNvr() != null && api.getNvr().getVerificationCode() != null) {
                nvr.addProperty("validateCode", api.getNvr().getVerificationCode());
            }
            return new MonitorResult(1, null);
        }
        CameraInfo camera = api.getCamera();
        JsonObject m = store.find("iotMonitors", "monitorId", api.getDeviceId() != null ? api.getDeviceId() : camera.getDeviceId());
        if (m == null || camera == null) return new MonitorResult(0, "摄像头不存在");
        if (api.getName() != null) m.addProperty("name", api.getName());
        if (camera.getPointId() != null) m.addProperty("pointId", camera.getPointId());
        if (camera.getState() != null) m.addProperty("state", camera.getState());
        if (camera.isCheckOffline() != null) m.addProperty("isCheckOffline", camera.isCheckOffline());
        if (camera.getSort() != null) m.addProperty("sort", camera.getSort());
        if (camera.getSourceUrl() != null && text(m, "nvrId") == null) m.addProperty("sourceUrl", camera.getSourceUrl());
        return new MonitorResult(1, null);
    }

    /** The device's stored runs (lifts of a crane, trips of a lifter), newest first and paged, with their count, sum and average counted. */
    private static CheckRunningIndex running(Store store, String kind, Router.Call call) {
        String deviceId = text(device(store, kind, call), "deviceId");
        List<JsonObject> runs = store.where("iotRuns", r -> deviceId.equals(text(r, "deviceId"))).stream()
                .sorted(Comparator.comparingLong((JsonObject r) -> r.get("time").getAsLong()).reversed())
                .collect(Collectors.toList());
        double sum = runs.stream().mapToDouble(r -> r.get("hangWeight").getAsDouble()).sum();
        return new CheckRunningIndex(String.valueOf(runs.size()), String.format("%.1f", sum),
                runs.isEmpty() ? "0" : String.format("%.1f", sum / runs.size()),
                page(runs, call, CheckTowerRunningTime.class));
    }

    /** The project the request names, else the one of the request (its token's, or the user's own). */
    private static String project(Router.Call call) {
        String projectId = call.query("projectId");
        return projectId != null && !projectId.isEmpty() ? projectId : call.projectId();
    }

    private static JsonObject monitor(Store store, String monitorId) {
        JsonObject monitor = store.find("iotMonitors", "monitorId", monitorId);
        if (monitor == null) throw new Router.ApiError(500, "摄像头不存在");
        return monitor;
    }

    /** The project's mount points with their cameras counted (state 1 is online). */
    private static List<MonitorPoint> points(Store store, String projectId) {
        return store.where("iotMountPoints", p -> projectId.equals(text(p, "projectId"))).stream().map(p -> {
            List<JsonObject> cameras = store.where("iotMonitors", m -> text(p, "pointId").equals(text(m, "pointId")));
            return new MonitorPoint(text(p, "pointId"), text(p, "pointName"), text(p, "remark"),
                    (int) cameras.stream().filter(m -> m.get("state").getAsInt() == 1).count(), cameras.size());
        }).collect(Collectors.toList());
    }

    private static MonitorIndex monitorIndex(String pointId, List<JsonObject> all, List<JsonObject> shown) {
        return new MonitorIndex(pointId, (int) all.stream().filter(m -> m.get("state").getAsInt() == 1).count(), all.size(),
                shown.stream().map(m -> Router.GSON.fromJson(m, MonitorItem.class)).collect(Collectors.toList()));
    }

    /** The bound devices of the project: NVRs (type 1, their cameras counted), standalone cameras (2), then towers, lifters, unloading platforms and environment stations. */
    private static List<JsonObject> devices(Store store, String projectId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject nvr : inProject(store, "iotNvrs", projectId)) {
            JsonObject item = new JsonObject();
            item.addProperty("deviceId", text(nvr, "deviceId"));
            item.addProperty("name", text(nvr, "name"));
            item.addProperty("type", 1);
            item.add("nvrType", nvr.get("nvrType"));
            item.addProperty("monitorCount", store.where("iotMonitors", m -> text(nvr, "deviceId").equals(text(m, "nvrId"))).size());
            list.add(item);
        }
        for (JsonObject camera : store.where("iotMonitors", m -> projectId.equals(text(m, "projectId")) && text(m, "nvrId") == null)) {
            JsonObject item = new JsonObject();
            item.addProperty("deviceId", text(camera, "monitorId"));
            item.addProperty("name", text(camera, "name"));
            item.addProperty("type", 2);
            item.add("nvrType", camera.get("nvrType"));
            list.add(item);
        }
        int type = 3;
        for (String kind : List.of("iotCranes", "iotElevators", "iotUnloadings", "iotEnvironments")) {
            for (JsonObject d : inProject(store, kind, projectId)) {
                JsonObject item = new JsonObject();
                item.addProperty("deviceId", text(d, "deviceId"));
                item.addProperty("name", text(d, "deviceName"));
                item.addProperty("type", type);
                list.add(item);
            }
            type++;
        }
        return list;
    }

    /** Per kind: how many devices the user's project has, and how many are online, offline, abnormal. */
    private static CheckDeviceIndex overview(Store store, String projectId) {
        return new CheckDeviceIndex(count(store, "iotCranes", projectId), count(store, "iotElevators", projectId),
                count(store, "iotUnloadings", projectId), count(store, "iotEnvironments", projectId));
    }

    private static CheckDeviceItem count(Store store, String kind, String projectId) {
        List<JsonObject> devices = inProject(store, kind, projectId);
        if (devices.isEmpty()) return null;
        return new CheckDeviceItem(0, devices.size(), state(devices, 2), state(devices, 1), state(devices, 0));
    }

    private static int state(List<JsonObject> devices, int state) {
        return (int) devices.stream().filter(d -> d.get("state").getAsInt() == state).count();
    }

    private static List<JsonObject> inProject(Store store, String kind, String projectId) {
        return store.where(kind, d -> projectId != null && projectId.equals(text(d, "projectId")));
    }

    private static JsonObject first(Store store, String kind, String projectId) {
        List<JsonObject> devices = inProject(store, kind, projectId);
        return devices.isEmpty() ? null : devices.get(0);
    }

    /** The project's devices whose name holds the searched text. */
    private static List<JsonObject> named(Store store, String kind, String projectId, String name) {
        return inProject(store, kind, projectId).stream()
                .filter(d -> name == null || name.isEmpty() || text(d, "deviceName").contains(name))
                .collect(Collectors.toList());
    }

    /** One page (pageNum from 1, pageSize) of the records, as the app's type. */
    static <T> List<T> page(List<JsonObject> records, Router.Call call, Class<T> type) {
        int num = call.query("pageNum") == null ? 1 : Integer.parseInt(call.query("pageNum"));
        int size = call.query("pageSize") == null ? 20 : Integer.parseInt(call.query("pageSize"));
        return records.stream().skip((long) (num - 1) * size).limit(size)
                .map(r -> Router.GSON.fromJson(r, type)).collect(Collectors.toList());
    }

    private static JsonObject device(Store store, String kind, Router.Call call) {
        call.user();
        JsonObject device = store.find(kind, "deviceId", call.query("deviceId"));
        if (device == null) throw new Router.ApiError(500, "设备不存在");
        return device;
    }

    /** A nested part of the device record (basic data, limits, current values). */
    private static <T> T part(Store store, String kind, Router.Call call, String part, Class<T> type) {
        return Router.GSON.fromJson(device(store, kind, call).get(part), type);
    }

    private static List<JsonObject> readings(Store store, String deviceId, int paramType) {
        return store.where("iotReadings", r -> deviceId.equals(text(r, "deviceId"))
                && r.get("paramType").getAsInt() == paramType);
    }

    /**
     * The device's stored readings of one parameter over the period the screen asks for (timeType 1: the
     * last day by hour, 2: the last week by day, 3: the last month by day, ending at the newest reading),
     * grouped into buckets that hold readings (state 1): max, min, average.
     */
    private static CheckDataAnalysisIndex analysis(Store store, String kind, Router.Call call) {
        JsonObject device = kind.equals("iotEnvironments") && call.query("deviceId") == null
                ? first(store, kind, call.projectId()) : device(store, kind, call);
        String paramType = call.query("paramType");
        float standard = standard(device, paramType);
        int timeType = Integer.parseInt(call.query("timeType"));
        long span = timeType == 1 ? DAY : timeType == 2 ? 7 * DAY : 30 * DAY;
        long period = timeType == 1 ? HOUR : DAY;
        List<JsonObject> all = readings(store, text(device, "deviceId"), Integer.parseInt(paramType));
        long end = all.stream().mapToLong(r -> r.get("time").getAsLong()).max().orElse(System.currentTimeMillis());
        TreeMap<Long, List<Float>> buckets = new TreeMap<>();
        for (JsonObject r : all) {
            long time = r.get("time").getAsLong();
            if (time <= end - span) continue;
            buckets.computeIfAbsent(time - time % period, t -> new ArrayList<>()).add(r.get("value").getAsFloat());
        }
        List<CheckDataAnalysisItem> items = new ArrayList<>();
        float min = Float.MAX_VALUE;
        for (Map.Entry<Long, List<Float>> b : buckets.entrySet()) {
            float max = b.getValue().stream().max(Float::compare).get();
            float low = b.getValue().stream().min(Float::compare).get();
            float avg = (float) b.getValue().stream().mapToDouble(Float::doubleValue).average().orElse(0);
            items.add(new CheckDataAnalysisItem(max, low, avg, b.getKey(), 1));
            min = Math.min(min, low);
        }
        return new CheckDataAnalysisIndex(standard > 0 ? String.valueOf(standard) : null, standard,
                items.isEmpty() ? 0f : Math.min(0f, min), items);
    }

    private static float standard(JsonObject device, String paramType) {
        JsonObject thresholds = device.getAsJsonObject("thresholds");
        JsonElement value = thresholds == null ? null : thresholds.get(paramType);
        return value == null ? 0f : value.getAsFloat();
    }

    /** The readings above the standard, newest first, counted and paged. */
    private static CheckDataWarningIndex warnings(Store store, String kind, Router.Call call) {
        JsonObject device = kind.equals("iotEnvironments") && call.query("deviceId") == null
                ? first(store, kind, call.projectId()) : device(store, kind, call);
        String paramType = call.query("paramType");
        float standard = standard(device, paramType);
        List<JsonObject> over = readings(store, text(device, "deviceId"), Integer.parseInt(paramType)).stream()
                .filter(r -> standard > 0 && r.get("value").getAsFloat() > standard)
                .sorted(Comparator.comparingLong((JsonObject r) -> r.get("time").getAsLong()).reversed())
                .collect(Collectors.toList());
        List<CheckDataWarningItem> page = page(over, call, JsonObject.class).stream()
                .map(r -> new CheckDataWarningItem(r.get("time").getAsLong(),
                        "数值" + r.get("value").getAsString() + "超过标准值" + standard))
                .collect(Collectors.toList());
        return new CheckDataWarningIndex(over.size(), page);
    }
}
