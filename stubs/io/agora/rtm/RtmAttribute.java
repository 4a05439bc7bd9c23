// Stands in for the Agora RTM SDK's io.agora.rtm.RtmAttribute: a local user attribute.
package io.agora.rtm;

public class RtmAttribute {
    private final String key;
    private final String value;

    public RtmAttribute(String key, String value) {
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
