// Stand-in for Baidu search's ReverseGeoCodeResult: the address of the gazetteer district nearest the point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Gazetteer;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	public static class AddressComponent {
		public String province = "", city = "", district = "", street = "", streetNumber = "";
	}

	private final LatLng location;
	private final AddressComponent detail = new AddressComponent();

	ReverseGeoCodeResult(LatLng location, Gazetteer.Place place) {
		this.location = location;
		if (place == null) {
			error = ERRORNO.RESULT_NOT_FOUND;
			return;
		}
		detail.province = place.part(0);
		detail.city = place.part(1);
		detail.district = place.part(2);
	}

	/** Province, city and district run together; a city named like its province is said once. */
	public String getAddress() {
		return error != ERRORNO.NO_ERROR ? null
				: (detail.city.equals(detail.province) ? "" : detail.province) + detail.city + detail.district;
	}

	public LatLng getLocation() {
		return location;
	}

	public AddressComponent getAddressDetail() {
		return detail;
	}
}
