package com.yalantis.ucrop.b;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for one string and two floats. The Parcel constructor and writeToParcel must
 * keep the same order (a, then b, then c), or the two floats come back swapped.
 */
public class a_2 implements Parcelable {

    private final String a;
    private final float b, c;

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected a_2(Parcel in) {
        a = in.readString();
        b = in.readFloat();
        c = in.readFloat();
    }

    public String a() {
        return a;
    }

    public float c() {
        return c;
    }

    public float b() {
        return b;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(a);
        parcel.writeFloat(b);
        parcel.writeFloat(c);
    }

    public static final Creator<a_2> CREATOR = new Creator<a_2>() {

        @Override
        public a_2 createFromParcel(Parcel in) {
            return new a_2(in);
        }

        @Override
        public a_2[] newArray(int size) {
            return new a_2[size];
        }
    };

}
