/*
 * A latitude/longitude pair that can be written to a Parcel and rebuilt from it through CREATOR.
 */
package com.pelnevik.building.labor.data.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 区域坐标点，单位为经纬度
 */
public class LabourRegionLatLngBean implements Parcelable {

    public double latitude;
    public double longitude;

    public LabourRegionLatLngBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Reads in the same order writeToParcel writes, latitude then longitude; changing one side
     * alone swaps the coordinates.
     */
    protected LabourRegionLatLngBean(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public static final Creator<LabourRegionLatLngBean> CREATOR = new Creator<LabourRegionLatLngBean>() {
        @Override
        public LabourRegionLatLngBean createFromParcel(Parcel in) {
            return new LabourRegionLatLngBean(in);
        }

        @Override
        public LabourRegionLatLngBean[] newArray(int size) {
            // Returns an array of nulls; the caller fills it.
            return new LabourRegionLatLngBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0: the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
