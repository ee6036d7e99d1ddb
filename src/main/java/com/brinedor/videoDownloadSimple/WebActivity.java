/*
 * Hosts an in-app browser and hands the current page to a background parse task that looks for
 * downloadable media; results appear in a popup list at the bottom of the screen. onCreate
 * registers this activity as the listener for every button and the URL field, and configures the
 * WebView. It then picks a start URL from saved state, the launching intent or pending text, and
 * loads it through loadPage or navigateToInputUrl. onResume asks for storage permissions and uses
 * timestamp fields to throttle list refreshes, the home ad wall and a delayed resume/ad pair.
 * Parse callbacks and MusicManager events update the overlay, the popup and the download count.
 */
package com.brinedor.videoDownloadSimple;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.brinedor.ads.wallmode.FotoMode3Wall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.validator.routines.DomainValidator;

import unnamed.Analytics;
import unnamed.AdController;
import unnamed.AppInstallChecker;
import unnamed.ScreenUtils;
import unnamed.HttpRequest;
import unnamed.SessionTracker;
import unnamed.AlertDialogView;
import unnamed.AlertDialogBuilder;
import unnamed.AppPrefs;
import unnamed.AppConfig;
import unnamed.MusicManager;
import unnamed.WebResource;
import unnamed.MusicListener;
import unnamed.DelayedLoadRunnable;
import unnamed.HideAnimationListener;
import unnamed.PageWebViewClient;
import unnamed.WebDownloadListener;
import unnamed.WebChromeListener;
import unnamed.MusicCountUpdater;
import unnamed.PanelDismissClickListener;
import unnamed.ResumeRunnable;
import unnamed.DelayedAdRunnable;
import unnamed.AdLoadListener;
import unnamed.AdShowRunnable;
import unnamed.MusicParseCallback;
import unnamed.PermissionOkListener;
import unnamed.PermissionCancelListener;
import unnamed.AutoPlayCheckListener;
import unnamed.MusicListAdapter;
import unnamed.ParseListener;
import unnamed.ParseTask;
import unnamed.EventBuilder;

/**
 * One object serves as the text watcher, click listener, editor-action listener, download listener
 * and parse listener, so every button is dispatched by a single switch on view ids in onClick.
 */
public class WebActivity extends FullActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, MusicListener, ParseListener {

    /**
     * The URL shown here is saved under "web_url" when state is saved and read back in onCreate.
     */
    private WebView webView;
    private AdController adController = null;
    private TextView titleView = null;
    private ImageButton backButton = null;
    private ImageButton forwardButton = null;
    private View searchBar = null;
    /**
     * Built once by setupPopupWindow during onCreate. onBackPressed calls isShowing on it without
     * a null check, so it must exist before any back press.
     */
    private PopupWindow popupWindow = null;

    /**
     * Static accessor that lets code outside this class reach a given instance's private popup.
     */
    public static PopupWindow getPopupWindow(WebActivity instance) {
        return instance.popupWindow;
    }

    /**
     * Feeds the popup's list; showParseResults replaces its list on every successful parse.
     */
    private MusicListAdapter musicAdapter = null;
    /**
     * Holds at most one running task. Starting a new parse, or calling hideParseOverlay, cancels
     * the current task and clears this field.
     */
    private ParseTask parseTask = null;
    private ProgressBar progressBar = null;
    private EditText urlInput = null;
    private ImageButton clearButton = null;
    /**
     * While true, each onResume may schedule the resume and ad runnables. The download button sets
     * it back to true.
     */
    public boolean autoPlayEnabled = true;
    /**
     * onResume reloads the ad wall whenever this is true; otherwise it reloads only when more than
     * 20 seconds have passed since adLoadTime.
     */
    private boolean adRequested = true;
    private long adLoadTime = 0;
    private ViewGroup contentContainer = null;

    private FotoMode3Wall adWall = null;

