/*
 * Runs a live broadcast for the anchor through the Agora RtcEngine, with a Hyphenate group chat
 * shown beside the video. initView reads the LivePlay extras, builds the chat list, starts camera
 * streaming with initRtcEngine, starts the expiry and time-limit timers, and asks the presenter to
 * poll the room's audience count. initData joins the chat group, and incoming chat and command
 * messages update the adapter. The single rtcEngine field belongs to whichever mode is running,
 * camera or screen share, and isScreenSharing decides which release path stopStreaming takes. The
 * presenter reports back through showCountdown for the online count, hideCountdown to end the
 * live, and onLoadFailed.
 */
package net.lannevio.copymaster.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.models.UserInfo;
import io.agora.rtc.video.AgoraVideoFrame;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.List;

import net.lannevio.copymaster.activity.LogInActivity;
import net.lannevio.copymaster.activity.PictureActivity;
import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.basic.BasicMvpActivity;
import net.lannevio.copymaster.basic.CountdownView;
import net.lannevio.copymaster.bean.LivePlay;
import net.lannevio.copymaster.chat.adapter.ChatItem;
import chat.audio.AudioPlayer;
import net.lannevio.copymaster.live.agoralive.screen.capture.ScreenCapture;
import net.lannevio.copymaster.live.dialog.CloseLiveDialog;
import net.lannevio.copymaster.live.dialog.LeaveLiveDialog;
import net.lannevio.copymaster.live.dialog.TestLiveDialog;
import net.lannevio.copymaster.live.render.gles.core.FrameListener;
import net.lannevio.copymaster.live.render.gles.core.ScreenFrame;
import net.lannevio.copymaster.live.render.gles.core.ScreenFrameSource;
import net.lannevio.copymaster.live.timer.countdown.CountdownTimer;
import net.lannevio.copymaster.live.timer.counter.CounterTimer;
import net.lannevio.copymaster.live.timer.tick.TickTimer;
import net.lannevio.copymaster.presenter3.LiveAnchorPresenter;
import net.lannevio.copymaster.util2.ChatMessageMapper;
import net.lannevio.copymaster.util2.Logger2;
import net.lannevio.marketmaster.appdemo.mt4.R;

/**
 * CountdownView is the presenter's callback interface: its show method carries the online count
 * and its hide method ends the live.
 */
public class LiveAnchorActivity extends BasicMvpActivity<LiveAnchorPresenter> implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, CountdownView {
    private LinearLayoutManager layoutManager;
    private LiveChatMultiAdapter chatAdapter;

    private RelativeLayout stateLayout;
    private ImageView cameraIcon, filterIcon, landIcon, screenShareIcon, playStateIcon;
    private TextView screenRecordLabel, liveTimeText, onlineCountText;
    private RecyclerView chatRecycler;
    private LinearLayout beautyPanel;
    private FrameLayout videoContainer;

    /**
     * Created by either initRtcEngine or startScreenShare and set back to null by both release
     * methods, so a null value means no channel is joined.
     */
    private RtcEngine rtcEngine;//声网引擎
    /**
     * Set true on the first channel join, flipped by the play/pause button, and set false when a
     * timer ends the live.
     */
    private boolean isPlaying = false;

    /**
     * Flipped with each orientation request; startScreenShare reads it to choose the orientation
     * of the capture size.
     */
    private boolean isLandscape = false;//是否横屏

    private EMConversation conversation;//聊天室会话

    /**
     * Derived from liveStatus == 3 in initView.
     */
    private boolean isTestLive;//是否体验直播
    private long endTime;//直播截止时间
    private long beginTime;//开始时间
    /**
     * A value of 1 makes closing go through presenter.changeLiveState instead of finishing at
     * once.
     */
    private int liveStatus;//直播状态
    private String userImageUrl;//头像
    private String userName;//昵称
    private String channelId;
    private String liveAid;

    private CounterTimer durationTimer;//直播时长统计计时器
    private TickTimer timeLimitTimer;//限时主播超时检测计时器
    private CountdownTimer expiryTimer;//体验直播到期倒计时

    private String chatRoomId;//聊天室+直播间id

