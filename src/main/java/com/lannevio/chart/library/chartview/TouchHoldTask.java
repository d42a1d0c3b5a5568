/*
 * Timer task that ChartPanel.onTouch schedules one second after a touch down. Because Timer runs
 * it on its own thread, run posts a TouchHoldRunnable to the view's main looper so that onTouch
 * runs on the UI thread.
 */
package com.lannevio.chart.library.chartview;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.util.TimerTask;

class TouchHoldTask extends TimerTask {
	final ChartPanel chartPanel;
	final View view;
	final MotionEvent event;

	TouchHoldTask(ChartPanel chartPanel, View view, MotionEvent ev) {
		super();
		this.chartPanel = chartPanel;
		this.view = view;
		this.event = ev;
	}

	@Override
	public void run() {
		Handler mHandler = new Handler(this.view.getContext().getMainLooper());
		mHandler.post(new TouchHoldRunnable(this));
	}
}
