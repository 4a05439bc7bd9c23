// Stand-in for the Agora media player kit's io.agora.mediaplayer.VideoFrameObserver.
package io.agora.mediaplayer;

import io.agora.mediaplayer.data.VideoFrame;

public interface VideoFrameObserver {
    void onFrame(VideoFrame frame);
}
