/*
 * Keeps chart modifiers in named groups and lets only one group at a time receive touches, while a
 * two-finger double tap moves on to the next group and shows its name in a toast. Groups sit in a
 * queue in order of first registration, and the head of that queue is the active group. Modifiers
 * added without a group are never filtered out.
 */
package com.ixvevio.charting.modifiers;

import android.widget.Toast;

import com.ixvevio.charting.utility.SimpleTwoFingerDoubleTapDetector;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;

public class SwitchableModifierGroup extends ModifierGroup implements SimpleTwoFingerDoubleTapDetector.OnTwoFingerDoubleTapListener {
	protected final GroupManager manager = new GroupManager();
	
	private final SimpleTwoFingerDoubleTapDetector twoFingerDoubleTapDetector = new SimpleTwoFingerDoubleTapDetector(this);
	
	public void addModifier(IChartModifier modifier) {
		getChildModifiers().add(modifier);
	}
	
	public void addModifierWithGroup(IChartModifier modifier, String group) {
		addModifier(modifier);
		
		manager.registerModifierInGroup(modifier, group);
	}
	
	@Override
	protected boolean isTouchArgsValidForModifier(ModifierTouchEventArgs args, IChartModifier modifier) {
		// The group check runs first, so a modifier outside the active group is rejected before
		// the base checks run.
		return manager.checkGroup(modifier) && super.isTouchArgsValidForModifier(args, modifier);
	}
	
	@Override
	public void onTouch(ModifierTouchEventArgs args) {
		super.onTouch(args);
		
		// Runs after the child modifiers have seen the event; the |= keeps the event handled if
		// they already handled it.
		args.isHandled |= twoFingerDoubleTapDetector.onTouchEvent(args.e);
	}

	@Override
	public void onTwoFingerDoubleTap() {
		String group = manager.switchGroup();
		
		Toast.makeText(getContext(), "Switching to: " + group, Toast.LENGTH_SHORT).show();
	}

	public void removeModifigierWithGroup(IChartModifier modifier) {
		getChildModifiers().remove(modifier);
		// Only the modifier's group entry is dropped; the group name stays in the queue even when
		// no modifier uses it any more.
		manager.deregisterModifierInGroup(modifier);
	}
	
	public static class GroupManager {
		/**
		 * Keyed by modifier name, so two modifiers with the same name share one entry and the last
		 * registration wins.
		 */
		private final HashMap<String, String> modifierGroups = new HashMap<String, String>();
		/**
		 * Holds each group once, in order of first registration, and entries are never removed
		 * from it.
		 */
		private final Deque<String> groupQueue = new LinkedList<String>();
		
		public final boolean checkGroup(IChartModifierCore modifier) {
			String group = modifierGroups.get(modifier.getName());
						
			// A modifier with a group always has that group in the queue, since registration adds
			// it and the queue never shrinks, so getFirst is not reached on an empty queue here.
			return group == null || group.equals(groupQueue.getFirst());
		}
		
		public void deregisterModifierInGroup(IChartModifierCore modifier) {
			modifierGroups.remove(modifier.getName());
		}
		
		public void registerModifierInGroup(IChartModifierCore modifier, String group) {
			modifierGroups.put(modifier.getName(), group);
			
			if (!groupQueue.contains(group)) {
				groupQueue.addLast(group);
			}
		}
		
		public String switchGroup() {
			// Returns null on an empty queue; with one group the same group is returned again.
			if (groupQueue.isEmpty()) {
				return null;
			}
			// Rotates the head to the tail: with [A, B, C] the queue becomes [B, C, A] and B is
			// returned.
			groupQueue.addLast(groupQueue.removeFirst());
			
			return groupQueue.getFirst();
		}
	}
}
