// Stands in for the Agora RTM SDK's io.agora.rtm.SendMessageOptions: whether the service keeps the message for the history API.
package io.agora.rtm;

/**
 * The SDK's class also has enableOfflineMessaging; this one has only the history flag.
 */
public class SendMessageOptions {
    public boolean enableHistoricalMessaging;
}
