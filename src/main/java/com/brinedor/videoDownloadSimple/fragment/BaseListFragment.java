/*
 * Base for keyword-search list fragments. It inflates a shared layout: a pull-to-refresh list,
 * no-data and error views with a retry button, a keyword label, an add button, and a popup of
 * suggested sites. search(kw) stores the keyword, updates the popup adapter and label, shows the
 * content view, has the subclass clear its list, then starts the first fetch. A footer pull runs
 * the same subclass fetch with a different callback. The keyword is saved in instance state, and a
 * restored keyword is searched again in onActivityCreated, once views and the handler exist.
 */
package com.brinedor.videoDownloadSimple.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.commonlibrary.view.PullToRefreshView;
import com.brinedor.videoDownloadSimple.R;
import com.brinedor.videoDownloadSimple.SearchInWebListAdapter;

import unnamed.OnFooterRefreshListener;
import unnamed.OnClickWebListener;
import unnamed.WebListAdapter;
import unnamed.RetryClickListener;
import unnamed.AddClickListener;
import unnamed.PopupBackgroundClickListener;
import unnamed.SearchResultCallback;
import unnamed.FooterRefreshCallback;
import unnamed.FetchCallback;
import unnamed.ListFragmentListener;

public abstract class BaseListFragment extends Fragment implements OnFooterRefreshListener, OnClickWebListener {

    private ListView listView = null;
    private PullToRefreshView refreshView = null;
    private ImageView emptyIcon = null;
    private TextView emptyText = null;
    private View noDataView = null;
    private View errorView = null;
    /**
     * Read from the "index" argument; stays 0 when there are no arguments.
     */
    private int mIndex = 0;
    private Handler handler = null;
    private String keyWord = "";
    /**
     * Set only while attached to a host that implements ListFragmentListener; null otherwise.
     */
    public ListFragmentListener listener = null;
    /**
     * True when a non-empty keyword was restored; onActivityCreated consumes it once.
     */
    private boolean pendingSearch = false;

    public static int getIndex(BaseListFragment instance) {
        return instance.mIndex;
    }

    private View retryButton = null;
    private TextView keyWordText = null;

    public static View getRetryButton(BaseListFragment instance) {
        return instance.retryButton;
    }

    private PopupWindow popup = null;
    private SearchInWebListAdapter popupAdapter = null;

    public static PopupWindow getPopup(BaseListFragment instance) {
        return instance.popup;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mIndex = getArguments().getInt("index");
        }
        if (savedInstanceState != null) {
            keyWord = savedInstanceState.getString("fragment_key_word", "");
            // An empty saved keyword means there is nothing to search again.
            pendingSearch = !TextUtils.isEmpty(keyWord);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fragment_key_word", keyWord);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_music_list, container, false);

        refreshView = v.findViewById(R.id.listPullToRefreshView);
        listView = v.findViewById(R.id.musicList);

        noDataView = v.findViewById(R.id.noDataView);
        emptyIcon = v.findViewById(R.id.emptyIcon);
        emptyText = v.findViewById(R.id.emptyText);

        errorView = v.findViewById(R.id.loadFailedView);
        retryButton = v.findViewById(R.id.retryBtn);
        retryButton.setOnClickListener(new RetryClickListener(this, v));
        keyWordText = v.findViewById(R.id.keywordEditText);
        View addBtn = v.findViewById(R.id.addBtn);
        addBtn.setOnClickListener(new AddClickListener(this));

        // Subclass adapters come into being here, so fetchData is only valid after onCreateView.
        listView.setAdapter(createAdapter());
        refreshView.setOnFooterRefreshListener(this);

        // Starting state: the music placeholder icon and hint on the no-data view.
        showEmpty(R.drawable.ic_music_note, R.string.music_empty_hint);
        showNoData();

        setupPopup();

        return v;
    }

    private void setupPopup() {
        RelativeLayout contentLayout = new RelativeLayout(getActivity());
        // A translucent black backdrop (alpha 0x66) fills the screen, with a 500-pixel site list
        // pinned to the bottom.
        contentLayout.setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        RelativeLayout.LayoutParams itemLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 500);
        itemLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ListView webListView = new ListView(getActivity());
        contentLayout.addView(webListView, itemLayoutParam);

        // 添加推荐网站
        popupAdapter = new SearchInWebListAdapter(getActivity());
        popupAdapter.setOnClickWebListener(this);

        popup = new PopupWindow(contentLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webListView.setBackgroundColor(Color.rgb(0xf5, 0xf5, 0xf5));
        webListView.setDividerHeight(1);
        popup.setOutsideTouchable(true);
        webListView.setAdapter(popupAdapter);

        contentLayout.setClickable(true);
        contentLayout.setOnClickListener(new PopupBackgroundClickListener(this));
    }

    public boolean isPopupShowing() {
        // False before setupPopup has run.
        return popup != null ? popup.isShowing() : false;
    }

    public void dismissPopup() {
        if (popup != null) popup.dismiss();
    }

    @Override
    public void onClickWeb(WebListAdapter adapter, String webUrl) {
        // Any site choice closes the popup; this relies on the popup having been built in
        // onCreateView.
        popup.dismiss();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // postToMainThread depends on this handler, so it only works from this point on.
        handler = new Handler(getActivity().getMainLooper());

        // The restored search is deferred to here because onCreate runs before the views, popup
        // adapter and handler exist.
        if (pendingSearch) {
            search(keyWord);
            pendingSearch = false;
        }
    }

    public void postToMainThread(Runnable r) {
        handler.post(r);
    }

    public void showEmpty(int iconResId, int textResId) {
        emptyIcon.setImageResource(iconResId);
        emptyText.setText(textResId);
    }

    public void showContent() {
        refreshView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.INVISIBLE);
        // The content state also shows the retry button; showNoData leaves its visibility as it
        // was.
        retryButton.setVisibility(View.VISIBLE);
    }

    public void showNoData() {
        refreshView.setVisibility(View.INVISIBLE);
        noDataView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.INVISIBLE);
    }

    public void showError() {
        refreshView.setVisibility(View.INVISIBLE);
        noDataView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
    }

    public void search(String kw) {
        keyWord = kw;
        popupAdapter.setSearchKeyWord(kw);
        keyWordText.setText(String.format(getString(R.string.text_download_for), keyWord));
        showContent();
        // Clearing must come before fetchData, because subclasses take the fetch offset from the
        // adapter's row count, which is 0 after clearing.
        clearList();
        fetchData(new SearchResultCallback(this));
    }

    public String getKeyWord() {
        return keyWord;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i("BaseListFragment", "onAttach: execute");
        // A null context already fails instanceof, so the null check adds nothing.
        if (context != null && context instanceof ListFragmentListener) {
            listener = (ListFragmentListener) context;
            Log.i("BaseListFragment", "onAttach: listener not null");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Same fetch as search but without clearing, so the offset is the loaded row count and the
        // next page is appended.
        fetchData(new FooterRefreshCallback(this, view));
    }

    protected abstract BaseListAdapter createAdapter();

    protected abstract void fetchData(FetchCallback onFetchResult);

    protected abstract void clearList();

}
