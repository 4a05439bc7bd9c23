// Stand-in for the Agora media player kit's io.agora.mediaplayer.data.VideoFrame. The stand-in
// player decodes nothing, so no frame is delivered.
package io.agora.mediaplayer.data;

public class VideoFrame {
}
