/*
 * Covers the app's entry screens: splash routing, the guide pager, the launch ad, the search input
 * screen and the favorites list. Each test builds activities with Robolectric and follows
 * navigation through next, which pops the class name of the next started activity. Settings
 * persist through AppPrefs within a test, and the static FullScreenAd.noFill switch is reset after
 * each test so an ad is offered again. Only the suggestion test starts the local test server, and
 * tearDown stops it when present.
 */
package com.brinedor.videoDownloadSimple;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppPrefs;
import unnamed.FavoriteSiteAdapter;
import unnamed.FullScreenAd;
import unnamed.WebResource;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private static final String WEB = WebActivity.class.getName();
	private server.AppServer srv;

	@After
	public void tearDown() {
		FullScreenAd.noFill = false;
		if (srv != null) srv.stop();
	}

	private static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Each call consumes one started intent; null means nothing else was started.
		return i == null ? null : i.getComponent().getClassName();
	}

	private static <T extends Activity> T open(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	private static LaunchFullAdActivity ad(String source) {
		// The source extra tells the ad screen where it was opened from, which decides where
		// closing it leads.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LaunchFullAdActivity.class).putExtra("EXTRA_FULL_AD_FROM_SOURCE", source);
		return Robolectric.buildActivity(LaunchFullAdActivity.class, i).setup().get();
	}

	@Test
	public void splashRoutesByGuideAndAd() {
		Activity a = open(SplashActivity.class);
		// On a first run the splash goes to the guide and finishes itself.
		assertEquals(GuideActivity.class.getName(), next(a));
		assertTrue(a.isFinishing());
		AppPrefs.setGuideShown(a, true);
		a = open(SplashActivity.class);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(LaunchFullAdActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("SplashActivity", i.getStringExtra("EXTRA_FULL_AD_FROM_SOURCE"));
		// With no ad to show, the splash skips the ad screen and opens WebActivity.
		FullScreenAd.noFill = true;
		assertEquals(WEB, next(open(SplashActivity.class)));
	}

	@Test
	public void guidePagesAndLeavesOnLastPageDrag() {
		GuideActivity a = open(GuideActivity.class);
		// Opening the guide is enough to mark it as shown.
		assertTrue(AppPrefs.isGuideShown(a));
		ViewPager pager = a.findViewById(R.id.viewpager);
		ViewGroup ind = a.findViewById(R.id.indicator_layout);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, ind.getChildCount());
		assertTrue(ind.getChildAt(0).isEnabled());
		// Only the indicator of the current page is enabled.
		pager.setCurrentItem(1, false);
		assertTrue(ind.getChildAt(1).isEnabled());
		assertFalse(ind.getChildAt(0).isEnabled());
		// Dragging on a middle page does not leave the guide.
		a.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
		a.onPageScrolled(1, 0.5f, 10);
		assertNull(next(a));
		a.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
		pager.setCurrentItem(2, false);
		a.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
		// Dragging on the last page with zero offset leaves for WebActivity; the repeated callback
		// must not start it a second time.
		a.onPageScrolled(2, 0f, 0);
		a.onPageScrolled(2, 0f, 0);
		assertEquals(WEB, next(a));
		assertNull(next(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void launchAdShowsAndLeadsOn() {
		LaunchFullAdActivity a = ad("SplashActivity");
		assertEquals("Sponsored", ((TextView) a.findViewById(R.id.title_tv)).getText().toString());
		assertTrue(((TextView) a.findViewById(R.id.desc_tv)).getText().length() > 0);
		assertEquals("Open", ((TextView) a.findViewById(R.id.action_tv)).getText().toString());
		// Opened from the splash, closing leads on to WebActivity; opened from WebActivity, it
		// only finishes.
		a.findViewById(R.id.close_btn).performClick();
		assertEquals(WEB, next(a));
		assertTrue(a.isFinishing());
		a = ad("WebActivity");
		a.findViewById(R.id.close_btn).performClick();
		assertNull(next(a));
		assertTrue(a.isFinishing());
		a = ad("SplashActivity");
		// Tapping the ad body also leads on, once queued main-thread work has run.
		a.findViewById(R.id.container_layout).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(WEB, next(a));
	}

	@Test
	public void searchInputActionsAndResult() {
		SearchInputActivity a = open(SearchInputActivity.class);
		EditText in = a.findViewById(R.id.search_input);
		TextView action = a.findViewById(R.id.action_txt);
		// The action label follows the input: empty text gives cancel, a domain-like text gives
		// go, and other words give search.
		in.setText("");
		assertEquals(a.getString(R.string.action_cancel), action.getText().toString());
		in.setText("example.com");
		assertEquals(a.getString(R.string.action_go), action.getText().toString());
		in.setText("cats");
		assertEquals(a.getString(R.string.action_search), action.getText().toString());
		// Waiting 600 ms lets a delayed focus request land on the input.
		ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue(in.hasFocus());
		action.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("http://www.google.com/#q=cats 4shared", shadowOf(a).getResultIntent().getStringExtra("web_url"));

		// A new screen shows the last submitted query.
		a = open(SearchInputActivity.class);
		in = a.findViewById(R.id.search_input);
		assertEquals("cats", in.getText().toString());
		a.findViewById(R.id.clear_button).performClick();
		assertEquals("", in.getText().toString());
		// With the input cleared, the action cancels.
		a.findViewById(R.id.action_txt).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		a = open(SearchInputActivity.class);
		((EditText) a.findViewById(R.id.search_input)).setText("100% & more");
		a.findViewById(R.id.action_txt).performClick();
		// The query is form-encoded: % becomes %25, & becomes %26 and spaces become +.
		assertEquals("http://www.google.com/#q=100%25+%26+more 4shared", shadowOf(a).getResultIntent().getStringExtra("web_url"));
	}

	@Test
	public void suggestionTapReturnsSiteUrlAndReportsKeyword() throws Exception {
		srv = server.AppServer.start(8765);
		SearchInputActivity a = open(SearchInputActivity.class);
		((EditText) a.findViewById(R.id.search_input)).setText("blue moon");
		ListView list = a.findViewById(R.id.input_web_result_list);
		// Row 1 offers a site search for the typed words; its address encodes the space as %20.
		TextView row = (TextView) list.getAdapter().getView(1, null, list);
		assertEquals("Search \"blue moon\" on 4shared", row.getText().toString());
		row.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("http://search.4shared.com/q/1/blue%20moon", shadowOf(a).getResultIntent().getStringExtra("web_url"));
		// The keyword reaches the server asynchronously, so the server's keyword list is polled up
		// to 50 times at 100 ms.
		String got = "";
		for (int i = 0; i < 50 && !got.contains("blue moon"); i++) {
			Thread.sleep(100);
			got = new String(new URL("http://127.0.0.1:8765/keywords").openStream().readAllBytes(), "UTF-8");
		}
		assertTrue(got, got.contains("blue moon"));
	}

	@Test
	public void favoritesListOpenAndDelete() {
		Context c = RuntimeEnvironment.getApplication();
		AppPrefs.addFavorite(c, new WebResource("Site A", "http://a.example/"));
		AppPrefs.addFavorite(c, new WebResource("Site B", "http://b.example/"));
		FavoriteWebSiteActivity a = open(FavoriteWebSiteActivity.class);
		ListView list = a.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		TextView url = list.getAdapter().getView(1, null, list).findViewById(android.R.id.text2);
		assertEquals("http://b.example/", url.getText().toString());
		// A separate adapter on the same activity drives the row tap and the swipe-menu delete
		// directly.
		FavoriteSiteAdapter adapter = new FavoriteSiteAdapter(a, a);
		adapter.getView(1, null, list).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(WEB, i.getComponent().getClassName());
		assertEquals("http://b.example/", i.getStringExtra("web_url"));
		// Deletes position 0, Site A, from preferences; a reopened list then shows only Site B.
		adapter.onMenuItemClick(0, null, 0);
		assertEquals(1, adapter.getCount());
		a = open(FavoriteWebSiteActivity.class);
		list = a.findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Site B", AppPrefs.getFavorites(c).get(0).getTitle());
	}
}
