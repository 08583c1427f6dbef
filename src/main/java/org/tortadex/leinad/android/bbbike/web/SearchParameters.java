/*
 * Carries one route search, meaning start and destination text and coordinates plus preference
 * values, between Android components as a Parcelable. writeToParcel and CREATOR must handle the
 * same fields in the same order; BbbHttpAccess reads the public fields to build the query.
 */
package org.tortadex.leinad.android.bbbike.web;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class SearchParameters implements Parcelable{
	/**
	 * Null strings survive a parcel round trip as null.
	 */
	public String startStreetCross;
	public String destStreetCross;
	public String streetType;
	public String streetCovering;
	public String greenWays;
	public String useUnknownStreets; 
	public String avoidTrafficLights;
	/**
	 * Sent unchanged as pref_speed; stays -1 unless a caller sets it.
	 */
	public int speed;
	public LatLng startCoords;
	public LatLng destCoords;

	public SearchParameters(){
		speed = -1;
		// Both points start at (0,0) so the URL builder and writeToParcel never find them null
		// unless a caller assigns null.
		startCoords = new LatLng(0.0d, 0.0d);
		destCoords = new LatLng(0.0d, 0.0d);
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Each LatLng is flattened into two doubles, latitude then longitude.
	 */
	public void writeToParcel(final Parcel outParcel, final int flags) {
		outParcel.writeString(startStreetCross);
		outParcel.writeString(destStreetCross);
		outParcel.writeString(streetType);
		outParcel.writeString(streetCovering);
		outParcel.writeString(greenWays);
		outParcel.writeString(useUnknownStreets);
		outParcel.writeString(avoidTrafficLights);
		outParcel.writeInt(speed);
		outParcel.writeDouble(startCoords.latitude);
		outParcel.writeDouble(startCoords.longitude);
		outParcel.writeDouble(destCoords.latitude);
		outParcel.writeDouble(destCoords.longitude);
	}
	
	public static final Parcelable.Creator<SearchParameters> CREATOR =
		new Parcelable.Creator<SearchParameters>() {
			public SearchParameters createFromParcel(Parcel in) {
				SearchParameters sp = new SearchParameters();
				sp.startStreetCross = in.readString();
				sp.destStreetCross = in.readString();
				sp.streetType = in.readString();
				sp.streetCovering = in.readString();
				sp.greenWays = in.readString();
				sp.useUnknownStreets = in.readString();
				sp.avoidTrafficLights = in.readString();
				sp.speed = in.readInt();
				// Java evaluates constructor arguments left to right, so the first double read is
				// latitude, matching the write order.
				sp.startCoords = new LatLng(in.readDouble(), in.readDouble());
				sp.destCoords = new LatLng(in.readDouble(), in.readDouble());
				// this must be in the same order as writeToParcel()
		        return sp;
			}
	
	        public SearchParameters[] newArray(int size) {
	            return new SearchParameters[size];
	        }
		};
}
