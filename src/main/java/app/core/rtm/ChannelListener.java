/*
 * Implements every RtmChannelListener callback as a no-op, so a subclass, such as one added to
 * RtmClientHub, overrides only the events it handles.
 */
package app.core.rtm;

import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmMessage;

import java.util.List;

/** A channel listener that hears nothing until a callback is overridden. */
public abstract class ChannelListener implements RtmChannelListener {
    @Override
    public void onMemberCountUpdated(int memberCount) {
    }

    @Override
    public void onAttributesUpdated(List<RtmChannelAttribute> attributeList) {
    }

    @Override
    public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
    }

    @Override
    public void onMemberJoined(RtmChannelMember member) {
    }

    @Override
    public void onMemberLeft(RtmChannelMember member) {
    }
}
