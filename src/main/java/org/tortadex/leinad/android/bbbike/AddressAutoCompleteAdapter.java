package org.tortadex.leinad.android.bbbike;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import org.tortadex.leinad.android.bbbike.util.geocoder.Address;
import org.tortadex.leinad.android.bbbike.util.geocoder.GeoCoderAdapter;

/**
 * Offers the names of the addresses that the geocoder finds for the text typed so far.
 */
public class AddressAutoCompleteAdapter extends ArrayAdapter<String> {
	private static final int MAX_SUGGESTIONS = 5;

	private final Filter filter = new Filter() {
		@Override
		protected FilterResults performFiltering(final CharSequence constraint) {
			// Runs off the main thread, so the geocoder may be asked here.
			final List<String> names = new ArrayList<String>();
			if (constraint != null) {
				try {
					for (final Address address : GeoCoderAdapter.getAddress(constraint.toString(), MAX_SUGGESTIONS)) {
						names.add(address.getAddressName());
					}
				} catch (Exception e) {
					// A failed lookup offers nothing.
				}
			}
			final FilterResults results = new FilterResults();
			results.values = names;
			results.count = names.size();
			return results;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(final CharSequence constraint, final FilterResults results) {
			clear();
			addAll((List<String>) results.values);
		}
	};

	public AddressAutoCompleteAdapter(final Context context) {
		super(context, android.R.layout.simple_dropdown_item_1line);
	}

	@Override
	public Filter getFilter() {
		return filter;
	}
}
