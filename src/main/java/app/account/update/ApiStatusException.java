/*
 * Checked exception that keeps a status code as text beside its message, taking the code from an
 * OrderErrorCode, a string or an int.
 */
package app.account.update;

public class ApiStatusException extends Exception {
    private final String statusCode;

    /**
     * A null orderErrorCode throws NullPointerException at getValue().
     */
    public ApiStatusException(final OrderErrorCode orderErrorCode, String message){
        super(message);
        this.statusCode = orderErrorCode.getValue();
    }

    public String getStatusCode() {
        return statusCode;
    }

    public ApiStatusException(final String statusCode, final String message ) {
        super(message);
        this.statusCode = statusCode;
    }

    public ApiStatusException(final String statusCode,final String message,final Throwable cause) {
        super(message,cause);
        this.statusCode = statusCode;
    }

    public ApiStatusException(final int statusCode,final String message) {
        super(message);
        // An int code is stored as decimal text, so 404 becomes "404".
        this.statusCode = String.valueOf(statusCode);
    }

    public ApiStatusException(final int statusCode,final String message,final Throwable cause) {
        super(message,cause);
        this.statusCode = String.valueOf(statusCode);
    }
}
