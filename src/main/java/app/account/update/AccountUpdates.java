/*
 * Sorts a raw list of contract codes into natural order in place; every element must be Comparable
 * with the others, or the sort throws ClassCastException.
 */
package app.account.update;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Helpers for the account updates pushed to listeners.
 */
final class AccountUpdates {

    private AccountUpdates() {
    }

    /** Sorts the contract codes in place. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void prepareCodes(ArrayList codes) {
        Collections.sort(codes);
    }
}