    /**
     * Zero means no resume has been seen yet. The first resume only records the time; later
     * resumes compare against it using a 3-second window.
     */
    private long lastAdShowTime = 0;

    /**
     * Time of the last remote list refresh; zero means the list has never been refreshed.
     */
    private long lastParseTime = 0;

    private String currentUrl = null;

    private View homeView = null;
    private ImageButton stopButton = null;
    private ImageButton searchButton = null;
    private View loadingIndicator = null;
    private View parseOverlay = null;
    /**
     * Time of the last back press that showed the exit toast, used for the 2-second
     * double-press-to-exit window.
     */
    private long lastBackPressTime = 0;

    /**
     * While visible, this overlay marks the side menu as open, and onBackPressed closes the menu
     * first.
     */
    private View menuOverlay = null;
    private View menuPanel = null;
    private View tipView = null;

    private ImageButton parseButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; calling it after content has been
        // added makes Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.web_activity);

        // The service is started, not bound, with an explicit action string.
        Intent intent = new Intent(this, LocalPlayerService.class);
        intent.setAction("ApplicationService");
        startService(intent);

        // loading动画初始化
        loadingIndicator = findViewById(R.id.loading_indicator);
        // Covers the page while a parse runs. onBackPressed checks its visibility to decide
        // whether a back press aborts the parse.
        parseOverlay = findViewById(R.id.overlay_view);
        // 首页
        homeView = findViewById(R.id.home_view);
        tipView = findViewById(R.id.tip_view);
        tipView.setOnClickListener(this);
        // 内容面板
        contentContainer = findViewById(R.id.content);
        // 按钮
        clearButton = findViewById(R.id.button_clear_text);
        // Each lookup is null-checked, so a layout that lacks a given view simply leaves that
        // control unwired.
        if (clearButton != null) {
            clearButton.setOnClickListener(this);
        }
        // 地址
        urlInput = findViewById(R.id.inputURL);
        if (urlInput != null) {
            urlInput.addTextChangedListener(this);
            urlInput.setOnClickListener(this);
            urlInput.setOnEditorActionListener(this);
            // The text watcher is already attached, so clearing the text here triggers
            // onTextChanged, which hides the clear button for the empty field.
            urlInput.setText("");
        }
        // 搜索按钮
        searchButton = findViewById(R.id.button_search);
        if (searchButton != null) {
            searchButton.setOnClickListener(this);
        }
        // 停止按钮
        stopButton = findViewById(R.id.button_stop);
        if (stopButton != null) {
            stopButton.setOnClickListener(this);
        }
        webView = findViewById(R.id.webview);
        // 标题
        titleView = findViewById(R.id.textViewTitle);

        //菜单
        ImageButton menuButton = findViewById(R.id.button_menu);
        if (menuButton != null) {
            menuButton.setOnClickListener(this);
        }

        // 进入下载
        ImageButton buttonDownload = findViewById(R.id.button_download);
        if (buttonDownload != null) {
            buttonDownload.setOnClickListener(this);
        }
        progressBar = findViewById(R.id.progressBar);
        searchBar = findViewById(R.id.searchBar);
        backButton = findViewById(R.id.buttonBack);
        forwardButton = findViewById(R.id.buttonForward);
        parseButton = findViewById(R.id.button_parse);
        if (parseButton != null) {
            backButton.setOnClickListener(this);
            forwardButton.setOnClickListener(this);
            parseButton.setOnClickListener(this);
        }

        // 按钮
        ImageButton buttonGoogle = findViewById(R.id.button_google);
        if (buttonGoogle != null) {
            buttonGoogle.setOnClickListener(this);
        }
        ImageButton buttonFavorite = findViewById(R.id.button_favorite);
        if (buttonFavorite != null) {
            buttonFavorite.setOnClickListener(this);
        }

