/*
 * Holds one chat line's sender name, the RTM message and whether the user sent it, all fixed at
 * construction. Only the sender's picture is set later.
 */
package app.core.rtm.model;

import io.agora.rtm.RtmMessage;

/** A line of the room's chat: who sent it, the message, whether it is the user's own. */
public class ChatMessage {
    private final String name;
    private final RtmMessage message;
    private final boolean self;
    /**
     * Null until set, and MessageAdapter then shows its placeholder avatar.
     */
    private String headerPic;

    public ChatMessage(String name, RtmMessage message, boolean self) {
        this.name = name;
        this.message = message;
        this.self = self;
    }

    public String getName() {
        return name;
    }

    public RtmMessage getMessage() {
        return message;
    }

    public boolean isSelf() {
        return self;
    }

    public String getHeaderPic() {
        return headerPic;
    }

    public void setHeaderPic(String headerPic) {
        this.headerPic = headerPic;
    }
}
