/*
 * The single listener given to an RTM channel, passing each callback on to every added
 * ChannelListener in the order they were added. Listeners can be added or removed at any time,
 * even from inside a callback. The copy-on-write list lets each loop walk the snapshot taken when
 * it began.
 */
package app.core.rtm;

import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The channel's listener: hands each channel event to every listener added to it. */
public class RtmClientHub implements RtmChannelListener {
    /**
     * A listener removed during a dispatch still gets that event. One added twice hears each event
     * twice, and one remove drops one copy.
     */
    private final List<ChannelListener> listeners = new CopyOnWriteArrayList<>();

    public void addChannelListener(ChannelListener listener) {
        listeners.add(listener);
    }

    public void removeChannelListener(ChannelListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onMemberCountUpdated(int memberCount) {
        for (ChannelListener listener : listeners) {
            listener.onMemberCountUpdated(memberCount);
        }
    }

    @Override
    public void onAttributesUpdated(List<RtmChannelAttribute> attributeList) {
        for (ChannelListener listener : listeners) {
            listener.onAttributesUpdated(attributeList);
        }
    }

    @Override
    public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
        for (ChannelListener listener : listeners) {
            listener.onMessageReceived(message, fromMember);
        }
    }

    @Override
    public void onMemberJoined(RtmChannelMember member) {
        for (ChannelListener listener : listeners) {
            listener.onMemberJoined(member);
        }
    }

    @Override
    public void onMemberLeft(RtmChannelMember member) {
        for (ChannelListener listener : listeners) {
            listener.onMemberLeft(member);
        }
    }
}
