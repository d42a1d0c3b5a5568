/*
 * Holds a status code and a data object, set together through the constructor or left empty for a
 * subclass to fill.
 */
package net.lannevio.copymaster.MFConnection.service.internal;

/**
 * The MF trading service's reply to an order request, posted as event 96: status "0" with the
 * server's reply as data, or the server's status code. The command processors post it as
 * CommandResult.
 */
public class OrderReply {
    protected String statusCode;
    protected Object data;

    public OrderReply() {
    }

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

    /**
     * getResultCode and getResult return the same fields as getStatusCode and getData.
     */
    public String getResultCode() {
        return statusCode;
    }

    public Object getResult() {
        return data;
    }
}
