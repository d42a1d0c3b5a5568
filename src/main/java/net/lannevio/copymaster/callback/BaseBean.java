/*
 * Base of the answer beans: subclasses inherit code and message and declare their own typed data
 * field.
 */
package net.lannevio.copymaster.callback;

/**
 * The envelope of the CMS answers: "code" ("00" on success) and "message" (the reason otherwise);
 * each answer bean adds its own "data".
 */
public class BaseBean {

    /**
     * Text, so success is equals("00"); "0" does not match.
     */
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
