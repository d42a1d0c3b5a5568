/*
 * Hands out one fixed byte array, calling ByteDataHandler.normalize on it before every return;
 * each call returns the same array instance, not a copy.
 */
package app.account.update;

import java.util.function.Supplier;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;

@RequiredArgsConstructor
@FieldDefaults(makeFinal = true, level = AccessLevel.PRIVATE)
public final class ByteArraySupplier2 implements Supplier<byte[]> {
    byte[] bytes;

    @Override
    public byte[] get() {
        ByteDataHandler.normalize(bytes);
        return bytes;
    }
}
