/*
 * Consumes the message stream during login one item at a time and decides when login is complete.
 * A login reply (service 1, function 1) whose "stat" is not "success" ends things at once: the
 * owner's login and reconnect subscriptions are disposed and the failure reply is published. After
 * a successful login reply, every message is collected, and a LoginProgress snapshot records which
 * of nine response kinds have arrived. Once all nine are seen, it stores and publishes a
 * LoginResponse carrying the collected messages, passes the sink to the owner's request processor
 * and cancels. Errors go to the SingleEmitter, and completion is ignored.
 */
package app.account.update;

import feed.events.LoginResponse;
import app.message.MessageObj;
import app.trading.model.AccountLogin;
import app.trading.model.LoginProgress;

import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.subscribers.DefaultSubscriber;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Processor;

class FillSubscriber extends DefaultSubscriber<MessageObj> {

    /**
     * Accumulates the login reply, the parsed login and the status; the empty remaining-responses
     * list is replaced by the collected list once login is complete.
     */
    private final LoginResponse.LoginPayload.LoginPayloadBuilder responseBuilder = LoginResponse.LoginPayload.newBuilder()
            .setRemainingResponses(new ArrayList<>());
    /**
     * Set only by a successful login reply, so messages that arrive before it are tracked for
     * progress but never collected.
     */
    private boolean statusOk = false;
    /**
     * Immutable snapshot; each message rebuilds it from the previous one, so a flag that has been
     * set stays set.
     */
    private LoginProgress checks = LoginProgress.newBuilder().build();
    private boolean finished = false;

    /**
     * The owner.
     */
    final TradingClientImpl owner;
    /**
     * The result.
     */
    final AtomicReference result;
    /**
     * The collected.
     */
    final ArrayList collected;
    /**
     * The sink.
     */
    final Processor sink;
    /**
     * The emitter.
     */
    final SingleEmitter emitter;

    FillSubscriber(TradingClientImpl owner, AtomicReference result, ArrayList collected,
            Processor sink, SingleEmitter emitter) {
        this.owner = owner;
        this.result = result;
        this.collected = collected;
        this.sink = sink;
        this.emitter = emitter;
    }

    @Override
    public void onNext(MessageObj t) {
        // A null item is skipped but still triggers a new request, so one-at-a-time demand does
        // not stall.
        if (t == null) {
            request(1);
            return;
        }
        if (!finished) {
            if (t.getServiceType() == 1 && t.getFunctionType() == 1) {
                // AccountUpdateService.applyLoginInfo fills the builder from the message's fields
                // before the login value is built.
                AccountLogin login = AccountUpdateService.applyLoginInfo(AccountLogin.builder(), // populate
                        t).build();
                responseBuilder.setLoginResponse(t).setLogin(login).setStatus(t.get("stat"));
                if (!t.get("stat").equals("success")) {
                    LoginResponse reply = LoginResponse.newBuilder()
                            .setPayload(responseBuilder.build())
                            .build();
                    // The failure path publishes a reply without collected messages and cancels
                    // upstream; the emitter is not signalled here.
                    owner.loginSubscription.dispose();
                    owner.reconnectSubscription.dispose();
                    result.set(reply);
                    owner.commands.onNext(reply);
                    cancel();
                    return;
                }
                // Set before the add below, so the successful login reply itself becomes the first
                // collected message.
                statusOk = true;
            }
            if (statusOk) {
                collected.add(t);
            }
            LoginProgress.LoginProgressBuilder condition = checks.toBuilder();
            if (t.getServiceType() == 7 && t.getFunctionType() == 1) {
                condition.contractSettingResponded(true);
            }
            if (t.getServiceType() == 7 && t.getFunctionType() == 3) {
                condition.priceSpreadResponded(true);
            }
            if (t.getServiceType() == 8 && t.getFunctionType() == 7) {
                condition.positionResponded(true);
            }
            if (t.getServiceType() == 10 && t.getFunctionType() == 1) {
                condition.accountResponded(true);
            }
            if (t.getServiceType() == 8 && t.getFunctionType() == 8) {
                condition.liquidationResponded(true);
            }
            if (t.getServiceType() == 8 && t.getFunctionType() == 3) {
                condition.executedOrderResponded(true);
            }
            if (t.getServiceType() == 8 && t.getFunctionType() == 4) {
                condition.cancelledOrderResponded(true);
            }
            if (t.getServiceType() == 8 && t.getFunctionType() == 2) {
                condition.orderResponded(true);
            }
            // Any function type under service 9 counts as a heartbeat.
            if (t.getServiceType() == 9) {
                condition.heartBeatResponded(true);
            }
            checks = condition.build();
            // All nine flags must be set, in any arrival order; for example, if everything except
            // the heartbeat has arrived, the subscriber keeps requesting.
            finished = checks.getAccountResponded()
                    && checks.getPositionResponded()
                    && checks.getOrderResponded()
                    && checks.getExecutedOrderResponded()
                    && checks.getCancelledOrderResponded()
                    && checks.getContractSettingResponded()
                    && checks.getPriceSpreadResponded()
                    && checks.getLiquidationResponded()
                    && checks.getHeartBeatResponded();
            if (finished) {
                LoginResponse reply = LoginResponse.newBuilder()
                        .setPayload(responseBuilder.setRemainingResponses(collected).build())
                        .build();
                result.set(reply);
                owner.commands.onNext(reply);
                // Runs after the reply is published, so the sink reaches the request processor
                // only after a successful login.
                owner.requests.onNext(sink);
                // Cancel stops upstream, and the return skips the request(1) below, so no further
                // items are asked for.
                cancel();
                return;
            }
        }
        // Reached for every message that does not end the login, keeping demand at exactly one
        // item.
        request(1);
    }

    @Override
    public void onError(Throwable exc) {
        // tryOnError only delivers the error if the emitter is not already disposed.
        emitter.tryOnError(exc);
    }

    @Override
    public void onComplete() {}

    @Override
    protected void onStart() {
        // Replaces DefaultSubscriber's default unbounded request with a single item, so that each
        // onNext controls the pace.
        request(1);
    }
}