        WebSettings settings = webView.getSettings();
        // JavaScript, DOM storage and database support let script-heavy pages work.
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even a stale one, and goes to the
        // network only when nothing is cached.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 设置js可以直接打开窗口,如window.open()
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        // Wide viewport is on but overview mode is off, so pages lay out at viewport width without
        // being zoomed out to fit the screen.
        settings.setLoadWithOverviewMode(false);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);

        String startUrl = resolveStartUrl(getIntent(), null);
        String pendingInput = null;
        // Text that is not an http(s) URL, such as a shared phrase "funny cats", is held as
        // pendingInput so it can go through the search path later instead of being loaded
        // directly.
        if (!TextUtils.isEmpty(startUrl) && !URLUtil.isNetworkUrl(startUrl)) {
            pendingInput = startUrl;
            startUrl = null;
        }
        // Saved state takes priority over the intent, so after a rotation the page that was on
        // screen is restored rather than the launch URL. A saved null URL also clears startUrl.
        if (savedInstanceState != null && savedInstanceState.containsKey("web_url")) {
            startUrl = savedInstanceState.getString("web_url", null);
        }
        if (startUrl != null) {
            homeView.setVisibility(View.INVISIBLE);
        }
        // With a null URL, loadPage skips loading but still installs the WebView clients and
        // updates the navigation buttons, so this call is needed on every path.
        loadPage(startUrl);
        // pendingInput is used only when neither the intent nor saved state gave a URL. For
        // example, shared text "funny cats" with no saved state is typed into the field and turned
        // into a search by navigateToInputUrl.
        if (startUrl == null && pendingInput != null) {
            urlInput.setText(pendingInput);
            navigateToInputUrl();
        }
        // Registers for download events. This is paired with removeListener in onDestroy.
        MusicManager.getInstance(getApplicationContext()).addListener(this);
        refreshMusicCount();
        setupPopupWindow();
        //初始化MENU控件
        menuOverlay = findViewById(R.id.overlay_menu_view);
        menuOverlay.setOnClickListener(this);
        menuPanel = findViewById(R.id.menu_panel);
        initSettingsView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the WebView's timers and media; this pairs with webView.onPause in onPause.
        webView.onResume();
        SessionTracker.track(this);

        // check and request permissions
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // This returns true after an earlier denial the user has not made permanent; in that
            // case an explanatory dialog is shown instead of the system prompt.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // this is just to show alert dialog
                showPermissionRationale();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        }

        //刷新列表
        if (AppConfig.isAlwaysRefresh()) {
            refreshMusicList();
        } else {
            // 否则最多每30分钟刷新一次
            if (lastParseTime == 0) {
                refreshMusicList();
                lastParseTime = System.currentTimeMillis();
            } else {
                long now = System.currentTimeMillis();
                // The window is 30 × 60 × 1000 = 1,800,000 ms. If the last refresh was at time T,
                // a resume at T+10 min does nothing, while a resume at T+31 min refreshes and
                // moves the stamp. The always-refresh branch never updates the stamp.
                if (now - lastParseTime > 30 * 60 * 1000) {
                    refreshMusicList();
                    lastParseTime = now;
                }
            }
        }
        // Posted to run 500 ms after resume.
        new Handler().postDelayed(new DelayedLoadRunnable(this), 500);
        // The ad wall is loaded only while the home view is showing, not while a page is open.
        if (homeView.getVisibility() == View.VISIBLE) {
            if (adRequested) {
                loadAdWall();
            } else {
                long now = System.currentTimeMillis();
                if (now - adLoadTime > 20 * 1000) {
                    loadAdWall();
                }
            }
        }
        if (autoPlayEnabled) {
            // Example: the stamp is set at 0 s. A resume at 2 s does nothing. A resume at 5 s
            // posts ResumeRunnable at once and DelayedAdRunnable 3 seconds later, and moves the
            // stamp to 5 s.
            if (lastAdShowTime == 0) {
                lastAdShowTime = System.currentTimeMillis();
            } else {
                long now = System.currentTimeMillis();
                if (now - lastAdShowTime > 3 * 1000) {
                    lastAdShowTime = now;
                    new Handler().post(new ResumeRunnable(this));
                    new Handler().postDelayed(new DelayedAdRunnable(this), 3 * 1000);
                }
            }
        }
    }

    /**
     * Any existing wall is destroyed before a new one is created, so only one wall instance is
     * held at a time. A "start request" event is logged to both analytics backends before the load
     * begins.
     */
    private void loadAdWall() {
        if (adWall != null) {
            adWall.destroyAdWall();
            adWall = null;
        }
        adWall = new FotoMode3Wall(this);
        if (adWall != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("status", "开始请求");
            FlurryAgent.logEvent("主页广告", params);
            Analytics.getInstance().logEvent(new EventBuilder("主页广告").put("名称", "开始请求"));
            String adJsonStringParams = FotoMode3Wall.getAdJsonString("YOUR_FACEBOOK_PLACEMENT_ID", "", "");
            adWall.loadAd(this, new AdLoadListener(this), adJsonStringParams, false);
        }
    }

    /**
     * Ignores null walls. It hands display to the UI thread through runOnUiThread, which runs at
     * once when the caller is already on that thread, so it works from any thread.
     */
    public void onAdLoaded(FotoMode3Wall wall) {
        if (wall != null) {
            runOnUiThread(new AdShowRunnable(this, wall));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // getUrl returns null when nothing has loaded. onCreate then finds the key with a null
        // value and starts with no page.
        outState.putString("web_url", webView.getUrl());
        super.onSaveInstanceState(outState);
    }

    /**
     * Requests AppConfig.LIST_URL with a 60-second connect timeout. The empty list is passed to
     * the callback, together with this activity, for it to fill.
     */
    private void refreshMusicList() {
        final List<MusicModel> musicList = new ArrayList<>();
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setConnectTimeout(60000);
        httpRequest.get(AppConfig.LIST_URL, null, new MusicParseCallback(this, musicList));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Called when the running activity receives a new intent. Unlike onCreate, any non-empty
        // value is routed through navigateToInputUrl, which handles both real URLs and plain text.
        super.onNewIntent(intent);

        String startUrl = resolveStartUrl(intent, null);
        if (!TextUtils.isEmpty(startUrl)) {
            urlInput.setText(startUrl);
            navigateToInputUrl();
        }
    }

    /**
     * Lookup order: the "web_url" extra, then the data URI of an ACTION_VIEW intent, then for
     * ACTION_SEND the "url" extra or else EXTRA_TEXT. defaultValue is used only when all of these
     * give null. Both callers pass null, so the result can be null.
     */
    private String resolveStartUrl(Intent intent, String defaultValue) {
        String startUrl = intent.getStringExtra("web_url");
        if (TextUtils.isEmpty(startUrl)) {
            String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    startUrl = uri.toString();
                    Log.i("WebPlayerActivity", "start by other app: web_url=" + startUrl);
                }
            } else if (Intent.ACTION_SEND.equals(action)) {
                // share to this app
                startUrl = intent.getStringExtra("url");
                if (startUrl == null) {
                    startUrl = intent.getStringExtra(Intent.EXTRA_TEXT);
                }
                Log.i("WebPlayerActivity", "share to app: web_url=" + startUrl);
            }
            if (startUrl == null) {
                startUrl = defaultValue;
            }
        }
        return startUrl;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:
                boolean allGranted = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
                if (!allGranted) {
                    Toast toast = Toast.makeText(this, R.string.text_request_permission_fail, Toast.LENGTH_LONG);
                    toast.show();
                }
                break;
            default:
                break;
        }
    }

    private void showPermissionRationale() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle("");
        builder.setMessage(R.string.permission_request_tip);
        builder.setMessageGravity(Gravity.CENTER);
        builder.setPositiveButton(R.string.permission_ok, new PermissionOkListener(this));
        builder.setNegativeButton(R.string.permission_exit, new PermissionCancelListener(this));
        AlertDialogView dialog = builder.create();
        // Outside touches do not dismiss the dialog, so the user answers through one of its two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Ads are released and the download listener removed before the WebView is destroyed,
        // which happens last, just before super.
        if (adController != null) {
            adController.destroy();
            adController = null;
        }
        MusicManager.getInstance(getApplicationContext()).removeListener(this);
        if (adWall != null) {
            adWall.destroyAdWall();
            adWall = null;
        }
        // also cancels a running parse task
        hideParseOverlay();
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Returns an empty string when the package lookup fails; otherwise it returns versionName as
     * stored, which may itself be null.
     */
    public static String getAppVersion(Context context) {
        String version = "";
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            version = packageInfo.versionName;
        }
        return version;
    }

    private void initSettingsView() {
        // version
        TextView version = findViewById(R.id.text_version);
        version.setText(String.format(getString(R.string.version_string), getAppVersion(this)));
        // rate
        View rate = findViewById(R.id.text_rate);
        if (rate != null) {
            rate.setOnClickListener(this);
        }
        // website
        View website = findViewById(R.id.text_website);
        if (website != null) {
            website.setOnClickListener(this);
        }
        // Auto play
        CheckBox switchBtn = findViewById(R.id.switch_autoplay);
        if (switchBtn != null) {
            switchBtn.setOnCheckedChangeListener(new AutoPlayCheckListener(this));
            // The listener is attached before the stored preference is applied, so it fires
            // whenever the stored value differs from the box's current state.
            switchBtn.setChecked(AppPrefs.isAutoPlay(this));
        }
    }

    /**
     * The overlay is made visible first, then the panel slides in from one panel width off the
     * left edge to its place over 500 ms.
     */
    private void showMenuPanel() {
        menuOverlay.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(-menuPanel.getWidth(), 0, 0, 0);
        animation.setDuration(500);
        menuPanel.startAnimation(animation);
    }

    /**
     * The reverse slide over 500 ms. This method does not change the overlay's visibility itself,
     * so onBackPressed keeps routing here while the overlay stays visible.
     */
    private void hideMenuPanel() {
        TranslateAnimation animation = new TranslateAnimation(0, -menuPanel.getWidth(), 0, 0);
        animation.setDuration(500);
        animation.setAnimationListener(new HideAnimationListener(this));
        menuPanel.startAnimation(animation);
    }

    /**
     * Hides the overlay at once without animating, for use when leaving for another screen.
     */
    private void hideMenuOverlay() {
        menuOverlay.setVisibility(View.INVISIBLE);
    }

    /**
     * Fresh client, download and chrome listeners are installed on every call, whether or not a
     * URL was given.
     */
    public void loadPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        webView.setWebViewClient(new PageWebViewClient(WebActivity.this));
        webView.setDownloadListener(new WebDownloadListener(WebActivity.this));
        webView.setWebChromeClient(new WebChromeListener(WebActivity.this));
        updateNavButtons();
    }

    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            updateNavButtons();
        }
    }

    private void goForward() {
        if (webView.canGoForward()) {
            webView.goForward();
            updateNavButtons();
        }
    }

    private void updateNavButtons() {
        backButton.setEnabled(webView.canGoBack());
        forwardButton.setEnabled(webView.canGoForward());
    }

    /**
     * isCursorVisible exists only from Jelly Bean on, so older versions check text alone. On newer
     * versions, hiding the cursor after navigation also hides the clear button even when text
     * remains.
     */
    private void updateClearButton() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (TextUtils.isEmpty(urlInput.getText().toString()) || !urlInput.isCursorVisible()) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (TextUtils.isEmpty(urlInput.getText().toString())) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Each press handles only the first match: open menu, parse overlay, result popup, page
        // history, returning to home, and finally exit. The home step also clears the URL field.
        if (menuOverlay.getVisibility() == View.VISIBLE) {
            hideMenuPanel();
        } else if (parseOverlay.getVisibility() == View.VISIBLE) {
            hideParseOverlay();
            stopLoadingAnimation();
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else if (homeView.getVisibility() != View.VISIBLE) {
            homeView.setVisibility(View.VISIBLE);
            urlInput.setText("");
        } else {
            long now = System.currentTimeMillis();
            // Presses more than 2000 ms apart only show the toast. For example, presses at 0 s and
            // 1.5 s exit, while presses at 0 s and 3 s show the toast twice.
            if (now - lastBackPressTime > 2000) {
                lastBackPressTime = now;
                Toast toast = Toast.makeText(this, R.string.text_click_again_exit, Toast.LENGTH_SHORT);
                toast.show();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Finishes the activity directly, bypassing the back-press chain above.
     */
    public void onBack(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.button_download:
                startActivity(new Intent(this, DownloadStateActivity.class));
                autoPlayEnabled = true;
                break;
            case R.id.button_menu:
                showMenuPanel();
                break;
            case R.id.text_website:
                startActivity(new Intent(this, FavoriteWebSiteActivity.class));
                hideMenuOverlay();
                break;
            case R.id.text_rate:
                String marketUri = "market://details?id=" + getPackageName();
                Uri uri = Uri.parse(marketUri);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                hideMenuOverlay();
                break;
            case R.id.overlay_menu_view:
                //点击菜单外面区域隐藏菜单
                hideMenuPanel();
                break;
            case R.id.tip_view:
                tipView.setVisibility(View.GONE);
                break;
            case R.id.button_parse:
                String url = webView.getUrl();
                // A null or empty URL means no page is loaded, so nothing starts.
                if (url == null || url.length() == 0) {
                    break;
                }
                // A case-insensitive substring test, so any URL containing "youtube" anywhere,
                // even in its query, is refused.
                if (url.toLowerCase().contains("youtube")) {
                    Toast toast = Toast.makeText(this, R.string.text_youtube_unoperable, Toast.LENGTH_SHORT);
                    toast.show();
                    break;
                }
                // Cancels a still-running parse so only one task reports back.
                if (parseTask != null) {
                    parseTask.cancel(true);
                    parseTask = null;
                }
                parseTask = new ParseTask(webView.getUrl(), this);
                // THREAD_POOL_EXECUTOR runs the task in parallel instead of on AsyncTask's default
                // serial executor.
                parseTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                startLoadingAnimation();
                showParseOverlay();
                Map<String, String> params = new HashMap<String, String>();
                params.put("解析", "解析开始");
                FlurryAgent.logEvent("WEB页->网页解析", params);
                Analytics.getInstance().logEvent(new EventBuilder("WEB页->网页解析").put("名称", "解析开始"));
                break;
            case R.id.button_google:
                urlInput.setText("http://www.google.com");
                navigateToInputUrl();
                break;
            case R.id.button_favorite:
                //点击收藏按钮的时候,如果正在加载网页,则提示用户网页正在加载无法收藏
                if (stopButton.getVisibility() == View.VISIBLE) {
                    Toast.makeText(this, R.string.text_page_loading, Toast.LENGTH_SHORT).show();
                    break;
                }
                String title = webView.getTitle();
                url = webView.getUrl();
                // Duplicates are detected by URL only; the title does not count.
                if (AppPrefs.containsFavorite(this, url)) {
                    Toast.makeText(this, R.string.text_already_added, Toast.LENGTH_SHORT).show();
                    break;
                }
                WebResource webResource = new WebResource(title, url);
                boolean addresult = AppPrefs.addFavorite(this, webResource);
                if (addresult) {
                    Toast.makeText(this, R.string.text_add_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.text_add_fail, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_input:
            case R.id.inputURL:
                // Request code 0 is the code onActivityResult checks to load the chosen address.
                intent = new Intent(this, SearchInputActivity.class);
                intent.putExtra("keyword", urlInput.getText().toString());
                startActivityForResult(intent, 0);
                break;
            case R.id.button_clear_text:
                urlInput.setText("");
                // Puts the cursor back at the start of the now-empty field.
                urlInput.setSelection(0);
                break;
            case R.id.button_search:
                navigateToInputUrl();
                updateClearButton();
                break;
            case R.id.button_stop:
                webView.stopLoading();
                break;
            case R.id.buttonBack:
                goBack();
                break;
            case R.id.buttonForward:
                goForward();
                break;
            case R.id.promote_app_first:
                openPartnerApp(0);
                break;
            case R.id.promote_app_second:
                openPartnerApp(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 0 is handled: the returned "web_url" goes
        // through navigateToInputUrl, so it may be a URL or plain search text.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            String address = data.getStringExtra("web_url");
            urlInput.setText(address);
            navigateToInputUrl();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * An id of 0 selects the first target, and any other value selects the second. An installed
     * app is launched directly; otherwise its link opens in a viewer, and only that branch catches
     * errors.
     */
    private void openPartnerApp(int id) {
        String packageName;
        String url;
        if (id == 0) {
            packageName = "mp3.converter.video.tubemate.youtube.soundcloud.music.download";
            url = "https://ad.apps.fm/YOUR_APPS_FM_LINK_ID_1";
        } else {
            packageName = "video.snapchat.msqrd.face.swap.vivavideo";
            url = "https://ad.apps.fm/YOUR_APPS_FM_LINK_ID_2";
        }

        if (AppInstallChecker.isInstalled(this, packageName)) {
            Intent it = getPackageManager().getLaunchIntentForPackage(packageName);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        } else {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void startLoadingAnimation() {
        // Pulses between 1.0× and 1.2× around the view's center. 1000 repeats of 500 ms keep it
        // running for about 500 seconds unless stopLoadingAnimation clears it first.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setRepeatCount(1000);
        animation.setRepeatMode(Animation.RESTART);
        loadingIndicator.startAnimation(animation);
    }

    private void stopLoadingAnimation() {
        loadingIndicator.clearAnimation();
    }

    private void navigateToInputUrl() {
        homeView.setVisibility(View.INVISIBLE);
        //首次输入网址显示提示按钮
        if (AppPrefs.isFirstInput(this)) {
            tipView.setVisibility(View.VISIBLE);
            AppPrefs.setFirstInputShown(this);
        }
        String url = urlInput.getText().toString();
        if (!URLUtil.isNetworkUrl(url)) {
            DomainValidator validator = DomainValidator.getInstance();
            if (validator.isValid(url)) {
                url = URLUtil.guessUrl(url);
                if (!URLUtil.isNetworkUrl(url)) {
                    url = "http://www.google.com/#q=" + Uri.encode(url) + " mp4";
                }
            } else {
                url = "http://www.google.com/#q=" + Uri.encode(url) + " mp4";
            }
        }
        webView.loadUrl(url);
        // Clearing focus, hiding the cursor and closing the keyboard reveal the page. The hidden
        // cursor also hides the clear button on newer versions.
        urlInput.clearFocus();
        urlInput.setCursorVisible(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(urlInput.getWindowToken(), 0);
        updateNavButtons();
    }

    /**
     * Reads the current list size from MusicManager on each call instead of keeping a count, so
     * every download event gives a fresh total.
     */
    public void refreshMusicCount() {
        showMusicCount(MusicManager.getInstance(getApplicationContext()).getMusicList().size());
    }

    private void showMusicCount(final int count) {
        // Posting through runOnUiThread lets this be called from any thread.
        runOnUiThread(new MusicCountUpdater(this, count));
    }

    @Override
    public void onMusicAdded(MusicModel music) {
        refreshMusicCount();
    }

    @Override
    public void onMusicRemoved(MusicModel music) {
        refreshMusicCount();
    }

    @Override
    public void onMusicChanged(MusicModel music) {
        refreshMusicCount();
    }

    @Override
    public void onMusicProgress(MusicModel music, float progress, int status, int errorCode, float size) {

    }

    @Override
    public void onMusicCompleted(MusicModel music, String path) {
        refreshMusicCount();
    }

    /**
     * Builds a full-screen layer dimmed with alpha 0x66 (about 40%). The list fills the bottom
     * third of the screen, so a 1920 px screen gives a 640 px list. The clickable layer absorbs
     * taps on the dimmed area and passes them to the dismiss listener.
     */
    private void setupPopupWindow() {
        RelativeLayout layout = new RelativeLayout(this);
        layout.setBackgroundColor(Color.argb(0x66, 0, 0, 0));

        int height = ScreenUtils.getScreenHeight(this) / 3;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ListView listView = new ListView(this);
        layout.addView(listView, lp);

        musicAdapter = new MusicListAdapter(this);

        popupWindow = new PopupWindow(layout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listView.setBackgroundColor(Color.rgb(0xf5, 0xf5, 0xf5));
        listView.setDividerHeight(1);
        popupWindow.setOutsideTouchable(true);
        listView.setAdapter(musicAdapter);
        layout.setClickable(true);
        layout.setOnClickListener(new PanelDismissClickListener(this));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires for typing and for every setText call, keeping the clear button in step with the
        // field.
        updateClearButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_GO navigates. Returning true for every action marks it handled, so the
        // editor runs no default action.
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
                navigateToInputUrl();
                updateClearButton();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onParseSuccess(String host, List<MusicModel> list) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("解析", "解析成功");
        FlurryAgent.logEvent("WEB页->网页解析", params);
        Analytics.getInstance().logEvent(new EventBuilder("WEB页->网页解析").put("名称", "解析成功"));
        // hideParseOverlay also cancels and clears the finished task, so a later parse starts from
        // an empty slot.
        hideParseOverlay();
        stopLoadingAnimation();
        showParseResults(list);
    }

    private void showParseResults(List<MusicModel> list) {
        musicAdapter.setMusicList(list);
        // Anchored below the search bar and then shifted up by the screen height plus the bar
        // height. For example, a 1920 px screen and a 120 px bar give y = -2040 px.
        popupWindow.showAsDropDown(searchBar, 0, -ScreenUtils.getScreenHeight(this) - searchBar.getHeight());
    }

    @Override
    public void onParseFailed(String url, Exception exception) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("解析", "解析失败");
        FlurryAgent.logEvent("WEB页->网页解析", params);
        Analytics.getInstance().logEvent(new EventBuilder("WEB页->网页解析").put("名称", "解析失败"));
        hideParseOverlay();
        stopLoadingAnimation();
        Toast toast = Toast.makeText(this, R.string.text_parse_fail, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Lets the user abort the wait; hideParseOverlay cancels the running task.
     */
    public void onStopWait(View v) {
        hideParseOverlay();
        stopLoadingAnimation();
    }

    /**
     * Opens the same search screen as tapping the URL field, with request code 0 so
     * onActivityResult loads the chosen address.
     */
    public void onGoSearch(View v) {
        Intent intent = new Intent(this, SearchInputActivity.class);
        intent.putExtra("keyword", urlInput.getText().toString());
        startActivityForResult(intent, 0);
    }

    private void showParseOverlay() {
        parseOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding the overlay and cancelling the task always happen together, so no task is left
     * running once the overlay is gone. Cancelling a task that has already finished has no effect.
     */
    private void hideParseOverlay() {
        parseOverlay.setVisibility(View.GONE);
        if (parseTask != null) {
            parseTask.cancel(true);
            parseTask = null;
        }
    }
}
