/*
 * Stand-in for Google Play services (no registry here serves it): a point in degrees, equal by
 * value and Parcelable like the real one.
 */
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class LatLng implements Parcelable {
	public final double latitude;
	public final double longitude;

	public LatLng(final double latitude, final double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public boolean equals(final Object o) {
		return o instanceof LatLng && ((LatLng) o).latitude == latitude && ((LatLng) o).longitude == longitude;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(final Parcel out, final int flags) {
		out.writeDouble(latitude);
		out.writeDouble(longitude);
	}

	public static final Parcelable.Creator<LatLng> CREATOR = new Parcelable.Creator<LatLng>() {
		public LatLng createFromParcel(final Parcel in) {
			return new LatLng(in.readDouble(), in.readDouble());
		}

		public LatLng[] newArray(final int size) {
			return new LatLng[size];
		}
	};
}
