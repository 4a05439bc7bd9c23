package com.jalvonor.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LiveData;

import com.jalvonor.BaseApplication;
import com.jalvonor.R;
import com.jalvonor.TestServer;
import com.jalvonor.data.JalvoNorRepository;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.model.RoomInfo;
import com.jalvonor.data.vo.CreateConferenceVo;
import com.jalvonor.data.vo.GetRoomInfoVo;
import com.jalvonor.data.vo.GetUserInfoVo;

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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import app.common.PrefsHelper;
import io.agora.rtc.RtcEngine;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 20: the broadcast room, before the start, live with chat and guests, and as a replay. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastJobsTest {
    private StubServer server;
    private BaseApplication app;

    @Before
    public void setUp() {
        server = TestServer.get();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        RtcEngine.destroy();
    }

    static <T> T result(LiveData<T> live) {
        AtomicReference<T> value = new AtomicReference<>();
        live.observeForever(value::set);
        TestServer.await(() -> value.get() != null);
        return value.get();
    }

    /** Stores the signed-in user and their info, as the main screen does. */
    private void signIn(int uid) {
        PrefsHelper.getPrefs(app).edit().putInt("UID", uid).commit();
        app.loadPreferences();
        GetUserInfoVo vo = new GetUserInfoVo();
        vo.setUserId(String.valueOf(uid));
        app.setUserInfo(result(new JalvoNorRepository().getUserInfo(vo)).getData().getUseInfo());
    }

    /** A broadcast by the doctor (1001) beginning the given ms from now. */
    private String createRoom(long beginIn) {
        CreateConferenceVo vo = new CreateConferenceVo();
        vo.setUserId("1001");
        vo.setType("boardcast");
        vo.setName("讲座");
        vo.setDesc("简介");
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
        TestServer.await(() -> c.get().roomInfo != null);
        return c;
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
    }

    @Test
    public void creatorCountsDownTogglesAndStartsThenEnds() {
        signIn(1001);
        String id = createRoom(3600_000L + 5000);
        BroadcastActivity a = open(id).get();
        assertEquals(View.VISIBLE, a.layoutBroadcastNotice.getVisibility());
        assertEquals("0", a.tvDay.getText().toString());
        assertEquals("1", a.tvHour.getText().toString());
        String sec = a.tvSecond.getText().toString();
        TestServer.idleFor(1000);
        assertTrue(!sec.equals(a.tvSecond.getText().toString()));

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
        assertEquals(2, room(id, 1001).getStatus());
        a.tvCloseBroadcast.performClick();
        confirm();
        TestServer.await(a::isFinishing);
        assertEquals(3, room(id, 1001).getStatus());
    }
}
