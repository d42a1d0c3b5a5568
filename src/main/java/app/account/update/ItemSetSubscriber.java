/*
 * Turns each incoming MessageObj into a set of Items and republishes it through a
 * BehaviorProcessor, so late subscribers and getItems() see the most recent complete set. It pulls
 * one message at a time: onSubscribe requests the first, and each onNext requests the next after
 * parsing. Completion and errors from upstream pass straight to the item subscribers.
 */
package app.account.update;

import app.message.MessageFields;
import app.message.MessageObj;
import app.text.crypto.DataFormats;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableSubscriber;
import io.reactivex.rxjava3.processors.BehaviorProcessor;

import java.util.HashSet;
import java.util.Set;

import org.reactivestreams.Processor;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class ItemSetSubscriber
		implements Processor<MessageObj, Set<ItemSetSubscriber.Item>>, FlowableSubscriber<MessageObj> {

	Subscription subscription;

	final BehaviorProcessor<Set<Item>> itemsProcessor = BehaviorProcessor.create();

	@Override
	public void onNext(MessageObj nextMessage_) {
		final String length = nextMessage_.get("noitem");
		// A missing or unparsable item count becomes 0, which emits an empty set rather than
		// skipping the message.
		final int count = DataFormats.parseIntOrDefault(length, 0);

		boolean complete = true;

		final StringBuilder builder = new StringBuilder();
		final Set<Item> itemSet = new HashSet<>();
		for (int index = 1; index <= count; index++) {
			final Item newItem = new Item();
			final String rank = nextMessage_.get(DataFormats.joinWithBuilder("dp", index, builder));

			newItem.market = nextMessage_.get(DataFormats.joinWithBuilder("mkt", index, builder));
			newItem.rank = DataFormats.parseIntOrDefault(rank, 0);
			newItem.bidCode = nextMessage_.get(DataFormats.joinWithBuilder("bc", index, builder));
			newItem.code = nextMessage_.get(DataFormats.joinWithBuilder("cc", index, builder));
			// One item lacking a bid code or code drops the whole message: with a count of 3 and
			// item 2 incomplete, the loop stops at index 2, nothing is emitted and the previous
			// set stays current.
			if (newItem.bidCode == null || newItem.code == null) {
				// got truncated data
				complete = false;
				break;
			}
			MessageFields.logItem(newItem.market, newItem.rank);
			itemSet.add(newItem);
		}

		if (complete) {
			itemsProcessor.onNext(itemSet);
		}

		subscription.request(1);
	}

	public Set<Item> getItems() {
		final Set<Item> items = itemsProcessor.getValue();
		// Before any complete set has arrived, this returns a new empty set.
		return items == null ? new HashSet<Item>() : items;
	}

	@Override
	public void onComplete() {
		itemsProcessor.onComplete();
	}

	@Override
	public void onError(Throwable t) {
		itemsProcessor.onError(t);
	}

	@Override
	public void onSubscribe(Subscription s) {
		if (subscription != null) {
			subscription.cancel();
		}
		subscription = s;
		s.request(1);
	}

	@Override
	public void subscribe(Subscriber<? super Set<Item>> subscriber) {
		itemsProcessor.subscribe(subscriber);
	}

	public Flowable<Set<Item>> asFlowable() {
		return itemsProcessor;
	}

	public static class Item {

		public int rank;

		public String market;

		public String bidCode;

		public String code;
	}
}
