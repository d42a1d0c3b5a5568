/*
 * Bridges an untyped UpdateTransformer2 into the store's typed reducer: a provider supplies get,
 * and getReducer returns that result as UpdateTransformer2<PriceRepository>.
 */
package app.account.update;

import app.trading.model.PriceRepository;

import feed.events.UpdateTransformer2;

/**
 * Access to the price session's reducer.
 */
public final class Sessions {

    private Sessions() {
    }

    /** Hands out the reducer of the price state. */
    public interface SessionProvider extends DataStore.Applier<PriceRepository> {

        UpdateTransformer2 get();

        @Override
        @SuppressWarnings("unchecked")
        default UpdateTransformer2<PriceRepository> getReducer() {
            return get();
        }
    }
}
