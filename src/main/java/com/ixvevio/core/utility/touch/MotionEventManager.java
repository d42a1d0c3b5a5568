/*
 * Connects motion event publishers to receivers: subscribe installs a SourceDispatcher for each
 * receiver on its source, and that dispatcher turns each touch or generic motion event into a
 * ModifierTouchEventArgs and raises it on the receiver. receiversBySource and
 * dispatchersByReceiver are kept in step, so either a source or a receiver can be unsubscribed.
 * Receivers that are event groups are also kept in a static list shared by every manager instance.
 * An event for a group is repeated, with isMaster false, to the other registered groups that have
 * the same group name.
 */
package com.ixvevio.core.utility.touch;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.ixvevio.core.common.Action2;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IxveVioDebugLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MotionEventManager implements IMotionEventManager {

    protected static final String TAG = "MotionEventManager";

    /**
     * Per source, the receivers subscribed to it; an entry is dropped once its list becomes empty.
     */
    private HashMap<IPublishMotionEvents, List<IReceiveMotionEvents>> receiversBySource;
    private HashMap<IReceiveMotionEvents, SourceDispatcher> dispatchersByReceiver;
    /**
     * Reused result list for collectGroupPeers, one per manager.
     */
    private List<IReceiveMotionEventGroup> groupBuffer;
    /**
     * Static, so group peers are found across all MotionEventManager instances, not only this one.
     */
    private static List<IReceiveMotionEventGroup> groups = new ArrayList<>();


    public MotionEventManager() {
        this.receiversBySource = new HashMap<>();
        this.dispatchersByReceiver = new HashMap<>();
        this.groupBuffer = new ArrayList<>();
    }

    /**
     * Callers must pass a receiver that has a dispatcher, otherwise the lookup gives null and the
     * source call throws; receiversBySource is left for the caller to update.
     */
    private void removeReceiver(IReceiveMotionEvents receiver) {
        final SourceDispatcher dispatcher = dispatchersByReceiver.get(receiver);
        dispatchersByReceiver.remove(receiver);
        dispatcher.source.removeMotionEventDispatcher(dispatcher);
        if (receiver instanceof IReceiveMotionEventGroup) {
            groups.remove(receiver);
        }
    }

    static void raiseGenericMotion(ModifierTouchEventArgs touchEventArgs, IReceiveMotionEvents receiver, boolean isMaster) {

        if (receiver.getIsEnabled()) {

            // A receiver that does not accept handled events is skipped once the target or an
            // earlier peer in the same dispatch has set isHandled.
            if (receiver.getReceiveHandledEvents() || !touchEventArgs.isHandled) {
                IxveVioDebugLogger.instance().writeLine(TAG, "Raising onGenericMotionEvent on %s", receiver.getName());
                //Raise the event to the receiver
                touchEventArgs.isMaster = isMaster;
                receiver.onGenericMotion(touchEventArgs);
            }
        }
    }

    @Override
    public void subscribe(IPublishMotionEvents source, IReceiveMotionEvents receiver) {
        Guard.notNull(source, "source is null");
        Guard.notNull(receiver, "target is null");

        // If we have already subscribed, unsubscribe
        unsubscribe(receiver);

        // Register this source
        final SourceDispatcher dispatcher = new SourceDispatcher(source, receiver);
        // Because of the unsubscribe above, a receiver is tied to at most one source at a time,
        // and this dispatcher is the only one it has registered.
        source.addMotionEventDispatcher(dispatcher);
        // Add to the dispatchers so we can remove later
        dispatchersByReceiver.put(receiver, dispatcher);
        // Add this receiver to the list
        List<IReceiveMotionEvents> receivers = this.receiversBySource.get(source);
        if (receivers == null) {
            receivers = new LinkedList<IReceiveMotionEvents>();
            receiversBySource.put(source, receivers);
        }

        receivers.add(receiver);

        if (receiver instanceof IReceiveMotionEventGroup) {
            groups.add((IReceiveMotionEventGroup) receiver);
        }

    }

    @Override
    public void unsubscribe(IPublishMotionEvents source) {
        List<IReceiveMotionEvents> receivers;

        // Retrieve list of receivers
        receivers = this.receiversBySource.get(source);
        if (receivers == null) {
            return;
        }

        // Leaves receiversBySource alone while iterating its list; the whole entry is dropped
        // afterwards.
        for (IReceiveMotionEvents dispatcher : receivers) {
            removeReceiver(dispatcher);
        }
        // Remove the source
        this.receiversBySource.remove(source);


    }

    @Override
    public void unsubscribe(IReceiveMotionEvents receiver) {
        // Retrieve dispatchers for this receiver
        final SourceDispatcher dispatcher = dispatchersByReceiver.get(receiver);
        if (dispatcher != null) {
            removeReceiver(receiver);
            // Retreive receivers for this source
            IPublishMotionEvents source = dispatcher.source;
            List<IReceiveMotionEvents> receivers = receiversBySource.get(source);
            // The list is present here because subscribe always adds the receiver to its source's
            // list when it stores the dispatcher.
            receivers.remove(receiver);
            // Dropping empty lists keeps receiversBySource free of sources with no receivers.
            if (receivers.isEmpty()) {
                receiversBySource.remove(source);
            }

        }

    }

    private class SourceDispatcher implements IMotionEventDispatcher {

        private final IPublishMotionEvents source;
        private final IReceiveMotionEvents target;
        /**
         * One args object and one point per dispatcher are reused for every event instead of being
         * allocated each time; dispatch sets them up at the start and clears them at the end.
         */
        private final ModifierTouchEventArgs eventArgs;
        private final PointF localPoint;

        public SourceDispatcher(IPublishMotionEvents source, IReceiveMotionEvents target) {
            this.eventArgs = new ModifierTouchEventArgs();
            this.localPoint = new PointF();
            this.source = source;
            this.target = target;
        }

        @Override
        public boolean onGenericMotionEvent(final MotionEvent e) {
            return dispatch(e, genericMotionAction);
        }

        @Override
        public boolean onTouchEvent(final MotionEvent e) {
            return dispatch(e, this.touchAction);
        }

        private final Action2<IReceiveMotionEvents, List<IReceiveMotionEventGroup>> touchAction =
                new Action2<IReceiveMotionEvents, List<IReceiveMotionEventGroup>>() {

                    @Override
                    public void execute(final IReceiveMotionEvents receiver, final List<IReceiveMotionEventGroup> groupPeers) {

                        // The target is raised first as master, then each peer in list order as
                        // non-master, all with the same args; for example, with target R1 and
                        // peers [R2, R3], if R1 sets isHandled, R2 and R3 only receive the event
                        // if they accept handled events.
                        MotionEventManager.raiseTouch(eventArgs, receiver, true);

                        final int peerCount = groupPeers.size();
                        for (int i = 0; i < peerCount; i++) {
                            IReceiveMotionEvents peerReceiver = groupPeers.get(i);
                            MotionEventManager.raiseTouch(eventArgs, peerReceiver, false);
                        }
                    }
                };
        private final Action2<IReceiveMotionEvents, List<IReceiveMotionEventGroup>> genericMotionAction =
                new Action2<IReceiveMotionEvents, List<IReceiveMotionEventGroup>>() {

                    @Override
                    public void execute(final IReceiveMotionEvents receiver, final List<IReceiveMotionEventGroup> groupPeers) {

                        // Same order as touchAction, but delivered through onGenericMotion.
                        MotionEventManager.raiseGenericMotion(eventArgs, receiver, true);

                        final int peerCount = groupPeers.size();
                        for (int i = 0; i < peerCount; i++) {
                            IReceiveMotionEvents peerReceiver = groupPeers.get(i);
                            MotionEventManager.raiseGenericMotion(eventArgs, peerReceiver, false);
                        }
                    }
                };

        public boolean dispatch(MotionEvent e, Action2<IReceiveMotionEvents, List<IReceiveMotionEventGroup>> dispatchAction) {
            boolean result;
            try {

                // Every field is reset per event because the args object is shared across calls;
                // isInSourceBounds stays true for receivers that are not groups.
                eventArgs.source = target;
                eventArgs.isMaster = true;
                eventArgs.isInSourceBounds = true;
                eventArgs.e = e;

                List<IReceiveMotionEventGroup> groupPeers;
                // This is a group dispatcher
                if (target instanceof IReceiveMotionEventGroup) {

                    final IReceiveMotionEventGroup targetGroup = (IReceiveMotionEventGroup) target;
                    final IHitTestable sourceElement = targetGroup.getEventsSource();

                    // The event coordinates are passed through getPointRelativeTo with the group's
                    // event source element and then tested against that element's bounds.
                    localPoint.set(e.getX(), e.getY());
                    targetGroup.getPointRelativeTo(localPoint, sourceElement);
                    eventArgs.isInSourceBounds = sourceElement.isPointWithinBounds(localPoint.x, localPoint.y);

                    // Retrieve the group peers so that if required, peers can be notified
                    groupPeers = collectGroupPeers(MotionEventManager.this, targetGroup);
                } else {
                    groupPeers = Collections.emptyList();
                }

                // handle the event on the main target
                dispatchAction.execute(target, groupPeers);
            } finally {
                // Read before the clear so the source learns whether a receiver handled the event;
                // the clear also runs when a receiver throws, so the args are reset for the next
                // event while the exception still propagates.
                result = eventArgs.isHandled;
                eventArgs.clear();
            }
            return result;

        }

    }

    static void raiseTouch(ModifierTouchEventArgs touchEventArgs, IReceiveMotionEvents receiver, boolean isMaster) {

        if (receiver.getIsEnabled()) {

            if (receiver.getReceiveHandledEvents() || !touchEventArgs.isHandled) {
                IxveVioDebugLogger.instance().writeLine(TAG, "Raising onTouchEvent on %s", receiver.getName());
                //Raise the event to the receiver
                touchEventArgs.isMaster = isMaster;
                receiver.onTouch(touchEventArgs);
            }

        }
    }

    /**
     * Returns a List<IReceiveMotionEventGroup> peers who share the same group name (not including themselves).
     * This list is cleared and repopulated on each call to avoid garbage GC.
     */
    static List<IReceiveMotionEventGroup> collectGroupPeers(MotionEventManager motionEventManager, IReceiveMotionEventGroup receiver) {
        // The returned list is this manager's shared buffer, so its contents hold only until the
        // next call on the same manager.
        final List<IReceiveMotionEventGroup> groupPeers = motionEventManager.groupBuffer;
        groupPeers.clear();
        final String group = receiver.getMotionEventGroup();

        // A receiver with no group name has no peers.
        if (group == null || group.isEmpty()) {
            return groupPeers;
        }

        // Get all receiver groups
        for (IReceiveMotionEventGroup other : groups) {
            // Excludes the receiver itself by identity; every other registered group with an equal
            // name, from any manager, is added.
            if (other != receiver) {
                final String otherGroup = other.getMotionEventGroup();

                if (group.equals(otherGroup)) {
                    groupPeers.add(other);
                }
            }
        }

        return groupPeers;
    }

}
