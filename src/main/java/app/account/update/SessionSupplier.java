/*
 * Returns one fixed SessionHolder as an UpdateTransformer2. The holder passes SessionChecks.verify
 * on every get before it is handed out.
 */
package app.account.update;

import feed.events.UpdateTransformer2;

public final class SessionSupplier implements Sessions.SessionProvider {

    private final SessionHolder     session;

    public SessionSupplier(final SessionHolder session) {
        this.session = session;
    }

    @Override
    public final UpdateTransformer2 get() {
        final SessionHolder session = this.session;
        // Verification runs on every call rather than once at construction.
        SessionChecks.verify(session);
        return session;
    }
}
