package net.lannevio.copymaster.bean;

// A Java class, so that Kotlin callers can read isSuccessful both as a call and as a property.
public class IResult<T> {
    private final String code;
    private final T data;
    private final String message;

    public IResult(String code, T data, String message) {
        this.code = code;
        this.data = data;
        this.message = message;
    }

    public String getCode() { return code; }

    public T getData() { return data; }

    public String getMessage() { return message; }

    /**
     * A code that is not an integer throws NumberFormatException.
     */
    public boolean isSuccessful() {
        return Integer.parseInt(code) == 0;
    }
}
