/*
 * Puts the shared frame writer into Netty's outbound pipeline: for each outgoing message it builds
 * a writer over the target buffer, using the encryptor and the hex length set, and has it write
 * the message.
 */
package app.account.update.codec;

import app.message.MessageObj;
import app.text.crypto.IntPair;
import app.text.crypto.TextEncryptor;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import java.util.Set;

/**
 * Outbound half of the trading connection's frame codec: writes each outgoing message as one
 * encrypted frame (see app.text.crypto.MessageDecoder for the frame layout).
 */
public final class MessageDecoder extends MessageToByteEncoder<MessageObj> {

    private final TextEncryptor encryptor;
    private final Set<IntPair<Integer, Integer>> hexLengths;

    public MessageDecoder(TextEncryptor encryptor, Set<IntPair<Integer, Integer>> hexLengths) {
        // Only MessageObj instances are encoded; any other outbound object passes to the next
        // handler unchanged.
        super(MessageObj.class);
        this.encryptor = encryptor;
        this.hexLengths = hexLengths;
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, MessageObj msg, ByteBuf out) throws Exception {
        // The decryptor slot is null because this direction only writes. The hex length set is
        // held by reference, so changes made to it elsewhere apply to the next frame.
        new app.text.crypto.MessageDecoder(out, encryptor, null, hexLengths).write(msg);
    }
}
