// Stand-in for the Agora media player kit's io.agora.mediaplayer.MediaPlayerObserver.
package io.agora.mediaplayer;

public interface MediaPlayerObserver {
    void onPlayerStateChanged(Constants.MediaPlayerState state, Constants.MediaPlayerError error);

    void onPositionChanged(long position);

    void onMetaData(Constants.MediaPlayerMetadataType type, byte[] data);

    void onPlayerEvent(Constants.MediaPlayerEvent event);
}
