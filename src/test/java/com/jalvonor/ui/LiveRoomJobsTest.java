/*
 * Opens the meeting and consultation screens under Robolectric as doctor 1001 and drives them.
 * Meeting rooms are created through the repository, and the consultation tests use rooms 2001 and
 * 2002 from the stub server's data. A second engine from BroadcastJobsTest.device joins as uid
 * 4242 and records what it sees in remoteSaw. Each opened controller is kept so tearDown can
 * destroy it before the engine is released. The shared videoAndControls check covers video, audio
 * and participant-count behavior for both screens.
 */
package com.jalvonor.ui;

import static com.jalvonor.TestServer.result;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalvonor.BaseApplication;
import com.jalvonor.R;
import com.jalvonor.TestServer;
import com.jalvonor.data.JalvoNorRepository;
import com.jalvonor.data.vo.CreateConferenceVo;
import com.jalvonor.data.vo.GetUserInfoVo;
import com.jalvonor.data.vo.UploadImgVo;
import com.jalvonor.ui.dialog.EditDialog;
import com.jalvonor.ui.dialog.FileViewDialog;
import com.jalvonor.ui.dialog.PatientDetailDialog;
import com.jalvonor.ui.dialog.PatientListDialog;
import com.jalvonor.ui.fragment.MeetingLiveFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.PrefsHelper;
import io.agora.rtc.RtcEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 18 and 19: the meeting and consultation rooms, signed in as doctor 1001, with a second engine as a remote user. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobsTest {
    /**
     * Events seen by the remote engine, filled by BroadcastJobsTest.device and checked for order
     * with indexOf and lastIndexOf.
     */
    private final JalvoNorRepository repo = new JalvoNorRepository();
    private final BaseApplication app = BaseApplication.getInstance();
    private final List<String> remoteSaw = new ArrayList<>();
    /**
     * Every controller from open, so tearDown can destroy them all, including ones a test has
     * already finished.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // Ensures the stub server is running before the sign-in request below.
        TestServer.get();
        PrefsHelper.getPrefs(app).edit().putInt("UID", 1001).commit();
        app.loadPreferences();
        GetUserInfoVo vo = new GetUserInfoVo();
        vo.setUserId("1001");
        app.setUserInfo(result(repo.getUserInfo(vo)).getData().getUseInfo());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) c.destroy();   // leaves the channel, as closing the screen does
        RtcEngine.destroy();
    }

    private String meeting(String pwd, String resource) {
        CreateConferenceVo vo = new CreateConferenceVo();
        vo.setUserId("1001");
        vo.setType("meeting");
        vo.setName("周例会");
        // A fixed begin time in the future, so the room is created as an upcoming meeting.
        vo.setBeginTime("2030-01-01 09:00");
        vo.setPwd(pwd);
        vo.setResource(resource);
        return result(repo.createConference(vo)).getData().getRoomId();
    }

    private <T extends FragmentActivity> T open(Class<T> screen, String roomId, String pwd) {
        Intent intent = new Intent().putExtra("room_id", roomId);
        // Without the password extra, the meeting screen asks for the password in an EditDialog;
        // an empty string is still passed as an extra.
        if (pwd != null) intent.putExtra("room_password", pwd);
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The users whose video view is in a pager page. */
    private static List<Integer> shown(FragmentActivity a) {
        List<Integer> ids = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof MeetingLiveFragment) || f.getView() == null) continue;
            MeetingLiveFragment page = (MeetingLiveFragment) f;
            // Assumes page.userIds runs parallel to the grid's children, so child i belongs to
            // userIds.get(i).
            for (int i = 0; i < page.mVideoGridContainer.getChildCount(); i++) ids.add(page.userIds.get(i));
        }
        return ids;
    }

    /** Joined: local video shown; a remote broadcaster comes and goes; mute video/audio; participant count. */
    private void videoAndControls(FragmentActivity a, String channel, View ivVideo, View ivAudio, TextView tvVideo,
                                  TextView tvAudio, TextView tvParticipants) {
        TestServer.await(() -> shown(a).equals(Arrays.asList(1001)));
        assertEquals(channel, app.getConfig().getChannelName());
        // The channel token is expected to come from the stub server, whose tokens start with
        // "rtc-".
        assertTrue(app.getConfig().getToken().startsWith("rtc-"));
        assertEquals("关闭视频", tvVideo.getText().toString());
        assertEquals("静音", tvAudio.getText().toString());

        RtcEngine remote = BroadcastJobsTest.device(channel, 4242, remoteSaw);
        // The remote broadcaster's view is added after the local one, and the count label goes
        // from 1 to 2.
        TestServer.await(() -> shown(a).equals(Arrays.asList(1001, 4242)) && "人数(2)".contentEquals(tvParticipants.getText()));
        assertTrue(remoteSaw.contains("on 1001"));

        // Audio is muted and then unmuted, so the labels after the video click show what turning
        // the camera off does.
        ivAudio.performClick();
        assertEquals("取消静音", tvAudio.getText().toString());
        ivAudio.performClick();
        ivVideo.performClick();
        assertFalse(ivVideo.isActivated() || ivAudio.isActivated());
        assertEquals("开启视频", tvVideo.getText().toString());
        assertEquals("取消静音", tvAudio.getText().toString());
        // Turning the camera off removes the local view and makes the remote engine see 1001 go
        // offline; the audio label expects the microphone muted with it.
        TestServer.await(() -> shown(a).equals(Arrays.asList(4242)) && remoteSaw.contains("off 1001"));
        ivVideo.performClick();
        assertEquals("关闭视频", tvVideo.getText().toString());
        assertEquals("取消静音", tvAudio.getText().toString());   // and the microphone is muted, as shown
        TestServer.await(() -> remoteSaw.lastIndexOf("mute 1001") > remoteSaw.lastIndexOf("unmute 1001"));
        // With the camera back on, the local view is added after the remote one, giving 4242 then
        // 1001.
        TestServer.await(() -> shown(a).equals(Arrays.asList(4242, 1001)) && remoteSaw.lastIndexOf("on 1001") > remoteSaw.indexOf("off 1001"));

        remote.leaveChannel();
        // When the remote engine leaves, only the local view remains and the count returns to 1.
        TestServer.await(() -> shown(a).equals(Arrays.asList(1001)) && "人数(1)".contentEquals(tvParticipants.getText()));
    }

    @Test
    public void meetingRoom_passwordTyped_videoControlsAndDocument() throws Exception {
        File doc = new File(app.getCacheDir(), "agenda.txt");
        // Writes a small UTF-8 document and uploads it; the returned URL goes into the room's
        // resource list as a JSON array.
        Files.write(doc.toPath(), "议程".getBytes("UTF-8"));
        UploadImgVo up = new UploadImgVo();
        up.setFile(doc.getPath());
        String url = result(repo.uploadImg(up)).getData().getFileUrl();
        String id = meeting("8642", "[\"" + url + "\"]");

        MeetingLiveActivity a = open(MeetingLiveActivity.class, id, null);   // as the share screen opens it
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof EditDialog);
        EditDialog pwd = (EditDialog) ShadowDialog.getLatestDialog();
        pwd.etContent.setText("8642");
        pwd.tvDialogOk.performClick();
        // The correct password closes the dialog and the screen goes on to join.
        assertFalse(pwd.isShowing());
        videoAndControls(a, a.roomInfo.getChannelId(), a.ivVideo, a.ivAudio, a.tvVideo, a.tvAudio, a.tvParticipants);

        a.ivMeetingDocs.performClick();
        FileViewDialog files = (FileViewDialog) ShadowDialog.getLatestDialog();
        TestServer.await(() -> files.filePath != null);
        assertEquals(View.GONE, files.progressBar.getVisibility());
        // The document the dialog downloads must hold the same bytes as the upload.
        assertEquals("议程", new String(Files.readAllBytes(new File(files.filePath).toPath()), "UTF-8"));
        assertEquals(new File(files.filePath).getName(), ((TextView) files.tbsReaderView.getChildAt(0)).getText().toString());

        a.ivClose.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void meetingRoom_wrongPasswordCancel_noDocuments_failedDownload_unknownRoom() {
        String id = meeting("1357", "");
        MeetingLiveActivity a = open(MeetingLiveActivity.class, id, null);
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof EditDialog);
        EditDialog pwd = (EditDialog) ShadowDialog.getLatestDialog();
        pwd.etContent.setText("0000");
        pwd.tvDialogOk.performClick();
        // A wrong password shows a toast and keeps the dialog open; cancel finishes the screen.
        assertEquals("会议密码不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(pwd.isShowing());
        pwd.tvDialogCancel.performClick();
        assertTrue(a.isFinishing());

        MeetingLiveActivity first = open(MeetingLiveActivity.class, id, "1357");   // as join room opens it
        TestServer.await(() -> shown(first).size() == 1);
        // Recreating rebuilds the pages; the local user must appear once, not twice.
        opened.get(opened.size() - 1).recreate();   // rotated: the pages are built again, the user in them once
        MeetingLiveActivity b = (MeetingLiveActivity) opened.get(opened.size() - 1).get();
        TestServer.await(() -> b.ivVideo.isActivated());
        TestServer.await(() -> shown(b).equals(Arrays.asList(1001)));
        b.ivVideo.performClick();
        TestServer.await(() -> shown(b).isEmpty());
        b.ivMeetingDocs.performClick();
        // An empty resource string gives no documents, so the button shows a toast and no dialog.
        assertEquals("没有资料", ShadowToast.getTextOfLatestToast());
        b.ivBack.performClick();
        assertTrue(b.isFinishing());

        // A resource path that the server does not have makes the download fail, and the progress
        // bar is hidden afterwards.
        MeetingLiveActivity c = open(MeetingLiveActivity.class, meeting("", "[\"/uploads/missing.pdf\"]"), "");
        TestServer.await(() -> c.roomInfo != null);
        c.ivMeetingDocs.performClick();
        FileViewDialog files = (FileViewDialog) ShadowDialog.getLatestDialog();
        TestServer.await(() -> "加载文档失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, files.progressBar.getVisibility());

        MeetingLiveActivity none = open(MeetingLiveActivity.class, "9999", "");
        TestServer.await(() -> "房间不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Without room info, neither button does anything, and the video button stays off.
        none.ivMeetingDocs.performClick();   // no room info: no documents, no video
        none.ivVideo.performClick();
        assertFalse(none.ivVideo.isActivated());
    }

    @Test
    public void consultationRoom_videoControlsPatientListAndDetail() {
        ConsultationLiveActivity a = open(ConsultationLiveActivity.class, "2001", "");
        videoAndControls(a, "room2001", a.ivVideo, a.ivAudio, a.tvVideo, a.tvAudio, a.tvParticipants);

        a.ivPatients.performClick();
        PatientListDialog list = (PatientListDialog) ShadowDialog.getLatestDialog();
        // Room 2001 has two patients in the stub data; the header shows the total.
        assertEquals("今天共有2位会诊患者", list.tvTotalPatients.getText().toString());
        TestServer.await(() -> list.rvPatients.getChildCount() == 2);
        View row = list.rvPatients.getChildAt(0);
        assertEquals("周患者", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Clicking a row closes the list and opens the detail dialog for that patient.
        row.performClick();

        PatientDetailDialog detail = (PatientDetailDialog) ShadowDialog.getLatestDialog();
        assertFalse(list.isShowing());
        assertEquals("1号患者 周患者 男 58岁 活动后胸闷两周", detail.tvSeq.getText() + " " + detail.tvName.getText() + " "
                + detail.tvSex.getText() + " " + detail.tvAge.getText() + " " + detail.tvSymptom.getText());
        TestServer.await(() -> detail.ivHeadPic.getDrawable() instanceof BitmapDrawable);   // the photo, not the placeholder
        TestServer.await(() -> detail.rvResources.getChildCount() == 2);
        // Clicking a resource thumbnail shows the pager on that item; clicking the same one again
        // hides it.
        detail.rvResources.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, detail.vpResources.getVisibility());
        assertEquals(1, detail.vpResources.getCurrentItem());
        detail.rvResources.getChildAt(1).performClick();
        assertEquals(View.GONE, detail.vpResources.getVisibility());

        a.ivBack.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void consultationRoom_noPatients() {
        ConsultationLiveActivity a = open(ConsultationLiveActivity.class, "2002", "");
        TestServer.await(() -> a.roomInfo != null);
        a.ivPatients.performClick();
        // Room 2002 has no patients, so the button shows a toast and no dialog.
        assertEquals("没有患者信息", ShadowToast.getTextOfLatestToast());
    }
}
