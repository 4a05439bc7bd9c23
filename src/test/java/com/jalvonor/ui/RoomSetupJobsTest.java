/*
 * Exercises the room flows reached from the meetings tab against a StubServer: creating a meeting
 * or a broadcast, the share screen, and joining by id, link or intent. Helpers sign a user in by
 * uid, wait until the app holds that user's info, tap a button, and rebuild the target activity
 * from the intent MainActivity actually started. Pickers are answered by delivering a result to
 * the request the screen started. Uploads are verified by downloading them back from the server,
 * and created rooms are read back through RoomJoinViewModel. Some tests create rooms directly
 * through MeetingSetupViewModel to get known settings.
 */
package com.jalvonor.ui;

import static com.jalvonor.TestServer.result;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;


import com.jalvonor.BaseApplication;
import com.jalvonor.R;
import com.jalvonor.TestServer;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.dto.GetRoomInfoDto;
import com.jalvonor.data.model.RoomInfo;
import com.jalvonor.data.vo.CreateConferenceVo;
import com.jalvonor.data.vo.GetRoomInfoVo;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import app.common.PrefsHelper;
import app.common.widget.v3.picker.TimeUtils;
import app.viewmodel.MeetingSetupViewModel;
import app.viewmodel.RoomJoinViewModel;
import droidninja.filepicker.DocPickActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14-17: create a meeting or a broadcast, the share screen, and joining a room, driven from the meetings tab. */
@RunWith(RobolectricTestRunner.class)
public class RoomSetupJobsTest {
    /**
     * An image held as raw bytes; picture() writes it to cache files used as picked covers, and
     * the cover test compares the server's copy with it byte for byte.
     */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGPQqDgBAAI0AWkYRiUPAAAAAElFTkSuQmCC");
    /**
     * Taken in setUp from TestServer.get(); download() uses its port to fetch uploaded files back.
     */
    private StubServer server;
    private BaseApplication app;

    @Before
    public void setUp() {
        server = TestServer.get();
        app = (BaseApplication) RuntimeEnvironment.getApplication();
    }

    /** Stores the signed-in user, opens the main screen until it holds the user's info, and taps a meetings tab button. */
    private <T extends Activity> T fromMeetingsTab(int uid, int button, Class<T> screen) {
        MainActivity main = signIn(uid);
        main.findViewById(button).performClick();
        // The target is built from the intent MainActivity started, so it runs with the real
        // extras. started() also asserts that intent names the expected class.
        return Robolectric.buildActivity(screen, started(main, screen)).setup().get();
    }

    private MainActivity signIn(int uid) {
        // The uid is written under "UID" and loadPreferences makes the app read it. Audio, camera
        // and storage permissions are granted up front so screens that check them can proceed.
        PrefsHelper.getPrefs(app).edit().putInt("UID", uid).commit();
        app.loadPreferences();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // signIn returns only once the app's user info is set, so screens built afterwards see a
        // signed-in user.
        TestServer.await(() -> app.getUserInfo() != null);
        return main;
    }

    /**
     * Waits until the activity has requested any start, then pops that intent with
     * getNextStartedActivity, which removes it from the queue. Later checks therefore see only
     * later starts.
     */
    private static Intent started(Activity from, Class<?> screen) {
        TestServer.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Reads a room back as user 1001 through the view model; result() resolves the call against
     * the test server and returns its dto.
     */
    private RoomInfo room(String id) {
        GetRoomInfoVo vo = new GetRoomInfoVo();
        vo.setUserId(1001);
        vo.setRoomId(id);
        BaseDto<GetRoomInfoDto> dto = result(new RoomJoinViewModel().getRoomInfo(vo));
        return dto.getData().getRoomInfo();
    }

    /** Opens the time picker dialog from the link, optionally types a year into its first wheel, and confirms. */
    private static void pickTime(View link, Integer year) {
        link.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content holds one root. Root child 0 is the row of wheels, whose first
        // NumberPicker has its text input as child 0. Root child 1 is the button row, where index
        // 1 is clicked to confirm.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        if (year != null) {
            EditText input = (EditText) ((NumberPicker) ((ViewGroup) root.getChildAt(0)).getChildAt(0)).getChildAt(0);
            // A NumberPicker takes typed text only when its input loses focus, so the text is set
            // between requestFocus and clearFocus.
            input.requestFocus();
            input.setText(String.valueOf(year));
            input.clearFocus();
        }
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
    }

