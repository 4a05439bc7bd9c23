/*
 * Drives the main screen under Robolectric against the test server. Every test starts with user
 * 1001 stored and a fully set-up MainActivity. The tests then tap bottom-bar children, call the
 * home and experts WebView clients directly, or dispatch back keys. Each one checks which fragment
 * is visible or which activity the screen asked to start. The back-key test swaps
 * BaseApplication.exitApp for a shadow that only records the call, so the test can see it without
 * the real method running.
 */
package com.jalvonor.ui;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.jalvonor.BaseApplication;
import com.jalvonor.R;
import com.jalvonor.TestServer;
import com.jalvonor.ui.fragment.ExpertsFragment;
import com.jalvonor.ui.fragment.HomeFragment;
import com.jalvonor.ui.fragment.MeetingsFragment;
import com.jalvonor.ui.fragment.MineFragment;
import com.jalvonor.ui.js.H5Interface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.common.PrefsHelper;

import static com.jalvonor.ui.AccountJobsTest.next;
import static com.jalvonor.ui.AccountJobsTest.storeUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 (skip with a stored user), 5-9: the main screen, its four tabs and what they open. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * Built fresh in setUp for each test; tests reach its fragments, bottom bar and web views
     * through its fields.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Called before the user is stored and MainActivity is built, so the test server is in
        // place ahead of anything they request.
        TestServer.get();
        storeUser(1001);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Position is the child index in bottomNavigationBar: 0 home, 1 meetings, 2 experts, 3 mine,
     * the same order as the fragments array in the first test.
     */
    private void tab(int position) {
        main.bottomNavigationBar.getChildAt(position).performClick();
        // Idling the main looper lets the fragment transaction started by the click run before any
        // isVisible check reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void skipOpensMain_tabsShowTheirFragment_userInfoLoaded_meetingsEntriesOpen() {
        // Set before SplashActivity is built, so its setup already sees the guide as shown.
        PrefsHelper.getPrefs(BaseApplication.getInstance()).edit().putBoolean(SplashActivity.KEY_GUIDE_SHOWN, true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.tvJump.performClick();
        // The checks that follow use the main activity built in setUp, not one built from the
        // splash's intent; this step only checks where the skip leads.
        next(splash, MainActivity.class);

        // User info arrives asynchronously, so await polls until the application holds it before
        // the name is read.
        TestServer.await(() -> BaseApplication.getInstance().getUserInfo() != null);
        assertEquals("林医生", BaseApplication.getInstance().getUserInfo().getTrueName());
        Fragment[] fragments = {main.homeFragment, main.meetingsFragment, main.expertsFragment, main.mineFragment};
        // Going 3, 2, 1, 0 means every fragment, home included, is hidden at least once and shown
        // once. For example, after tab(2) only fragments[2], the experts fragment, may report
        // visible.
        for (int shown : new int[]{3, 2, 1, 0}) {
            tab(shown);
            for (int i = 0; i < 4; i++) assertEquals(i == shown, fragments[i].isVisible());
        }

        // The meetings tab is opened first so its buttons belong to a shown fragment; each click
        // is then checked against the activity it starts before the next button is tapped.
        tab(1);
        MeetingsFragment meetings = main.meetingsFragment;
        meetings.ivCreateMeeting.performClick();
        next(main, CreateMeetingActivity.class);
        meetings.ivCreateBroadcast.performClick();
        next(main, CreateBroadcastActivity.class);
        meetings.ivJoinRoom.performClick();
        next(main, JoinRoomActivity.class);
    }

    @Test
    public void homeAndExpertsPages_refresh_links_search() throws Exception {
        HomeFragment home = main.homeFragment;
        ShadowWebView web = shadowOf(home.webView);
        // The home WebView has already loaded homeUrl by the end of setup.
        assertEquals(home.homeUrl, web.getLastLoadedUrl());
        WebViewClient client = web.getWebViewClient();
        // Robolectric's WebView renders nothing, so the test calls onPageFinished itself. After
        // 500 ms of idling, the fragment's follow-up load must be a script call through
        // jsObj.search.
        client.onPageFinished(home.webView, home.homeUrl);
        TestServer.idleFor(500);
        assertTrue(web.getLastLoadedUrl().contains("jsObj.search"));
        // Pull-to-refresh must send the WebView back to homeUrl, replacing the script URL loaded
        // above.
        home.refreshLayout.autoRefresh();
        assertEquals(home.homeUrl, web.getLastLoadedUrl());

        // Returning false lets the WebView load the home page itself. The experts URL returns true
        // and switches tabs instead. Any other link, such as the news page, returns true and opens
        // WebViewActivity with the link in the "url" extra.
        assertFalse(client.shouldOverrideUrlLoading(home.webView, home.homeUrl));
        assertTrue(client.shouldOverrideUrlLoading(home.webView, home.expertsUrl));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.expertsFragment.isVisible());
        assertFalse(home.isVisible());
        String news = "http://m.api.vendor.example/h5/news/7";
        assertTrue(client.shouldOverrideUrlLoading(home.webView, news));
        assertEquals(news, next(main, WebViewActivity.class).getStringExtra("url"));

        // The bridge is registered under "jsObj", the same name the injected search script calls.
        H5Interface bridge = (H5Interface) web.getJavascriptInterface("jsObj");
        // search runs on a background thread as page script would. Joining and then idling the
        // main looper lets whatever the bridge posted to the main thread run before the started
        // activity is read.
        Thread page = new Thread(() -> bridge.search("http://m.api.vendor.example/h5/search", "心内科"));
        page.start();
        page.join();
        shadowOf(Looper.getMainLooper()).idle();
        // The opened URL keeps the search page's path and carries the typed keyword as the
        // search_name query parameter.
        Uri search = Uri.parse(next(main, WebViewActivity.class).getStringExtra("url"));
        assertEquals("/h5/search", search.getPath());
        assertEquals("心内科", search.getQueryParameter("search_name"));

        ExpertsFragment experts = main.expertsFragment;
        ShadowWebView expertsWeb = shadowOf(experts.webView);
        assertEquals(experts.url, expertsWeb.getLastLoadedUrl());
        // The experts page keeps its own URL plus a query string in place (false), while a doctor
        // page leaves for WebViewActivity (true).
        assertFalse(expertsWeb.getWebViewClient().shouldOverrideUrlLoading(experts.webView, experts.url + "?page=2"));
        String doctor = "http://m.api.vendor.example/h5/doctor/1001";
        assertTrue(expertsWeb.getWebViewClient().shouldOverrideUrlLoading(experts.webView, doctor));
        assertEquals(doctor, next(main, WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void mineShowsUserAndOpensListsWithUserIdAndSettings() {
        tab(3);
        MineFragment mine = main.mineFragment;
        // The avatar loads asynchronously; waiting for a BitmapDrawable means the user info and
        // the image have both arrived before the texts are checked.
        TestServer.await(() -> mine.ivMyAvatar.getDrawable() instanceof BitmapDrawable);
        assertEquals("林医生", mine.tvMyName.getText().toString());
        assertEquals("ID: 1001", mine.tvUserId.getText().toString());
        // entries and pages are parallel arrays: a row's icon and its label open the same page.
        // Every URL ends with ?uid=1001, the id stored in setUp.
        View[] entries = {mine.ivMyBroadcasts, mine.tvMyBroadcasts, mine.ivMyConsultations, mine.tvMyConsultations,
                mine.ivMyMeetings, mine.tvMyMeetings, mine.tvMyFavor, mine.tvDoctorCertification};
        String[] pages = {"my/broadcasts", "my/broadcasts", "my/consultations", "my/consultations",
                "my/meetings", "my/meetings", "my/favorites", "doctor/certification"};
        for (int i = 0; i < entries.length; i++) {
            entries[i].performClick();
            assertEquals("http://m.api.vendor.example/h5/" + pages[i] + "?uid=1001",
                    next(main, WebViewActivity.class).getStringExtra("url"));
        }
        mine.ivSettings.performClick();
        next(main, SettingsActivity.class);
    }

    /**
     * Replaces BaseApplication.exitApp with a method that only sets a flag. The test's
     * instrumentedPackages setting is what lets Robolectric apply this shadow to the application
     * class. exited is static and never reset, so it stays true for the rest of the run once the
     * back test has exited.
     */
    @Implements(BaseApplication.class)
    public static class ShadowExit extends ShadowApplication {
        static boolean exited;

        @Implementation
        public void exitApp() {
            exited = true;
        }
    }

    @Test
    @Config(instrumentedPackages = "com.jalvonor.BaseApplication", shadows = ShadowExit.class)
    public void backOnceHints_backTwiceExits() {
        // The same ACTION_DOWN back event is sent twice in a row: the first must only show the
        // home_exit toast, the second must reach exitApp.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals(main.getString(R.string.home_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowExit.exited);
        main.dispatchKeyEvent(back);
        assertTrue(ShadowExit.exited);
    }
}
