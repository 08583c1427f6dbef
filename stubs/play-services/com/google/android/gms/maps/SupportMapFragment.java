/*
 * Stand-in for Google Play services (no registry here serves it; a map renderer is not rebuilt):
 * the map fragment shows a plain empty view and hands out its GoogleMap stand-in.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	public GoogleMap getMap() {
		return map;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		return new View(inflater.getContext());
	}
}
