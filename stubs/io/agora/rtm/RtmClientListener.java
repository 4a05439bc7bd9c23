// Stands in for the Agora RTM SDK's io.agora.rtm.RtmClientListener: connection state changes (RtmStatusCode values).
package io.agora.rtm;

public interface RtmClientListener {
    void onConnectionStateChanged(int state, int reason);
}
