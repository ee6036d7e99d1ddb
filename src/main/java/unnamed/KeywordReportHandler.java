/*
 * Response handler for the keyword report that only writes a log line: the status code at debug
 * level on success, and the exception at warning level on failure.
 */
package unnamed;

import android.util.Log;

import com.brinedor.http.ResponseHandler;
import com.brinedor.videoDownloadSimple.SearchInputActivity;

/**
 * Answer of the keyword report: only logged.
 */
public class KeywordReportHandler implements ResponseHandler {
	public KeywordReportHandler(SearchInputActivity activity) {
	}

	@Override
	public void onSuccess(int statusCode, String body) {
		Log.d("KeywordReport", "reported: " + statusCode);
	}

	@Override
	public void onFailure(Exception error) {
		Log.w("KeywordReport", "report failed", error);
	}
}
