/*
 * Maps three action kinds to the fixed int codes 0 to 2; fromValue finds the constant by its code
 * and returns FRIDAY for any unknown code.
 */
package app.quote.model;

public enum ActionType {
    FRIDAY(0),
    CANCEL(1),
    DAY_END(2);

    private final int value;

    ActionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ActionType fromValue(int value) throws Exception {
        for (ActionType at : values()) {
            if (at.value == value) return at;
        }
        return FRIDAY;
    }
}
