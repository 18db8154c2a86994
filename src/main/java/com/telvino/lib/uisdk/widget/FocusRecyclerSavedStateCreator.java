/*
 * Rebuilds FocusRecyclerView.SavedState objects from a Parcel through its Parcel constructor and
 * allocates typed arrays of them, as Android's Parcelable unparceling requires.
 */
package com.telvino.lib.uisdk.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class FocusRecyclerSavedStateCreator implements Parcelable.Creator<FocusRecyclerView.SavedState> {
  @Override
  public final FocusRecyclerView.SavedState createFromParcel(Parcel parcel) {
    return new FocusRecyclerView.SavedState(parcel);
  }

  @Override
  public final FocusRecyclerView.SavedState[] newArray(int size) {
    return new FocusRecyclerView.SavedState[size];
  }
}
