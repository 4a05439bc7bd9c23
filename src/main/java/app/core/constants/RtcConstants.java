/*
 * Fixed arrays of video sizes and mirror modes that stored settings pick by index, plus one shared
 * beauty setting. Any index outside an array's length throws.
 */
package app.core.constants;

import io.agora.rtc.Constants;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.agora.rtc.video.VideoEncoderConfiguration.VideoDimensions;

/** Fixed RTC choices the settings index into. */
public class RtcConstants {
    // EngineConfig's video dimension index picks one; 2 (640x360) when nothing is stored.
    public static final VideoDimensions[] VIDEO_DIMENSIONS = {
            VideoEncoderConfiguration.VD_320x240,
            VideoEncoderConfiguration.VD_480x360,
            VideoEncoderConfiguration.VD_640x360,
            VideoEncoderConfiguration.VD_640x480,
            VideoEncoderConfiguration.VD_960x720,
            VideoEncoderConfiguration.VD_1280x720
    };

    // EngineConfig's mirror indexes pick one.
    public static final int[] VIDEO_MIRROR_MODES = {
            Constants.VIDEO_MIRROR_MODE_AUTO,
            Constants.VIDEO_MIRROR_MODE_ENABLED,
            Constants.VIDEO_MIRROR_MODE_DISABLED
    };

    /**
     * static final fixes only the reference, so this options object, like the arrays, can still be
     * changed in place by any caller.
     */
    public static final BeautyOptions BEAUTY_OPTIONS = new BeautyOptions(
            BeautyOptions.LIGHTENING_CONTRAST_NORMAL, 0.7f, 0.5f, 0.1f);
}
