/*
 * Turns system messages into state. Each processor emitted by events is subscribed to, and from it
 * only service 6 / function 1 messages with an empty or missing "pid" are kept. Each kept message
 * becomes a one-entry list wrapped in an update tagged by updateKey. The state transform appends
 * the entries of such updates to a SystemMessageRepository, resets to an empty repository on a
 * "LoginResponse" update, and passes every other update through unchanged.
 */
package app.account.update;

import com.google.common.collect.ImmutableList;

import feed.events.Update;
import feed.events.UpdateFactory;
import feed.events.UpdateTransformer;
import feed.events.UpdateTransformer2;
import app.message.MessageObj;
import app.trading.model.SystemMessageEntry;
import app.trading.model.SystemMessageRepository;

import io.reactivex.rxjava3.core.Flowable;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.reactivestreams.Processor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemMessageService
        implements UpdateTransformer2<SystemMessageRepository>, UpdateTransformer {

    private static final Logger LOG = LoggerFactory.getLogger(SystemMessageService.class);

    /**
     * The same key tags updates in the stream transform and recognises them in the state
     * transform, so only this service's own updates are folded into its state.
     */
    private final UpdateFactory<List<SystemMessageEntry>, Update<List<SystemMessageEntry>>>
            updateKey = UpdateFactory.of("SystemMessageService/update");

    /**
     * Shared empty state, used both for a null starting state and for the reset on login.
     */
    private final SystemMessageRepository initialState =
            SystemMessageRepository.builder().setMessages(Collections.emptyList()).build();

    private final Flowable<Processor<MessageObj, MessageObj>> events;

    public SystemMessageService(Flowable<Processor<MessageObj, MessageObj>> events) {
        this.events = events;
    }

    /**
     * The code comes from "msgcd1" if that parses as an int, otherwise from "msg", otherwise it is
     * 0 and an error is logged. For example, msgcd1 "x1" with msg "Down" yields code 0 and text
     * "Down".
     */
    public static List<SystemMessageEntry> toMessages(MessageObj next) {
        int msgCode;
        try {
            msgCode = Integer.parseInt(next.get("msgcd1"));

        } catch (Exception e) {
            try {
                msgCode = Integer.parseInt(next.get("msg"));
            } catch (Exception e2) {
                LOG.error("cannot parse message {}", next);
                msgCode = 0;
            }
        }
        // A missing "msg" becomes empty text instead of null.
        String text = (next.get("msg") != null) ? next.get("msg") : "";
        return Collections.singletonList(
                SystemMessageEntry.newBuilder().messageCode(msgCode).messageText(text).build());
    }

    @Override
    public SystemMessageRepository transform(SystemMessageRepository state, Update<?> other) {
        // The first call arrives with no state, so it starts from the empty repository.
        if (state == null) {
            state = initialState;
        }
        if (updateKey.matches(other)) {
            Update<List<SystemMessageEntry>> messages = updateKey.cast(other);
            // Builds a new immutable list, with the old entries first and then the new ones,
            // leaving the previous state's list untouched; Guava's ImmutableList rejects null
            // entries.
            List<SystemMessageEntry> messageList =
                    ImmutableList.<SystemMessageEntry>builder()
                            .addAll(state.getMessages())
                            .addAll(messages.getPayload())
                            .build();
            return state.toBuilder().setMessages(messageList).build();
        } else {
            // a new login starts with an empty message list
            if (Objects.equals(other.getType(), "LoginResponse")) {
                return initialState;
            } else {
                return state;
            }
        }
    }

    public UpdateFactory<List<SystemMessageEntry>, Update<List<SystemMessageEntry>>> getUpdateKey() {
        return updateKey;
    }

    @Override
    public Flowable<? extends Update<?>> transform(Flowable<? extends Update<?>> upstream) {
        // flatMap merges the filtered messages of every emitted processor into one stream of
        // updates.
        return events.flatMap(
                flowable ->
                        Flowable.fromPublisher(flowable)
                                .filter(msg -> msg.getServiceType() == 6 && msg.getFunctionType() == 1)
                                .filter(msg -> Objects.equals(msg.get("pid"), "") || Objects.equals(msg.get("pid"), null))
                                .map(SystemMessageService::toMessages)
                                .map(updateKey::apply));
    }
}
