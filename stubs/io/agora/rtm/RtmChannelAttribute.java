// Stands in for the Agora RTM SDK's io.agora.rtm.RtmChannelAttribute: a channel attribute.
package io.agora.rtm;

/**
 * Unlike the SDK's class, no last updater or update time is kept.
 */
public class RtmChannelAttribute {
    private final String key;
    private final String value;

    public RtmChannelAttribute(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
