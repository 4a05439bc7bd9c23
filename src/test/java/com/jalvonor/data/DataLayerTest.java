/*
 * Runs the login, meeting, upload and RTM history calls of the view models and repositories
 * against the stub server and checks the decoded answers, including a refused code and a
 * connection failure mapped by ExceptionEngine. Each call's LiveData is read with
 * TestServer.result, which waits on the main looper for the first value. One test redirects the
 * proxy to a closed port and restores it afterwards, so later tests reach the stub again.
 */
package com.jalvonor.data;

import static com.jalvonor.TestServer.result;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalvonor.BaseApplication;
import com.jalvonor.TestServer;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.dto.CreateConferenceDto;
import com.jalvonor.data.dto.CreateRtmHistoryQueryDto;
import com.jalvonor.data.dto.GetRoomInfoDto;
import com.jalvonor.data.dto.GetRtmHistoryDto;
import com.jalvonor.data.dto.LoginDto;
import com.jalvonor.data.dto.SendSmsDto;
import com.jalvonor.data.dto.UploadImgDto;
import com.jalvonor.data.exception.ExceptionEngine;
import com.jalvonor.data.model.RoomInfo;
import com.jalvonor.data.vo.CreateConferenceVo;
import com.jalvonor.data.vo.CreateRtmHistoryQueryVo;
import com.jalvonor.data.vo.GetUserInfoVo;
import com.jalvonor.data.vo.LoginVo;
import com.jalvonor.data.vo.SendSmsVo;
import com.jalvonor.data.vo.UploadImgVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

