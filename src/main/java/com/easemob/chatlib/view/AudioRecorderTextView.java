/*
 * Push-to-talk recording button: a press marks it as recording, a long press starts the
 * AudioRecorder, and the recorder's start callback posts to a Handler that shows the RecordDialog
 * and launches a timer thread. The timer adds 0.1 s to recordTime every 100 ms and posts ticks
 * that refresh the dialog's volume level. Dragging outside the bounds switches to the cancel
 * state. Lifting the finger then cancels, discards a recording under one second, or stops it and
 * passes the duration and file path to the RecordFinishListener. resetState clears recording,
 * which ends the timer loop.
 */
package com.easemob.chatlib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import chat.config.AppResources;
import chat.audio.AudioRecorder;
import chat.audio.RecordDialog;
import chat.storage.MasterCopyStorage;

public class AudioRecorderTextView extends AppCompatTextView implements AudioRecorder.OnRecordListener {

    // 不录音状态
    private static final int STATE_NORMAL = 1;
    // 录音状态
    private static final int STATE_RECORDING = 2;
    // 取消录音状态
    private static final int STATE_CANCEL = 3;

    // 按此外边距外滑表示取消
    private static final int OUTSIDE_MARGIN = 50;

    /**
     * 当前状态
     */
    private int state = STATE_NORMAL;
    /**
     * 正在录音
     */
    private boolean recording = false;
    /**
     * 录制完成回调
     */
    private RecordFinishListener finishListener;

    /**
     * 录制时长
     */
    private float recordTime;

    /**
     * 按钮长按监听标志
     */
    private boolean longClicked;
    /**
     * 录制基本管理
     */
    private AudioRecorder recordManager;
    /**
     * 录制显示器
     */
    private RecordDialog recorder;


