/*
 * Builds the Netty pipeline for one TLS websocket connection and pushes each decoded binary frame
 * into an RxJava emitter. When the channel becomes active, HandshakeHandler sends GET
 * /server-time. It uses that reply to build the /websocket upgrade URI, with either a guest token
 * or the user token plus contracts. It then finishes the upgrade and schedules one ping. Each
 * stage replaces the responseHandler field, so replies must arrive in exactly this order. Errors
 * reach the emitter and close the channel, and pending tasks are cancelled once the channel goes
 * inactive.
 */
package app.account.update;

import app.text.crypto.MessageDecoder;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpRequest;
import io.netty.handler.codec.http.DefaultHttpHeaders;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringEncoder;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketHandshakeException;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;
import io.netty.handler.codec.http.websocketx.extensions.compression.WebSocketClientCompressionHandler;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.CharsetUtil;
import io.netty.util.concurrent.ScheduledFuture;
import io.reactivex.rxjava3.core.FlowableEmitter;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

final class ClientInitializer extends ChannelInitializer<SocketChannel> {

    /**
     * These four fields are read by HandshakeHandler through its outer reference as well as by the
     * frame handler below.
     */
    final PriceClient.Config config;
    final FlowableEmitter emitter;
    final ObjectMapper jsonMapper;
    final i.b.a.g.a signer;

    ClientInitializer(PriceClient.Config config, FlowableEmitter emitter, ObjectMapper jsonMapper, i.b.a.g.a signer) {
        this.config = config;
        this.emitter = emitter;
        this.jsonMapper = jsonMapper;
        this.signer = signer;
    }

    @Override
    protected void initChannel(SocketChannel channel) throws Exception {
        final ChannelPipeline pipeline = channel.pipeline();
        // Fires idle events after 30 seconds with no reads, no writes, or neither. The event is
        // passed down the pipeline.
        pipeline.addLast(new IdleStateHandler(30, 30, 30));
        // Added ahead of the HTTP codec, so every byte the codec writes or reads passes through
        // TLS.
        pipeline.addLast(config.getSslContext().newHandler(channel.alloc()));
        pipeline.addLast(new HttpClientCodec());
        // Merges HTTP parts into one FullHttpResponse, which is what HandshakeHandler matches on.
        // A body over 8192 bytes raises an error instead.
        pipeline.addLast(new HttpObjectAggregator(8192));
        pipeline.addLast(WebSocketClientCompressionHandler.INSTANCE);
        // Receives only FullHttpResponse messages. Websocket frames do not match its type, so they
        // pass on to the next handler.
        pipeline.addLast(new HandshakeHandler(this, channel));
        pipeline.addLast(new SimpleChannelInboundHandler<WebSocketFrame>() {
            @Override
            protected void channelRead0(ChannelHandlerContext ctx, WebSocketFrame frame) throws Exception {
                // Text frames are only logged, never emitted.
                if (frame instanceof TextWebSocketFrame) {
                    final TextWebSocketFrame textFrame = (TextWebSocketFrame) frame;
                    PriceClient.LOG.info("unhandled text frame {}", textFrame.text());
                } else if (frame instanceof BinaryWebSocketFrame) {
                    final BinaryWebSocketFrame binaryFrame = (BinaryWebSocketFrame) frame;
                    // A new decoder is built for each frame, using the frame's bytes and the
                    // config's cipher settings and length set.
                    MessageDecoder decoder = new MessageDecoder(binaryFrame.content(),
                            config.getTextEncrypt(), config.getTextDecrypt(), config.getHexLengthMessages());
                    // Every decoded message goes downstream. PriceClient's BUFFER strategy queues
                    // these if the subscriber is slow.
                    emitter.onNext(decoder.decode());
                } else if (frame instanceof PongWebSocketFrame) {
                    PriceClient.LOG.debug("websocket got pong");
                } else if (frame instanceof CloseWebSocketFrame) {
                    final CloseWebSocketFrame closeFrame = (CloseWebSocketFrame) frame;
                    PriceClient.LOG.info("websocket remote host request close {} {}", closeFrame.statusCode(), closeFrame.reasonText());
                    // Closing the channel fires its closeFuture, and PriceClient turns that into
                    // onComplete.
                    ctx.close();
                }
            }

        });
    }

    /**
     * Drives the HTTP stages before the upgrade, as a small state machine held in responseHandler.
     */
    class HandshakeHandler extends SimpleChannelInboundHandler<FullHttpResponse> {

        final ClientInitializer outer;
        final SocketChannel channel;
        /**
         * Starts as a no-op. channelActive replaces it before the first request is written, so the
         * server-time reply never lands here.
         */
        PriceClient.ResponseHandler<FullHttpResponse> responseHandler = response -> {
        };
        /**
         * Holds Runnables that cancel scheduled work. It is filled after the handshake and drained
         * in channelInactive.
         */
        final List cancelTasks = new ArrayList();

        HandshakeHandler(ClientInitializer outer, SocketChannel channel) {
            this.outer = outer;
            this.channel = channel;
        }

