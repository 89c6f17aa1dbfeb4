/*
 * CountDownTimer that turns each tick into an elapsed percentage and forwards finish to an
 * optional listener. Subclasses override the two-argument onTick to receive progress.
 */
package com.selsaza.vehiclex.tools;

import android.os.CountDownTimer;

/**
 * 倒计时：每隔 countDownInterval 报告剩余时间和已过的百分比，到时通知 OnFinishListener
 */
public class TimeCounter extends CountDownTimer {
	private final long millisInFuture;
	private OnFinishListener onFinishListener;

	public interface OnFinishListener {
		void onFinish();
	}

	public TimeCounter(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.millisInFuture = millisInFuture;
	}

	public void setOnFinishListener(OnFinishListener listener) {
		onFinishListener = listener;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Elapsed over total, multiplied before dividing: 10000 ms total with 2500 left gives 100
		// * 7500 / 10000 = 75.
		onTick(millisUntilFinished, (int) (100 * (millisInFuture - millisUntilFinished) / millisInFuture));
	}

	public void onTick(long millisUntilFinished, int percent) {
	}

	@Override
	public void onFinish() {
		if (onFinishListener != null) {
			onFinishListener.onFinish();
		}
	}
}
