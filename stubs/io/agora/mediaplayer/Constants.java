// Stand-in for the Agora media player kit's io.agora.mediaplayer.Constants: player states, errors,
// events and metadata types.
package io.agora.mediaplayer;

public class Constants {
    public enum MediaPlayerState {
        PLAYER_STATE_OPEN_COMPLETED, PLAYER_STATE_PLAYING, PLAYER_STATE_PAUSED, PLAYER_STATE_PLAYBACK_COMPLETED,
        PLAYER_STATE_STOPPED, PLAYER_STATE_FAILED
    }

    public enum MediaPlayerError {
        PLAYER_ERROR_NONE, PLAYER_ERROR_URL_NOT_FOUND
    }

    public enum MediaPlayerEvent {
        PLAYER_EVENT_SEEK_COMPLETE
    }

    public enum MediaPlayerMetadataType {
        PLAYER_METADATA_TYPE_UNKNOWN
    }
}
