/*
 * Replays the stored long-press event through ChartPanel.onTouch once TouchHoldTask posts it to
 * the main thread.
 */
package com.lannevio.chart.library.chartview;

class TouchHoldRunnable implements Runnable {
	final TouchHoldTask task;

	TouchHoldRunnable(TouchHoldTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		this.task.chartPanel.onTouch(this.task.view, this.task.event);
	}
}
