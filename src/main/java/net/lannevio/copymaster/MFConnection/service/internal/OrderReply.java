package net.lannevio.copymaster.MFConnection.service.internal;

/**
 * The MF trading service's reply to an order request, posted as event 96: status "0" with the
 * server's reply as data, or the server's status code. The screens read the status also as
 * resultCode and the data also as result.
 * (The smallest form the trade screens read; the MF transport completes it.)
 */
public class OrderReply {
    private final String statusCode;
    private final Object data;

    public OrderReply(String statusCode, Object data) {
        this.statusCode = statusCode;
        this.data = data;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public Object getData() {
        return data;
    }

    public String getResultCode() {
        return statusCode;
    }

    public Object getResult() {
        return data;
    }
}
