/*
 * Exposes a price stream as a Flowable. Each subscription clones the configured Bootstrap,
 * installs a ClientInitializer bound to that subscription's emitter, and connects. Cancelling the
 * subscription closes the channel, and closing the channel completes the stream. Config carries
 * the connection, TLS, cipher and login settings shared by the pipeline and the handshake.
 */
package app.account.update;

import app.text.crypto.ChannelSettings;
import app.text.crypto.IntPair;
import app.text.crypto.TextEncryptor;
import app.message.MessageObj;

import com.fasterxml.jackson.databind.json.JsonMapper;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.handler.ssl.SslContext;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import lombok.Builder;
import lombok.Builder.Default;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import org.slf4j.LoggerFactory;

public class PriceClient {
    static final org.slf4j.Logger LOG = LoggerFactory.getLogger(PriceClient.class);

    /**
     * Callback for HTTP responses received while opening the websocket.
     */
    interface ResponseHandler<T> {
        void accept(T t) throws Exception;
    }

    /**
     * Nothing connects until something subscribes, and every subscriber gets its own separate
     * connection. BUFFER queues messages without any bound.
     */
    public static Flowable<MessageObj> connect(final Config config) {
        return Flowable.create(emitter -> {
            // signs the access token for guest logins
            final i.b.a.g.a signer = i.b.a.g.a.c(config.guestLoginSecret);

            // Working on a copy means that setting the handler does not change the shared
            // Bootstrap, so other subscriptions keep their own handlers.
            final Bootstrap bootstrap = config.getBootstrap().clone();
            bootstrap.handler(new ClientInitializer(config, emitter, new JsonMapper(), signer));

            // The no-argument connect uses the remote address already set on the Bootstrap.
            final ChannelFuture connect = bootstrap.connect();
            connect.addListener(future -> {
                if (future.isSuccess()) {
                    final Channel channel = connect.channel();
                    // Disposing the subscription closes the channel, which then runs the close
                    // listener below.
                    emitter.setCancellable(channel::close);
                    final ChannelFuture closeFuture = channel.closeFuture();
                    // Fires on every close, including a server close frame. If the emitter has
                    // already errored, this onComplete is ignored.
                    closeFuture.addListener(future1 -> emitter.onComplete());
                } else {
                    // A failed connect never creates a channel, so the emitter fails and no close
                    // listener is registered.
                    emitter.tryOnError(future.cause());
                }
            });
        }, BackpressureStrategy.BUFFER);
    }

    @Builder
    @Getter
    @ToString
    @EqualsAndHashCode
    public static final class Config {

        private final Bootstrap bootstrap;
        private final SslContext sslContext;
        final String host;
        final Integer port;
        final boolean encrypted;
        private final TextEncryptor textEncrypt;
        private final ChannelSettings textDecrypt;
        /**
         * Passed to MessageDecoder with the two cipher objects for every binary frame.
         */
        private final Set<IntPair<Integer, Integer>> hexLengthMessages;

        /**
         * Chooses the handshake path: a signed guest token if true, otherwise userPasswordToken
         * and tradableContracts.
         */
        private final boolean guest;

        /**
         * The builder keeps this value unless guestLoginSecret is set explicitly.
         */
        @Default
        private final String guestLoginSecret = "GUEST_LOGIN_SECRET_PLACEHOLDER";

        @Default
        private final String userPasswordToken = "";

        /**
         * Defaults to an empty immutable list, so the user path adds no tc parameters and the
         * guest token gets an empty list.
         */
        @Default
        private final List<String> tradableContracts = Collections.emptyList();
    }
}
