/*
 * Lombok value holding an ordered message list, set through setMessages. If it is not set, the
 * list is the empty, unmodifiable one.
 */
package app.trading.model;

import java.util.Collections;
import java.util.List;

import lombok.Builder;
import lombok.Value;

/**
 * The system messages received since the login.
 */
@Value
@Builder(toBuilder = true, setterPrefix = "set")
public class SystemMessageRepository {

    @Builder.Default
    List<SystemMessageEntry> messages = Collections.emptyList();
}
