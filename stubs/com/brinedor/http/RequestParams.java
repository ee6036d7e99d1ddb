// Stand-in for the maker's HTTP library: request parameters, URL-encoded.
package com.brinedor.http;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
	private final Map<String, String> params = new LinkedHashMap<>();

	public void put(String key, String value) {
		params.put(key, value);
	}

	public String toQuery() {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue()));
		}
		return query.toString();
	}
}
