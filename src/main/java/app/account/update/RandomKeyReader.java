/*
 * When the initializer waits for today's secret, this handler collects the leading bytes in
 * keyBuffer across reads until a 0x13 byte. It then hands the key to todaySecretSetter and
 * completes readySubject, so ExchangeConnector starts login. Every read is passed on, with its
 * reader index past any bytes consumed here.
 */
package app.account.update;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

class RandomKeyReader extends ChannelInboundHandlerAdapter {

    final ClientChannelInitializer initializer;
    /**
     * Lives as long as the channel and is released when the channel goes inactive; the duplicate
     * given to the setter shares its memory.
     */
    final ByteBuf keyBuffer = ByteBufAllocator.DEFAULT.ioBuffer();
    boolean keyComplete = false;

    RandomKeyReader(ClientChannelInitializer initializer) {
        this.initializer = initializer;
    }


    @Override
    public void channelInactive(final ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        keyBuffer.release();
    }

    @Override
    public void channelRead(final ChannelHandlerContext ctx, final Object msg) throws Exception {

        // After the terminator, or when no secret is expected, reads pass straight through.
        if (initializer.waitForTodaySecret && !keyComplete) {

            if (msg instanceof ByteBuf) {

                ByteBuf byteBuf = (ByteBuf) msg;


                try {
                    while (byteBuf.readableBytes() > 0) {
                        byte b = byteBuf.readByte();
                        // The terminator is not stored, and bytes after it in this buffer stay
                        // unread for MessageDecoder.
                        if (b == 0x13) {
                            initializer.todaySecretSetter.accept(keyBuffer.duplicate());
                            keyComplete = true;
                            initializer.readySubject.onComplete();
                            break;
                        }
                        keyBuffer.writeByte(b);
                    }
                } catch (Exception e) {
                    ExchangeConnector.LOG.error("getTodayRandomMessageKey", e);
                    // On failure the channel is closed, which ends both message streams.
                    ctx.close();
                }

            }


        }

        super.channelRead(ctx, msg);

    }

}
