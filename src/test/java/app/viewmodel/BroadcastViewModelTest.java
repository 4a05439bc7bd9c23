/*
 * Robolectric tests of the broadcast room's RTM use. The view model signs in with a token from the
 * stub server, a second RtmClient signs in as user 1001, both join one channel and swap a message
 * each, and the stub's history API then returns only the message sent with historical messaging
 * enabled. A second test checks that a wrong token yields a failed login state. Callbacks arrive
 * on other threads, so every step is awaited through TestServer.await.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.jalvonor.BaseApplication;
import com.jalvonor.R;
import com.jalvonor.TestServer;
import com.jalvonor.data.JalvoNorRepository;
import com.jalvonor.data.dto.AgoraTokenDto;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.dto.CreateRtmHistoryQueryDto;
import com.jalvonor.data.dto.GetRtmHistoryDto;
import com.jalvonor.data.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.core.rtm.ChannelListener;
import app.core.rtm.RtmClientHub;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;
import stubserver.StubServer;

/** RTM of the broadcast room (job 20) through BroadcastViewModel: sign-in, channel messages, the history API. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastViewModelTest {
    private StubServer server;
    private BaseApplication app;
    private BroadcastViewModel viewModel;
    private LifecycleRegistry lifecycle;
    /**
     * The lambda reads the lifecycle field only when called, so the owner can be passed to the
     * LifecycleRegistry that is then stored in that field.
     */
    private final LifecycleOwner owner = () -> lifecycle;

    @Before
    public void setUp() {
        server = TestServer.get();
        app = BaseApplication.getInstance();
        UserInfo user = new UserInfo();
        user.setId("1002");
        user.setTrueName("周患者");
        app.setUserInfo(user);
        lifecycle = new LifecycleRegistry(owner);
        // RESUMED makes observers registered with this owner active, so LiveData values reach
        // them.
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        viewModel = new BroadcastViewModel();
    }

    @Test
    public void signInExchangesChannelMessagesAndReadsHistory() throws Exception {
        AtomicReference<ResultState> login = new AtomicReference<>();
        viewModel.observeRtmToken(owner).observe(owner, login::set);
        TestServer.await(() -> login.get() != null);
        assertTrue(login.get().isSuccess());
        // Sign-in must also store the user's true name as the username attribute on the server,
        // which is checked separately from the login state.
        TestServer.await(() -> "周患者".equals(server.userAttributes("1002").get("username")));

        // The other member (the doctor) signs in with a token of its own.
        AtomicReference<BaseDto<AgoraTokenDto>> token = new AtomicReference<>();
        new JalvoNorRepository().fetchAgoraRtmToken(1001).observeForever(token::set);
        TestServer.await(() -> token.get() != null);
        RtmClient doctor = RtmClient.createInstance(app, app.getString(R.string.private_app_id), (state, reason) -> {
        });
        List<String> doctorHeard = new CopyOnWriteArrayList<>();
        List<String> appHeard = new CopyOnWriteArrayList<>();
        // Each step appends a letter: l for the doctor's login, a and d for the two joins. A
        // length of 3 therefore means both joins finished, in either order.
        AtomicReference<String> steps = new AtomicReference<>("");
        doctor.login(token.get().getData().getToken(), "1001", ok(() -> steps.updateAndGet(s -> s + "l")));
        TestServer.await(() -> steps.get().equals("l"));
        RtmChannel doctorChannel = doctor.createChannel("room-rtm-test", new ChannelListener() {
            @Override
            public void onMessageReceived(RtmMessage message, RtmChannelMember from) {
                doctorHeard.add(from.getUserId() + ":" + message.getText());
            }
        });
        // The app's channel receives through the hub, so the test relies on the hub passing each
        // message to the listeners added to it.
        RtmClientHub hub = new RtmClientHub();
        hub.addChannelListener(new ChannelListener() {
            @Override
            public void onMessageReceived(RtmMessage message, RtmChannelMember from) {
                appHeard.add(from.getUserId() + ":" + message.getText());
            }
        });
        RtmChannel channel = viewModel.rtmClient.createChannel("room-rtm-test", hub);
        channel.join(ok(() -> steps.updateAndGet(s -> s + "a")));
        doctorChannel.join(ok(() -> steps.updateAndGet(s -> s + "d")));
        TestServer.await(() -> steps.get().length() == 3);

        RtmMessage message = viewModel.rtmClient.createMessage();
        message.setText("hello");
        SendMessageOptions options = new SendMessageOptions();
        // Only this message asks to be kept in history; the doctor's reply does not, which is why
        // the history below holds exactly one message.
        options.enableHistoricalMessaging = true;
        channel.sendMessage(message, options, null);
        // Messages are recorded as sender id, colon, text, so 1002:hello means the doctor got the
        // app's message.
        TestServer.await(() -> doctorHeard.contains("1002:hello"));
        RtmMessage reply = doctor.createMessage();
        reply.setText("welcome");
        doctorChannel.sendMessage(reply, null);
        TestServer.await(() -> appHeard.contains("1001:welcome"));

        String appId = app.getString(R.string.private_app_id);
        AtomicReference<CreateRtmHistoryQueryDto> query = new AtomicReference<>();
        viewModel.createRtmHistoryQuery(appId, "room-rtm-test").observe(owner, query::set);
        TestServer.await(() -> query.get() != null);
        String location = query.get().getLocation();
        AtomicReference<GetRtmHistoryDto> history = new AtomicReference<>();
        // The query's location ends in the handle after its last slash; only that part is passed
        // to getRtmHistory.
        viewModel.getRtmHistory(appId, location.substring(location.lastIndexOf("/") + 1)).observe(owner, history::set);
        TestServer.await(() -> history.get() != null);
        assertTrue(history.get().isSuccess());
        assertEquals(1, history.get().getMessages().size());
        assertEquals("1002", history.get().getMessages().get(0).getSrc());
        assertEquals("hello", history.get().getMessages().get(0).getPayload());
    }

    @Test
    public void signInWithWrongTokenIsRefused() {
        AtomicReference<ResultState> login = new AtomicReference<>();
        viewModel.loginState.observe(owner, login::set);
        // Calls loginRtm directly with a token the stub does not accept; the result arrives
        // through loginState.
        viewModel.loginRtm("rtm-wrong");
        TestServer.await(() -> login.get() != null);
        assertFalse(login.get().isSuccess());
    }

    /**
     * Runs the step on success only. A failure is ignored, so the waiting await times out after 15
     * seconds and fails the test.
     */
    private static ResultCallback<Void> ok(Runnable done) {
        return new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                done.run();
            }

            @Override
            public void onFailure(ErrorInfo e) {
            }
        };
    }
}
