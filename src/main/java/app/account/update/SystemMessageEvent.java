/*
 * Lombok generates private final fields, getters, equals, hashCode, toString and a builder with
 * set-prefixed methods for this immutable code-and-text event.
 */
package app.account.update;

import app.quote.model.Marker;

import lombok.Builder;
import lombok.Value;

@Value
@Builder(builderMethodName = "builder", builderClassName = "SystemMessageEventBuilder", setterPrefix = "set")
public class SystemMessageEvent implements Marker {

    String messageCode;
    String messageText;

}
