// Stand-in for the Agora media player kit's io.agora.mediaplayer.AudioFrameObserver.
package io.agora.mediaplayer;

import io.agora.mediaplayer.data.AudioFrame;

public interface AudioFrameObserver {
    void onFrame(AudioFrame frame);
}
