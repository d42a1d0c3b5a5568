/*
 * Opens one client connection and exposes it as a reactive Processor: subscribers receive decoded
 * incoming messages, and messages pushed into it are sent. Two PublishProcessors carry traffic
 * between that Processor and the Netty pipeline that ClientChannelInitializer builds. Sending
 * starts only after readySubject completes, either at once or after RandomKeyReader has read the
 * day secret. Then login parameters are written and outgoing messages are flushed in batches on
 * the channel's event loop. A failed connect, channel close or channel error ends both streams,
 * and completing or failing the returned Processor closes the channel.
 */
package app.account.update;

import app.message.MessageObj;
import app.text.crypto.ChannelSettings;
import app.text.crypto.IntPair;
import app.text.crypto.TextEncryptor;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.processors.PublishProcessor;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.CompletableSubject;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.reactivestreams.Processor;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExchangeConnector {

    /**
     * Shared with ClientChannelInitializer and RandomKeyReader for their log output.
     */
    static final Logger LOG = LoggerFactory.getLogger(ExchangeConnector.class);

    public static Processor<MessageObj, MessageObj> connect(
            final Bootstrap bootstrap,
            final LoginInformation loginInfo,
            final Set<IntPair<Integer, Integer>> hexValues) {

        final PublishProcessor<MessageObj> incomingMessages = PublishProcessor.create();
        final PublishProcessor<MessageObj> outgoingMessages = PublishProcessor.create();

        final TextEncryptor textEncrypt = loginInfo.getTextEncrypt();
        final ChannelSettings textDecrypt = loginInfo.getTextDecrypt();
        final boolean waitForTodaySecret = loginInfo.isWaitForTodaySecret();
        final Consumer<ByteBuf> todaySecretSetter = loginInfo.getSetTodaySecret();

        final CompletableSubject readySubject = CompletableSubject.create();
        // With no secret to wait for, login and sending can start as soon as the connection
        // succeeds.
        if (!waitForTodaySecret) {
            readySubject.onComplete();
        }
        // Holds the channel once connected; it is null before connection and after cancellation.
        final AtomicReference<Channel> channelRef = new AtomicReference<>();

        final Runnable cancellation = () -> {
            Channel channel;
            channel = channelRef.get();
            // compareAndSet lets only one caller close the channel, even if onComplete and onError
            // race; before the connection succeeds there is nothing to close.
            if (channel != null) if (channelRef.compareAndSet(channel, null))
                channel.close();
        };

        LOG.info("fx client start up");


        bootstrap.handler(new ClientChannelInitializer(
                waitForTodaySecret, todaySecretSetter, readySubject, textEncrypt, hexValues, textDecrypt, incomingMessages, outgoingMessages));

        final ChannelFuture connectFuture = bootstrap.connect();
        connectFuture.addListener((ChannelFutureListener) future -> {
            if (future.isSuccess()) {
                final Channel channel = future.channel();
                channelRef.set(channel);

                // Batches are handed to the channel's own event loop, so writes and flushes run on
                // the thread that owns the channel.
                final Scheduler scheduler = Schedulers.from(channel.eventLoop());
                final List<Disposable> disposables = new ArrayList<>();

                final Disposable subscribe1 = readySubject.subscribe(() -> {
                    // Login parameters are written before any batched message, since the buffer
                    // subscription is created just after.
                    channel.writeAndFlush(LoginParams.buildLoginParams(channel.toString(), ((InetSocketAddress) channel.remoteAddress()).getAddress(), loginInfo));
                    // Messages are gathered in 100 ms windows, and empty windows are dropped so an
                    // idle connection causes no flush. A PublishProcessor delivers only to current
                    // subscribers, so messages passed to onNext before this subscription exists
                    // are not buffered.
                    final Flowable<List<MessageObj>> buffer = outgoingMessages.buffer(100, TimeUnit.MILLISECONDS).filter(messages -> messages.size() > 0).observeOn(scheduler);
                    disposables.add(buffer.subscribe(messageList -> {
                        // Each message is written without flushing, then one flush sends the whole
                        // batch.
                        for (MessageObj message : messageList) channel.write(message);
                        channel.flush();
                    }));
                }, throwable -> {
                    LOG.info("fail to get readyToSendMessage");
                    channel.close();
                });
                disposables.add(subscribe1);

                final ChannelFuture closeFuture = channel.closeFuture();
                // On close, every subscription made here is disposed; each dispose is guarded so
                // one failure does not stop the others.
                closeFuture.addListener(objectFuture -> {
                    for (Disposable disposable : disposables) {
                        try {
                            disposable.dispose();
                        } catch (Exception e) {
                            LOG.info("error on dispose", e);
                        }
                    }

                });
            } else {
                // A failed connect never creates a channel, so both streams end with the connect
                // cause.
                final Throwable cause = future.cause();
                incomingMessages.onError(cause);
                outgoingMessages.onError(cause);
            }
        });

        // The Subscriber side of this facade feeds outgoingMessages, and its Publisher side reads
        // incomingMessages.
        return new Processor<MessageObj, MessageObj>() {
            @Override
            public void subscribe(final Subscriber<? super MessageObj> s) {
                incomingMessages.subscribe(s);
            }

            @Override
            public void onNext(final MessageObj messageObj) {
                outgoingMessages.onNext(messageObj);
            }

            // Completion from the caller ends sending and closes the channel; channelInactive in
            // the pipeline then completes the incoming side.
            @Override
            public void onComplete() {
                outgoingMessages.onComplete();
                cancellation.run();
            }

            @Override
            public void onError(final Throwable t) {
                outgoingMessages.onError(t);
                cancellation.run();
            }

            @Override
            public void onSubscribe(final Subscription s) {
                outgoingMessages.onSubscribe(s);
            }

        };

    }


}
