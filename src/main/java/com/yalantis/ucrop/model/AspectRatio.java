/*
 * Carries an aspect ratio's title and its x and y values through Android Parcels, so they can
 * travel in Intents or Bundles; CREATOR rebuilds each instance through the protected Parcel
 * constructor.
 */
package com.yalantis.ucrop.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for an aspect ratio's title and its x and y. The Parcel constructor and
 * writeToParcel must keep the same order (title, then x, then y), or the two floats come back
 * swapped.
 */
public class AspectRatio implements Parcelable {

    private final String mAspectRatioTitle;
    /**
     * Final and set only in the Parcel constructor, so an instance never changes after it is read.
     */
    private final float mAspectRatioX, mAspectRatioY;

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected AspectRatio(Parcel in) {
        mAspectRatioTitle = in.readString();
        mAspectRatioX = in.readFloat();
        mAspectRatioY = in.readFloat();
    }

    public String getAspectRatioTitle() {
        return mAspectRatioTitle;
    }

    public float getAspectRatioY() {
        return mAspectRatioY;
    }

    public float getAspectRatioX() {
        return mAspectRatioX;
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors, which holds since only a string and two
        // floats are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mAspectRatioTitle);
        parcel.writeFloat(mAspectRatioX);
        parcel.writeFloat(mAspectRatioY);
    }

    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {

        @Override
        public AspectRatio createFromParcel(Parcel in) {
            // Delegates to the constructor, so all reading stays in one place beside
            // writeToParcel's order.
            return new AspectRatio(in);
        }

        @Override
        public AspectRatio[] newArray(int size) {
            // Returns an array of nulls for the Parcel machinery to fill.
            return new AspectRatio[size];
        }
    };

}
