/*
 * Runs a one-second countdown on a button. Any message sent to the handler starts it, and a tick
 * task then counts the shared seconds down once a second, relabelling and disabling the button
 * until zero. At zero it re-enables the button and calls the listener. The seconds and the resend
 * flag are static, so every instance shares them.
 */
package cn.alrovan.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

public class CountDownUtils {
	Button button;
	public CountDownUtils.CountDownFinishListener listener;
	public CountDownUtils(Button button, int seconds, CountDownUtils.CountDownFinishListener listener){
		this.button = button;
		setCountDownSeconds(seconds);
		this.listener = listener;
	}
	public Handler handler = new CountDownHandler(this);
	private Runnable resetTask = new DelayedResetTask(this);
	Runnable tickTask = new TickTask(this);
	/**
	 * Static, so each constructor call overwrites the count for all instances.
	 */
	private static int countDownSeconds = 0;
	public static boolean canResend = true;

	public interface CountDownFinishListener {
		void onFinish();
	}

	public static int getCountDownSeconds() {
		return countDownSeconds;
	}

	public static void setCountDownSeconds(int countDownSeconds) {
		CountDownUtils.countDownSeconds = countDownSeconds;
	}

	private void updateCountDown(boolean reset) {
		button.setText("重新发送（" + getCountDownSeconds() + "）");
		// the remaining seconds are read back from the button label
		if (AppUtils.extractNumber(button.getText().toString()) <=0) {
			button.setText("重新发送");
			button.setEnabled(true);
			handler.removeCallbacks(tickTask);
			setCountDownSeconds(0);
			listener.onFinish();
			// After finishing, only a later start's reset task sets this back to true.
			canResend = false;
		} else {
			if (reset) {
				canResend = false;
				// Only a start clears canResend, and the reset task restores it just under a
				// second later.
				handler.postDelayed(resetTask, 998);
			}
			button.setEnabled(false);
			// Dropping any pending tick first keeps exactly one scheduled, so a repeated start
			// message does not speed up the countdown.
			handler.removeCallbacks(tickTask);
			handler.postDelayed(tickTask, 1000);
		}
	}

	/**
	 * Any message starts the countdown from the seconds given to the constructor.
	 */
	static class CountDownHandler extends Handler {
		private final CountDownUtils countDown;

		CountDownHandler(CountDownUtils countDown) {
			this.countDown = countDown;
		}

		@Override
		public void handleMessage(Message msg) {
			countDown.updateCountDown(true);
		}
	}

	static class DelayedResetTask implements Runnable {

		DelayedResetTask(CountDownUtils countDown) {
		}

		@Override
		public void run() {
			canResend = true;
		}
	}

	static class TickTask implements Runnable {
		private final CountDownUtils countDown;

		TickTask(CountDownUtils countDown) {
			this.countDown = countDown;
		}

		@Override
		public void run() {
			// Starting from 3, the ticks show 2, then 1, and the third tick reaches 0 and finishes
			// about three seconds after the start.
			setCountDownSeconds(getCountDownSeconds() - 1);
			countDown.updateCountDown(false);
		}
	}
}
