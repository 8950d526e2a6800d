/*
 * Region model that can pass between Android components as a Parcelable. The circle constructors
 * set type to AreaShape.CIRCLE and wrap the single centre point in an immutable one-element list.
 * The custom constructors set AreaShape.CUSTOMIZE and keep the caller's point list as given.
 * Parceling carries only type, name, uuid, radius and content, so after a round trip the editor
 * id, editor name and edit time are back at their defaults.
 */
package com.pelnevik.building.labor.data.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnevik.building.labor.data.annotation.AreaShape;

import java.util.Collections;
import java.util.List;

/**
 * 区域
 */
public class LabourRegionBean implements Parcelable{

    public int type;
    /**
     * This default survives only the no-argument constructor; every other constructor and the
     * Parcel reader overwrite it, even with null.
     */
    public String name = "未命名";
    public String uuid; // 区域UUID
    public String editUserId; // 当前编辑人的员工id
    public String editUserName; // 当前编辑人名字
    public Long editTime = null; // 编辑时刻的时间戳
    public int radius; // 圆类型时的半径，单位为米
    public List<LabourRegionLatLngBean> content; // type 为 AreaShape.CIRCLE 时，只有一个数， type 为 AreaShape.CUSTOMIZE 时，为坐标集合，单位为经纬度


    /**
     * The circle form with editor details. Content becomes a fixed one-element list, so adding
     * points to it throws.
     */
    public LabourRegionBean(String name, String uuid, String editUserId, String editUserName, Long editTime, int radius, LabourRegionLatLngBean content) {
        this.type = AreaShape.CIRCLE;
        this.name = name;
        this.uuid = uuid;
        this.radius = radius;
        this.editUserId = editUserId;
        this.editUserName = editUserName;
        this.editTime = editTime;
        this.content = Collections.singletonList(content);
    }

    /**
     * The circle form without editor details: editUserId and editUserName stay null and editTime
     * stays null.
     */
    public LabourRegionBean(String name, String uuid, int radius, LabourRegionLatLngBean content) {
        this.type = AreaShape.CIRCLE;
        this.name = name;
        this.uuid = uuid;
        this.radius = radius;
        this.content = Collections.singletonList(content);
    }

    /**
     * The custom-shape form with editor details. Radius stays 0, because only circles use it.
     */
    public LabourRegionBean(String name, String uuid, String editUserId, String editUserName, Long editTime, List<LabourRegionLatLngBean> content) {
        this.type = AreaShape.CUSTOMIZE;
        this.name = name;
        this.uuid = uuid;
        this.editUserId = editUserId;
        this.editUserName = editUserName;
        this.editTime = editTime;
        this.content = content;
    }

    public LabourRegionBean(String name, String uuid, List<LabourRegionLatLngBean> content) {
        this.type = AreaShape.CUSTOMIZE;
        this.name = name;
        this.uuid = uuid;
        this.content = content;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; reordering either side
     * shifts every later field.
     */
    protected LabourRegionBean(Parcel in) {
        type = in.readInt();
        name = in.readString();
        uuid = in.readString();
        radius = in.readInt();
        content = in.createTypedArrayList(LabourRegionLatLngBean.CREATOR);
    }

    public static final Creator<LabourRegionBean> CREATOR = new Creator<LabourRegionBean>() {
        @Override
        public LabourRegionBean createFromParcel(Parcel in) {
            return new LabourRegionBean(in);
        }

        @Override
        public LabourRegionBean[] newArray(int size) {
            return new LabourRegionBean[size];
        }
    };

    public LabourRegionBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (type, name, uuid, radius, content) must match the Parcel constructor;
        // the editor fields are not written.
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(uuid);
        dest.writeInt(radius);
        dest.writeTypedList(content);

    }
}
