/*
 * A screen where the user types a web address or search words and gets back a URL to open. Each
 * edit stores the text in a static field, so the next opening of the screen restores it. Each edit
 * also switches the action label between cancel, search and go, and shows or hides the clear
 * button and the suggested-site list. Submitting from the label or from the keyboard's Go or
 * Search key turns the text into a URL and returns it in the "web_url" extra with RESULT_OK.
 * Picking a suggested site returns that site's URL instead. Free-text keywords are also sent to a
 * keyword report endpoint.
 */
package com.brinedor.videoDownloadSimple;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.brinedor.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.validator.routines.DomainValidator;

import unnamed.Analytics;
import unnamed.EventBuilder;
import unnamed.HttpRequest;
import unnamed.AppConfig;
import unnamed.SessionTracker;
import unnamed.OnClickWebListener;
import unnamed.WebListAdapter;
import unnamed.DelayedResumeTask;
import unnamed.KeywordReportHandler;

public class SearchInputActivity extends FullActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, OnClickWebListener {
    /**
     * Static, so it outlives this activity instance: onTextChanged writes it on every edit and
     * onCreate puts it back in the field.
     */
    private static String lastKeyword = "";

    private TextView actionText = null;
    private EditText searchInput = null;
    /**
     * Mirrors whether the field is non-empty, as set by updateActionState; onClick uses it to
     * choose between submitting and cancelling.
     */
    private boolean hasInput = false;
    private ImageButton clearButton = null;
    private SearchInWebListAdapter webListAdapter = null;
    private ListView resultList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_input_web_url);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        webListAdapter = new SearchInWebListAdapter(this);
        webListAdapter.setOnClickWebListener(this);

        resultList = findViewById(R.id.input_web_result_list);
        resultList.setAdapter(webListAdapter);


        searchInput = findViewById(R.id.search_input);
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(this);

        actionText = findViewById(R.id.action_txt);
        actionText.setOnClickListener(this);

        // 清空按钮
        clearButton = findViewById(R.id.clear_button);
        clearButton.setOnClickListener(this);
        clearButton.setVisibility(View.INVISIBLE);

        // The text watcher is already attached, so restoring a non-empty keyword runs
        // onTextChanged and brings the label, clear button and list in line with the text.
        setInputText(lastKeyword);
    }

    @Override
    protected void onResume() {
        super.onResume();

        SessionTracker.track(this);

        new Handler().postDelayed(new DelayedResumeTask(this), 500L);

    }

    /**
     * @description : 状态更新
     */
    private void updateActionState() {
        String url = searchInput.getText().toString();
        if (url.isEmpty()) {
            actionText.setText(getString(R.string.action_cancel));
            hasInput = false;

            clearButton.setVisibility(View.INVISIBLE);
            resultList.setVisibility(View.INVISIBLE);
        } else {
            if (!DomainValidator.getInstance().isValid(url) && !URLUtil.isNetworkUrl(url)) {
                actionText.setText(getString(R.string.action_search));
            } else {
                actionText.setText(getString(R.string.action_go));
            }
            hasInput = true;

            clearButton.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The same label cancels when the field is empty and submits otherwise.
        if (v.getId() == R.id.action_txt) {
            if (hasInput) {
                submitSearch(searchInput.getText().toString());
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        } else if (v.getId() == R.id.clear_button) {
            setInputText("");
        }
    }

    private String encodeQuery(String query) {
        try {
            // Encodes the typed words for the q= value. UTF-8 is always supported, so the catch
            // is not expected to run; if it does, the input is returned unchanged.
            query = URLEncoder.encode(query, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return query;
    }

    private void submitSearch(String url) {
        // These analytics events carry fixed values, not the typed text.
        Map<String, String> logData = new HashMap<>();
        logData.put("网址", "http://www.google.com/#q=");
        logData.put("类型", "mp3 4share(default)");
        FlurryAgent.logEvent("用户点击搜索选项", logData);
        Analytics.getInstance().logEvent(new EventBuilder("用户点击搜索选项").put("网址", "http://www.google.com/#q=").put("类型", "mp3 4share(default)"));

        Intent data = new Intent();
        // A network URL is returned as typed. Domain-like text is completed with guessUrl.
        // Anything else becomes a search URL: "red song" yields "...#q=red+song 4shared", with the
        // suffix added after encoding.
        if (!URLUtil.isNetworkUrl(url)) {
            String searchUrl;
            if (DomainValidator.getInstance().isValid(url)) {
                searchUrl = URLUtil.guessUrl(url);
                // guessUrl's result is checked again; if it still is not a network URL, the input
                // falls back to the search form.
                if (!URLUtil.isNetworkUrl(searchUrl)) {
                    String googleUrl = "http://www.google.com/#q=" + encodeQuery(url) + " 4shared";
                    // The keyword report gets the raw input, not the encoded text.
                    reportKeyword(url);
                    url = googleUrl;
                } else {
                    url = searchUrl;
                }
            } else {
                searchUrl = "http://www.google.com/#q=" + encodeQuery(url) + " 4shared";
                reportKeyword(url);
                url = searchUrl;
            }
        }

        // Callers read the chosen address from the "web_url" extra.
        data.putExtra("web_url", url);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        lastKeyword = s.toString();
        updateActionState();

        // The suggestion adapter gets the current text after each change, so the list follows the
        // input.
        webListAdapter.setSearchKeyWord(searchInput.getText().toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void setInputText(String url) {
        // Non-empty text puts the cursor at its end: for "abc" the selection is set to 3.
        if (TextUtils.isEmpty(url)) {
            searchInput.setText("");
        } else {
            searchInput.setText(url);
            Selection.setSelection(searchInput.getText(), url.length());
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Go and Search submit; every other action is still consumed, because the method
        // always returns true.
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_SEARCH:
                submitSearch(searchInput.getText().toString());
                break;
        }

        return true;
    }

    // 点击推荐的网站时执行
    @Override
    public void onClickWeb(WebListAdapter adapter, String webUrl) {
        // The picked site's URL is what gets returned. The field's text is used after finish()
        // only to decide on a keyword report, and finish() does not stop the rest of this method.
        Intent data = new Intent();
        data.putExtra("web_url", webUrl);
        setResult(RESULT_OK, data);
        finish();

        String url = searchInput.getText().toString();
        // Only free text is reported; input that is a network URL or a valid domain is not.
        if (!URLUtil.isNetworkUrl(url) && !DomainValidator.getInstance().isValid(url)) {
            reportKeyword(url);
        }
    }

    private void reportKeyword(String keyword) {
        HttpRequest httpReq = new HttpRequest();
        RequestParams params = new RequestParams();

        params.put("keyword", keyword);
        httpReq.send(AppConfig.KEYWORD_URL, params, new KeywordReportHandler(this));
    }

}
