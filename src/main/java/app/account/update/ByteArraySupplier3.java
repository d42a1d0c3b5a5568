/*
 * Supplies its wrapped array after passing it to TradingClientImpl.clearBytes; get returns that
 * same array object, not a copy.
 */
package app.account.update;

import java.util.function.Supplier;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class ByteArraySupplier3 implements Supplier<byte[]> {

    private final byte[] bytes;

    @Override
    public final byte[] get() {
        final byte[] toClear = bytes;
        TradingClientImpl.clearBytes(toClear);
        return toClear;
    }

}
