/*
 * Plays a live broadcast as a viewer through the Agora RtcEngine and runs the room's group chat
 * through the Hyphenate EMClient. start4 or start5 put a VideoData into the launching intent.
 * initView reads it, builds the chat tab around a GroupChatFragment, sizes the video area to 16:9
 * and wires the emoji, voice and image input panel. onResume joins the chat group when the user is
 * logged in, then joins the video channel, and rtcEventHandler draws the remote user's stream into
 * videoContainer. Outgoing messages go through VideoLivePresenter, which answers through the
 * ChatView methods, while incoming ones reach chatFragment through messageListener. The engine is
 * released on back, full screen, another login and destroy, and a null rtcEngine is what tells
 * onResume to join the channel again.
 */
package net.lannevio.copymaster.activity.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.tabs.TabLayout;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import androidx.annotation.NonNull;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.List;

import net.lannevio.copymaster.activity.LogInActivity;
import net.lannevio.copymaster.adapter.TabPagerAdapter;
import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.basic.BasicMvpActivity;
import net.lannevio.copymaster.basic.ChatView;
import net.lannevio.copymaster.bean.LivePlay;
import net.lannevio.copymaster.bean.VideoData;
import net.lannevio.copymaster.chat.PriceListEntity;
import net.lannevio.copymaster.chat.emoji.EmojiAdapter;
import net.lannevio.copymaster.chat.emoji.EmojiData;
import net.lannevio.copymaster.chat.emoji.EmojiSpanBuilder;
import net.lannevio.copymaster.chat.recorder.AudioRecorderButton;
import net.lannevio.copymaster.presenter3.VideoLivePresenter;
import net.lannevio.copymaster.chat.group.GroupChatFragment;
import net.lannevio.copymaster.util2.SoftKeyboardAdjuster;
import net.lannevio.copymaster.util2.ToastHelper;
import net.lannevio.copymaster.util2.Logger2;
import net.lannevio.copymaster.live.LiveFullScreenActivity;
import net.lannevio.copymaster.live.AgoraConfig;
import net.lannevio.copymaster.widget.dialog.LoginPromptDialog;
import net.lannevio.marketmaster.appdemo.mt4.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.permission.PermissionCallback;
import app.permission.PermissionRequest;
import app.picture.PictureHelper;

/**
 * 视频直播
 */

public class VideoLiveActivity extends BasicMvpActivity<VideoLivePresenter> implements AudioRecorderButton.AudioFinishListener, View.OnClickListener, ChatView {
    /**
     * Intent extra key under which start4 stores the VideoData and initView reads it back.
     */
    public static final String LIST_BEAN_KEY = "ListBean";
    /**
     * Request code that onActivityResult checks to report whether the overlay permission was
     * granted.
     */
    public static final int REQUEST_CODE_OVERLAY = 100;
    TextView titleText;
    ImageView backButton;
    FrameLayout videoContainer;
    TextView liveStateDesc;
    ImageView moreButton;
    RelativeLayout tabPagerContainer;
    TabLayout tabLayout;
    ViewPager viewPager;
    ImageView giftButton;
    EditText sendContentEdit;
    TextView seeAllText;
    RelativeLayout sendMsgLayout;
    ImageView voiceLiveButton;
    ProgressBar progressBar;
    AudioRecorderButton voiceButton;
    ViewPager emojiPager;
    RadioGroup emojiDotGroup;
    ImageView addImageButton;
    EditText chatContentEdit;
    CheckBox emojiCheckBox;
    Button sendButton;
    LinearLayout sendContainer;
    ImageView fullScreenButton;

    /**
     * Room description taken from the launching intent. Its chat room id addresses every send and
     * the group join, and its channel id names the video channel.
     */
    private VideoData videoData;
    private ArrayList<PriceListEntity> priceList = new ArrayList<>();
    /**
     * Engine for the current video session. It is null before the first join and after
     * releaseRtcEngine; joinLiveChannel creates it on demand, and onResume treats null as a need
     * to rejoin.
     */
    private RtcEngine rtcEngine;
    /**
     * The only chat tab. It is created in initView, and the touch, message and send-status
     * callbacks use it, so they assume initView has already run.
     */
    private GroupChatFragment chatFragment;

