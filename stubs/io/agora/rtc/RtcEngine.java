// Stand-in: the RTC SDK's engine (io.agora.rtc), which no registry serves. It joins and leaves the
// channels of the RTC service's stand-in (standin.rtc.RtcServer) and reports to the event handler
// as the SDK does (on its own thread): joining, the broadcaster's arrival with its first frame, its
// leaving. It captures, encodes and draws nothing; the renderer view is a plain SurfaceView.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.agora.rtc.video.AgoraVideoFrame;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import standin.rtc.RtcServer;

public class RtcEngine {
    private static RtcEngine instance;
    private static final ExecutorService events = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rtc-standin");
        t.setDaemon(true);
        return t;
    });

    private final IRtcEngineEventHandler handler;
    private int role = Constants.CLIENT_ROLE_AUDIENCE;
    private VideoEncoderConfiguration encoder;
    private String channel;
    private int uid;
    private boolean video = false;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** One engine at a time, as the SDK keeps; an empty app id is refused. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.trim().isEmpty()) throw new Exception("invalid app id");
        if (instance == null) instance = new RtcEngine(handler);
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) instance.leaveChannel();
        instance = null;
    }

    /**
     * Unlike the SDK, nothing ever draws into this view.
     */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channel != null) return -17;
        channel = channelName;
        boolean broadcaster = role == Constants.CLIENT_ROLE_BROADCASTER;
        uid = RtcServer.INSTANCE.join(channelName, optionalUid, broadcaster, new RtcServer.Member() {
            @Override public void onBroadcasterJoined(int other) {
                // Reports this engine's own encoder size, or 640x360 without one, where the SDK
                // reports the remote stream's size.
                int w = encoder != null ? encoder.width : 640, h = encoder != null ? encoder.height : 360;
                events.execute(() -> {
                    handler.onUserJoined(other, 0);
                    handler.onFirstRemoteVideoDecoded(other, w, h, 0);
                    handler.onFirstRemoteVideoFrame(other, w, h, 0);
                });
            }

            @Override public void onBroadcasterLeft(int other) {
                events.execute(() -> handler.onUserOffline(other, Constants.USER_OFFLINE_QUIT));
            }
        });
        final String joined = channelName;
        final int me = uid;
        events.execute(() -> handler.onJoinChannelSuccess(joined, me, 0));
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) return 0;
        RtcServer.INSTANCE.leave(channel, uid);
        channel = null;
        return 0;
    }

    public int setClientRole(int role) { this.role = role; return 0; }
    public int setChannelProfile(int profile) { return 0; }
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) { encoder = config; return 0; }
    public int enableVideo() { video = true; return 0; }
    public int disableVideo() { video = false; return 0; }
    public int enableAudio() { return 0; }
    public int disableAudio() { return 0; }
    public int enableDualStreamMode(boolean enabled) { return 0; }
    public int setLogFile(String path) { return 0; }
    /**
     * Like the other video setters here, this only returns 0: no view is bound and nothing
     * previews or renders, unlike the SDK.
     */
    public int setupLocalVideo(VideoCanvas canvas) { return 0; }
    public int setupRemoteVideo(VideoCanvas canvas) { return 0; }
    public int setLocalRenderMode(int mode) { return 0; }
    public int setRemoteRenderMode(int uid, int mode) { return 0; }
    public int startPreview() { return 0; }
    public int stopPreview() { return 0; }
    public int switchCamera() { return 0; }
    public int muteAllRemoteAudioStreams(boolean muted) { return 0; }
    public int muteAllRemoteVideoStreams(boolean muted) { return 0; }
    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) { return 0; }
    public boolean isTextureEncodeSupported() { return true; }
    public void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode) {}
    /**
     * True whenever joined with video on, but the frame is dropped, where the SDK sends it to the
     * channel.
     */
    public boolean pushExternalVideoFrame(AgoraVideoFrame frame) { return channel != null && video; }
}
