package app.quote.model;

/**
 * Outcome of a request, passed next to the payload as a code and a message.
 */
public interface ResultInfo {
    String getCode();
    String getMessage();
}