import app.common.Md5Util;
import app.viewmodel.LoginViewModel;
import app.viewmodel.MeetingSetupViewModel;
import app.viewmodel.RoomInfoViewModel;
import app.viewmodel.UserInfoViewModel;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 24: the view models and repositories reach the replacement server and hand back its answer or the mapped error. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.get();
    }

    @Test
    public void smsCodeThenLogin_wrongCodeRefusedWithServerMessage() {
        LoginViewModel vm = new LoginViewModel();
        SendSmsVo sms = new SendSmsVo();
        sms.setMobile("13800000001");
        String time = String.valueOf(System.currentTimeMillis());
        sms.setTime(time);
        // The request is signed with the MD5 of a fixed salt plus the same time string sent in the
        // request.
        sms.setMd5(Md5Util.md5("SMS_SIGN_SALT" + time));
        BaseDto<SendSmsDto> sent = result(vm.sendSms(sms));
        assertTrue(sent.getMsg(), sent.isSuccess());
        // Reads the code the stub issued for this mobile.
        String code = server.latestCode("13800000001");

        LoginVo login = new LoginVo();
        login.setMobile("13800000001");
        // Picks a code sure to differ from the issued one: 111111 if the real code is 000000,
        // otherwise 000000.
        login.setCode(code.equals("000000") ? "111111" : "000000");
        BaseDto<LoginDto> refused = result(vm.login(login));
        assertFalse(refused.isSuccess());
        assertEquals("1", refused.getErr());
        assertEquals("验证码错误", refused.getMsg());

        login.setCode(code);
        BaseDto<LoginDto> ok = result(vm.login(login));
        assertTrue(ok.getMsg(), ok.isSuccess());
        // The test expects this mobile to resolve to user 1001.
        assertEquals(1001, ok.getData().getUserId());
        // Any entry under the logger's tag fails the test, whatever it contains.
        assertTrue(ShadowLog.getLogsForTag("RequetRetrofit").isEmpty());   // no code or login in the log
    }

    @Test
    public void unreachableServer_mappedErrorReachesCaller() throws Exception {
        // Drop kept-alive connections, as a server that went away would, and point the proxy at a closed port.
        Field f = RequetRetrofit.class.getDeclaredField("okHttpClient");
        f.setAccessible(true);
        // The static client may not exist yet, hence the null check. A pooled connection to the
        // stub would otherwise be reused, and the request would succeed.
        if (f.get(null) != null) ((OkHttpClient) f.get(null)).connectionPool().evictAll();
        int closed;
        // Binding port 0 picks a free port, and closing the socket right away leaves nothing
        // listening there, so a connection to it is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            LoginVo login = new LoginVo();
            login.setMobile("13800000002");
            login.setCode("123456");
            BaseDto<LoginDto> failed = result(new LoginViewModel().login(login));
            // The connection failure must come back as a value carrying ExceptionEngine's network
            // error code and message, not as a thrown exception.
            assertEquals(ExceptionEngine.NETWORK_ERROR, failed.getErr());
            assertEquals("网络连接失败", failed.getMsg());
            assertFalse(failed.isSuccess());
        } finally {
            // Restores the stub's proxy port for the tests that follow, even when an assertion
            // above failed.
            TestServer.get();
        }
    }

    @Test
    public void createMeetingThenReadRoom() {
        CreateConferenceVo vo = new CreateConferenceVo();
        vo.setUserId("1001");
        vo.setName("科室周会");
        vo.setBeginTime("2030-01-01 10:00");
        vo.setEndTime("2030-01-01 11:00");
        BaseDto<CreateConferenceDto> created = result(new MeetingSetupViewModel().createMeeting(vo));
        assertTrue(created.getMsg(), created.isSuccess());

        GetUserInfoVo me = new GetUserInfoVo();
        me.setUserId("1001");
        // Makes user 1001, the meeting's creator, the app's current user before the room is read.
        BaseApplication.getInstance().setUserInfo(result(new UserInfoViewModel().getUserInfo(me)).getData().getUseInfo());
        BaseDto<GetRoomInfoDto> read = result(new RoomInfoViewModel().getRoomInfoById(created.getData().getRoomId()));
        assertTrue(read.getMsg(), read.isSuccess());
        RoomInfo room = read.getData().getRoomInfo();
        assertEquals(created.getData().getRoomId(), room.getId());
        assertEquals(created.getData().getChannelId(), room.getChannelId());
        assertEquals("科室周会", room.getName());
        assertTrue(room.isMeeting());
        assertEquals("1001", room.getCreatorId());
        assertEquals(1, room.getStatus());
        // The stub answers with seconds added to the minute-precision begin time it was given.
        assertEquals("2030-01-01 10:00:00", room.getBeginTime());
        assertTrue(read.getData().getConsultationUserList().isEmpty());

        // The deserializer turns a JSON array, where a RoomInfo object is expected, into null,
        // while a normal object round-trips with its name kept.
        Gson gson = new GsonBuilder().registerTypeAdapter(RoomInfo.class, new IllegalJsonDeserializer<RoomInfo>()).create();
        assertEquals("科室周会", gson.fromJson(gson.toJson(room), RoomInfo.class).getName());
        assertNull(gson.fromJson("[]", RoomInfo.class));
    }

    @Test
    public void uploadedFileIsServedByFileHost() throws Exception {
        File file = File.createTempFile("cover", ".png");
        // Arbitrary binary bytes; the download is compared byte for byte, so any text conversion
        // on the way would show.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, 3, '\r', '\n', (byte) 0xff};
        Files.write(file.toPath(), bytes);
        UploadImgVo vo = new UploadImgVo();
        vo.setFile(file.getPath());
        BaseDto<UploadImgDto> up = result(new MeetingSetupViewModel().uploadImage(vo));
        assertTrue(up.getMsg(), up.isSuccess());
        assertEquals(file.getName(), up.getData().getFileName());
        // URL.openStream uses the JVM proxy settings too, so the file host's origin reaches the
        // stub.
        try (InputStream in = new URL("http://m.api.vendor.example:8080" + up.getData().getFileUrl()).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void rtmHistoryQueryThenRead() {
        String token = result(new JalvoNorRepository().fetchAgoraRtmToken(1001)).getData().getToken();
        CreateRtmHistoryQueryVo vo = new CreateRtmHistoryQueryVo();
        CreateRtmHistoryQueryVo.Filter filter = new CreateRtmHistoryQueryVo.Filter();
        filter.setDestination("room2002");
        vo.setFilter(filter);
        vo.setLimit(100);
        vo.setOrder("asc");
        IAgoraRestRepository repository = new AgoraRestRepository();
        CreateRtmHistoryQueryDto query = result(repository.createRtmHistoryQuery(token, 1001, "app", vo));
        assertTrue(query.getResult(), query.isSuccess());
        // The handle for getRtmHistory is the part of the location after its last slash.
        String handle = query.getLocation().substring(query.getLocation().lastIndexOf('/') + 1);
        GetRtmHistoryDto history = result(repository.getRtmHistory(token, 1001, "app", handle));
        assertTrue(history.getResult(), history.isSuccess());
        // The test expects two stored messages for this channel, the first one sent by 1002.
        assertEquals(2, history.getMessages().size());
        assertEquals("1002", history.getMessages().get(0).getSrc());
        assertEquals("room2002", history.getMessages().get(1).getDst());
    }
}
