// Stand-in for the maker's HTTP library: the answer of a request, on the main thread.
package com.brinedor.http;

public interface ResponseHandler {
	void onSuccess(int statusCode, String body);

	void onFailure(Exception error);
}
