/*
 * Base for handlers run as a Runnable. The service is fixed at construction and a response is set
 * before each run. run hands the response to handleResponse, clears it, and notifies a thread
 * waiting on the task. Exceptions from the handler are printed, not rethrown.
 */
package net.lannevio.copymaster.MFConnection.service.handlers;

import net.lannevio.copymaster.MFConnection.service.FxMobileTraderService;
import net.lannevio.copymaster.convert.ProfileData;

public abstract class ResponseTask implements Runnable {
    /**
     * Runtime simple name of the subclass, e.g. "OrderHandler".
     */
    public String tag = getClass().getSimpleName();

    protected FxMobileTraderService service = null;
    protected ProfileData response = null;

    public ResponseTask(FxMobileTraderService service) {
        this.service = service;
    }


    public void setResponse(ProfileData response) {
        this.response = response;
    }

    @Override
    public void run() {
        try {
            // A thread waiting on this task is notified before handling when
            // isWaitForCompletion() is true, otherwise after handling.
            if (isWaitForCompletion()) {
                synchronized (this) {
                    this.notify();
                }
            }

            handleResponse(response);
            // Cleared so a later run without setResponse passes null; the three list handlers here
            // return at once on null.
            if (response != null) response = null;

            // Skipped when handleResponse throws, since control goes straight to the catch.
            if (!isWaitForCompletion()) {
                synchronized (this) {
                    this.notify();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public abstract void handleResponse(ProfileData resp);

    public abstract boolean isPersistent();

    public abstract boolean isWaitForCompletion();
}
