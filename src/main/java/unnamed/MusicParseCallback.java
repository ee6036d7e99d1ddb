/*
 * Response handler for the list refresh. It appends the parsed reply to the given list, and if
 * that list then holds anything, passes it with the host of AppConfig.LIST_URL to WebActivity's
 * onParseSuccess. Network failures are only logged.
 */
package unnamed;

import android.net.Uri;
import android.util.Log;

import com.brinedor.http.ResponseHandler;
import com.brinedor.videoDownloadSimple.MusicModel;
import com.brinedor.videoDownloadSimple.WebActivity;

import org.json.JSONException;

import java.util.List;

/**
 * Reply of the list refresh (AppConfig.LIST_URL): fills the list and shows it in WebActivity's results.
 */
public class MusicParseCallback implements ResponseHandler {
    private final WebActivity activity;
    private final List<MusicModel> list;

    public MusicParseCallback(WebActivity activity, List<MusicModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void onSuccess(int statusCode, String body) {
        try {
            // On bad JSON the error is logged and the method goes on, so whatever the list holds
            // is still shown.
            MusicModel.addFromJson(body, list);
        } catch (JSONException e) {
            Log.w("MusicParseCallback", "bad list reply", e);
        }
        // An empty list leaves the activity untouched.
        if (!list.isEmpty()) {
            activity.onParseSuccess(Uri.parse(AppConfig.LIST_URL).getHost(), list);
        }
    }

    @Override
    public void onFailure(Exception error) {
        Log.w("MusicParseCallback", "list refresh failed", error);
    }
}
