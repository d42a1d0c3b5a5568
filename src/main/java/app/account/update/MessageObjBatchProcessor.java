/*
 * Turns a stream of message batches into a stream of byte buffers. Each inner Flowable of
 * MessageObj is subscribed to, and every message is encoded by a MessageDecoder built from the
 * encryptor and the pair set. The encoded bytes go out in buffers of at most 4096 bytes through a
 * PublishProcessor. Downstream subscribers attach to that processor through subscribe, and the
 * outer stream's completion and errors are forwarded to it.
 */
package app.account.update;

import app.message.MessageObj;
import app.text.crypto.MessageDecoder;
import app.text.crypto.IntPair;
import app.text.crypto.TextEncryptor;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.processors.FlowableProcessor;
import io.reactivex.rxjava3.processors.PublishProcessor;
import io.reactivex.rxjava3.subscribers.DefaultSubscriber;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Set;

import org.reactivestreams.Processor;
import org.reactivestreams.Subscription;
import org.reactivestreams.Subscriber;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageObjBatchProcessor implements Processor<Flowable<MessageObj>, ByteBuffer>,
                                                 FlowableSubscriber<Flowable<MessageObj>> {
    private final Logger logger = LoggerFactory.getLogger("MessageObjBatchProcessor");
    private final FlowableProcessor<ByteBuffer> output = PublishProcessor.create();
    private final TextEncryptor encryptor;
    private final Set<IntPair<Integer, Integer>> pairs;

    private Subscription subscription;

    public MessageObjBatchProcessor(final TextEncryptor encryptor, final Set<IntPair<Integer, Integer>> pairs) {
        this.encryptor = encryptor;
        this.pairs = pairs;
    }

    @Override public void onComplete() {
        output.onComplete();
    }

    @Override public void onError(final Throwable t) {
        output.onError(t);
    }

    /**
     * A new upstream cancels the earlier one, so only one is active, and one batch is requested to
     * start the flow.
     */
    @Override public void onSubscribe(final Subscription s) {
        if (subscription != null) {
            subscription.cancel();
        }
        this.subscription = s;
        s.request(1);
    }

    @Override public void subscribe(final Subscriber<? super ByteBuffer> subscriber) {
        output.subscribe(subscriber);
    }

    @Override public void onNext(final Flowable<MessageObj> flowable) {
        flowable.subscribe(new DefaultSubscriber<MessageObj>() {
            ByteBuffer buf;

            @Override public void onNext(final MessageObj msg) {
                if (buf == null) {
                    // Each message starts with a fresh buffer because the previous one was handed
                    // to the output and the reference was cleared.
                    buf = ByteBuffer.allocate(4096);
                }
                logger.info("Pack message {} into buffer {}", msg, buf);
                final ByteBuf buf1 = ByteBufAllocator.DEFAULT.ioBuffer();
                final MessageDecoder decoder = new MessageDecoder(buf1, encryptor, null, pairs);
                try {
                    decoder.write(msg);
                } catch (Exception e) {
                    // On an encoding failure the batch subscription is cancelled and the error is
                    // passed to the output; no bytes of this message are emitted.
                    buf1.release();
                    cancel();
                    output.onError(e);
                    return;
                }
                // Emit the encoded bytes in chunks of at most 4096 bytes
                while (buf1.readableBytes() > 0) {
                    ((Buffer) buf).limit(Math.min(buf1.readableBytes(), 4096));
                    // Example: 10000 encoded bytes are emitted as chunks of 4096, 4096 and 1808
                    // bytes, each in its own buffer.
                    buf1.readBytes(buf);
                    ((Buffer) buf).flip();
                    output.onNext(buf);
                    if (buf1.readableBytes() > 0) {
                        // The emitted buffer now belongs downstream, so the remaining bytes go
                        // into a new buffer instead of overwriting it.
                        buf = ByteBuffer.allocate(4096);
                        logger.info("Pack message {} into buffer {}", msg, buf);
                    }
                }
                buf1.release();
                buf = null;
                request(1);
            }

            // An inner batch's errors and completion are ignored; only the outer stream ends the
            // output.
            @Override public void onError(final Throwable t) {
            }

            @Override public void onComplete() {
            }
        });
        // The next outer batch is requested right after subscribing to this one, without waiting
        // for it to finish.
        subscription.request(1);
    }
}
