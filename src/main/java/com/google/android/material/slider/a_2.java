/*
 * Rebuilds BaseSlider$SliderState from a Parcel and allocates typed arrays of it, the two hooks
 * Android uses when restoring saved state.
 */
package com.google.android.material.slider;

import android.os.Parcel;
import android.os.Parcelable;

public final class a_2 implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new BaseSlider$SliderState(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new BaseSlider$SliderState[i];
    }
}
