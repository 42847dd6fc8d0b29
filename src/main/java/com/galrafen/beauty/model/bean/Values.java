/*
 * Holds one SKU property value and bases identity on value_id alone. Hash sets, maps and list
 * lookups therefore treat two values with the same id as one, whatever their names.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One value of a SKU property, such as a colour or size. Two values are equal when their
 * value_id is.
 */
public class Values implements Parcelable {
    private String value_id;
    private String name;

    public Values() {
    }

    /**
     * Reads the id, then the name, in the order writeToParcel writes them.
     */
    protected Values(Parcel in) {
        value_id = in.readString();
        name = in.readString();
    }

    public String getValue_id() {
        return value_id;
    }

    public void setValue_id(String value_id) {
        this.value_id = value_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null ids as equal, so two values with no id match each
        // other; a subclass instance also passes the instanceof check.
        return o instanceof Values && TextUtils.equals(value_id, ((Values) o).value_id);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal ids give equal hashes, and a null id hashes to 0, as every
        // other null-id value does.
        return value_id == null ? 0 : value_id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value_id);
        dest.writeString(name);
    }

    public static final Creator<Values> CREATOR = new Creator<Values>() {
        @Override
        public Values createFromParcel(Parcel in) {
            return new Values(in);
        }

        @Override
        public Values[] newArray(int size) {
            return new Values[size];
        }
    };
}
