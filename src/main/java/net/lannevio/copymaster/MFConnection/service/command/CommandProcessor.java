/*
 * Declares the one method each command of the service implements: it reads the copied Message's
 * Bundle and starts a request.
 */
package net.lannevio.copymaster.MFConnection.service.command;

import android.os.Message;

import net.lannevio.copymaster.MFConnection.service.FxMobileTraderService;

/**
 * Carries out one Message of the screens (TradeMessageSender) on the trading client; answers
 * come back through the service (postResult) or as event 96.
 */
public interface CommandProcessor {
    /**
     * Runs on the service's scheduler, which prints anything thrown here; the service does not
     * read the boolean.
     */
    boolean process(Message msg, FxMobileTraderService service) throws Exception;
}
