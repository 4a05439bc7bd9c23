/*
 * Checks that BaseApplication.onCreate reads the stored preferences into its config and stats
 * helper and creates the RTC engine and the RTM client.
 */
package com.jalvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.PrefsHelper;

/** Job 1: the application start loads the stored preferences and creates the RTC engine and RTM handler. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void onCreateLoadsPreferencesAndCreatesEngines() {
        // Robolectric has already created this application and run its onCreate, so onCreate is
        // called a second time here to read the values written just before.
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Written with commit so they are stored before onCreate reads them; the profile index
        // comes back as the video dimension index.
        PrefsHelper.getPrefs(app).edit().putInt("UID", 1002).putInt("pref_profile_index", 4)
                .putBoolean("pref_enable_stats", true).putInt("pref_mirror_local", 1)
                .putInt("pref_mirror_remote", 2).putInt("pref_mirror_encode", 1).commit();
        app.onCreate();

        assertEquals(app, BaseApplication.getInstance());
        assertEquals(1002, app.getConfig().getUserId());
        assertEquals(4, app.getConfig().getVideoDimenIndex());
        assertEquals(1, app.getConfig().getMirrorLocalIndex());
        assertEquals(2, app.getConfig().getMirrorRemoteIndex());
        assertTrue(app.getStatsHelper().isEnabled());
        assertNotNull(app.getRtcEngine());
        assertNotNull(app.getRtcHandler().getRtmClient());
    }
}