    /**
     * 音视频直播事件回调
     */
    private IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        // Agora delivers these callbacks on its own thread. Every callback that touches views
        // posts to the UI thread and stops there if the activity is finishing; the others only
        // log.
        @Override
        public void onAudioRouteChanged(int routing) {
            Log.e("Live", "onAudioRouteChanged " + routing);
        }

        @Override
        public void onError(int err) {
            Log.e("Live", "onError " + err);
        }

        // The spinner that joinLiveChannel shows stays up until the first remote frame is reported
        // here.
        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    progressBar.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            Log.e("Live", "onJoinChannelSuccess():channel=" + channel + ";uid=" + uid + ";elapsed=" + elapsed);
        }

        @Override
        public void onLastmileQuality(int quality) {
            super.onLastmileQuality(quality);
            runOnUiThread(() -> {
                Log.e("live", "本地网络监听，" +
                        "5：网络质量非常差，基本不能沟通。 " +
                        "6：网络连接已断开，完全无法沟通。 ");
            });
        }

        // When a remote user turns video off, the live-state hint is shown; when video is turned
        // back on, the hint is hidden.
        @Override
        public void onUserEnableVideo(int uid, boolean enabled) {
            super.onUserEnableVideo(uid, enabled);
            Log.e("Live", "onUserEnableVideo:uid=" + uid + ";enabled=" + enabled);
            runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                if (enabled) {
                    liveStateDesc.setVisibility(View.GONE);
                } else {
                    liveStateDesc.setVisibility(View.VISIBLE);
                }
            });
        }

        // Each joining user replaces whatever view is already in the container, so only the most
        // recently joined uid is drawn. The new SurfaceView is bound to that uid and scaled to fit
        // without cropping.
        @Override
        public void onUserJoined(int uid, int elapsed) {
            Log.e("Live", "onUserJoined():uid=" + uid + ";elapsed=" + elapsed);
            runOnUiThread(() -> {
                if (VideoLiveActivity.this.isFinishing()) {
                    return;
                }
                SurfaceView renderView = RtcEngine.CreateRendererView(getApplicationContext());
                if (videoContainer != null) {
                    int childCount = videoContainer.getChildCount();
                    Log.e("Live", "onUserJoined():childCount=" + childCount);
                    if (childCount > 0) {
                        videoContainer.removeAllViews();
                    }
                    videoContainer.addView(renderView);
                }
                // Set up remote video to render your app downloading the video stream passed from the remote user through the Agora SDK
                rtcEngine.setupRemoteVideo(new VideoCanvas(renderView, VideoCanvas.RENDER_MODE_FIT, uid));
                // 远程视频渲染模式
                rtcEngine.setRemoteRenderMode(uid, Constants.RENDER_MODE_FIT);
                // 本地视频渲染模式
                rtcEngine.setLocalRenderMode(Constants.RENDER_MODE_FIT);
            });
        }

        // When any uid goes offline, the whole container is cleared and both the spinner and the
        // hint are hidden; the code does not check which user left.
        @Override
        public void onUserOffline(int uid, int reason) {
            Log.e("Live", "onUserOffline():uid=" + uid + ";reason=" + reason);
            // 子线程->ui线程
            runOnUiThread(() -> {
                if (VideoLiveActivity.this.isFinishing()) {
                    return;
                }
                //主播离开
                progressBar.setVisibility(View.GONE);
                liveStateDesc.setVisibility(View.GONE);
                if (videoContainer != null) {
                    int childCount = videoContainer.getChildCount();
                    if (childCount > 0) {
                        videoContainer.removeAllViews();
                    }
                }
            });

        }

        @Override
        public void onWarning(int warn) {
            Log.e("Live", "onWarning " + warn);
        }
    };

    /**
     * Registered only after the group join succeeds or fails with code 601, and removed in
     * onDestroy. Received messages and command messages are passed to chatFragment on the UI
     * thread; the other events are only logged.
     */
    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            Log.e("chat", "onCmdMessageReceived------------");
            runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                chatFragment.onCmdMessage(messages);
            });
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            Log.e("chat", "onMessageChanged------------");
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
            Log.e("chat", "onMessageDelivered------------");
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            Log.e("chat", "onMessageRead------------");
        }

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                chatFragment.onReceivedMessage(messages);
            });
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }
    };

    /**
     * Set by the join callbacks and cleared by showOtherLoginPoint. onResume uses it to choose
     * between a full chat-and-video join and a video-only rejoin.
     */
    private boolean chatJoined = false;

    /**
     * One Point is reused for every touch, so chatFragment receives the same instance with new
     * coordinates on each press.
     */
    private Point touchPoint = new Point();

    /**
     * 启动视频直播页
     */
    public static void start4(Activity activity, VideoData data) {
        // getSerializableExtra reads the data back in initView, so VideoData has to travel as a
        // Serializable extra under LIST_BEAN_KEY.
        Intent intent = new Intent(activity, VideoLiveActivity.class);
        intent.putExtra(LIST_BEAN_KEY, data);
        activity.startActivity(intent);
    }

    /**
     * 上个页面实体转换
     */
    public static void start5(Activity activity, LivePlay data) {
        // Converts the LivePlay with toVideoData, then launches the page the same way start4 does.
        start4(activity, data.toVideoData());
    }


    @Override
    public void clearMessages() {
        new LoginPromptDialog(this).show();
    }

    @Override
    public void sendMessageStatus(@NotNull EMMessage message, @NotNull EMMessage.Status status) {
        // Passes FAIL to the chat list for this message, then hides the soft keyboard; the status
        // argument itself is not read.
        chatFragment.onSendStatus(message, EMMessage.Status.FAIL);
        hideKeyboard();
    }

    @Override
    public void updateMessageStatus(@NotNull EMMessage message, @NotNull EMMessage.Status status) {
        // Passes SUCCESS to the chat list for this message.
        chatFragment.onSendStatus(message, EMMessage.Status.SUCCESS);
    }

    @Override
    public void updateMessageAt(int priority, @Nullable EMMessage message) {
        // Only priority 1 clears the input field. Any other value still hands the message to
        // chatFragment.
        if (priority == 1) {
            chatContentEdit.setText("");
        }
        chatFragment.onSendMessage(message);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is recorded, in raw screen coordinates, before normal dispatch.
        // chatFragment therefore learns where the latest touch began even when a child view
        // consumes the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchPoint.x = (int) ev.getRawX();
            touchPoint.y = (int) ev.getRawY();
            chatFragment.changePositionPoint(touchPoint);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initData() {
        // 屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void initView() {
        // Read first, because the chat fragment below needs its chat room id.
        videoData = (VideoData) getIntent().getSerializableExtra(LIST_BEAN_KEY);
        titleText = this.findViewById(R.id.top_bar_title);
        backButton = this.findViewById(R.id.top_bar_back);
        RelativeLayout liveContainer = this.findViewById(R.id.rl_live);
        videoContainer = this.findViewById(R.id.frame_video_view);
        liveStateDesc = this.findViewById(R.id.tv_live_state_desc);
        moreButton = this.findViewById(R.id.top_bar_more);
        tabPagerContainer = this.findViewById(R.id.rl_tab_vp);
        tabLayout = this.findViewById(R.id.tablayout);
        viewPager = this.findViewById(R.id.viewpager);
        giftButton = this.findViewById(R.id.iv_gift);
        sendContentEdit = this.findViewById(R.id.et_send_content);
        seeAllText = this.findViewById(R.id.tv_see_all);
        sendMsgLayout = this.findViewById(R.id.rl_send_msg);
        voiceLiveButton = this.findViewById(R.id.iv_voice_live);
        progressBar = this.findViewById(R.id.progress);
        voiceButton = this.findViewById(R.id.btn_voice);
        emojiPager = this.findViewById(R.id.vp_emoji);
        emojiDotGroup = this.findViewById(R.id.rg_emoji_dot);
        addImageButton = this.findViewById(R.id.btn_add_img);
        chatContentEdit = this.findViewById(R.id.edt_chat_content);
        emojiCheckBox = this.findViewById(R.id.cb_chat_emoji);
        sendButton = this.findViewById(R.id.btn_send);
        sendContainer = this.findViewById(R.id.ll_send_msg);
        fullScreenButton = this.findViewById(R.id.video_full);
        // Every click listener is this activity; onClick dispatches by view id.
        backButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        seeAllText.setOnClickListener(this);
        voiceLiveButton.setOnClickListener(this);
        emojiCheckBox.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        addImageButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        findViewById(R.id.iv_voice).setOnClickListener(this);
        titleText.setText(R.string.live_room);
        // tabLayout+viewPager
        List<Fragment> fragments = new ArrayList<>();
        chatFragment = GroupChatFragment.newInstance(videoData.getChatRoomId());
        fragments.add(chatFragment);
        String[] tabTitles = getResources().getStringArray(R.array.live_room_tab);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the number of tab titles, so each created page stays attached
        // and the chat fragment survives tab switches.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        tabLayout.setupWithViewPager(viewPager);
        new SoftKeyboardAdjuster(this, sendContainer).observeLayoutChanges();
        voiceButton.setAudioFinishRecorderListener(this);
        setupInputPanel();
        // The video area takes the full screen width and a 16:9 height computed with integers. For
        // example, a width of 1080 gives 1080 * 9 / 16 = 607. The video frame and its parent live
        // container both get this size.
        int width = ScreenUtils.getScreenWidth();
        int height = (ScreenUtils.getScreenWidth() * 9) / 16;
        // These casts depend on videoContainer sitting in a RelativeLayout and liveContainer in a
        // LinearLayout in the layout file.
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        containerParams.width = width;
        containerParams.height = height;
        videoContainer.setLayoutParams(containerParams);
        // 直播布局
        LinearLayout.LayoutParams liveParams = (LinearLayout.LayoutParams) liveContainer.getLayoutParams();
        liveParams.width = width;
        liveParams.height = height;
        liveContainer.setLayoutParams(liveParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 300) {
            // 图片选择回调
            String path = PictureHelper.getPathFromResult(data);
            // The chosen picture's path goes to the presenter together with the room's chat id.
            getPresenter().sendImageMessage(videoData.getChatRoomId(), path);
        } else if (requestCode == REQUEST_CODE_OVERLAY) {
            // 授予 悬浮权限 回调
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // canDrawOverlays only exists from API 23, so older devices get no toast here.
                if (!Settings.canDrawOverlays(this)) {
                    ToastHelper.showToastDebounced("权限授予失败，无法开启悬浮窗");
                } else {
                    ToastHelper.showToastDebounced("权限授予成功！");
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Besides calling their own handlers, the image and send buttons also close the emoji
        // panel first.
        switch (view.getId()) {
            case R.id.btn_add_img:
                emojiPager.setVisibility(View.GONE);
                emojiDotGroup.setVisibility(View.GONE);
                pickImage();
                break;
            case R.id.btn_send:
                sendMsg();
                break;
            case R.id.cb_chat_emoji:
                toggleEmoji();
                break;
            case R.id.iv_gift:
                liveGift();
                break;
            case R.id.iv_voice:
                toggleVoice();
                break;
            case R.id.iv_voice_live:
                liveVoice();
                break;
            case R.id.top_bar_back:
                finish2();
                break;
            case R.id.tv_see_all:
                liveSeeAll();
                break;
            case R.id.video_full:
                liveFullScreen();
                break;
            default:
                break;
        }
    }

    void pickImage() {
        App app = App.getInstance();
        // Guests see the login prompt instead of the picker. Logged-in users must still grant
        // camera and storage permission before takePicture runs.
        if (!app.isLoggedIn()) {
            new LoginPromptDialog(this).show();
            return;
        }
        PermissionRequest request = new PermissionRequest();
        request.setContext(this);
        request.setPermissions(PermissionRequest.CAMERA_STORAGE_PERMISSIONS);
        request.setCallback(new PermissionCallback() {
            @Override
            public void onGranted() {
                PictureHelper.takePicture(VideoLiveActivity.this);
            }
        });
        request.request();
    }

    void sendMsg() {
        emojiPager.setVisibility(View.GONE);
        emojiDotGroup.setVisibility(View.GONE);
        // Text longer than 500 characters is cut before sending, so 620 characters sends only the
        // first 500. The field is cleared only when the presenter answers through updateMessageAt
        // with priority 1.
        String text = chatContentEdit.getText().toString();
        if (text.length() > 500) {
            text = text.substring(0, 500);
        }
        getPresenter().sendTextMessage(videoData.getChatRoomId(), text, priceList);
    }

    @Override
    protected void onDestroy() {
        // The listener is removed and the engine released before the base class tears down.
        // releaseRtcEngine does nothing if back or full screen already released the engine.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        releaseRtcEngine();
        super.onDestroy();
    }

    void finish2() {
        // Releasing here frees the channel right away rather than in onDestroy, which then finds
        // rtcEngine null.
        releaseRtcEngine();
        finish();
    }

    void liveFullScreen() {
        // The engine is released before launching full screen, which starts its own playback; this
        // page rejoins the video channel on resume.
        releaseRtcEngine();
        LiveFullScreenActivity.launch(this, videoData.getChannelId(), videoData.getChatRoomId());
    }

    void toggleEmoji() {
        // Checking the box shows the emoji pager and its dots and hides the keyboard. Unchecking
        // hides them and asks for the keyboard. Either way, the text field takes the place of the
        // voice button.
        emojiPager.setVisibility(emojiCheckBox.isChecked() ? View.VISIBLE : View.GONE);
        emojiDotGroup.setVisibility(emojiCheckBox.isChecked() ? View.VISIBLE : View.GONE);
        toggleKeyboard(emojiCheckBox.isChecked());
        chatContentEdit.setVisibility(View.VISIBLE);
        voiceButton.setVisibility(View.GONE);
    }

    void toggleVoice() {
        emojiPager.setVisibility(View.GONE);
        emojiDotGroup.setVisibility(View.GONE);
        // The emoji panel closes even for guests, who then see only the login prompt.
        App app = App.getInstance();
        if (!app.isLoggedIn()) {
            new LoginPromptDialog(this).show();
            return;
        }
        PermissionRequest request = new PermissionRequest();
        request.setContext(this);
        request.setPermissions(PermissionRequest.AUDIO_STORAGE_PERMISSIONS);
        request.setCallback(new PermissionCallback() {
            @Override
            public void onGranted() {
                // Swaps the two inputs. If the voice button is showing, the text field returns and
                // the button hides; otherwise the field hides and the button appears. This line
                // must run before the next one, because both read the button's old visibility.
                chatContentEdit.setVisibility(voiceButton.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
                voiceButton.setVisibility(voiceButton.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        request.request();
    }

    void liveGift() {
        // The gift, voice-live and see-all buttons only show a short toast.
        ToastHelper.showToastDebounced("礼物");
    }

    void liveVoice() {
        ToastHelper.showToastDebounced("音频直播");
    }

    void liveSeeAll() {
        ToastHelper.showToastDebounced("看所有人");
    }

    @Override
    public void onLogout() {
        // After the base handling, the user is sent to the login screen with argument 0, and this
        // page finishes, so onDestroy runs its cleanup.
        super.onLogout();
        Log.e("app", "聊天室超时3分钟处理");
        LogInActivity.start3(this, 0);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once joined, resuming only rejoins the video channel if its engine was released; a
        // logged-out user never sets this flag, so each resume retries the video channel join.
        if (chatJoined) {
            if (rtcEngine == null) {
                joinLiveChannel();
            }
            return;
        }
        App app = App.getInstance();
        if (app.isLoggedIn()) {
            joinChatGroup();
        }
        joinLiveChannel();
    }

    @Override
    public void showOtherLoginPoint() {
        super.showOtherLoginPoint();
        // Clears the rendered video, releases the engine and resets chatJoined. The next onResume
        // then repeats the full sequence: the group join for a logged-in user, then the video
        // channel.
        if (videoContainer != null) {
            int childCount = videoContainer.getChildCount();
            if (childCount > 0) {
                videoContainer.removeAllViews();
            }
        }
        releaseRtcEngine();
        chatJoined = false;
    }

    @Nullable
    @Override
    public VideoLivePresenter createPresenter() {
        return new VideoLivePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_live;
    }

    @Override
    public void onFinished(float seconds, String filePath) {
        // The recording's length is sent in whole seconds; e.g. 9.99 becomes 9.
        getPresenter().sendVoiceMessage(videoData.getChatRoomId(), (int) seconds, filePath);
    }

    /**
     * 释放音视频通话资源
     */
    private void releaseRtcEngine() {
        // leaveChannel runs before the static destroy. Setting the field to null makes repeated
        // calls do nothing and lets joinLiveChannel build a fresh engine later.
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            //释放引擎资源
            RtcEngine.destroy();
            rtcEngine = null;
        }
    }

    private void toggleKeyboard(boolean checked) {
        // true hides the keyboard to make room for the emoji panel; false asks the input method to
        // show the keyboard for chatContentEdit, with no extra flags.
        if (checked) {
            hideKeyboard();
        } else {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(chatContentEdit, 0);
            }
        }
    }

    private void hideKeyboard() {
        // peekDecorView returns null while the window has no decor yet. In that case there is no
        // window token, and nothing is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    private void joinLiveChannel() {
        // The spinner goes up before the engine is created. If create throws, rtcEngine stays null
        // and the method returns with the spinner still showing and no channel joined.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (rtcEngine == null) {
            try {
                // The app id comes from App, and rtcEventHandler receives every channel event for
                // this engine.
                rtcEngine = RtcEngine.create(this.getApplicationContext(), App.getInstance().agoraAppId, rtcEventHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (rtcEngine == null) {
            return;
        }
        // The live-broadcast profile with the audience role means this client only receives
        // streams. Video must be enabled for remote frames to reach the handler.
        rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        // As a audience, we only want to pull streams, and I don’t push streams
        rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        // 允许接收视频模块
        rtcEngine.enableVideo();
        rtcEngine.setLogFile(AgoraConfig.getLogFilePath(this));
        // 打开双流(大流,小流)
        rtcEngine.enableDualStreamMode(true);
        // 视频输出格式配置
        rtcEngine.setVideoEncoderConfiguration(AgoraConfig.createEncoderConfig());
        // A uid of 0 lets the SDK assign one, which onJoinChannelSuccess then logs. An existing
        // engine is reused here, because creation above only happens when rtcEngine is null.
        rtcEngine.joinChannel(null, videoData.getChannelId(), "OpenLive", 0);
    }

    private void joinChatGroup() {
        // 加入群
        EMClient.getInstance().groupManager().asyncJoinGroup(videoData.getChatRoomId(), new EMCallBack() {

            @Override
            public void onSuccess() {
                // 加入群成功时调用
                Logger2.error("[chat] 加入群成功 14233");
                chatJoined = true;
                EMClient.getInstance().chatManager().addMessageListener(messageListener);
                chatFragment.initConversationMessages();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String error) {
                // 加入群失败时调用
                Logger2.error("[chat] 加入群失败 code:" + code + "; error:" + error);
                if (code == 601) {
                    // 601 视为已加入
                    chatJoined = true;
                    EMClient.getInstance().chatManager().addMessageListener(messageListener);
                    chatFragment.initConversationMessages();
                }
            }
        });
    }


    /**
     * 输入面板初始化
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupInputPanel() {
        // One emoji list is split across three pages. Each page shows its slice plus a delete key
        // in an eight-column grid.
        List<String> pathRefs = EmojiData.getEmojis();
        final List<View> pages = new ArrayList<View>();
        pages.add(createEmojiPage(pathRefs, 1));
        pages.add(createEmojiPage(pathRefs, 2));
        pages.add(createEmojiPage(pathRefs, 3));
        // The adapter hands out the same three prebuilt views, so isViewFromObject can compare
        // them by identity.
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
                ((ViewPager) container).removeView(pages.get(position));
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull View container, int position) {
                ((ViewPager) container).addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
                return arg0 == arg1;
            }
        };
        emojiPager.setAdapter(adapter);
        emojiPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Pages 0 to 2 each select their matching dot; any other position leaves the dots
                // as they are.
                switch (position) {
                    case 0:
                        emojiDotGroup.check(R.id.rb_emoji_dot_first);
                        break;
                    case 1:
                        emojiDotGroup.check(R.id.rb_emoji_dot_second);
                        break;
                    case 2:
                        emojiDotGroup.check(R.id.rb_emoji_dot_third);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Touching the field closes the emoji panel and unchecks the box. Returning false lets the
        // EditText still take focus and place the cursor.
        chatContentEdit.setOnTouchListener((v, event) -> {
            emojiPager.setVisibility(View.GONE);
            emojiDotGroup.setVisibility(View.GONE);
            emojiCheckBox.setChecked(false);
            emojiPager.setVisibility(View.GONE);
            emojiDotGroup.setVisibility(View.GONE);
            return false;
        });
        chatContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // If the field is empty after the change, nothing was inserted, so count is 0: the
                // send button hides and the image button shows. Any text shows the send button and
                // hides the image button.
                if (TextUtils.isEmpty(chatContentEdit.getText())) {
                    sendButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                    addImageButton.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
                } else if (!TextUtils.isEmpty(chatContentEdit.getText())) {
                    addImageButton.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // A touch on the tab area closes both the emoji panel and the keyboard. Returning false
        // leaves normal touch handling in place.
        tabPagerContainer.setOnTouchListener((v, event) -> {
            emojiCheckBox.setChecked(false);
            emojiPager.setVisibility(View.GONE);
            emojiDotGroup.setVisibility(View.GONE);
            hideKeyboard();
            return false;
        });
    }

    private View createEmojiPage(List<String> path2, int index) {
        View view = View.inflate(this, R.layout.layout_emoji, null);
        RecyclerView recyclerView = view.findViewById(R.id.grv_emoji);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 8));
        List<String> path = new ArrayList<>();
        // Page 1 takes indices 0 to 30, page 2 takes 31 to 61, and page 3 takes the rest. Page 1
        // thus holds 31 emoji plus delete, 32 cells in four rows of eight. The fixed bounds
        // require the list to hold at least 62 entries.
        switch (index) {
            case 1:
                path.addAll(path2.subList(0, 31));
                break;
            case 2:
                path.addAll(path2.subList(31, 62));
                break;
            case 3:
                path.addAll(path2.subList(62, path2.size()));
                break;
            default:
                break;
        }
        // The name emoji_delete is appended last on every page, and the click handler below
        // recognises the delete key by this name.
        path.add("emoji_delete");
        EmojiAdapter adapter = new EmojiAdapter(R.layout.item_emoji, path);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view12, position) -> {
            String name = path.get(position);
            if (name.equals("emoji_delete")) {
                deleteEmoji();
            } else {
                appendEmoji(name);
            }
        });
        return view;
    }

    private void deleteEmoji() {
        // Deletion works at the cursor. If the character just before it is ']', the text from the
        // last '[' up to the cursor is removed when that span is shorter than 9 characters;
        // otherwise one character is removed. For "hi[smile]" with the cursor at 9, '[' is at 2
        // and 9 - 2 = 7 < 9, so all of "[smile]" goes.
        if (!TextUtils.isEmpty(chatContentEdit.getText())) {
            int selectionStart = chatContentEdit.getSelectionStart();
            if (selectionStart > 0) {
                String body = String.valueOf(chatContentEdit.getText()).substring(0, selectionStart);
                String tempStr = body.substring(body.length() - 1, selectionStart);
                String text = "]";
                if (text.equals(tempStr)) {
                    int startStr = body.lastIndexOf("[");
                    int endStr = selectionStart - startStr;
                    if (startStr >= 0 && endStr < 9) {
                        chatContentEdit.getEditableText().delete(startStr, selectionStart);
                        return;
                    }
                }
                chatContentEdit.getEditableText().delete(selectionStart - 1, selectionStart);
            }
        }
    }

    private void appendEmoji(String name) {
        // When the builder returns null for a name, nothing is appended.
        Spannable span = EmojiSpanBuilder.buildSpan(this, name);
        if (span != null) {
            chatContentEdit.append(span);
        }
    }
}
