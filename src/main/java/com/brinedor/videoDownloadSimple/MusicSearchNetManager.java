/*
 * Sends one GET to AppConfig.SEARCH_URL per call, carrying the type "bt" or "music", the keyword
 * and the result offset, and answers through the FetchCallback with either a parsed list and a
 * null error, or a null list and the error. searchBT and searchMusic differ only in the type they
 * pass.
 */
package com.brinedor.videoDownloadSimple;

import com.brinedor.http.RequestParams;
import com.brinedor.http.ResponseHandler;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.FetchCallback;
import unnamed.HttpRequest;

/**
 * Client of the app's search server: one page of results per call (the server marks BT items).
 */
public class MusicSearchNetManager {
    private static final MusicSearchNetManager instance = new MusicSearchNetManager();

    public static MusicSearchNetManager getInstance() {
        return instance;
    }

    public void searchBT(String keyword, int offset, FetchCallback cb) {
        search("bt", keyword, offset, cb);
    }

    public void searchMusic(String keyword, int offset, FetchCallback cb) {
        search("music", keyword, offset, cb);
    }

    private void search(String type, String keyword, int offset, final FetchCallback cb) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("keyword", keyword);
        // RequestParams carries text values, so the offset is sent as its decimal string, for
        // example "20".
        params.put("offset", String.valueOf(offset));
        new HttpRequest().get(AppConfig.SEARCH_URL, params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String body) {
                List<MusicModel> list = new ArrayList<>();
                try {
                    MusicModel.addFromJson(body, list);
                } catch (JSONException e) {
                    // A body that is not a JSON array of items is reported like a network failure,
                    // and the return keeps the partial list from also being delivered.
                    onFailure(e);
                    return;
                }
                cb.onFetchResult(list, null);
            }

            @Override
            public void onFailure(Exception error) {
                cb.onFetchResult(null, error);
            }
        });
    }
}
