/*
 * Builds the pipeline for each new client channel: a key reader, then message decoding and
 * encoding, then a handler that publishes decoded messages, then a lifecycle handler. Decoded
 * MessageObj values all go to incomingMessages, and two kinds of setup message are read on the
 * way. The first service 7/function 1 message sets decimal places per market. Service 1/function 1
 * messages add integer pairs to the same hexLengths set the decoder and encoder were built with.
 * Channel close or error ends both processors, which ExchangeConnector shares.
 */
package app.account.update;

import app.message.MessageFields;
import app.message.MessageObj;
import app.text.crypto.ChannelSettings;
import app.text.crypto.DataFormats;
import app.text.crypto.IntPair;
import app.text.crypto.TextEncryptor;

import app.account.update.codec.MessageDecoder;
import app.account.update.codec.MessageEncoder;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.SocketChannel;
import io.reactivex.rxjava3.processors.PublishProcessor;
import io.reactivex.rxjava3.subjects.CompletableSubject;

import java.util.Set;
import java.util.function.Consumer;

final class ClientChannelInitializer extends ChannelInitializer<SocketChannel> {

    /**
     * These fields are package-visible because RandomKeyReader, given this instance, reads
     * waitForTodaySecret, todaySecretSetter and readySubject directly.
     */
    final boolean waitForTodaySecret;
    final Consumer todaySecretSetter;
    final CompletableSubject readySubject;
    final TextEncryptor textEncryptor;
    final Set hexLengths;
    final ChannelSettings channelSettings;
    final PublishProcessor incomingMessages;
    final PublishProcessor outgoingMessages;


    ClientChannelInitializer(boolean waitForTodaySecret, Consumer todaySecretSetter, CompletableSubject readySubject, TextEncryptor textEncryptor, Set hexLengths, ChannelSettings channelSettings, PublishProcessor incomingMessages, PublishProcessor outgoingMessages) {
        this.waitForTodaySecret = waitForTodaySecret;
        this.todaySecretSetter = todaySecretSetter;
        this.readySubject = readySubject;
        this.textEncryptor = textEncryptor;
        this.hexLengths = hexLengths;
        this.channelSettings = channelSettings;
        this.incomingMessages = incomingMessages;
        this.outgoingMessages = outgoingMessages;
    }

    @Override
    protected void initChannel(final SocketChannel ch) throws Exception {
        final ChannelPipeline pipeline = ch.pipeline();

        // Order matters: RandomKeyReader must see raw bytes before MessageDecoder, and the
        // anonymous handlers sit after the codec so they receive MessageObj values and lifecycle
        // events.
        pipeline.addLast(new RandomKeyReader(this),new MessageDecoder(textEncryptor, hexLengths), new MessageEncoder(channelSettings, hexLengths), new SimpleChannelInboundHandler<MessageObj>() {

            // This flag is per channel, since each initChannel call builds a fresh handler;
            // decimal places are taken only from the first matching message.
            boolean decimalPlacesRead = false;

            @Override
            protected void channelRead0(final ChannelHandlerContext ctx, final MessageObj msg) throws Exception {
                if (!decimalPlacesRead && msg.getServiceType() == 7 && msg.getFunctionType() == 1) {
                    StringBuilder builder;
                    try {
                        // A missing or unparsable item count gives 0, so no market is set; a count
                        // of 3 reads the mkt and dp fields for indexes 1 to 3.
                        int pairCount = DataFormats.parseIntOrDefault(msg.get("noitem"), 0);
                        for (int i = 1; i <= pairCount; ++i) {
                            builder = new StringBuilder();
                            MessageFields.setDecimalPlaces(msg.get(DataFormats.joinWithBuilder("mkt", i, builder)), DataFormats.parseIntOrDefault(msg.get(DataFormats.joinWithBuilder("dp", i, builder)), 0));
                        }
                    } catch (Exception e) {
                        ExchangeConnector.LOG.error("cannot read decimal place");
                    }
                    // The flag is set even when parsing failed, so later messages of this kind are
                    // never parsed.
                    decimalPlacesRead = true;
                }


                if (msg.getServiceType() == 1 && msg.getFunctionType() == 1) {
                    final String hexlen = msg.get("hexlen");
                    if (hexlen != null) {

                        // For example, a field of "3:5;7:9" adds the pairs (3,5) and (7,9); an
                        // entry without a colon is skipped, and a non-numeric one is logged and
                        // skipped without stopping the rest.
                        for (String s : hexlen.split(";")) {
                            final String[] split = s.split(":");
                            if (split.length > 1) {
                                try {
                                    hexLengths.add(new IntPair<>(Integer.parseInt(split[0]), Integer.parseInt(split[1])));
                                } catch (Exception e) {
                                    ExchangeConnector.LOG.info("error on hexLengthMessages", e);
                                }
                            }
                        }
                    }
                }



                // Every message, setup or not, is forwarded to subscribers.
                incomingMessages.onNext(msg);
            }
        }, new ChannelInboundHandlerAdapter() {
            @Override
            public void channelActive(final ChannelHandlerContext ctx) throws Exception {
                super.channelActive(ctx);
            }

            @Override
            public void channelInactive(final ChannelHandlerContext ctx) throws Exception {
                // Completing outgoingMessages also ends the batching subscription that
                // ExchangeConnector attaches to it.
                super.channelInactive(ctx);
                incomingMessages.onComplete();
                outgoingMessages.onComplete();
            }

            @Override
            public void exceptionCaught(final ChannelHandlerContext ctx, final Throwable cause) throws Exception {
                // Errors end both streams so subscribers and the sender stop, while super passes
                // the exception on down the pipeline.
                super.exceptionCaught(ctx, cause);
                incomingMessages.onError(cause);
                outgoingMessages.onError(cause);
            }

        });

    }


}