    /** Answers the picker the screen started, as the picker would. */
    private static void pick(Activity a, Class<?> picker, Intent data) {
        // The result is delivered against the intent the screen started, so onActivityResult gets
        // the same request code the screen used.
        Intent request = started(a, picker);
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, data);
    }

    /**
     * The third PictureBean argument is the cut flag; the file lives in the app cache under the
     * given name.
     */
    private PictureBean picture(String name, boolean cut) throws Exception {
        File f = new File(app.getCacheDir(), name);
        Files.write(f.toPath(), PNG);
        return new PictureBean(f.getPath(), Uri.fromFile(f), cut);
    }

    private byte[] download(String path) throws Exception {
        // Upload tags hold server paths starting with "/", so a tag is appended directly after the
        // local port.
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void createMeetingUploadsDocumentAndCoverThenSharesTheRoom() throws Exception {
        CreateMeetingActivity a = fromMeetingsTab(1001, R.id.iv_create_meeting, CreateMeetingActivity.class);
        a.etMeetingName.setText("周例会");
        // Begin is the next whole hour: at 14:25 it becomes 15:00. The begin picker is confirmed
        // untouched, so its default must format the same way. The end picker only has its year
        // raised, so the end text is year+1 followed by begin from index 4 on.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.HOUR, 1);
        next.set(Calendar.MINUTE, 0);
        String begin = TimeUtils.format(next.getTimeInMillis(), true);
        pickTime(a.tvSelectBeginTime, null);
        pickTime(a.tvSelectEndTime, next.get(Calendar.YEAR) + 1);
        assertEquals(begin, a.tvBeginTime.getText().toString());
        assertEquals(next.get(Calendar.YEAR) + 1 + begin.substring(4), a.tvEndTime.getText().toString());

        // The password field stays disabled until the switch is on. Switching off clears what was
        // typed, so "99" is gone before the real password "1234" is entered.
        assertFalse(a.etPassword.isEnabled());
        a.swPassword.performClick();
        a.etPassword.setText("99");
        a.swPassword.performClick();
        assertEquals("", a.etPassword.getText().toString());
        assertFalse(a.etPassword.isEnabled());
        a.swPassword.performClick();
        a.etPassword.setText("1234");

        // Document selection is disabled until the upload switch is on.
        assertFalse(a.tvSelectDoc.isEnabled());
        a.swUploadDoc.performClick();
        assertTrue(a.tvSelectDoc.isEnabled());
        File doc = new File(app.getFilesDir(), "agenda.pdf");
        Files.write(doc.toPath(), "%PDF-1.4 agenda".getBytes());
        // The first document arrives through onActivityResult with request code 2020; its uploaded
        // URL becomes the view's tag.
        a.onActivityResult(2020, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        TestServer.await(() -> a.tvSelectDoc.getTag() != null);
        Object first = a.tvSelectDoc.getTag();
        a.tvSelectDoc.performClick();
        // The same file is sent again through DocPickActivity's SELECTED_DOCS list. Waiting for
        // the tag to differ from the first one shows a second upload happened and replaced it.
        pick(a, DocPickActivity.class, new Intent().putParcelableArrayListExtra("SELECTED_DOCS", new ArrayList<>(Arrays.asList(Uri.fromFile(doc)))));
        TestServer.await(() -> !first.equals(a.tvSelectDoc.getTag()));
        String docUrl = (String) a.tvSelectDoc.getTag();
        // The downloaded bytes must equal the local file, and an empty external cache directory
        // shows no working copies were left behind.
        assertArrayEquals(Files.readAllBytes(doc.toPath()), download(docUrl));
        assertEquals(0, a.getExternalCacheDir().list().length);

        // The initial drawable is kept so the wait can tell a newly loaded cover from the
        // placeholder.
        Drawable placeholder = a.ivCoverPic.getDrawable();
        a.ivCoverPic.performClick();
        pick(a, PictureSelectActivity.class, new Intent().putExtra("picture_result", picture("cover.png", false)));
        TestServer.await(() -> a.ivCoverPic.getTag() != null && a.ivCoverPic.getDrawable() != null
                && a.ivCoverPic.getDrawable() != placeholder);
        assertArrayEquals(PNG, download((String) a.ivCoverPic.getTag()));

        // Creating finishes this screen and opens the share screen with the new room's id in
        // "room_id".
        a.btnCreateMeeting.performClick();
        String roomId = started(a, ShareConferenceActivity.class).getStringExtra("room_id");
        assertTrue(a.isFinishing());
        RoomInfo r = room(roomId);
        assertTrue(r.isMeeting());
        assertEquals("周例会", r.getName());
        // The screen sends times to the minute and the room reports seconds, hence the ":00"
        // suffix.
        assertEquals(begin + ":00", r.getBeginTime());
        assertEquals(a.tvEndTime.getText() + ":00", r.getEndTime());
        assertEquals("1234", r.getPwd());
        // The resource field is a JSON array holding the one uploaded document URL.
        assertEquals("[\"" + docUrl + "\"]", r.getResource());
        assertEquals(a.ivCoverPic.getTag(), r.getCoverPic());
    }

    @Test
    public void refusedCreateShowsMessageAndEnablesButton_createWithoutUploadsSendsNoUrls() {
        CreateMeetingActivity a = fromMeetingsTab(1001, R.id.iv_create_meeting, CreateMeetingActivity.class);
        // The name is left empty. The button is disabled while the request runs and enabled again
        // once it is refused, and the refusal's message shows as a toast.
        pickTime(a.tvSelectBeginTime, null);
        a.btnCreateMeeting.performClick();
        assertFalse(a.btnCreateMeeting.isEnabled());
        TestServer.await(() -> a.btnCreateMeeting.isEnabled());
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        a.etMeetingName.setText("病例讨论");
        // With uploads switched on but nothing uploaded, the room's resource and cover come back
        // as empty strings.
        a.swUploadDoc.performClick();   // on, with no document uploaded
        a.btnCreateMeeting.performClick();
        RoomInfo r = room(started(a, ShareConferenceActivity.class).getStringExtra("room_id"));
        assertEquals("", r.getResource());
        assertEquals("", r.getCoverPic());
    }

    @Test
    public void createBroadcastThenStartOpensLiveRoomAsBroadcaster() throws Exception {
        CreateBroadcastActivity a = fromMeetingsTab(1001, R.id.iv_create_broadcast, CreateBroadcastActivity.class);
        // Starting before any broadcast exists only shows a prompt and starts nothing.
        a.btnStartBroadcast.performClick();
        assertEquals("请先创建直播", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        a.etBroadcastName.setText("健康讲座");
        pickTime(a.tvSelectBroadcastTime, null);
        a.etDesc.setText("饮食与睡眠");
        a.tvSelectCoverPic.performClick();
        pick(a, PictureSelectActivity.class, new Intent().putExtra("picture_result", picture("cover.png", false)));
        TestServer.await(() -> a.tvSelectCoverPic.getTag() != null);
        a.tvSelectIntroducePic.performClick();
        // The introduction picture is sent with cut set to true, the cover with false; both show
        // the selected text once uploaded.
        pick(a, PictureSelectActivity.class, new Intent().putExtra("picture_result", picture("intro.png", true)));
        TestServer.await(() -> a.tvSelectIntroducePic.getTag() != null);
        assertEquals("已选择", a.tvSelectCoverPic.getText().toString());
        assertEquals("已选择", a.tvSelectIntroducePic.getText().toString());

        a.tvCreateBroadcast.performClick();
        RoomInfo r = room(started(a, ShareConferenceActivity.class).getStringExtra("room_id"));
        assertTrue(r.isBroadcast());
        assertEquals("健康讲座", r.getName());
        assertEquals(a.tvBroadcastTime.getText() + ":00", r.getBeginTime());
        assertEquals("饮食与睡眠", r.getDesc());
        assertEquals(a.tvSelectCoverPic.getTag(), r.getCoverPic());
        assertEquals(a.tvSelectIntroducePic.getTag(), r.getIntroducePic());
        // After a successful create, the create control stays disabled.
        assertFalse(a.tvCreateBroadcast.isEnabled());

        // Starting opens LiveActivity with key_client_role 1. It also leaves the app config
        // holding the room's channel and a token starting with "rtc-".
        a.btnStartBroadcast.performClick();
        Intent live = started(a, LiveActivity.class);
        assertEquals(1, live.getIntExtra("key_client_role", 0));
        assertEquals(r.getChannelId(), app.getConfig().getChannelName());
        assertTrue(app.getConfig().getToken().startsWith("rtc-"));
    }

    @Test
    public void shareScreenShowsTheRoomAndJoinsIt() {
        // Signed in as 1002; room 2002 is a broadcast the test server already holds, with no
        // password and already ended.
        signIn(1002);
        ShareConferenceActivity a = Robolectric.buildActivity(ShareConferenceActivity.class,
                new Intent(app, ShareConferenceActivity.class).putExtra("room_id", "2002")).setup().get();
        TestServer.await(() -> a.roomInfo != null);
        assertEquals("周患者创建的直播", a.tvCreatorInfo.getText().toString());
        assertEquals("会议号：2002", a.tvRoomId.getText().toString());
        assertEquals("密   码：", a.tvRoomPassword.getText().toString());
        assertEquals("开始时间：2024-05-18 19:00:00", a.tvRoomBeginTime.getText().toString());
        assertEquals("已结束", a.tvRoomStatus.getText().toString());
        assertEquals("会议主题：高血压的日常管理", a.tvRoomName.getText().toString());
        assertEquals("http://m.api.vendor.example/join/room/boardcast/2002", a.tvRoomLink.getText().toString());
        a.btnJoinNow.performClick();
        assertEquals("2002", started(a, BroadcastActivity.class).getStringExtra("room_id"));

        // A fresh meeting with an empty password and a future begin time shows as not started, and
        // joining it opens MeetingLiveActivity.
        String meeting = createMeeting("");
        ShareConferenceActivity m = Robolectric.buildActivity(ShareConferenceActivity.class,
                new Intent(app, ShareConferenceActivity.class).putExtra("room_id", meeting)).setup().get();
        TestServer.await(() -> m.roomInfo != null);
        assertEquals("未开始", m.tvRoomStatus.getText().toString());
        m.btnJoinNow.performClick();
        assertEquals(meeting, started(m, MeetingLiveActivity.class).getStringExtra("room_id"));

        // For an unknown id the info request fails with a toast. roomInfo stays null, so tapping
        // join neither finishes the screen nor starts anything.
        ShareConferenceActivity none = Robolectric.buildActivity(ShareConferenceActivity.class,
                new Intent(app, ShareConferenceActivity.class).putExtra("room_id", "9999")).setup().get();
        TestServer.await(() -> "获取会议信息失败".equals(ShadowToast.getTextOfLatestToast()));
        none.btnJoinNow.performClick();   // no room to open: the screen stays
        assertFalse(none.isFinishing());
        assertNull(shadowOf(none).getNextStartedActivity());
    }

    /**
     * Creates a meeting as user 1001 straight through the view model. An empty pwd gives a room
     * without a password, and the new room id is returned.
     */
    private String createMeeting(String pwd) {
        CreateConferenceVo vo = new CreateConferenceVo();
        vo.setUserId("1001");
        vo.setName("病例讨论");
        vo.setBeginTime("2030-01-01 09:00");
        vo.setPwd(pwd);
        return result(new MeetingSetupViewModel().createMeeting(vo)).getData().getRoomId();
    }

    @Test
    public void joinRoomOpensTheRoomByItsType() {
        // The username field is filled from the signed-in user's info. Room 2001 opens
        // ConsultationLiveActivity, so the room's type picks the screen.
        JoinRoomActivity a = fromMeetingsTab(1002, R.id.iv_join_room, JoinRoomActivity.class);
        assertEquals("周患者", a.etUsername.getText().toString());
        a.etRoomId.setText("2001");
        a.btnJoinRoom.performClick();
        assertEquals("2001", started(a, ConsultationLiveActivity.class).getStringExtra("room_id"));

        // Opened from a VIEW link, the screen fills the room id from the link itself.
        JoinRoomActivity link = Robolectric.buildActivity(JoinRoomActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://m.api.vendor.example/join/room/boardcast/2002"))).setup().get();
        assertEquals("2002", link.etRoomId.getText().toString());
        link.btnJoinRoom.performClick();
        assertEquals("2002", started(link, BroadcastActivity.class).getStringExtra("room_id"));

        String id = createMeeting("4321");
        JoinRoomActivity m = Robolectric.buildActivity(JoinRoomActivity.class,
                new Intent(app, JoinRoomActivity.class).putExtra("room_id", id)).setup().get();
        // A meeting with a password asks for it in a dialog. A wrong entry shows a toast and keeps
        // the dialog open; the right one starts MeetingLiveActivity with both the id and the
        // password.
        m.btnJoinRoom.performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("1111");
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        assertEquals("会议密码不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_content)).setText("4321");
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        Intent meeting = started(m, MeetingLiveActivity.class);
        assertEquals(id, meeting.getStringExtra("room_id"));
        assertEquals("4321", meeting.getStringExtra("room_password"));
    }

    @Test
    public void joinRoomRefusesUnknownRoomAndSendsSignedOutUserToSignIn() {
        JoinRoomActivity a = fromMeetingsTab(1002, R.id.iv_join_room, JoinRoomActivity.class);
        a.etRoomId.setText("9999");
        a.btnJoinRoom.performClick();
        // An unknown room id shows "房间不存在" and starts nothing.
        TestServer.await(() -> "房间不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());

        // Signing out takes three steps: remove the stored UID, reload preferences, and clear the
        // user info. A JoinRoomActivity built afterwards must send the user to SignupActivity and
        // finish itself.
        PrefsHelper.getPrefs(app).edit().remove("UID").commit();
        app.loadPreferences();
        app.setUserInfo(null);
        JoinRoomActivity out = Robolectric.buildActivity(JoinRoomActivity.class).setup().get();
        assertEquals(SignupActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        assertTrue(out.isFinishing());
    }
}
