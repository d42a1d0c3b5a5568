package app.quote.model;

/**
 * Why a request failed: the status code and its message.
 */
public interface ResultInfo {
    String getStatusCode();
    String getErrorMessage();
}
