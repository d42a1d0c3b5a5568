/*
 * Agora setup helpers: a static app-ID field, the RTC log file path and a video encoder
 * configuration sized to the current screen.
 */
package net.lannevio.copymaster.live;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.blankj.utilcode.util.ScreenUtils;

import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.File;

public class AgoraConfig {

    public static String appId = "YOUR_AGORA_APP_ID";

    /**
     * 获取log 文件路径
     *
     * @param context 上下文
     * @return log文件的路径
     */
    public static String getLogFilePath(Context context) {
        // The path is built as external storage root, then the package name, then
        // coinlog/agora-rtc.log; for package a.b that is <root>/a.b/coinlog/agora-rtc.log.
        return Environment.getExternalStorageDirectory()
                + File.separator + context.getPackageName() + "/coinlog/agora-rtc.log";
    }

    /**
     * 创建视频编码配置
     *
     * @return VideoEncoderConfiguration
     */
    public static VideoEncoderConfiguration createEncoderConfig() {
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        Log.e("live", "screenWidth = " + screenWidth + ";screenHeight = " + screenHeight);
        // Uses the full screen width and height reported at call time, 24 fps, a bitrate argument
        // of 0 and adaptive orientation.
        return new VideoEncoderConfiguration(screenWidth, screenHeight,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24,
                0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
        );
    }
}
