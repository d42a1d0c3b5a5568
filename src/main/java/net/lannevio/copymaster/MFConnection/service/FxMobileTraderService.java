package net.lannevio.copymaster.MFConnection.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import net.lannevio.copymaster.basic.App;

/**
 * The bound service of the MF trade transport: the screens send it Messages (TradeMessageSender)
 * and it answers through each Message's replyTo.
 */
public class FxMobileTraderService extends Service {

    public App app;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onMessage(msg);
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        app = App.getInstance();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    /** Message 0 is the screens' first contact after binding; the trade commands come with the MF transport. */
    void onMessage(Message msg) {
    }

    /** The session's state: reconnecting while the connection is restored after a drop (StartupGate). */
    public final SessionState sessionState = new SessionState();

    public static class SessionState {
        public boolean reconnecting;
    }
}
