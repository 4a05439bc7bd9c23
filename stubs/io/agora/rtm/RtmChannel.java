// Stands in for the Agora RTM SDK's io.agora.rtm.RtmChannel: a channel of the RTM service, made by RtmClient.createChannel.
package io.agora.rtm;

public class RtmChannel {
    private final RtmClient client;
    private final String id;
    final RtmChannelListener listener;

    RtmChannel(RtmClient client, String id, RtmChannelListener listener) {
        this.client = client;
        this.id = id;
        this.listener = listener;
    }

    public String getId() {
        return id;
    }

    public void join(ResultCallback<Void> callback) {
        client.call("join", client.request("channel", id), callback, null);
    }

    public void leave(ResultCallback<Void> callback) {
        client.call("leave", client.request("channel", id), callback, null);
    }

    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        sendMessage(message, new SendMessageOptions(), callback);
    }

    public void sendMessage(RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        client.call("send", client.request("channel", id, "text", message.getText(), "history", options.enableHistoricalMessaging), callback, null);
    }

    public void release() {
        client.channels.remove(id);
    }
}
