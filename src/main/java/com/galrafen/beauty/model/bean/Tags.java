/*
 * Describes one photo tag and copies it in two ways: the parcel writes the eleven data fields, and
 * clone copies every field. The view is left out of both the parcel and fastjson. A tag rebuilt
 * from either therefore has no view until setView is called.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A tag placed on a photo. x and y are fractions of the image size, direction is "left" or
 * "right". A tag names goods (item_id, item_url) and/or a brand, class and area, or just a title.
 * The view showing the tag is kept only in memory.
 */
public class Tags implements Parcelable, Cloneable {
    public String title;
    public String mk_id;
    public String cir_id;
    public String direction;
    /**
     * Fraction of the image width; for a 1080-pixel-wide image, x = 0.25 places the tag at pixel
     * 270.
     */
    public double x;
    /**
     * Fraction of the image height; for a 1920-pixel-tall image, y = 0.5 places the tag at pixel
     * 960.
     */
    public double y;
    public String item_id;
    public String item_url;
    public String cl_brand;
    public String cl_class;
    public String cl_area;
    private View view;

    public Tags() {
    }

    /**
     * Reads the fields, doubles included, in exactly the order writeToParcel writes them; adding a
     * field to one list but not the other shifts every later value.
     */
    protected Tags(Parcel in) {
        title = in.readString();
        mk_id = in.readString();
        cir_id = in.readString();
        direction = in.readString();
        x = in.readDouble();
        y = in.readDouble();
        item_id = in.readString();
        item_url = in.readString();
        cl_brand = in.readString();
        cl_class = in.readString();
        cl_area = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMk_id() {
        return mk_id;
    }

    public void setMk_id(String mk_id) {
        this.mk_id = mk_id;
    }

    public String getCir_id() {
        return cir_id;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    /**
     * Keeps the View out of fastjson output and input, so serialising a tag never walks into the
     * view.
     */
    @JSONField(serialize = false, deserialize = false)
    public View getView() {
        return view;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setView(View view) {
        this.view = view;
    }

    /**
     * A shallow copy, sharing the view.
     */
    @Override
    public Object clone() {
        try {
            // Setting x or title on the copy leaves the original unchanged, because each field is
            // copied by value; only the view object is common to both.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone does not throw here, and this branch
            // is unreachable.
            throw new AssertionError(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The view is not written, so a tag that crosses a parcel comes back with a null view.
        dest.writeString(title);
        dest.writeString(mk_id);
        dest.writeString(cir_id);
        dest.writeString(direction);
        dest.writeDouble(x);
        dest.writeDouble(y);
        dest.writeString(item_id);
        dest.writeString(item_url);
        dest.writeString(cl_brand);
        dest.writeString(cl_class);
        dest.writeString(cl_area);
    }

    public static final Creator<Tags> CREATOR = new Creator<Tags>() {
        @Override
        public Tags createFromParcel(Parcel in) {
            return new Tags(in);
        }

        @Override
        public Tags[] newArray(int size) {
            return new Tags[size];
        }
    };
}
