/*
 * Drives the broadcast and live screens under Robolectric against the shared stub server, with
 * each test signing in a user through the repository first. Rooms are made through the same
 * repository calls the app uses, and the broadcast screen is then opened on them. Extra RTC
 * engines and RTM clients stand in for other devices. Their callbacks record events as short
 * strings ("on 1001", "off 1001", "users 2") in thread-safe lists that the tests poll with
 * TestServer.await. Channel attributes set on the stub server play the assistant's part: moving
 * the main video and granting or taking away a guest's stage.
 */
package com.jalvonor.ui;

import static com.jalvonor.TestServer.result;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;


import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalvonor.BaseApplication;
import com.jalvonor.R;
import com.jalvonor.TestServer;
import com.jalvonor.data.JalvoNorRepository;
import com.jalvonor.data.model.RoomInfo;
import com.jalvonor.data.vo.CreateConferenceVo;
import com.jalvonor.data.vo.GetRoomInfoVo;
import com.jalvonor.data.vo.GetUserInfoVo;
import com.jalvonor.data.vo.StartRoomVo;
import com.jalvonor.ui.fragment.BroadcastDetailFragment;
import com.jalvonor.ui.fragment.BroadcastInteractionFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.common.PrefsHelper;
import app.core.rtm.ChannelListener;
import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: the broadcast room, before the start, live with chat and guests, as a replay; job 21: the live room. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastJobsTest {
    /**
     * The stub server, used to read channel members and user attributes and to set channel
     * attributes while a screen is open.
     */
    private StubServer server;
    private BaseApplication app;

    @Before
    public void setUp() {
        server = TestServer.get();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Releases the RTC engine after each test, so a test's channel does not carry over into
        // the next one.
        RtcEngine.destroy();
    }

    /** Stores the signed-in user and their info, as the main screen does. */
    private void signIn(int uid) {
        // commit() writes the id synchronously, so loadPreferences() on the next line already
        // reads the new UID.
        PrefsHelper.getPrefs(app).edit().putInt("UID", uid).commit();
        app.loadPreferences();
        GetUserInfoVo vo = new GetUserInfoVo();
        vo.setUserId(String.valueOf(uid));
        // The user info is fetched from the stub server for this id, so screens that read the
        // current user see a real name and id.
        app.setUserInfo(result(new JalvoNorRepository().getUserInfo(vo)).getData().getUseInfo());
    }

    /** A broadcast by the doctor (1001) beginning the given ms from now. */
    private String createRoom(long beginIn) {
        CreateConferenceVo vo = new CreateConferenceVo();
        vo.setUserId("1001");
        vo.setType("boardcast");
        vo.setName("讲座");
        vo.setDesc("简介");
        // Formats the begin time in the server's "yyyy-MM-dd HH:mm:ss" form. A negative beginIn
        // gives a time in the past, which the last step of the first test uses for a room whose
        // start time has passed.
        vo.setBeginTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() + beginIn)));
        return result(new JalvoNorRepository().createConference(vo)).getData().getRoomId();
    }

    private RoomInfo room(String id, int uid) {
        GetRoomInfoVo vo = new GetRoomInfoVo();
        vo.setUserId(uid);
        vo.setRoomId(id);
        return result(new JalvoNorRepository().getRoomInfo(vo)).getData().getRoomInfo();
    }

    private ActivityController<BroadcastActivity> open(String roomId) {
        Intent intent = new Intent(app, BroadcastActivity.class).putExtra("room_id", roomId);
        ActivityController<BroadcastActivity> c = Robolectric.buildActivity(BroadcastActivity.class, intent).setup();
        // setup() runs the activity to the resumed state, and the room info arrives asynchronously
        // afterwards, so callers only get the controller once roomInfo is set.
        TestServer.await(() -> c.get().roomInfo != null);
        return c;
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicks OK on whichever dialog opened last, so it must be called right after the click
        // that shows the confirmation.
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
    }

    @Test
    public void creatorCountsDownTogglesAndStartsThenEnds() throws Exception {
        signIn(1001);
        // The room starts one hour and five seconds from now, so the countdown reads 0 days and 1
        // hour; the extra five seconds keep the hour at 1 through the time spent opening the
        // screen.
        String id = createRoom(3600_000L + 5000);
        BroadcastActivity a = open(id).get();
        assertEquals(View.VISIBLE, a.layoutBroadcastNotice.getVisibility());
        assertEquals("0", a.tvDay.getText().toString());
        assertEquals("1", a.tvHour.getText().toString());
        String sec = a.tvSecond.getText().toString();
        // Real time must pass as well as looper time, because the countdown is worked out from the
        // clock; after one second the seconds digit has to differ.
        Thread.sleep(1000);
        TestServer.idleFor(1000);
        assertFalse(sec.equals(a.tvSecond.getText().toString()));

        // Each toggle is checked twice: first on the button state, then on the server's copy of
        // the room, so both the click and the request it sends are covered.
        a.ivAddFavor.performClick();
        TestServer.await(() -> a.ivAddFavor.isActivated());
        assertEquals(1, room(id, 1001).getIsFavorite());
        a.ivAddFavor.performClick();
        TestServer.await(() -> !a.ivAddFavor.isActivated());
        assertEquals(0, room(id, 1001).getIsFavorite());
        a.tvAppointment.performClick();
        TestServer.await(() -> "取消预约".equals(a.tvAppointment.getText().toString()));
        assertEquals(1, room(id, 1001).getIsAppointment());
        a.tvAppointment.performClick();
        TestServer.await(() -> "预约".equals(a.tvAppointment.getText().toString()));
        assertEquals(0, room(id, 1001).getIsAppointment());

        assertEquals(View.VISIBLE, a.tvStartBroadcast.getVisibility());
        a.tvStartBroadcast.performClick();
        confirm();
        TestServer.await(() -> a.tvCloseBroadcast.getVisibility() == View.VISIBLE);
        // Status 2 is the value the server holds once the creator starts the room, and 3 the value
        // after closing it, which also finishes the screen.
        assertEquals(2, room(id, 1001).getStatus());
        a.tvCloseBroadcast.performClick();
        confirm();
        TestServer.await(a::isFinishing);
        assertEquals(3, room(id, 1001).getStatus());
        // A room whose begin time is a minute past, and that was never started, shows the
        // coming-soon layout instead of the countdown.
        assertEquals(View.VISIBLE, open(createRoom(-60_000L)).get().layoutBroadcastComing.getVisibility());
    }

    /** A second device's engine in the channel, recording who it sees. */
    static RtcEngine device(String channel, int uid, List<String> seen) {
        // Every callback appends to seen, so a test can check order with indexOf and lastIndexOf;
        // for example, a later "on u" than the first "off u" means the user came back after
        // leaving.
        RtcEngine e = RtcEngine.create(RuntimeEnvironment.getApplication(), "app", new IRtcEngineEventHandler() {
            @Override
            public void onUserJoined(int u, int elapsed) {
                seen.add("on " + u);
            }

            @Override
            public void onUserOffline(int u, int reason) {
                seen.add("off " + u);
            }

            @Override
            public void onUserMuteAudio(int u, boolean muted) {
                seen.add((muted ? "mute " : "unmute ") + u);
            }

            @Override
            public void onRtcStats(RtcStats stats) {
                seen.add("users " + stats.users);
            }
        });
        e.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        // Joins as a broadcaster with no token, so this device publishes and shows up in the
        // screen under test as a remote user.
        e.joinChannel(null, channel, "", uid);
        return e;
    }

    /** A second member of the interaction channel, signed in with its own RTM token. */
    private RtmChannel member(String uid, String channel, List<String> heard) throws Exception {
        RtmClient c = RtmClient.createInstance(app, "app", (state, reason) -> { });
        // Each member signs in with a token fetched for its own uid; the login must succeed before
        // createChannel is called, hence the wait.
        String token = result(new JalvoNorRepository().fetchAgoraRtmToken(Integer.parseInt(uid))).getData().getToken();
        AtomicBoolean in = new AtomicBoolean();
        c.login(token, uid, done(in));
        TestServer.await(in::get);
        RtmChannel ch = c.createChannel(channel, new ChannelListener() {
            @Override
            public void onMessageReceived(RtmMessage message, RtmChannelMember from) {
                // Only the raw text is kept, so callers check it with contains against the JSON
                // the screen sends.
                heard.add(message.getText());
            }
        });
        // The same flag is reused for the join, so it is cleared first; otherwise the next wait
        // would pass at once.
        in.set(false);
        ch.join(done(in));
        TestServer.await(in::get);
        return ch;
    }

    /**
     * Failure is ignored, so a refused login or join leaves the flag false and the wait on it does
     * not pass.
     */
    static ResultCallback<Void> done(AtomicBoolean flag) {
        return new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                flag.set(true);
            }

            @Override
            public void onFailure(ErrorInfo e) {
            }
        };
    }

    /** A broadcast the doctor has started; returns its id. */
    private String liveRoom() {
        // The begin time is a minute ahead, but startRoom makes the room live at once, so the
        // screen opens in its live state.
        String id = createRoom(60_000L);
        StartRoomVo start = new StartRoomVo();
        start.setRoomId(id);
        start.setUserId("1001");
        result(new JalvoNorRepository().startRoom(start));
        return id;
    }

    @Test
    public void viewerWatchesLiveVideoAndChats() throws Exception {
        signIn(1002);
        String id = liveRoom();
        String channel = room(id, 1002).getChannelId();
        List<String> seen = new CopyOnWriteArrayList<>();
        // Both devices publish, so the viewer's container should hold exactly their two views;
        // 1001's device also records whether the viewer ever publishes.
        device(channel, 1001, seen);
        device(channel, 1003, new ArrayList<>());

        ActivityController<BroadcastActivity> c = open(id);
        BroadcastActivity a = c.get();
        TestServer.await(() -> a.guestsVideoContainer.getChildCount() == 2);
        View creatorView = a.guestsVideoContainer.getChildAt(0);
        // The signed-in viewer never joins as a broadcaster, so the doctor's device must not see
        // "on 1002".
        assertFalse(seen.contains("on 1002"));
        // Setting the point_main attribute to 1003 has to move 1003 into the first slot, replacing
        // the creator's view.
        server.setChannelAttribute(channel, "point_main", "1003");
        TestServer.await(() -> a.guestsVideoContainer.getChildAt(0) != creatorView);

        TestServer.await(() -> server.channelMembers(channel).contains("1002"));
        // The screen sets the user's name as an RTM user attribute once it joins the interaction
        // channel.
        assertEquals("周患者", server.userAttributes("1002").get("username"));
        TestServer.await(() -> a.tabLayout.getTabCount() == 2);
        assertEquals("详情", a.tabLayout.getTabAt(0).getText());
        assertEquals("互动", a.tabLayout.getTabAt(1).getText());

        List<String> heard = new CopyOnWriteArrayList<>();
        RtmChannel doctor = member("1001", channel, heard);
        a.tabLayout.getTabAt(1).select();
        TestServer.idleFor(500);
        // Pages are looked up by the tag "f" followed by the adapter's item id; the idle before it
        // lets the selected page be created.
        BroadcastInteractionFragment chat = (BroadcastInteractionFragment) a.getSupportFragmentManager().findFragmentByTag("f" + a.pagerAdapter.getItemId(1));
        chat.etTextMsg.setText("请问几点开始");
        chat.tvSendMsg.performClick();
        // A successful send clears the input, and the doctor's member receives exactly one
        // message.
        TestServer.await(() -> chat.etTextMsg.getText().length() == 0 && heard.size() == 1);
        assertTrue(heard.get(0).contains("请问几点开始"));
        assertTrue(shown(chat, "请问几点开始"));

        RtmMessage m = app.getRtcHandler().getRtmClient().createMessage();
        // A peer message in the JSON form the screen understands, with peerId, peerName, text and
        // type 0; the chat list must show both the text and the sender name.
        m.setText("{\"peerId\":\"1001\",\"peerName\":\"林医生\",\"text\":\"马上开始\",\"type\":0}");
        doctor.sendMessage(m, null);
        TestServer.await(() -> shown(chat, "马上开始") && shown(chat, "林医生"));

        String port = System.getProperty("http.proxyPort");
        // Points the HTTP proxy at a port that nothing listens on, taken from freePort, so the
        // send fails; the finally puts the old port back so later requests reach the stub server
        // again.
        System.setProperty("http.proxyPort", String.valueOf(freePort()));
        try {
            chat.etTextMsg.setText("断网了");
            chat.tvSendMsg.performClick();
            TestServer.await(() -> "发送消息失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // On failure the typed text stays in the input, so it can be sent again.
        assertEquals("断网了", chat.etTextMsg.getText().toString());

        // Recreating builds a new activity and new pages, so the fragment is looked up again on r;
        // the old chat reference is not reused.
        c.recreate();   // rotated: the room loads again with new pages, and the chat still sends
        BroadcastActivity r = c.get();
        TestServer.await(() -> r.pagerAdapter != null && r.tabLayout.getTabCount() == 2);
        TestServer.idleFor(500);
        BroadcastInteractionFragment again = (BroadcastInteractionFragment) r.getSupportFragmentManager().findFragmentByTag("f" + r.pagerAdapter.getItemId(1));
        again.etTextMsg.setText("还在吗");
        again.tvSendMsg.performClick();
        TestServer.await(() -> again.etTextMsg.getText().length() == 0 && shown(again, "还在吗"));
        // The second message reaching the doctor shows that the rebuilt screen is still in the
        // same RTM channel.
        TestServer.await(() -> heard.size() == 2 && heard.get(1).contains("还在吗"));
        c.pause().stop().destroy();
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system choose a free port, and closing the socket straight away leaves
        // that port with no listener.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @Test
    public void guestIsAskedOnStageTakenOffAndLeaves() {
        signIn(1002);
        String id = liveRoom();
        String channel = room(id, 1002).getChannelId();
        List<String> seen = new CopyOnWriteArrayList<>();
        device(channel, 1001, seen);
        ActivityController<BroadcastActivity> c = open(id);
        BroadcastActivity a = c.get();
        TestServer.await(() -> server.channelMembers(channel).contains("1002"));

        // A video_grant value of 1 for uid 1002 invites the viewer on stage and shows the
        // invitation dialog.
        server.setChannelAttribute(channel, "video_grant", "{\"1002\":1}");
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        // Declining leaves the viewer in the audience: the video button shows, but not activated,
        // and nothing is published.
        ask.findViewById(R.id.tv_dialog_cancel).performClick();
        assertEquals(View.VISIBLE, a.ivMuteVideo.getVisibility());
        assertFalse(a.ivMuteVideo.isActivated());
        // The same grant written again must raise a new dialog, so the wait compares against the
        // dialog that was declined.
        server.setChannelAttribute(channel, "video_grant", "{\"1002\":1}");
        TestServer.await(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(seen.contains("on 1002"));
        confirm();
        TestServer.await(() -> seen.contains("on 1002") && a.guestsVideoContainer.getChildCount() == 2);

        // The microphone starts activated, so the first click turns it off and the second turns it
        // back on.
        a.ivMuteAudio.performClick();
        assertFalse(a.ivMuteAudio.isActivated());
        a.ivMuteAudio.performClick();
        assertTrue(a.ivMuteAudio.isActivated());
        a.ivMuteVideo.performClick();
        // Turning the camera off is expected to take 1002 out of the channel as seen by the doctor
        // and drop its view, leaving one.
        TestServer.await(() -> seen.contains("off 1002") && a.guestsVideoContainer.getChildCount() == 1);
        a.ivMuteVideo.performClick();
        TestServer.await(() -> seen.lastIndexOf("on 1002") > seen.indexOf("off 1002"));

        // A grant of 0 takes the guest off stage: a toast, an "off 1002" after the last "on", the
        // video button hidden and only the creator's view left.
        server.setChannelAttribute(channel, "video_grant", "{\"1002\":0}");
        TestServer.await(() -> "小助手已将您下麦".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(seen.lastIndexOf("off 1002") > seen.lastIndexOf("on 1002"));
        assertEquals(View.GONE, a.ivMuteVideo.getVisibility());
        assertEquals(1, a.guestsVideoContainer.getChildCount());

        c.pause().stop().destroy();
        // Destroying the screen must take 1002 out of the RTM channel and clear its user
        // attributes, and the doctor's last stats must count only one user.
        TestServer.await(() -> !server.channelMembers(channel).contains("1002")
                && server.userAttributes("1002").isEmpty() && seen.get(seen.size() - 1).equals("users 1"));
    }

    @Test
    public void replayPlaysSeeksGoesFullscreenWithDetailAndHistory() {
        signIn(1002);
        // Room 2002 is one that has already ended, so the screen shows the ended layout and plays
        // the replay.
        ActivityController<BroadcastActivity> c = open("2002");
        BroadcastActivity a = c.get();
        assertEquals(View.VISIBLE, a.layoutBroadcastEnded.getVisibility());
        TestServer.await(() -> a.ivMediaPlayerPause.getVisibility() == View.VISIBLE);
        TestServer.idleFor(2500);
        // After about 2.5 s of idle the position reads 2 s of a ten-minute replay.
        assertEquals("00:00:02 / 00:10:00", a.tvDuration.getText().toString());
        a.sbPlaybackProgress.setProgress(50);
        // Robolectric does not call the listener for a programmatic setProgress, so the
        // stop-tracking callback is invoked by hand to trigger the seek; 50 is expected to land on
        // 00:05:00, half of 00:10:00.
        shadowOf(a.sbPlaybackProgress).getOnSeekBarChangeListener().onStopTrackingTouch(a.sbPlaybackProgress);
        TestServer.idleFor(10);
        assertEquals("00:05:00 / 00:10:00", a.tvDuration.getText().toString());
        a.ivMediaPlayerPause.performClick();
        TestServer.idleFor(3000);
        // While paused, 3 s of idle must not move the position.
        assertEquals("00:05:00 / 00:10:00", a.tvDuration.getText().toString());
        assertEquals(View.VISIBLE, a.ivMediaPlayerPlay.getVisibility());
        a.ivMediaPlayerPlay.performClick();
        TestServer.idleFor(1500);
        assertEquals("00:05:01 / 00:10:00", a.tvDuration.getText().toString());
        // One more second of play is not enough to move the bar off 50.
        assertEquals(50, a.sbPlaybackProgress.getProgress());

        a.ivMediaPlayerFullscreen.performClick();
        assertEquals(View.VISIBLE, a.ivExitFullscreen.getVisibility());
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // While fullscreen, the back key only leaves fullscreen and does not finish the activity.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, a.ivExitFullscreen.getVisibility());
        a.ivMediaPlayerFullscreen.performClick();
        // Going away and back while fullscreen must still leave exit-fullscreen working.
        c.pause().stop().restart().resume();   // away and back while fullscreen
        a.ivExitFullscreen.performClick();
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0);
        // After leaving fullscreen, the ended layout is constrained to the top of the video grid
        // again.
        assertEquals(R.id.live_video_grid_layout, ((ConstraintLayout.LayoutParams) a.layoutBroadcastEnded.getLayoutParams()).topToTop);

        // The history holds two messages, which the chat page must list with their senders.
        TestServer.await(() -> a.historyMessages.size() == 2 && a.tabLayout.getTabCount() == 2);
        TestServer.idleFor(100);
        BroadcastDetailFragment detail = (BroadcastDetailFragment) a.getSupportFragmentManager().findFragmentByTag("f" + a.pagerAdapter.getItemId(0));
        assertEquals("高血压的日常管理", detail.tvBroadcastTitle.getText().toString());
        assertEquals("2024-05-18 19:00:00 - 2024-05-18 20:00:00", detail.tvBroadcastTime.getText().toString());
        assertEquals("讲解高血压患者的用药与生活方式。", detail.tvBroadcastDesc.getText().toString());
        assertEquals(1, detail.llIntroducePics.getChildCount());
        a.tabLayout.getTabAt(1).select();
        TestServer.idleFor(500);
        BroadcastInteractionFragment chat = (BroadcastInteractionFragment) a.getSupportFragmentManager().findFragmentByTag("f" + a.pagerAdapter.getItemId(1));
        assertTrue(shown(chat, "降压药需要每天固定时间吃吗？") && shown(chat, "周患者"));
        assertTrue(shown(chat, "尽量每天同一时间服用。") && shown(chat, "林医生"));

        // An expired token makes the history request fail, which must show its own toast.
        a.viewModel.token = "expired";
        a.requestHistoryLocation();
        TestServer.await(() -> "加载历史互动消息失败".equals(ShadowToast.getTextOfLatestToast()));

        // A path with no file behind it makes the player fail, which must show the replay failure
        // toast.
        a.playReplay(new File("missing.mp4").getAbsolutePath());
        TestServer.await(() -> "播放回放失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rtmSignInRefusedShowsItsToast() {
        signIn(1002);
        // Changing the stored user's id to one that has no account makes the RTM sign-in fail.
        app.getUserInfo().setId("1999");
        open("2002");
        TestServer.await(() -> "登录实时消息失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Whether a line of the chat list shows the text (after a layout pass). */
    private static boolean shown(BroadcastInteractionFragment chat, String text) {
        // The short idle lets the list lay out newly added rows before the view tree is searched.
        TestServer.idleFor(20);
        return find(chat.mRecyclerView, text) != null;
    }

    /** The first text view under v whose text starts with the given text. */
    private static View find(View v, String text) {
        // Depth-first search on prefixes, so "640x360 15fps" matches a stats line that carries
        // more text after it.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Job 21: the live room as create broadcast opens it, as audience and as broadcaster. */
    @Test
    public void liveRoomAsAudienceThenBroadcaster() {
        signIn(1001);
        // Turns on the stats overlay so that the resolution and frame-rate text can be found in
        // the grid.
        PrefsHelper.getPrefs(app).edit().putBoolean("pref_enable_stats", true).commit();
        app.loadPreferences();
        String channel = room(createRoom(60_000L), 1001).getChannelId();
        CreateBroadcastActivity create = Robolectric.buildActivity(CreateBroadcastActivity.class).setup().get();
        // The channel id is set straight on the screen, and the started activity's intent is
        // captured rather than launched, so it can be opened once in each role.
        create.channelId = channel;
        create.btnStartBroadcast.performClick();
        TestServer.await(() -> shadowOf(create).peekNextStartedActivity() != null);
        Intent intent = shadowOf(create).getNextStartedActivity();
        List<String> seen = new CopyOnWriteArrayList<>();
        device(channel, 1003, seen);

        // A copy of the intent with the audience role, leaving the original intent for the
        // broadcaster run.
        Intent asAudience = new Intent(intent).putExtra("key_client_role", Constants.CLIENT_ROLE_AUDIENCE);
        ActivityController<LiveActivity> c = Robolectric.buildActivity(LiveActivity.class, asAudience).setup();
        LiveActivity a = c.get();
        // As audience, only 1003's view is in the grid, and 1003's stats report two users.
        TestServer.await(() -> a.videoGrid.getChildCount() == 1 && seen.contains("users 2"));
        TestServer.idleFor(1000);
        assertTrue(find(a.videoGrid, "640x360 15fps") != null);
        RtcEngine guest = device(channel, 1004, new ArrayList<>());
        TestServer.await(() -> a.videoGrid.getChildCount() == 2);
        guest.leaveChannel();
        TestServer.await(() -> a.videoGrid.getChildCount() == 1);
        // The audience run never publishes, so 1003 has not yet seen 1001.
        assertFalse(seen.contains("on 1001"));
        c.pause().stop().destroy();

        // The captured intent without the audience extra opens the screen as broadcaster, so 1001
        // is published and its own view is added.
        c = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        LiveActivity b = c.get();
        assertEquals(channel, ((TextView) b.findViewById(R.id.live_room_name)).getText().toString());
        TestServer.await(() -> seen.contains("on 1001") && b.videoGrid.getChildCount() == 2);
        b.muteVideoButton.performClick();
        TestServer.await(() -> seen.contains("off 1001") && b.videoGrid.getChildCount() == 1);
        b.muteVideoButton.performClick();
        TestServer.await(() -> seen.lastIndexOf("on 1001") > seen.indexOf("off 1001"));
        // The microphone and beauty buttons start activated, so one click turns each off.
        b.muteAudioButton.performClick();
        assertFalse(b.muteAudioButton.isActivated());
        View beauty = b.findViewById(R.id.live_btn_beautification);
        beauty.performClick();
        assertFalse(beauty.isActivated());
        // The camera switch and leave buttons are found by their label text; leaving finishes the
        // activity.
        find(b.getWindow().getDecorView(), "切换镜头").performClick();
        find(b.getWindow().getDecorView(), "离开").performClick();
        assertTrue(b.isFinishing());
        c.pause().stop().destroy();
        // Destroying the broadcaster screen must take 1001 out of the channel after its last
        // appearance.
        TestServer.await(() -> seen.lastIndexOf("off 1001") > seen.lastIndexOf("on 1001"));
    }
}
