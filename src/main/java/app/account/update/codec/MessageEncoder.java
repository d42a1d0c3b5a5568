/*
 * Netty inbound decoder that asks the shared frame reader for the length of the next frame. Once
 * that many bytes have gathered, it builds a reader with the decryptor and the hex length set and
 * adds the decoded message to out, one message per call.
 */
package app.account.update.codec;

import app.text.crypto.ChannelSettings;
import app.text.crypto.IntPair;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;
import java.util.Set;

/**
 * Inbound half of the trading connection's frame codec: gathers bytes until a whole frame is there
 * and decrypts it into a message (see app.text.crypto.MessageDecoder for the frame layout).
 */
public final class MessageEncoder extends ByteToMessageDecoder {

    private final ChannelSettings decryptor;
    private final Set<IntPair<Integer, Integer>> hexLengths;

    public MessageEncoder(ChannelSettings decryptor, Set<IntPair<Integer, Integer>> hexLengths) {
        this.decryptor = decryptor;
        this.hexLengths = hexLengths;
    }

    /**
     * Decodes one frame per call, so each message reaches the next handlers before the following
     * frame is read: a login reply can change the hex length set that the following frames use.
     */
    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        // A negative size means the length cannot be known yet; then nothing is decoded, and Netty
        // calls decode again when more bytes arrive.
        int size = app.text.crypto.MessageDecoder.frameLength(in, hexLengths);
        if (size >= 0 && in.readableBytes() >= size) {
            // The encryptor slot is null because this direction only reads; the hex length set is
            // read as it stands at the moment this frame is decoded.
            out.add(new app.text.crypto.MessageDecoder(in, null, decryptor, hexLengths).decode());
        }
    }
}
