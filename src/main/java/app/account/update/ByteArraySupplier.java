package app.account.update;

import java.util.function.Supplier;

/**
 * Supplies the wrapped byte array after handing it to {@link TradingClientImpl}.
 */
public final class ByteArraySupplier implements Supplier<byte[]> {

    private final byte[] data;

    /**
     * Constructs a ByteArraySupplier.
     *
     * @param data the data
     */
    public ByteArraySupplier(byte[] data) {
        // Holds the array as given, without copying, so changes made by the caller show through.
        this.data = data;
    }

    @Override
    public final byte[] get() {
        byte[] data = this.data;
        // The consumer sees the array before the caller gets it back.
        TradingClientImpl.consumeBytes(data);
        return data;
    }
}
