package com.syvitia.pokerdeluxe.modules.main_menu;

import android.os.CountDownTimer;

import java.text.DecimalFormat;

/**
 *	Poker count time
 */
public abstract class PokerCountDownTimer extends CountDownTimer {

	private CountDownListener listener;
	/**
	 * Two-digit pattern for zero-padding time fields, for example 5 becomes "05".
	 */
	private DecimalFormat nf = new DecimalFormat("00");

	/**
	 *
	 * @param millisInFuture Number of milliseconds before the end of the time
	 * @param countDownInterval time interval
	 * @param listener Time End Monitoring
	 */
	private PokerCountDownTimer(long millisInFuture, long countDownInterval, CountDownListener listener) {
		super(millisInFuture, countDownInterval);
		setListener(listener);
	}

	/**
	 *
	 * @param millisInFuture Number of milliseconds before the end of the time
	 * @param listener Time End Monitoring
	 */
	public PokerCountDownTimer(long millisInFuture, CountDownListener listener) {
		// Ticks once a second by default.
		this(millisInFuture, 1000, listener);
	}

	/**
	 *
	 * @param millisInFuture Number of milliseconds before the end of the time
	 */
	public PokerCountDownTimer(long millisInFuture) {
		this(millisInFuture, null);
	}

	protected void setListener(CountDownListener listener) {
		this.listener = listener;
	}

	/**
	 * Time in milliseconds split into hours, minutes, seconds and tenths of a second
	 * @param millisUntilFinished
	 */
	@Override
	public void onTick(long millisUntilFinished) {
		int hour, minute, second, msec;
		// For example 3725400 ms gives 1 hour, 2 minutes, 5 seconds and 4 tenths. The cast to int
		// happens before dividing, so values past the int range wrap.
		hour = (int) millisUntilFinished / 3600000;
		minute = (int) (millisUntilFinished - hour * 3600000) / 60000;
		second = (int) (millisUntilFinished - (hour * 3600000 + minute * 60000)) / 1000;
		msec = (int) (millisUntilFinished - (hour * 3600000 + minute * 60000 + second * 1000)) / 100;
		// Negative fields are clamped to zero before the subclass sees them.
		onOneSecondTick(hour < 0 ? 0 : hour, minute < 0 ? 0
				: minute, second < 0 ? 0 : second, msec < 0 ? 0 : msec);
	}

	@Override
	public void onFinish() {
		// Without a listener the end of the count is not reported anywhere.
		if (listener != null) {
			listener.onCountDownFinish(this);
		}
	}

	public abstract void onOneSecondTick(int hour, int minute,
			int second, int msec);

	public interface CountDownListener {

		public void onCountDownFinish(PokerCountDownTimer timer);

	}
}
