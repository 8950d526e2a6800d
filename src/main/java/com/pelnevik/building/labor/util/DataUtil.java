/*
 * Converts between the map-edited area model (LatLng points) and the region model
 * (LabourRegionLatLngBean coordinates), and flattens a career history into typed list rows. Both
 * area conversions copy id or uuid, name, type and radius. They keep one center point for type 1,
 * or every vertex for type 2 only when there are at least three; otherwise no point is copied.
 */
package com.pelnevik.building.labor.util;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.pelnevik.building.labor.data.protocol.LaborCareer;
import com.pelnevik.building.labor.data.protocol.LaborCareerGroup;
import com.pelnevik.building.labor.data.protocol.LaborCareerItem;
import com.pelnevik.building.labor.data.protocol.LabourAreaItemBean;
import com.pelnevik.building.labor.data.protocol.LabourRegionBean;
import com.pelnevik.building.labor.data.protocol.LabourRegionLatLngBean;
import com.dortanor.base.core.common.BaseMultiItemBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataUtil {
    /**
     * area and its points list must be non-null, since both are dereferenced before any check.
     */
    public static LabourRegionBean transferAreaToRegion(LabourAreaItemBean area) {
        LabourRegionBean r = new LabourRegionBean();
        r.uuid = area.id;
        r.name = area.name;
        r.type = area.type;
        r.radius = area.radius;
        // type 1: circle, type 2: polygon
        if (area.type == 1 && area.points.size() > 0) {
            LatLng center = area.points.get(0);
            r.content = Collections.singletonList(new LabourRegionLatLngBean(center.latitude, center.longitude));
        } else if (area.type == 2 && area.points.size() >= 3) {
            // Reuses a content list if the new bean already has one, clearing it first, otherwise
            // creates one; vertices keep their order.
            if (r.content == null) {
                r.content = new ArrayList<>();
            } else {
                r.content.clear();
            }
            for (LatLng p : area.points) {
                r.content.add(new LabourRegionLatLngBean(p.latitude, p.longitude));
            }
        }
        return r;
    }

    /**
     * Rows use view type 2 for the history, 3 for the empty message, 0 for each group and 1 for
     * each item following its group. Example: group A with a1, a2 and empty group B give [2, 0 A,
     * 1 a1, 1 a2, 0 B], and B is marked last.
     */
    public static List<BaseMultiItemBean<?>> transferCareer(LaborCareer history) {
        List<BaseMultiItemBean<?>> careers = new ArrayList<>();
        if (history == null) return careers;

        final BaseMultiItemBean<LaborCareer> historyBean = new BaseMultiItemBean<>(2, history);
        careers.add(historyBean);
        if (history.getList() == null || history.getList().isEmpty()) {
            careers.add(new BaseMultiItemBean<String>(3, "职业生涯记录为空"));
            return careers;
        }

        for (LaborCareerGroup careerGroups : history.getList()) {
            if (careerGroups == null) continue;
            final BaseMultiItemBean<LaborCareerGroup> TypeBean = new BaseMultiItemBean<>(0, careerGroups);
            careers.add(TypeBean);
            if (careerGroups.getList() == null || careerGroups.getList().size() <= 0) continue;
            for (LaborCareerItem career : careerGroups.getList()) {
                BaseMultiItemBean<LaborCareerItem> CareerBean = new BaseMultiItemBean<>(1, career);
                careers.add(CareerBean);
            }
        }

        // Only the final row is flagged; if every group was null it is the history row, and a null
        // item carries no data, so nothing is flagged.
        final BaseMultiItemBean<?> lastBean = careers.get(careers.size() - 1);
        if (lastBean.data instanceof LaborCareerGroup) ((LaborCareerGroup) lastBean.data).setLast(true);
        if (lastBean.data instanceof LaborCareerItem) ((LaborCareerItem) lastBean.data).setLast(true);
        return careers;
    }

    /**
     * A null region yields a fresh bean built from 1, 500 and an empty point list; in every case a
     * null or empty name becomes "未命名".
     */
    public static LabourAreaItemBean transferRegionToArea(LabourRegionBean area) {
        LabourAreaItemBean r;
        if (area == null) {
            r = new LabourAreaItemBean(1, 500, new ArrayList<>());
        } else {
            r = new LabourAreaItemBean();
            r.id = area.uuid;
            r.type = area.type;
            r.name = area.name;
            r.radius = area.radius;
            r.points = new ArrayList<>();
            if (area.type == 1 && area.content != null && !area.content.isEmpty()) {
                r.points.add(new LatLng(area.content.get(0).latitude, area.content.get(0).longitude));
            } else if (area.type == 2 && area.content != null && area.content.size() >= 3) {
                for (LabourRegionLatLngBean p : area.content) {
                    r.points.add(new LatLng(p.latitude, p.longitude));
                }
            }
        }
        if (TextUtils.isEmpty(r.name)) r.name = "未命名";
        return r;
    }
}
