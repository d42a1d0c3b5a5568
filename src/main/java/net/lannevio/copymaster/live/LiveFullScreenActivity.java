/*
 * Full-screen viewer that joins an Agora live channel in the audience role and shows the
 * broadcaster's remote video. onCreate binds the views, reads the channel ID from the launching
 * Intent and calls joinChannel. Engine callbacks post their UI work through runOnUiThread: when a
 * user joins, a new renderer view is swapped into frameVideoView; when a user goes offline, the
 * view is cleared. The back and rotate buttons reappear on touch and are hidden three seconds
 * later by hideHandler message 1. releaseEngine tears down the shared rtcEngine field from the
 * back button, onDestroy and showOtherLoginPoint.
 */
package net.lannevio.copymaster.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.BarUtils;

import androidx.annotation.Nullable;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import net.lannevio.copymaster.activity.BaseActivity2;
import net.lannevio.copymaster.basic.App;
import net.lannevio.marketmaster.appdemo.mt4.R;

public class LiveFullScreenActivity extends BaseActivity2 implements View.OnClickListener {

    FrameLayout frameVideoView;//视频框架
    ImageView backButton;//返回按钮
    ProgressBar loadingView;//加载中进图条
    TextView stateDescView;//状态描述
    ImageView landButton;

    /**
     * Message 1 hides both overlay buttons. It is sent with a 3000 ms delay after the first remote
     * frame and on every touch, and onTouchEvent removes any pending message 1 before posting a
     * new one, so the countdown restarts from the latest touch.
     */
    @SuppressLint("HandlerLeak")
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (backButton.getVisibility() != View.GONE) {
                    backButton.setVisibility(View.GONE);
                }
                if (landButton.getVisibility() != View.GONE) {
                    landButton.setVisibility(View.GONE);
                }
            }
        }
    };

    private RtcEngine rtcEngine;
    private String channelId;
    private String chatRoomId;
    /**
     * Each UI block below returns early once isFinishing() is true, so views are not changed after
     * finish() has been called.
     */
    private IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onAudioRouteChanged(int routing) {
            Log.e("Live", "onAudioRouteChanged " + routing);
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
        public void onFirstRemoteVideoFrame(final int uid, final int width, final int height, int elapsed) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            Log.e("Live", "onFirstRemoteVideoFrame():uid=" + uid + ";width=" + width + ";height=" + height + ";elapsed=" + elapsed);
            // On the first decoded frame the spinner and status text go away and the three-second
            // timer to hide the buttons starts.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) return;
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    stateDescView.setVisibility(View.GONE);
                    hideHandler.sendEmptyMessageDelayed(1, 3000);
                }
            });
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            Log.e("Live", "onJoinChannelSuccess():channel=" + channel + ";uid=" + uid + ";elapsed=" + elapsed);
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            Log.e("Live", "onUserJoined():uid=" + uid + ";elapsed=" + elapsed);
            // Each join replaces the current renderer: old children are removed before the new
            // SurfaceView is added, so frameVideoView holds at most one video view.
            runOnUiThread(() -> {
                if (isFinishing()) return;
                SurfaceView videoView = RtcEngine.CreateRendererView(getApplicationContext());
                if (frameVideoView != null) {
                    int childCounts = frameVideoView.getChildCount();
                    Log.e("Live", "onUserJoined():childCount=" + childCounts);
                    if (childCounts > 0) {
                        frameVideoView.removeAllViews();
                    }
                    frameVideoView.addView(videoView);
                }
                // The remote uid is bound to the new view with render mode 2, and the same mode is
                // applied to remote and local rendering; rtcEngine is used here even when
                // frameVideoView is null.
                rtcEngine.setupRemoteVideo(new VideoCanvas(videoView, 2, uid));
                rtcEngine.setRemoteRenderMode(uid, 2);
                rtcEngine.setLocalRenderMode(2);
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            Log.e("Live", "onUserOffline():uid=" + uid + ";reason=" + reason);
            // The uid is not checked, so any user leaving clears the video and shows the status
            // text.
            runOnUiThread(() -> {
                if (isFinishing()) return;
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                stateDescView.setVisibility(View.VISIBLE);
                if (frameVideoView != null) {
                    int childCounts = frameVideoView.getChildCount();
                    if (childCounts > 0) {
                        frameVideoView.removeAllViews();
                    }
                }
            });
        }
    };

    /**
     * Leaves the channel before destroying the engine singleton, then nulls the field, so later
     * calls (for example onDestroy after the back button) do nothing.
     */
    private void releaseEngine() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            RtcEngine.destroy();
            rtcEngine = null;
        }
    }

    /**
     * 加入拉流
     */
    public void joinChannel() {
        // The engine is created lazily, only on the first join; if create throws, the stack trace
        // is printed and rtcEngine stays null.
        if (rtcEngine == null) {
            try {
                rtcEngine = RtcEngine.create(getApplicationContext(), App.getInstance().accountPassword, eventHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Profile, audience role, video, log file and dual-stream mode are all set before
        // joinChannel, so they are in effect when the channel is entered.
        rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        rtcEngine.enableVideo();
        rtcEngine.setLogFile(AgoraConfig.getLogFilePath(this));
        rtcEngine.enableDualStreamMode(true);

        VideoEncoderConfiguration configuration = AgoraConfig.createEncoderConfig();
        rtcEngine.setVideoEncoderConfiguration(configuration);
        // Joins with a null token, the Intent's channel ID, the info string "OpenLive" and uid 0;
        // the + "" turns a missing extra into the literal channel name "null".
        rtcEngine.joinChannel(null, channelId + "", "OpenLive", 0);
    }

    /**
     * Tracks the last requested orientation, not the actual one; it starts false, so the first tap
     * requests landscape and the second requests portrait.
     */
    private boolean isLandscape = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_land:
                if (isLandscape) {
                    //切换到竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    //切换到横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                isLandscape = !isLandscape;
                break;
            case R.id.iv_live_back:
                // The engine is released before finish(), so the later onDestroy call finds
                // rtcEngine null and skips teardown.
                releaseEngine();
                finish();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies a transparent status bar on API 21 and above whenever a configuration change
        // is delivered here, such as a rotation.
        if (Build.VERSION.SDK_INT >= 21) {
            BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, android.R.color.transparent));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The full-screen and keep-screen-on window flags are set before super.onCreate and
        // setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//添加屏幕常亮
        super.onCreate(savedInstanceState);
        // Hides the system bars only when BarUtils.isSupportNavBar() returns true; sticky immersive mode brings them
        // back briefly on swipe.
        if (BarUtils.isSupportNavBar()) {
            if (Build.VERSION.SDK_INT < 19) {
                View view = getWindow().getDecorView();
                view.setSystemUiVisibility(View.GONE);

            } else {
                //for new api versions.
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
        setContentView(R.layout.activity_live_full_screen);
        // Views are bound before the listeners are attached and before joinChannel, because engine
        // callbacks and hideHandler dereference them.
        frameVideoView = findViewById(R.id.frame_video_view);
        backButton = findViewById(R.id.iv_live_back);
        loadingView = findViewById(R.id.loading_view);
        stateDescView = findViewById(R.id.tv_live_state_desc);
        landButton = findViewById(R.id.iv_land);

        backButton.setOnClickListener(this);
        landButton.setOnClickListener(this);

        Intent intent = getIntent();
        channelId = intent.getStringExtra("channelId");
        chatRoomId = intent.getStringExtra("chatRoomId");
        // Joining is the last step, so every view the callbacks touch already exists.
        joinChannel();
    }

    @Override
    protected void onDestroy() {
        releaseEngine();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Only the spinner is hidden; the engine keeps running while paused and is released only
        // in onDestroy or by the back button.
        super.onPause();
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cancels the pending hide, shows both buttons and schedules a fresh 3000 ms hide;
        // returning true consumes every touch that reaches the activity.
        hideHandler.removeMessages(1);
        if (backButton.getVisibility() != View.VISIBLE) {
            backButton.setVisibility(View.VISIBLE);
        }
        if (landButton.getVisibility() != View.VISIBLE) {
            landButton.setVisibility(View.VISIBLE);
        }
        hideHandler.sendEmptyMessageDelayed(1, 3000);
        return true;
    }

    @Override
    protected void showOtherLoginPoint() {
        // Removes the renderer and releases the engine but does not finish the activity.
        super.showOtherLoginPoint();
        if (frameVideoView != null) {
            int childCounts = frameVideoView.getChildCount();
            if (childCounts > 0) {
                frameVideoView.removeAllViews();
            }
        }
        releaseEngine();
    }

    /**
     * 打开当前界面
     *
     * @param activity  调用该方法的Activity
     * @param channelId 直播间号码
     */
    public static void launch(Activity activity, String channelId, String chatRoomId) {
        // The extra keys must match those read in onCreate; chatRoomId is passed along with the
        // channel ID.
        Intent intent = new Intent(activity, LiveFullScreenActivity.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("chatRoomId", chatRoomId);
        activity.startActivity(intent);
    }
}
