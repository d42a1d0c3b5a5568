// Stand-in for the trading server's HTTPS front (no such server can be had): GET /server-time
// gives {"time": epoch milliseconds}; GET /echoip.php (or / on the plain echo port) gives the caller's own address; GET
// /websocket?access_token=...&tc=... upgrades to the price agent websocket, which sends one price
// message (7/4) per binary frame for the contracts asked for (all when none are), in the frame
// layout with a plain body. The token is the one the trading login handed out.
package standin.trading;

import app.message.MessageObj;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshakerFactory;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

final class HttpsFront extends SimpleChannelInboundHandler<Object> {

    private final TradingServer server;
    private WebSocketServerHandshaker handshaker;
    private Consumer<Market.Instrument> prices;

    HttpsFront(TradingServer server) {
        this.server = server;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
        if (msg instanceof FullHttpRequest) {
            request(ctx, (FullHttpRequest) msg);
        } else if (msg instanceof WebSocketFrame) {
            frame(ctx, (WebSocketFrame) msg);
        }
    }

    private void request(ChannelHandlerContext ctx, FullHttpRequest req) {
        QueryStringDecoder uri = new QueryStringDecoder(req.uri());
        switch (uri.path()) {
            case "/server-time":
                respond(ctx, req, HttpResponseStatus.OK, "application/json",
                        "{\"time\":" + System.currentTimeMillis() + "}");
                return;
            case "/":
            case "/echoip.php":
                respond(ctx, req, HttpResponseStatus.OK, "text/plain",
                        ((InetSocketAddress) ctx.channel().remoteAddress()).getAddress().getHostAddress());
                return;
            case "/websocket":
                upgrade(ctx, req, uri);
                return;
            default:
                respond(ctx, req, HttpResponseStatus.NOT_FOUND, "text/plain", "not found");
        }
    }

    private void upgrade(ChannelHandlerContext ctx, FullHttpRequest req, QueryStringDecoder uri) {
        List<String> tokens = uri.parameters().get("access_token");
        Book.Account account = server.book().byToken(tokens == null || tokens.isEmpty() ? null : tokens.get(0));
        if (account == null || !"websocket".equalsIgnoreCase(req.headers().get(HttpHeaderNames.UPGRADE))) {
            respond(ctx, req, HttpResponseStatus.UNAUTHORIZED, "text/plain", "access denied");
            return;
        }
        String url = "wss://" + req.headers().get(HttpHeaderNames.HOST) + "/websocket";
        handshaker = new WebSocketServerHandshakerFactory(url, null, true).newHandshaker(req);
        if (handshaker == null) {
            WebSocketServerHandshakerFactory.sendUnsupportedVersionResponse(ctx.channel());
            return;
        }
        Set<String> wanted = new HashSet<>(uri.parameters().getOrDefault("tc", List.of()));
        handshaker.handshake(ctx.channel(), req).addListener((ChannelFutureListener) f -> {
            if (!f.isSuccess()) {
                return;
            }
            prices = i -> {
                if (wanted.isEmpty() || wanted.contains(i.code())) {
                    send(ctx, Wire.price(i));
                }
            };
            for (Market.Instrument i : server.market().all()) {
                prices.accept(i);
            }
            server.market().addListener(prices);
        });
    }

    private static void send(ChannelHandlerContext ctx, MessageObj m) {
        ByteBuf buf = ctx.alloc().buffer();
        try {
            Frames.write(m, Frames.PLAIN, Frames.initialHexTypes(), buf);
        } catch (Exception e) {
            buf.release();
            throw new IllegalStateException(e);
        }
        ctx.writeAndFlush(new BinaryWebSocketFrame(buf));
    }

    private void frame(ChannelHandlerContext ctx, WebSocketFrame frame) {
        if (frame instanceof CloseWebSocketFrame) {
            handshaker.close(ctx.channel(), (CloseWebSocketFrame) frame.retain());
        } else if (frame instanceof PingWebSocketFrame) {
            ctx.writeAndFlush(new PongWebSocketFrame(frame.content().retain()));
        }
    }

    private static void respond(ChannelHandlerContext ctx, FullHttpRequest req, HttpResponseStatus status, String type,
                                String body) {
        FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status,
                Unpooled.copiedBuffer(body, StandardCharsets.UTF_8));
        res.headers().set(HttpHeaderNames.CONTENT_TYPE, type + "; charset=UTF-8");
        HttpUtil.setContentLength(res, res.content().readableBytes());
        boolean keepAlive = HttpUtil.isKeepAlive(req) && status.code() < 400;
        if (keepAlive) {
            res.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
            ctx.writeAndFlush(res);
        } else {
            ctx.writeAndFlush(res).addListener(ChannelFutureListener.CLOSE);
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        if (prices != null) {
            server.market().removeListener(prices);
        }
        super.channelInactive(ctx);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        TradingServer.LOG.debug("https connection failed", cause);
        ctx.close();
    }
}
