package net.lannevio.copymaster.MFConnection.service.command;

/**
 * A command's outcome, posted as event 96: status "0" with the server's reply as data, or the
 * server's status code (e.g. "700" for a failure without one) with no data.
 * (The smallest form the trade screens read; the MF transport completes it.)
 */
public class CommandResult {
    private String statusCode;
    private Object data;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
