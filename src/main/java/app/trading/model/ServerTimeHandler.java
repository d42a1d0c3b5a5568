/*
 * Tracks the latest server time and produces server time update events from incoming messages. The
 * stream transform takes service type 9 messages from each processor in messageFlow. It answers
 * those carrying speed test or trade date fields with a service type 10 reply pushed back into the
 * same processor, and emits a HeartBeatUpdate whose payload holds the parsed time and its raw
 * string. The state transform folds events into a HearBeatRepository: the heart beat case copies
 * that payload, and a login response takes the servertime field from its first type 9 message.
 * Times are epoch milliseconds converted in the zone given at construction.
 */
package app.trading.model;

import app.message.MessageObj;

import feed.events.HeartBeatUpdate;
import feed.events.HeartBeatUpdate.HeartBeatPayload;
import feed.events.HeartBeatUpdate.HeartBeatPayload.HeartBeatPayloadBuilder;
import feed.events.HeartBeatUpdate.HeartBeatUpdateBuilder;
import feed.events.LoginResponse.LoginPayload;
import feed.events.Update;
import feed.events.UpdateTransformer;
import feed.events.UpdateTransformer2;
import app.trading.model.HearBeatRepository.HearBeatRepositoryBuilder;

import io.reactivex.rxjava3.core.Flowable;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Optional;

import org.reactivestreams.Processor;

public class ServerTimeHandler implements UpdateTransformer2<HearBeatRepository>, UpdateTransformer {

    /**
     * Built once per handler, so its serverDateTime is the handler's construction moment and its
     * string is empty. transform starts from it whenever the state passed in is null.
     */
    private final HearBeatRepository defaultHeartBeat = HearBeatRepository.builder().build();
    private final Flowable<Processor<MessageObj, MessageObj>> messageFlow;
    private final ZoneId zoneId;

    public ServerTimeHandler(final Flowable<Processor<MessageObj, MessageObj>> messageFlow, final ZoneId zoneId) {
        this.messageFlow = messageFlow;
        this.zoneId = zoneId;
    }

    @Override
    public HearBeatRepository transform(final HearBeatRepository heartBeat, final Update<?> event) {
        final HearBeatRepository previousHeartBeat = heartBeat == null ? defaultHeartBeat : heartBeat;
        switch (event.getType()) {
            case "heartBeatUpdate":
                final HeartBeatPayload payload = (HeartBeatPayload)event.getPayload();
                return previousHeartBeat.toBuilder().setServerDateTime(payload.getDateTime())
                        .setServerDateTimeStr(payload.getDateTimeRaw()).build();
            case "LoginResponse":
                final LoginPayload loginPayload = (LoginPayload)event.getPayload();
                // Takes only the first service type 9 message among the login's remaining
                // responses; any later ones are ignored.
                final Optional<MessageObj> serverTimeOption =
                        loginPayload.getRemainingResponses().stream().filter(m -> m.getServiceType() == 9).findFirst();
                if (serverTimeOption.isPresent()) {
                    final HearBeatRepositoryBuilder builder = previousHeartBeat.toBuilder();
                    // servertime is read as epoch milliseconds and converted in the handler's
                    // zone; for example, "0" with UTC gives 1970-01-01T00:00. A non-numeric value
                    // makes Long.parseLong throw NumberFormatException out of transform.
                    Optional.ofNullable(serverTimeOption.get().get("servertime"))
                            .map(time -> LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(time)), this.zoneId))
                            .ifPresent(builder::setServerDateTime);
                    Optional.ofNullable(serverTimeOption.get().get("servertime")).ifPresent(builder::setServerDateTimeStr);
                    return builder.build();
                } else {
                    // With no type 9 message, the previous state is returned unchanged.
                    return previousHeartBeat;
                }
            default:
                return previousHeartBeat;
        }
    }

    @Override
    public Flowable<? extends Update<?>> transform(final Flowable<? extends Update<?>> upstream) {
        // Each processor emitted by messageFlow is flattened into its type 9 messages. The
        // returned flow carries the HeartBeatUpdate events built from those messages.
        return this.messageFlow.flatMap(tick -> Flowable.fromPublisher(tick).filter(m -> m.getServiceType() == 9)
                .map(m -> {
                    // answer speed test and trade date messages with a service type 10 message
                    if (m.get("speed_test_time") != null) {
                        final MessageObj o2 = new MessageObj(10, 0);
                        o2.putIfAbsent("speed_test_time", m.get("speed_test_time"));
                        // msg_len is the decimal length of the received message's
                        // serializeAlt(true) form, not the length of the reply.
                        o2.putIfAbsent("msg_len", String.valueOf(m.serializeAlt(true).length()));
                        // The reply goes back through the same processor that delivered the
                        // message. A message carrying both fields gets two separate replies.
                        tick.onNext(o2);
                    }
                    if (m.get("tradedate") != null) {
                        final MessageObj o2 = new MessageObj(10, 0);
                        o2.putIfAbsent("tradedate", m.get("tradedate"));
                        o2.putIfAbsent("msg_len", String.valueOf(m.serializeAlt(true).length()));
                        tick.onNext(o2);
                    }

                    // An update is emitted for every type 9 message, even one without servertime;
                    // in that case its payload is built without date values. If parsing fails
                    // inside map, RxJava ends the flow with that error.
                    final HeartBeatUpdateBuilder update = HeartBeatUpdate.newBuilder();
                    final HeartBeatPayloadBuilder payloadBuilder = HeartBeatPayload.newBuilder();
                    Optional.ofNullable(m.get("servertime"))
                            .ifPresent(time -> payloadBuilder
                                    .setDateTime(LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(time)), zoneId))
                                    .setDateTimeRaw(time));
                    update.setPayload(payloadBuilder.build());
                    return update.build();

                }));
    }
}