    /**
     * Distinct message codes told apart by the switch in handleMessage.
     */
    private static final int MSG_START = 0x110;
    private static final int MSG_TICK = 0x111;
    private static final int MSG_STOP = 0x112;

    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // The loop runs on its own thread until resetState or the next touch sets recording to
            // false, so ending a recording always means clearing this flag.
            while (recording) {
                try {
                    Thread.sleep(100);
                    // About ten ticks make one second, which is the minimum length ACTION_UP
                    // accepts.
                    recordTime += 0.1;
                    handler.sendEmptyMessage(MSG_TICK);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * The handler is created on the view's thread, so dialog and volume updates posted from the
     * timer thread run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 声音起始
                case MSG_START:
                    // recording is set again here because the timer loop exits immediately if the
                    // flag was cleared between the press and the recorder starting.
                    recorder.show();
                    recording = true;
                    new Thread(timerTask).start();
                    break;
                // 时钟
                case MSG_TICK:
                    // Each tick reads the current volume from the recorder on a scale passed as 7
                    // and shows it in the dialog.
                    recorder.setVolumeLevel(recordManager.getVolume(7));
                    break;
                // 声音结束
                case MSG_STOP:
                    // Sent with a 1300 ms delay after a too-short recording, so the short hint
                    // stays visible before the dialog closes.
                    recorder.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRecordStarted() {
        // The recorder calls this once recording begins, and the work is posted to the handler
        // instead of touching the dialog directly.
        handler.sendEmptyMessage(MSG_START);
    }

    /**
     * 是否为取消录制状态
     *
     * @param x X坐标
     * @param y Y坐标
     * @return True则是取消录制
     */
    private boolean isOutside(int x, int y) {
        // Horizontally there is no slack, while vertically the finger may go 50 px beyond either
        // edge, for example with height 100 a y of -40 still counts as inside but 151 counts as
        // outside.
        return x < 0 || x > getWidth() || y < -OUTSIDE_MARGIN || y > getHeight() + OUTSIDE_MARGIN;
    }

    /**
     * 按钮当前状态
     *
     * @param state 状态
     */
    private void setState(int state) {
        // Repeated MOVE events with the same result return here, so the background, text and
        // dialog hint change only on a real transition.
        if (this.state != state) {
            this.state = state;
            switch (state) {
                // 未处于录制
                case STATE_NORMAL:
                    setBackgroundResource(AppResources.drawable.bg_voice_recorder_normal);
                    setText(AppResources.StringIds.str_recorder_normal);
                    break;
                // 处于录制中
                case STATE_RECORDING:
                    setBackgroundResource(AppResources.drawable.bg_voice_recording);
                    setText(AppResources.StringIds.str_recorder_recording);
                    // The speak hint is shown only while recording is true; ACTION_DOWN sets that
                    // flag before calling setState.
                    if (recording) {
                        recorder.showSpeakHint();
                    }
                    break;
                // 准备取消
                case STATE_CANCEL:
                    setBackgroundResource(AppResources.drawable.bg_voice_recording);
                    setText(AppResources.StringIds.finger_slippery_cancel_send);
                    recorder.showCancelHint();
                    break;
                default:
                    break;
            }
        }
    }

    public AudioRecorderTextView(Context context) {
        super(context);
        init(context);
    }

    public AudioRecorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioRecorderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 初始化录音提示弹窗
        this.recorder = new RecordDialog(context);
        // 初始化录音管理类
        this.recordManager = AudioRecorder.getInstance(MasterCopyStorage.getStorageDir(context));
        // 设置录制回调监听
        this.recordManager.setListener(this);

        // 设置录制长按监听
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The flag tells ACTION_UP that a recording was started and must be stopped or
                // cancelled, not treated as a plain click.
                longClicked = true;
                recordManager.start();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * 重置状态
     */
    private void resetState() {
        // Clearing recording also stops the timer thread's loop, and recordTime is reset so the
        // next recording starts counting from zero.
        recording = false;
        longClicked = false;
        setState(STATE_NORMAL);
        recordTime = 0;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            // 点击按钮
            case MotionEvent.ACTION_DOWN:
                // recording is set on the press so MOVE events can switch states even before the
                // long press starts the recorder.
                recording = true;
                setState(STATE_RECORDING);
                break;
            // 手指移动
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    // Dragging back inside restores the recording state, so the user can change
                    // their mind until lifting the finger.
                    if (isOutside(x, y)) {
                        setState(STATE_CANCEL);
                    } else {
                        setState(STATE_RECORDING);
                    }
                }
                break;
            // 松开按钮
            case MotionEvent.ACTION_UP:
                // 非长按停止录制
                if (!longClicked) {
                    // A short tap never started the recorder, so only the state is reset and the
                    // normal click handling of the superclass runs.
                    resetState();
                    return super.onTouchEvent(event);
                }
                // 录音太短提示
                if (!recording || recordTime < 1.0f) {
                    // 显示提示弹框
                    recorder.showShortHint();
                    // 取消录制
                    recordManager.cancel();
                    // 延迟消息取消录音弹框
                    handler.sendEmptyMessageDelayed(MSG_STOP, 1300);
                } else if (state == STATE_RECORDING) {
                    // Reached only if at least one second passed and the finger was lifted inside
                    // the bounds, for example a lift after 3.2 s reports 3.2 seconds and the
                    // recorder's file path.
                    recorder.dismiss();
                    recordManager.stop();
                    // 录制回调
                    if (finishListener != null) {
                        finishListener.onRecordFinished(recordTime, recordManager.getFilePath());
                    }
                } else if (state == STATE_CANCEL) {
                    // 关闭录音弹框
                    recorder.dismiss();
                    // 取消录制
                    recordManager.cancel();
                }
                // Runs after every long-press outcome, so a later press always begins from the
                // normal state.
                resetState();
                break;
            // 手势被父布局拦截
            case MotionEvent.ACTION_CANCEL:
                // The recorder only needs cancelling if a long press actually started it.
                if (longClicked) {
                    recorder.dismiss();
                    recordManager.cancel();
                }
                resetState();
                break;
            default:
                break;
        }
        // Passing every event to the superclass keeps its press and long-press detection working,
        // which is what triggers the long-click listener that starts recording.
        return super.onTouchEvent(event);
    }

    /**
     * 设置录制完成回调接口
     *
     * @param listener 录制回调接口
     */
    public void setAudioFinishRecorderListener(RecordFinishListener listener) {
        this.finishListener = listener;
    }

    public interface RecordFinishListener {
        /**
         * 录制完成
         *
         * @param seconds  时长
         * @param filePath 文件地址
         */
        void onRecordFinished(float seconds, String filePath);
    }

}
