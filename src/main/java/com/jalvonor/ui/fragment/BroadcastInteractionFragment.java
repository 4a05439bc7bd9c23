/*
 * Runs a live-broadcast chat on one RTM channel. Incoming channel messages and replayed history
 * both pass through addReceivedMessage. It unpacks the JSON CmdMsg payload, remembers each
 * sender's name and picture in peerInfoMap, and appends to the shared messages list behind the
 * adapter. Sending echoes the plain text locally first, then sends it wrapped as a CmdMsg, and the
 * input clears only when the send succeeds. onDestroyView unregisters the listener that
 * setupChannel added.
 */
package com.jalvonor.ui.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.jalvonor.BaseApplication;
import com.jalvonor.R;
import com.jalvonor.base.SimpleFragment;
import com.jalvonor.data.model.AgoraHistoryMessage;
import com.jalvonor.data.model.CmdMsg;
import com.jalvonor.data.model.UserInfo;

import app.core.rtm.ChannelListener;
import app.core.rtm.RtmClientHub;
import app.core.rtm.model.ChatMessage;
import app.core.ui.adapter.MessageAdapter;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BroadcastInteractionFragment extends SimpleFragment {

    /**
     * Supplies stored channel messages to replay once the channel listener is registered; a null
     * result is skipped.
     */
    public interface HistoryProvider {
       List<AgoraHistoryMessage> getHistoryMessages();
    }

    @BindView(R.id.rv_interaction)
    public RecyclerView mRecyclerView;
    @BindView(R.id.big_image)
    public ImageView mBigImage;
    @BindView(R.id.et_txt_msg)
    public EditText etTextMsg;
    @BindView(R.id.tv_send_msg)
    public TextView tvSendMsg;

    public final RtmClientHub channelHelper;
    public final RtmChannel rtmChannel;
    public ChannelListener channelListener;
    public Gson gson = new Gson();

    public MessageAdapter adapter;
    /**
     * Backing list of the adapter; every append is followed by notifyItemInserted and a scroll to
     * the last row.
     */
    public List<ChatMessage> messages = new ArrayList<>();

    /**
     * Taken from the application when the fragment is constructed, and used only to create message
     * objects.
     */
    public final RtmClient rtmClient = BaseApplication.getInstance().getRtcHandler().getRtmClient();
    public SendMessageOptions sendOptions;
    public UserInfo userInfo;
    /**
     * Keyed by the peerId inside received payloads; each entry holds "username" and "headerpic"
     * for display.
     */
    public Map<String, Map<String, String>> peerInfoMap = new HashMap<>();

    public final HistoryProvider historyProvider;
    public List<AgoraHistoryMessage> historyMessages;

    /** As the system re-creates the page: with no channel, it shows nothing. */
    public BroadcastInteractionFragment() {
        this(null, null, null);
    }

    /**
     * The channel, helper and history provider are fixed for the fragment's life, and any of them
     * may be null.
     */
    public BroadcastInteractionFragment(RtmChannel channel, RtmClientHub channelHelper, HistoryProvider historyProvider) {
        this.rtmChannel = channel;
        this.channelHelper = channelHelper;
        this.historyProvider = historyProvider;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_broadcast_interaction;
    }

    public static BroadcastInteractionFragment newInstance(RtmChannel channel, RtmClientHub channelHelper, HistoryProvider historyProvider) {
        return new BroadcastInteractionFragment(channel, channelHelper, historyProvider);
    }

    @Override
    public void initData() {
        tvSendMsg.setOnClickListener(this::onSendClick);
    }

    @Override
    public void onDestroyView() {
        // Removes the listener that setupChannel registered, so no message is posted to views
        // being destroyed.
        if (channelHelper != null) {
            channelHelper.removeChannelListener(channelListener);
        }
        super.onDestroyView();
    }

    @Override
    public void initView() {
        // Re-created by the system, the page has no channel to show.
        if (channelHelper == null) {
            return;
        }
        userInfo = BaseApplication.getInstance().getUserInfo();
        initAdapter();
        setupChannel();
    }

    private void onSendClick(View v) {
        sendTextMessage();
    }

    /**
     * Unpacks a received payload in place and returns the same message object.
     */
    public final RtmMessage parseCmdMessage(RtmMessage rtmMessage) {
        String cmdPayload = rtmMessage.getText();
        // An empty payload comes back unchanged and is later dropped by addReceivedMessage.
        if (TextUtils.isEmpty(cmdPayload)) {
            return rtmMessage;
        }
        try {
            // The text is cleared before parsing, so a payload that fails to parse or whose type
            // is not 0 ends up empty and is dropped by the caller.
            rtmMessage.setText("");
            CmdMsg msg = gson.fromJson(cmdPayload, CmdMsg.class);
            if (msg.type == 0) {
                rtmMessage.setText(msg.text);
                String peerId = msg.peerId;
                // Example: a type-0 CmdMsg with text "hi" and peerId "42" yields the text "hi" and
                // stores the sender's name and picture under "42". A later entry for the same id
                // overwrites it.
                if (!TextUtils.isEmpty(peerId)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("username", msg.peerName);
                    map.put("headerpic", msg.peerHeadPic);
                    peerInfoMap.put(peerId, map);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return  rtmMessage;
    }

    public final void addReceivedMessage(RtmMessage message, String fromId) {
        RtmMessage newMessage = parseCmdMessage(message);
        String text = newMessage.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String fromName = fromId;
        // The lookup uses the channel sender id, so the stored profile applies only when the
        // payload's peerId matches it. Otherwise the raw id is shown as the name.
        Map<String, String> map = peerInfoMap.get(fromId);
        if (map != null) {
            if (map.containsKey("username")) {
                fromName = map.get("username");
            }
        }
        // Marked as the user's own message when the sender id equals the logged-in user's id.
        ChatMessage chatMessage = new ChatMessage(fromName, newMessage, userInfo.getId().equals(fromId));
        if (map != null) {
            if (map.containsKey("headerpic")) {
                chatMessage.setHeaderPic(map.get("headerpic"));
            }
        }
        messages.add(chatMessage);
        adapter.notifyItemInserted(messages.size() - 1);
        mRecyclerView.scrollToPosition(messages.size() - 1);
    }

    public final RtmMessage buildCmdMessage(String text) {
        // Writes the format that parseCmdMessage reads: type 0, the text, and the user's id,
        // nickname and picture path, as JSON.
        RtmMessage rtmMessage = rtmClient.createMessage();
        CmdMsg msg = new CmdMsg();
        msg.type = 0;
        msg.text = text;
        msg.peerId = userInfo.getId();
        msg.peerName = userInfo.getNickName();
        msg.peerHeadPic = userInfo.getCoverPicFullPath();

        String cmdPayload = gson.toJson(msg);
        rtmMessage.setText(cmdPayload);
        return rtmMessage;
    }

    public final void initAdapter() {
        adapter = new MessageAdapter(getActivity(), messages, null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    public final void setupChannel() {
        this.channelListener = new ChannelListener() {
            @Override
            public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
                // Posted to the UI thread because the handler changes the list, the adapter and
                // the RecyclerView.
                getActivity().runOnUiThread(() -> handleMessage(fromMember, message));
            }

            private void handleMessage(RtmChannelMember member, RtmMessage message) {
                String peerId = member.getUserId();

                addReceivedMessage(message, peerId);
            }
        };
        this.channelHelper.addChannelListener(channelListener);

        sendOptions = new SendMessageOptions();
        sendOptions.enableHistoricalMessaging = true;

        if (historyProvider != null) {
            historyMessages = historyProvider.getHistoryMessages();
            if (historyMessages != null) {
                replayHistory();
            }
        }
    }

    public final void replayHistory() {
        // Entries are appended in list order, and each one scrolls the view to the newest row.
        for (int i = 0; i < historyMessages.size(); i++) {
            AgoraHistoryMessage hm = historyMessages.get(i);
            RtmMessage message = rtmClient.createMessage();
            message.setText(hm.getPayload());
            // 复用 addReceivedMessage 的解析与滚动逻辑
            addReceivedMessage(message, hm.getSrc());
        }
    }

    public final void sendMessage(RtmMessage message) {

        rtmChannel.sendMessage(message, sendOptions, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void unused) {
                // The screen may be gone by the time the send is answered.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> clearInput());
                }
            }

            @Override
            public void onFailure(ErrorInfo info) {
                int errorCode = info.getErrorCode();
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> showSendFailure(errorCode));
                }
            }

            private void showSendFailure(int errorCode) {
                // Only error codes 1 and 2 show a toast; other failures leave the text in the box
                // without notice.
                if (errorCode == 1 || errorCode == 2) {
                    showToast("发送消息失败");
                }
            }

            private void clearInput() {
                etTextMsg.setText("");
            }
        });
    }


    public final void sendTextMessage() {
        String rawMessage = etTextMsg.getText().toString();
        if (TextUtils.isEmpty(rawMessage)) return;

        RtmMessage rtmMessage = rtmClient.createMessage();
        rtmMessage.setText(rawMessage);

        String nickName = BaseApplication.getInstance().getUserInfo().getNickName();
        // The local echo carries the plain text, not the JSON payload. It is added before sending,
        // so it stays in the list even if the send fails.
        ChatMessage messageBean = new ChatMessage(nickName, rtmMessage, true);
        messages.add(messageBean);

        adapter.notifyItemInserted(messages.size() - 1);
        mRecyclerView.scrollToPosition(messages.size() - 1);

        // A second message is built for sending, wrapping the same text with the user's profile.
        RtmMessage msg = buildCmdMessage(rawMessage);
        sendMessage(msg);
    }
}
