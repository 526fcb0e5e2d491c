/*
 * Stores a service person's ID, name and job as a Parcelable record. The public constructor takes
 * the name first and the ID second. The parcel carries the name, ID and job in that order,
 * independent of the order the fields are declared in.
 */
package com.caldalor.sales.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceManagerBean implements Parcelable {

    public String serviceId;
    public String serviceName;
    public String servicejob;

    /**
     * Reads the name before the ID to match writeToParcel. The fields are declared ID first, so
     * this order must follow writeToParcel, not the field list.
     */
    private ServiceManagerBean(Parcel in) {
        this.serviceName = in.readString();
        this.serviceId = in.readString();
        this.servicejob = in.readString();
    }

    /**
     * Arguments come name first, then ID, the reverse of the field order. Swapping them at a call
     * site would silently exchange the two values.
     */
    public ServiceManagerBean(String name, String id, String servicejob) {
        this.serviceId = id;
        this.serviceName = name;
        this.servicejob = servicejob;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ServiceManagerBean> CREATOR = new Creator<ServiceManagerBean>() {
        @Override
        public ServiceManagerBean createFromParcel(Parcel in) {
            return new ServiceManagerBean(in);
        }

        @Override
        public ServiceManagerBean[] newArray(int size) {
            return new ServiceManagerBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceName);
        dest.writeString(this.serviceId);
        dest.writeString(this.servicejob);
    }
}
