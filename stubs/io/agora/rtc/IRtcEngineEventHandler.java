// Stand-in: the RTC SDK's event handler (io.agora.rtc), the callbacks the live rooms override.
package io.agora.rtc;

import io.agora.rtc.models.UserInfo;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}
    public void onUserJoined(int uid, int elapsed) {}
    public void onUserOffline(int uid, int reason) {}
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {}
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {}
    public void onUserEnableVideo(int uid, boolean enabled) {}
    public void onUserInfoUpdated(int uid, UserInfo userInfo) {}
    public void onLastmileQuality(int quality) {}
    public void onAudioRouteChanged(int routing) {}
    public void onError(int err) {}
    public void onWarning(int warn) {}
}
