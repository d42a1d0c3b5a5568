/*
 * Buffers every message of a fresh connection until one arrives with service type 7 and function
 * type 1. It then publishes all buffered messages as a LoginResponse, installs the connection as
 * the client's current session and completes the waiting Single.
 */
package app.account.update;

import app.message.MessageObj;
import feed.events.LoginResponse;

import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.processors.PublishProcessor;
import io.reactivex.rxjava3.subscribers.DefaultSubscriber;

import java.util.ArrayList;
import java.util.List;

class CompletionSubscriber extends DefaultSubscriber<MessageObj> {

	final SessionChecks client;

	final PublishProcessor processor;

	final SingleEmitter emitter;

	final List<MessageObj> received;

	CompletionSubscriber(SessionChecks client, PublishProcessor connector,
			SingleEmitter emitter_) {
		this.client = client;
		this.processor = connector;
		this.emitter = emitter_;
		received = new ArrayList<>();
	}

	@Override
	public void onNext(MessageObj element_) {
		received.add(element_);
		// On the finishing message, closeAction is set first, so the next login or fetch completes
		// this connection's processor and ends the session it feeds.
		if ((element_.getServiceType() == 7)
				&& (element_.getFunctionType() == 1)) {
			// hand the connection over as the current session
			client.closeAction = processor::onComplete;
			client.eventStream.onNext(LoginResponse.newBuilder()
					.payload(LoginResponse.LoginPayload.newBuilder()
							.messageObjs(received)
							.build())
					.build());
			client.sessionStream
					.onNext(processor.onBackpressureBuffer()
							.subscribeOn(client.scheduler));

			emitter.onSuccess("complete");

			cancel();
		}
	}

	@Override
	public void onComplete() {
		// A stream that ends before the finishing message counts as a failed fetch.
		emitter.onError(new Exception());
	}

	@Override
	public void onError(Throwable t) {
		emitter.tryOnError(t);
	}
}
