/*
 * Builds a command's outcome and posts it on EventBus as event 96.
 */
package net.lannevio.copymaster.MFConnection.service.command;

import app.account.update.ApiStatusException;

import net.lannevio.copymaster.MFConnection.service.internal.OrderReply;
import net.lannevio.copymaster.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * A command's outcome, posted as event 96: status "0" with the server's reply as data, or the
 * server's status code (e.g. "700" for a failure without one) with no data.
 */
public class CommandResult extends OrderReply {

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /** Posts the reply r, or the status of error e ("700" when it carries none), as event 96. */
    static void post(Object r, Throwable e) {
        // Matches Single.subscribe's BiConsumer, so exactly one of r and e is non-null.
        CommandResult result = new CommandResult();
        if (r != null) {
            result.setStatusCode("0");
            result.setData(r);
        } else {
            // For example, an ApiStatusException whose code is null, or any other exception, gives
            // "700".
            result.setStatusCode(e instanceof ApiStatusException && ((ApiStatusException) e).getStatusCode() != null
                    ? ((ApiStatusException) e).getStatusCode() : "700");
        }
        EventBus.getDefault().post(new MessageEvent<>(96, result));
    }
}