    /**
     * Starts at 1 and is raised after the first successful camera join and never reset, so later
     * joins, such as returning from screen share, neither restart the duration timer nor reset the
     * play icon.
     */
    private int joinStage = 1;
    /**
     * Set by either join callback in initData; once true, initData returns without joining again.
     */
    private boolean isGroupJoined = false;//是否加入群聊
    /**
     * Flipped at the end of the screen-share click branch, after stopStreaming has run, so
     * stopStreaming still sees the mode that is ending and releases that one.
     */
    private boolean isScreenSharing = false;//是否共享屏幕

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_live_anchor;
    }

    @Override
    public boolean showFinish() { return true; }

    /**
     * Starts with an empty list that initData fills later; child view taps on chat rows are routed
     * to onItemChildClick.
     */
    private void initChatList() {
        layoutManager = new LinearLayoutManager(this);
        chatRecycler.setLayoutManager(layoutManager);
        chatAdapter = new LiveChatMultiAdapter(new ArrayList<>(0));
        chatRecycler.setAdapter(chatAdapter);
        chatAdapter.setOnItemChildClickListener(this);
    }

    //限时播主开播时长检测
    private void startTimeLimit()
    {
        // On each tick, compares the current time with endTime. Once 900000 ms (15 minutes) or
        // more have passed since endTime, it stops both timers, stops streaming and shows the
        // leave dialog. Example: with endTime at 10:00:00, a tick at 10:14:59 does nothing and a
        // tick at 10:15:00 ends the live. It is started for every live, test or not.
        timeLimitTimer = new TickTimer(this);
        timeLimitTimer.setListener(countdown -> {
            if (System.currentTimeMillis() - endTime >= 15 * 60 * 1000)
            {
                if (timeLimitTimer != null)
                {
                    timeLimitTimer.stop();
                }
                stopStreaming();
                if (durationTimer != null)
                {
                    durationTimer.stop();
                }
                playStateIcon.setImageResource(R.drawable.live_play);
                isPlaying = false;
                //停止直播弹窗
                LeaveLiveDialog leaveLiveDialog = new LeaveLiveDialog(LiveAnchorActivity.this);
                // The dialog's action finishes a test live outright. For a live with liveStatus 1
                // it only asks the presenter to change the state and does not call finish here.
                // Any other status finishes.
                leaveLiveDialog.setListener((view, which) -> {
                    if (isTestLive)
                    {
                        finish();
                    }
                    else
                    {
                        if (liveStatus == 1)
                        {
                            getPresenter().changeLiveState(liveAid);
                        }
                        else
                        {
                            finish();
                        }
                    }
                });
                leaveLiveDialog.show();
            }
        });
        timeLimitTimer.start();
    }

    //试播
    private void startExpiryCountdown()
    {
        // Runs only for test lives. On each callback it ends the live once beginTime is no more
        // than 900000 ms ahead of the current time, which includes any time after beginTime.
        // Example: with beginTime at 10:00 and the current time at 9:50, the gap is 600000 ms,
        // which is at most 900000, so the live stops and the expiry dialog finishes the activity
        // when acted on.
        if (!isTestLive) return;
        expiryTimer = new CountdownTimer(this);
        expiryTimer.setListener(millisUntilFinished -> {
            long time = System.currentTimeMillis();
            if (beginTime - time <= 15 * 60 * 1000)
            {
                expiryTimer.stop();
                stopStreaming();
                //停止直播
                if (durationTimer != null)
                {
                    durationTimer.stop();
                }
                playStateIcon.setImageResource(R.drawable.live_play);
                isPlaying = false;
                //直播时间到期
                TestLiveDialog testLiveDialog = new TestLiveDialog(LiveAnchorActivity.this);
                testLiveDialog.setListener((view, which) -> finish());
                testLiveDialog.show();
            }
        });
        expiryTimer.start();
    }

    /**
     * Returns false for an empty list, and also when the last visible row is more than one
     * position short of the final item. Otherwise it maps the last visible adapter position to a
     * child index by subtracting the first visible position, clamped to the child count, and
     * checks that the row's bottom edge is within the recycler's bottom. Example: with 10 items,
     * last is 9, so a last visible row of 8 passes. With the first visible row at 3, it checks
     * child 5.
     */
    private boolean isListAtBottom()
    {
        if (chatAdapter == null || chatAdapter.getItemCount() < 1)
        {
            return false;
        }
        int last = chatAdapter.getItemCount() - 1;
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (lastVisible < last - 1)
        {
            return false;
        }
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        // The adapter position and the child index differ because RecyclerView children only cover
        // the visible rows, starting at firstVisible.
        int lastViewIndex = Math.min(lastVisible - firstVisible, chatRecycler.getChildCount() - 1);
        View lastView = chatRecycler.getChildAt(lastViewIndex);
        return (lastView != null) && (lastView.getBottom() <= chatRecycler.getBottom());
    }

    /**
     * Shown from the close button and from the back key. For liveStatus 1 the end goes through the
     * presenter. Otherwise streaming stops and the activity finishes right away.
     */
    private void showExitConfirm()
    {
        //停止直播、关闭直播
        CloseLiveDialog closeLiveDialog = new CloseLiveDialog(this, isTestLive);
        closeLiveDialog.setListener((view, which) -> {
            if (liveStatus == 1)
            {
                getPresenter().changeLiveState(liveAid);
            }
            else
            {
                stopStreaming();
                finish();
            }
        });
        closeLiveDialog.show();
    }

    /**
     * Each level is in the range 0 to 1 and starts at 0.2. The seek bars read these to restore
     * their positions each time the panel opens.
     */
    private float lightnessLevel = 0.2f, smoothnessLevel = 0.2f, rednessLevel = 0.2f;
    /**
     * Only records the switch state. The seek bar listeners always pass true to
     * setBeautyEffectOptions, so moving a slider applies the effect whatever the switch shows.
     */
    private boolean beautyEnabled = true;
    /**
     * Built once from the starting levels. The listeners change its fields in place and resend the
     * same object to the engine.
     */
    private BeautyOptions beautyOptions = new BeautyOptions(1, smoothnessLevel, lightnessLevel, rednessLevel);

    //美颜组件
    @SuppressLint("SetTextI18n")
    private void showBeautyPanel()
    {
        beautyPanel.setVisibility(View.VISIBLE);
        //美颜开关
        CheckBox switchView = beautyPanel.findViewById(R.id.face_beautification_switch);
        switchView.setChecked(beautyEnabled);
        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            beautyEnabled = isChecked;
            rtcEngine.setBeautyEffectOptions(isChecked, beautyOptions);
        });
        //亮度
        SeekBar lightnessBar = beautyPanel.findViewById(R.id.set_lightness_seek_bar);
        lightnessBar.setMax(100);
        lightnessBar.setProgress((int) (lightnessLevel * 100));
        TextView lightnessLabel = beautyPanel.findViewById(R.id.set_lightness_label);
        lightnessLabel.setText(getString(R.string.label_lightness) + " " + lightnessLevel);
        lightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check keeps the setProgress call above from pushing options to the
                // engine while the panel is being opened.
                if (fromUser)
                {
                    lightnessLevel = progress * 1.0f / 100;
                    lightnessLabel.setText(getString(R.string.label_lightness) + " " + lightnessLevel);
                    beautyOptions.lighteningLevel = lightnessLevel;
                    rtcEngine.setBeautyEffectOptions(true, beautyOptions);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //光滑
        SeekBar smoothnessBar = beautyPanel.findViewById(R.id.set_smoothness_seek_bar);
        smoothnessBar.setMax(100);
        smoothnessBar.setProgress((int) (smoothnessLevel * 100));
        TextView smoothnessLabel = beautyPanel.findViewById(R.id.set_smoothness_label);
        smoothnessLabel.setText(getString(R.string.label_smoothness) + " " + smoothnessLevel);
        smoothnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser)
                {
                    smoothnessLevel = progress * 1.0f / 100;
                    smoothnessLabel.setText(getString(R.string.label_smoothness) + " " + smoothnessLevel);
                    beautyOptions.smoothnessLevel = smoothnessLevel;
                    rtcEngine.setBeautyEffectOptions(true, beautyOptions);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //红润
        SeekBar rednessBar = beautyPanel.findViewById(R.id.set_redness_seek_bar);
        rednessBar.setMax(100);
        rednessBar.setProgress((int) (rednessLevel * 100));
        TextView rednessLabel = beautyPanel.findViewById(R.id.set_redness_label);
        rednessLabel.setText(getString(R.string.label_redness) + " " + rednessLevel);
        rednessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser)
                {
                    rednessLevel = progress * 1.0f / 100;
                    rednessLabel.setText(getString(R.string.label_redness) + " " + rednessLevel);
                    beautyOptions.rednessLevel = rednessLevel;
                    rtcEngine.setBeautyEffectOptions(true, beautyOptions);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    //初始化SDK【开启视频/开启摄像头画面】
    private void initRtcEngine()
    {
        if (rtcEngine == null)
        {
            try
            {
                // The second argument is the App instance's accountPassword value, given as the
                // engine's app id argument.
                rtcEngine = RtcEngine.create(getApplicationContext(), App.getInstance().accountPassword, rtcEventHandler);
            }
            catch (java.lang.Exception e)
            {
                e.printStackTrace();
            }
            rtcEngine.enableVideo();
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            rtcEngine.setVideoEncoderConfiguration(AgoraConfig.createEncoderConfig());

            // Create the view for the local camera preview
            SurfaceView localSurfaceView = RtcEngine.CreateRendererView(getApplicationContext());
            // Add to the local container
            localSurfaceView.setZOrderMediaOverlay(true);
            // videoContainer is emptied before screen sharing starts, so going back to camera mode
            // adds one fresh preview surface.
            videoContainer.addView(localSurfaceView);
            // Setup local video to render your local camera preview
            rtcEngine.setupLocalVideo(new VideoCanvas(localSurfaceView, VideoCanvas.RENDER_MODE_FIT, 0));
            rtcEngine.setLocalRenderMode(VideoCanvas.RENDER_MODE_FIT);

            rtcEngine.startPreview();
            rtcEngine.joinChannel(null, channelId, "OpenLive", 0);
        }
    }

    /**
     * When called from onClick, stopStreaming has already released the camera engine, so a new
     * engine is normally built here with an external texture source instead of the camera.
     * Captured frames go from ScreenCapture through screenFrameSource to the listener, which
     * pushes each one as an OES texture frame. The offscreen size comes from the display, swapped
     * so its orientation matches isLandscape. The capture starts before the engine joins the
     * channel with remote streams muted.
     */
    private void startScreenShare()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (screenFrameSource == null) { screenFrameSource = new ScreenFrameSource(); }
        if (screenCapture == null)
        {
            screenCapture = new ScreenCapture(getApplicationContext(), screenFrameSource, metrics.densityDpi);
        }
        // releaseScreenShare sets screenCapture to null, so each sharing session normally connects
        // its listener to a newly created capture object.
        screenCapture.frameConnector.connect(new FrameListener<ScreenFrame>() {
            @Override
            public void onFormatChanged(Object format) {
                Log.e("Live", "onFormatChanged " + format.toString());
            }

            @Override
            public void onFrameAvailable(ScreenFrame frame) {
                Log.e("Live", "onFrameAvailable " + frame.toString());
                // Push the captured texture frame to the engine
                if (rtcEngine == null) return;
                AgoraVideoFrame externalFrame = new AgoraVideoFrame();
                externalFrame.format = AgoraVideoFrame.FORMAT_TEXTURE_OES;
                externalFrame.timeStamp = frame.timeStamp;
                externalFrame.stride = frame.size.width;
                externalFrame.height = frame.size.height;
                externalFrame.textureID = frame.textureId;
                externalFrame.syncMode = true;
                // The engine needs the frame source's EGL context to read the texture id, and
                // syncMode makes the push wait for that texture to be used.
                externalFrame.eglContext14 = screenFrameSource.getEglContext();
                externalFrame.transform = frame.transform;
                rtcEngine.pushExternalVideoFrame(externalFrame);
            }
        });
        screenCapture.setCaptureListener(new ScreenCapture.CaptureListener() {
            @Override
            public void onStarted() {
                Log.e("Live", "Screen Record Started");
            }

            @Override
            public void onError(int arg0) {
                Log.e("Live", "onError " + arg0);
            }
        });
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // && binds tighter than ||, so the swap happens when the display's shape disagrees with
        // the requested orientation. Example: a portrait display reporting 1080x2340 with
        // isLandscape true becomes 2340x1080.
        if (isLandscape && width < height || !isLandscape && width > height)
        {
            width = wm.getDefaultDisplay().getHeight();
            height = wm.getDefaultDisplay().getWidth();
        }
        if (width <= 0 || height <= 0) throw new IllegalArgumentException("Invalid offscreen resolution");

        screenFrameSource.init(width, height);
        // This engine's handler only logs events and never touches joinStage, so joining while
        // sharing leaves the duration timer and play icon unchanged.
        if (rtcEngine == null)
        {
            try
            {
                rtcEngine = RtcEngine.create(getApplicationContext(),
                        App.getInstance().accountPassword,
                        new IRtcEngineEventHandler() {
                            @Override
                            public void onAudioRouteChanged(int routing) {
                                Log.e("Live", "onAudioRouteChanged " + routing);
                            }

                            @Override
                            public void onError(int err) {
                                Log.e("Live", "onError " + err);
                            }

                            @Override
                            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                                Log.e("Live", "onJoinChannelSuccess " + channel + " " + elapsed);
                            }

                            @Override
                            public void onWarning(int warn) {
                                Log.e("Live", "onWarning " + warn);
                            }
                        });
            }
            catch (Exception e)
            {
                Log.e("Live", Log.getStackTraceString(e));
                throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
            }
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            rtcEngine.enableVideo();
            rtcEngine.setLogFile(AgoraConfig.getLogFilePath(this));

            // The external source below pushes textures, so a device without texture encoding
            // stops here with an exception instead of streaming.
            if (!rtcEngine.isTextureEncodeSupported()) {
                throw new RuntimeException(
                        "Can not work on device do not supporting texture" + rtcEngine.isTextureEncodeSupported());
            }
            // The arguments enable the external source, use textures and select push mode. This
            // must be set before joinChannel at the end of the method.
            rtcEngine.setExternalVideoSource(true, true, true);
            rtcEngine.setVideoEncoderConfiguration(AgoraConfig.createEncoderConfig());
            rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        }
        if (screenCapture != null) screenCapture.start();
        // Remote audio and video are muted while sharing so the anchor's device does not play the
        // audience's streams.
        rtcEngine.muteAllRemoteAudioStreams(true);
        rtcEngine.muteAllRemoteVideoStreams(true);
        rtcEngine.joinChannel(null, channelId, "OpenLive", 0);
    }

    private ScreenCapture screenCapture;//屏幕共享对象
    private ScreenFrameSource screenFrameSource;

    //Agora引擎事件回调处理
    private IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed)
        {
            Log.e("Live", "onJoinChannelSuccess():channel=" + channel + ";uid=" + uid + ";elapsed=" + elapsed);
            runOnUiThread(() ->
            {
                // Only the first join starts the live timer and sets the play state.
                if (joinStage == 1)
                {
                    playStateIcon.setImageResource(R.drawable.live_pause);
                    isPlaying = true;

                    startLiveTimer();//开始直播计时
                    joinStage++;
                }
            });
        }

        @Override
        public void onUserInfoUpdated(int uid, UserInfo userInfo)
        {
            super.onUserInfoUpdated(uid, userInfo);
            Logger2.log("[live] 更新用户信息 " + uid + userInfo.userAccount);
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed)
        {
            Log.e("Live", "onFirstRemoteVideoDecoded():uid=" + uid + ";width=" + width + ";height=" + height + ";elapsed=" + elapsed);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            Log.e("Live", "onUserJoined():uid=" + uid + ";elapsed=" + elapsed);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            Log.e("Live", "onUserOffline():uid=" + uid + ";reason=" + reason);
        }

        @Override
        public void onError(int err) {
            Log.e("Live", "onError " + err);
        }

        @Override
        public void onWarning(int warn) {
            Log.e("Live", "onWarning " + warn);
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            Log.e("Live", "onAudioRouteChanged " + routing);
        }
    };

    private void startLiveTimer()
    {
        String liveTimePrefix = isTestLive ?
                getString(R.string.test_live_time) + " " : getString(R.string.lived_time) + " ";
        durationTimer = new CounterTimer(this);
        long diff = System.currentTimeMillis() - beginTime;
        if (diff > 0L && !isTestLive)
        {
            durationTimer.addToCounter(diff / 1000L);//跳过之前已经播了的时间
        }
        durationTimer.setListener(countdown -> updateLiveTime(liveTimePrefix, countdown));
        durationTimer.start();
    }

    /**
     * The counter value is in seconds and TimeFormatter takes milliseconds. Example: 125 becomes
     * 125000 before formatting, and the result is appended to the prefix.
     */
    private void updateLiveTime(String prefix, long countdown)
    {
        long liveTime = countdown * 1000;
        prefix += TimeFormatter.formatHms(liveTime);
        liveTimeText.setText(prefix);
    }

    /**
     * Stops the preview, leaves the channel, destroys the engine and clears the field, so the next
     * initRtcEngine call builds a new one. It does nothing if no engine exists.
     */
    private void releaseRtcEngine()
    {
        if (rtcEngine != null)
        {
            rtcEngine.stopPreview();
            rtcEngine.leaveChannel();
            RtcEngine.destroy();
            rtcEngine = null;
        }
    }

    //停止当前推流（屏幕共享或摄像头）
    private void stopStreaming()
    {
        // The choice depends on isScreenSharing at the moment of the call, which is why onClick
        // calls this before flipping the flag.
        if (isScreenSharing)
        {
            releaseScreenShare();
        }
        else
        {
            releaseRtcEngine();
        }
    }

    /**
     * Stops the capture before destroying the engine, then releases the capture and frame source.
     * Each step is null-checked, so it does nothing for parts already released, including when
     * sharing never started.
     */
    private void releaseScreenShare()
    {
        if (screenCapture != null) screenCapture.stop();
        if (rtcEngine != null)
        {
            rtcEngine.leaveChannel();
            RtcEngine.destroy();
            rtcEngine = null;
        }
        if (screenCapture != null)
        {
            screenCapture.release();
            screenCapture = null;
        }
        if (screenFrameSource != null)
        {
            screenFrameSource.release();
            screenFrameSource = null;
        }
    }

    @Override
    public void initialize()
    {
        super.initialize();
        // 保持屏幕长亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void initData()
    {
        // Returns early once the group is joined. When not logged in, nothing is joined.
        if (isGroupJoined)
            return;
        if (App.getInstance().isLoggedIn())
        {
            //加入聊天室/群聊
            EMClient.getInstance().groupManager().asyncJoinGroup(chatRoomId, new EMCallBack()
            {
                @Override
                public void onSuccess() {
                    Logger2.e("[chat] 加入群成功 " + chatRoomId);
                    isGroupJoined = true;
                    if (conversation == null) {
                        conversation = EMClient.getInstance().chatManager().getConversation(chatRoomId, EMConversation.EMConversationType.GroupChat, true);
                    }
                    List<EMMessage> messages = getPresenter().getPageData(conversation);
                    List<ChatItem> items = ChatMessageMapper.toChatItems(messages);
                    runOnUiThread(() -> chatAdapter.setNewData(items));
                }

                @Override
                public void onError(int i, String s) {
                    Logger2.e("[chat] 加入群失败 code:" + i + "; error:" + s);
                    if (i == EMError.GROUP_ALREADY_JOINED)
                    {
                        isGroupJoined = true;
                        if (conversation == null) {
                            conversation = EMClient.getInstance().chatManager().getConversation(chatRoomId, EMConversation.EMConversationType.GroupChat, true);
                        }
                        List<EMMessage> messages = getPresenter().getPageData(conversation);
                        List<ChatItem> items = ChatMessageMapper.toChatItems(messages);
                        runOnUiThread(() -> chatAdapter.setNewData(items));
                    }
                }

                @Override
                public void onProgress(int i, String s) {}
            });
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView()
    {
        RelativeLayout rootLayout = findViewById(R.id.rl_live_root);
        // Any touch on the root hides the beauty panel. Returning false leaves the touch for the
        // other views.
        rootLayout.setOnTouchListener((view, event) -> {
            beautyPanel.setVisibility(View.GONE);
            return false;
        });
        videoContainer = findViewById(R.id.frame_video_view);
        screenRecordLabel = findViewById(R.id.tv_record_screen);
        ImageView avatarImageView = findViewById(R.id.iv_avatar);
        TextView usernameLabel = findViewById(R.id.tv_live_username);
        liveTimeText = findViewById(R.id.tv_live_time);
        onlineCountText = findViewById(R.id.tv_people_num);
        playStateIcon = findViewById(R.id.iv_play_state);
        screenShareIcon = findViewById(R.id.iv_screen_share);
        filterIcon = findViewById(R.id.iv_live_filter);
        landIcon = findViewById(R.id.iv_live_land);
        cameraIcon = findViewById(R.id.iv_live_camera);
        stateLayout = findViewById(R.id.rl_live_sate);
        chatRecycler = findViewById(R.id.recyclerview);
        ImageView closeButton = findViewById(R.id.iv_close);
        beautyPanel = findViewById(R.id.ll_live_beauty);
        //关闭
        closeButton.setOnClickListener(this);
        //直播/暂停
        playStateIcon.setOnClickListener(this);
        //屏幕共享/美颜/横屏/切换摄像头
        screenShareIcon.setOnClickListener(this);
        filterIcon.setOnClickListener(this);
        landIcon.setOnClickListener(this);
        cameraIcon.setOnClickListener(this);
        Bundle params = getIntent().getExtras();
        if (params != null)
        {
            LivePlay livePlay = (LivePlay) params.getSerializable("livePlay");
            // Without a LivePlay in the extras the method returns here, before the chat list, the
            // engine, the timers and the count polling are set up.
            if (livePlay == null) return;
            // Status 3 marks a test live, and the same value is kept in liveStatus.
            isTestLive = livePlay.getLiveStatus() == 3;
            chatRoomId = livePlay.getChatRoomId();
            beginTime = livePlay.getBeginTime();
            endTime = livePlay.getEndTime();
            liveStatus = livePlay.getLiveStatus();
            channelId = livePlay.getChannelId();
            userImageUrl = livePlay.getUserImg();
            userName = livePlay.getUserName();
            liveAid = livePlay.getAid();
        }
        //加载头像、昵称
        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.default_profile).error(R.drawable.default_profile).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(userImageUrl).apply(options).into(avatarImageView);
        usernameLabel.setText(userName);
        //动态设置状态栏高度
        int height = ScreenUtils.getScreenHeight();
        ViewGroup.LayoutParams layoutParams = stateLayout.getLayoutParams();
        layoutParams.height = (int) (height * 0.7f);
        stateLayout.setLayoutParams(layoutParams);
        //初始化聊天组件
        initChatList();
        //开启视频/开启摄像头画面
        initRtcEngine();
        //开启试播到期倒计时
        startExpiryCountdown();
        //限时播主开播时长限制倒计时
        startTimeLimit();

        // The presenter reports the polled count through showCountdown.
        getPresenter().startLiveRoomPeopleSizeTimer(channelId);//开启直播间人容量监听
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_close://关闭
                showExitConfirm();
                break;
            case R.id.iv_live_land://旋转横竖屏
                // The flag flips after the request, and startScreenShare later reads it to orient
                // the capture size.
                if (isLandscape)
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                else
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                isLandscape = !isLandscape;
                break;
            case R.id.iv_live_camera:
                rtcEngine.switchCamera();
                break;
            case R.id.iv_live_filter:
                // Beauty options act on the camera path, so the panel is not opened while the
                // engine takes external screen frames.
                if (isScreenSharing)
                {
                    return;
                }
                showBeautyPanel();
                break;
            case R.id.iv_play_state:
                // Pausing disables the engine's video and audio but keeps the channel joined. It
                // grays four icons but disables only the filter and camera buttons, so rotation
                // and screen share still respond.
                if (isPlaying)
                {
                    rtcEngine.disableVideo();//关闭视频（暂停直播）
                    rtcEngine.disableAudio();//关闭音频
                    playStateIcon.setImageResource(R.drawable.live_play);
                    setViewsGrayscale(true, screenShareIcon, filterIcon, landIcon, cameraIcon);
                    filterIcon.setEnabled(false);
                    cameraIcon.setEnabled(false);
                }
                else
                {
                    rtcEngine.enableVideo();//开启视频
                    rtcEngine.enableAudio();//开启音频
                    playStateIcon.setImageResource(R.drawable.live_pause);
                    setViewsGrayscale(false, screenShareIcon, filterIcon, landIcon, cameraIcon);
                    filterIcon.setEnabled(true);
                    cameraIcon.setEnabled(true);
                }
                isPlaying = !isPlaying;
                break;
            case R.id.iv_screen_share://共享屏幕
                // Stopping a share: stopStreaming runs while the flag is still true, so it
                // releases the screen-share engine and capture. initRtcEngine then builds a new
                // camera engine and preview.
                if (isScreenSharing)
                {
                    stopStreaming();
                    screenRecordLabel.setVisibility(View.GONE);
                    setViewsGrayscale(false, playStateIcon, filterIcon, landIcon, cameraIcon);
                    filterIcon.setEnabled(true);
                    cameraIcon.setEnabled(true);
                    onlineCountText.setTextColor(ContextCompat.getColor(this, R.color.white));
                    //切回直播
                    initRtcEngine();
                }
                else
                {
                    // Starting a share: the camera preview surface is removed, and stopStreaming,
                    // with the flag still false, destroys the camera engine before
                    // startScreenShare creates its own.
                    if (videoContainer != null)
                    {
                        videoContainer.removeAllViews();
                    }
                    stopStreaming();
                    screenRecordLabel.setVisibility(View.VISIBLE);
                    setViewsGrayscale(true, playStateIcon, filterIcon, landIcon, cameraIcon);
                    filterIcon.setEnabled(false);
                    cameraIcon.setEnabled(false);
                    onlineCountText.setTextColor(ContextCompat.getColor(this, R.color.theme_color));
                    //开始共享屏幕
                    startScreenShare();
                }
                isScreenSharing = !isScreenSharing;
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int height = ScreenUtils.getScreenHeight();
        ViewGroup.LayoutParams layoutParams = stateLayout.getLayoutParams();
        layoutParams.height = (int) (height * 0.7);
        stateLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
    {
        ChatItem item = (ChatItem) adapter.getItem(position);
        if (item == null) return;
        EMMessage emMessage = item.getMessage();
        if (emMessage == null) return;
        switch (view.getId()) {
            case R.id.iv_recived_image:
            case R.id.iv_send_image:
                //查看图片
                EMImageMessageBody imageMessageBody = (EMImageMessageBody) emMessage.getBody();
                PictureActivity.Companion.start(this, imageMessageBody.getRemoteUrl());
                break;
            case R.id.rl_receive_voice:
                //播放语音
                EMVoiceMessageBody voiceMessageBody = (EMVoiceMessageBody) emMessage.getBody();
                String remoteUrl = voiceMessageBody.getRemoteUrl();
                AudioPlayer.play(remoteUrl, (seconds) -> {
                    emMessage.setListened(true);//设置语音已播放
                    adapter.notifyDataSetChanged();//刷新列表
                });
                break;
            case R.id.rl_send_voice: {
                EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) emMessage.getBody();
                String voiceUrl = voiceBody.getRemoteUrl();
                AudioPlayer.play(voiceUrl, (seconds) -> {
                });
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back first closes an open beauty panel, otherwise it opens the exit dialog. Returning
        // false without calling super means the back key never finishes the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (beautyPanel.getVisibility() == View.VISIBLE)
            {
                beautyPanel.setVisibility(View.GONE);
            }
            else
            {
                showExitConfirm();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onShowCmdMessageReceived(List<EMMessage> messages)
    {
        super.onShowCmdMessageReceived(messages);
        EMMessage cmdMsg;
        List<ChatItem> data = chatAdapter.getData();
        for (int i = 0; i < data.size(); i++)
        {
            cmdMsg = data.get(i).getMessage();
            if (cmdMsg != null)
            {
                for (EMMessage message : messages)
                {
                    String id = (String) message.ext().get("msgId");
                    conversation.removeMessage(id);
                    String msgId = cmdMsg.getMsgId();
                    if (id != null && id.equals(msgId))
                    {
                        chatAdapter.remove(i);
                    }
                }
            }
        }
    }

    @Override
    protected void onShowMessageReceived(List<EMMessage> messages)
    {
        super.onShowMessageReceived(messages);
        List<EMMessage> filterMessages = new ArrayList<>();
        for (EMMessage message : messages) {
            String cid = message.conversationId();
            Log.e("chat", "Live接收消息：id=" + cid + ";emm=" + message);
            if (cid.equals("mstx")) continue;
            //过滤不是当前群聊的消息
            if (conversation != null && conversation.conversationId().equals(cid))
            {
                filterMessages.add(message);
            }
        }
        List<ChatItem> items = ChatMessageMapper.toChatItems(filterMessages);
        chatAdapter.addData(items);
        if (isListAtBottom())
        {
            chatRecycler.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    @Override
    protected void onLogout()
    {
        super.onLogout();
        Log.e("app", "聊天室超时3分钟处理");
        //跳转登录页
        LogInActivity.LAUNCHER.start(this, 0);
        finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * 显示直播间在线人数
     */
    @Override
    public void showCountdown(long countdown) {
        String folk = " " + getString(R.string.live_online_num);
        String content = countdown <= 1 ? 1 + folk : countdown + folk;
        onlineCountText.setText(content);
    }

    /**
     * 结束直播并关闭页面
     */
    @Override
    public void hideCountdown() {
        stopStreaming();
        finish();
    }

    @Override
    protected void showOtherLoginPoint()
    {
        super.showOtherLoginPoint();
        releaseRtcEngine();
        releaseScreenShare();
        if (durationTimer != null)
        {
            durationTimer.stop();
        }
        if (timeLimitTimer != null)
        {
            timeLimitTimer.stop();
        }
        if (expiryTimer != null)
        {
            expiryTimer.stop();
        }
        isPlaying = false;
    }

    @Override
    protected void onDestroy()
    {
        // Streaming stops before the base class tears down. Then the timers are stopped, each only
        // if it was created.
        stopStreaming();
        super.onDestroy();
        if (timeLimitTimer != null)
        {
            timeLimitTimer.stop();
        }
        if (durationTimer != null)
        {
            durationTimer.stop();
        }
        if (expiryTimer != null)
        {
            expiryTimer.stop();
        }
    }

    @Override
    public LiveAnchorPresenter createPresenter() {
        return new LiveAnchorPresenter(this);
    }

    //改变状态失败回调
    @Override
    public void onLoadFailed(int i, String s) {
        if (i == 2)
        {
            Toast.makeText(this, R.string.toast_operate_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 设置View置灰或恢复正常
     *
     * @param views 操作的view
     */
    private void setViewsGrayscale(boolean isGray, ImageView... views)
    {
        //饱和度设为0变为灰色，清除颜色过滤恢复原图
        if (isGray)
        {
            //创建一个颜色矩阵对象
            ColorMatrix colorMatrix = new ColorMatrix();
            //设置饱和度为0
            colorMatrix.setSaturation(0);
            //创建一个颜色过滤矩阵对象
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            for (ImageView view : views)
            {
                //设置颜色过滤矩阵
                view.setColorFilter(colorFilter);
            }
        }
        else
        {
            for (ImageView view : views)
            {
                //重置回原图
                view.setColorFilter(null);
            }
        }
    }

    /**
     * 主播端开启直播
     *
     * @param livePlay 直播数据
     */
    public static void start(Context context, LivePlay livePlay) {
        // Stores the LivePlay under "livePlay", the key that initView reads back.
        Bundle bundle = new Bundle();
        bundle.putSerializable("livePlay", livePlay);
        Intent intent = new Intent(context, LiveAnchorActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