        @Override
        public void channelActive(ChannelHandlerContext ctx) throws Exception {
            super.channelActive(ctx);

            // step 1. query current time on server
            final DefaultFullHttpRequest request = new DefaultFullHttpRequest(
                    HttpVersion.HTTP_1_1, HttpMethod.GET, "/server-time");
            // The Host header uses config.host. The address actually dialled comes from the
            // Bootstrap, not from this field.
            request.headers().set(HttpHeaderNames.HOST, outer.config.host);
            request.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
            request.headers().set(HttpHeaderNames.CACHE_CONTROL, HttpHeaderValues.NO_STORE);

            final ClientInitializer outerRef = this.outer;
            final PriceClient.Config config = outerRef.config;
            final ObjectMapper jsonMapper = outerRef.jsonMapper;
            final i.b.a.g.a signer = outerRef.signer;
            final SocketChannel channel = this.channel;
            final FlowableEmitter emitter = outerRef.emitter;

            // Second stage: it runs on the server-time reply, and the GET request is written only
            // after it has been assigned.
            this.responseHandler = response -> {

                // step 2. build the websocket request
                final QueryStringEncoder queryStringEncoder = new QueryStringEncoder("/websocket");
                // This flag only tells the server the config's encrypted setting. Frame decoding
                // still depends on the cipher objects passed to MessageDecoder.
                queryStringEncoder.addParam("encrypted", config.encrypted ? "true" : "false");
                // Guest path: the JSON field "time" is divided by 1000 with truncation. For
                // example, time 5999 gives now 5 and exp 65, so the token is valid for 60 of those
                // units. A reply without "time" makes get return null and throws, which ends in
                // exceptionCaught.
                if (config.isGuest()) {

                    // step 2a. prepare a short-lived token for guest access
                    long now = jsonMapper.readTree(
                            response.content().toString(StandardCharsets.UTF_8)).get("time").asLong() / 1000;
                    // The chain receives "trader", the iat and exp values, the contract list and
                    // the signer. Its String result becomes the access_token parameter.
                    String token = i.b.a.b.a()
                            .a("trader")
                            .a("iat", Long.valueOf(now))
                            .a("exp", Long.valueOf(now + 60))
                            .a("tc", config.getTradableContracts())
                            .a(signer);
                    queryStringEncoder.addParam("access_token", token);
                    queryStringEncoder.addParam("guest", "1");
                } else {

                    // step 2b. pass the user's token and the tradable contracts
                    queryStringEncoder.addParam("access_token", config.getUserPasswordToken());
                    // Each contract becomes its own repeated tc parameter. An empty list adds
                    // none.
                    config.getTradableContracts().forEach(tc -> queryStringEncoder.addParam("tc", tc));
                }

                // step 3. upgrade the connection to websocket
                final URI websocket = queryStringEncoder.toUri();
                final WebSocketClientHandshaker handshaker = WebSocketClientHandshakerFactory.newHandshaker(
                        new URI(new URI("https", null, config.host, config.port, null, null, null).toString() + websocket.toString()),
                        WebSocketVersion.V13, null, true, new DefaultHttpHeaders());
                // Third stage: it is set before handshake() sends the upgrade, so the 101 reply is
                // routed to finishHandshake.
                this.responseHandler = response1 -> {
                    try {

                        // Throws WebSocketHandshakeException if the upgrade reply is invalid. On
                        // success Netty swaps the HTTP handlers for websocket frame codecs.
                        handshaker.finishHandshake(channel, response1);

                        // send a single ping 15 seconds after the handshake
                        ScheduledFuture f = ctx.executor().schedule(() -> {
                            // Only one ping is sent. Nothing in this code reschedules it.
                            ctx.writeAndFlush(new PingWebSocketFrame());
                        }, 15, TimeUnit.SECONDS);
                        // Stores a canceller so a ping still pending when the channel closes does
                        // not fire on a dead context.
                        cancelTasks.add((Runnable) () -> f.cancel(false));
                    } catch (WebSocketHandshakeException e) {
                        // tryOnError does nothing if the emitter has already terminated.
                        emitter.tryOnError(e);
                        ctx.close();
                    }

                    // Cleared after success or failure alike, so any later FullHttpResponse takes
                    // the IllegalStateException branch in channelRead0.
                    this.responseHandler = null;
                };
                handshaker.handshake(ctx.channel());
            };

            // Written before any reply can come back, since responseHandler was already set above.
            ctx.write(request);
            ctx.flush();
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            super.channelInactive(ctx);

            // Runs every registered canceller and then clears the list, so a second inactive event
            // runs nothing.
            cancelTasks.forEach((Consumer<Runnable>) (r) -> r.run());
            cancelTasks.clear();
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
            // The exception is passed on down the pipeline, then reported to the emitter, and the
            // channel is closed.
            super.exceptionCaught(ctx, cause);
            outer.emitter.tryOnError(cause);
            ctx.close();
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, FullHttpResponse msg) throws Exception {
            // Read into a local once, because accept may replace the field while it runs.
            PriceClient.ResponseHandler<FullHttpResponse> responseHandler = this.responseHandler;
            if (responseHandler != null) {
                responseHandler.accept(msg);
            } else {
                // A reply arriving after the handshake is treated as an error. Netty routes this
                // exception to exceptionCaught, which fails the emitter.
                throw new IllegalStateException(
                        MessageFormat.format("Unexpected FullHttpResponse (getStatus={0}, content={1})",
                                msg.status(), msg.content().toString(CharsetUtil.UTF_8)));
            }
        }

    }

}
