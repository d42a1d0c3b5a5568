/*
 * Counts six startup loads (account, settings, positions, orders, balance and market) on one
 * static instance and signals completion once, when the last of them is reported. Each mark method
 * sets its own flag and then calls checkAndPost, so the loads may finish in any order. The posted
 * flag stops later marks from signalling again until reset clears every flag for a new cycle.
 */
package net.lannevio.copymaster.core.state;

import net.lannevio.copymaster.MFConnection.service.FxMobileTraderService;
import net.lannevio.copymaster.basic.Constants;
import net.lannevio.copymaster.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class StartupGate {
    private boolean accountLoaded = false;
    private boolean settingsLoaded = false;
    private boolean positionsLoaded = false;
    private boolean ordersLoaded = false;
    private boolean balanceLoaded = false;
    private boolean marketLoaded = false;
    private boolean posted = false;

    /**
     * Created eagerly; every static method reads and writes this single instance, and no public
     * accessor exposes it.
     */
    private static final StartupGate instance = new StartupGate();

    public static boolean isPosted() {
        return StartupGate.instance.posted;
    }

    /**
     * Must run before a new startup cycle, because while posted stays true checkAndPost never
     * signals again.
     */
    public static void reset() {
        StartupGate.instance.accountLoaded = false;
        StartupGate.instance.positionsLoaded = false;
        StartupGate.instance.balanceLoaded = false;
        StartupGate.instance.ordersLoaded = false;
        StartupGate.instance.marketLoaded = false;
        StartupGate.instance.settingsLoaded = false;
        StartupGate.instance.posted = false;
    }

    public static void markBalanceLoaded(FxMobileTraderService service) {
        StartupGate.instance.balanceLoaded = true;
        StartupGate.instance.checkAndPost(service);
    }

    public static void markOrdersLoaded(FxMobileTraderService service) {
        StartupGate.instance.ordersLoaded = true;
        StartupGate.instance.checkAndPost(service);
    }

    public static void markPositionsLoaded(FxMobileTraderService service) {
        StartupGate.instance.positionsLoaded = true;
        StartupGate.instance.checkAndPost(service);
    }

    public static void markMarketLoaded(FxMobileTraderService service) {
        StartupGate.instance.marketLoaded = true;
        StartupGate.instance.checkAndPost(service);
    }

    public static void markSettingsLoaded(FxMobileTraderService service) {
        StartupGate.instance.settingsLoaded = true;
        StartupGate.instance.checkAndPost(service);
    }

    private void checkAndPost(FxMobileTraderService service) {
        // posted is checked first, so once completion has fired, repeated or late marks do
        // nothing. All six flags must be true; for example, five marks without markAccountLoaded
        // never post.
        if (!this.posted && instance.accountLoaded && instance.positionsLoaded && instance.ordersLoaded && instance.balanceLoaded && instance.marketLoaded && instance.settingsLoaded) {
            this.posted = true;
            // During a reconnect the startup listener is skipped, but the EventBus event below is
            // still posted.
            if (!service.sessionState.reconnecting) {
                Constants.startupListener.onStartupComplete();
            }

            // 非阻塞方式，在后台线程中执行EventBus发送
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // EventBus is reached through its default instance, so subscribers registered
                    // on that default bus receive one event with code 66 and an empty string for
                    // each completed cycle.
                    EventBus.getDefault().post(new MessageEvent<Object>(66, ""));
                }
            }).start();
        }

    }

    public static void markAccountLoaded(FxMobileTraderService service) {
        StartupGate.instance.accountLoaded = true;
        StartupGate.instance.checkAndPost(service);
    }
}
