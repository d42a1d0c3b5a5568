/*
 * Lombok data holder exposing a list of contract codes as a StringListHolder.
 */
package app.account.update;

import app.quote.model.StringListHolder;

import java.util.List;

import lombok.Data;

@Data
public final class PriceEventImpl implements StringListHolder {
    private final List<String> contractCodes;
}
