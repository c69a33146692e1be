/*
 * A parcelable with no fields: writing puts nothing in the parcel, and reading back yields a new,
 * empty item.
 */
package com.mivorio.dev700274.app906364;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The item an audio service broadcast carries; InterstitialHelperBase keeps it while it waits.
 */
public final class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are inside, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
