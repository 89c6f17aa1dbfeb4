/*
 * Plays a GIF raw resource by drawing an android.graphics.Movie frame by frame on a software
 * layer. Each new resource restarts the clock, and each draw requests the next.
 */
package com.selsaza.vehiclex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 播放 GIF 图片资源的 View（引导页），用 android.graphics.Movie 逐帧绘制
 */
public class GifMovieView extends View {
	private Movie mMovie;
	private long mStart;

	public GifMovieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movie 不能在硬件加速的画布上绘制
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public void setMovieResource(int resId) {
		try (InputStream in = getResources().openRawResource(resId)) {
			mMovie = Movie.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		mStart = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (mStart == 0) {
			mStart = now;
		}
		// A zero duration falls back to 1000 ms so the modulo never divides by zero. The modulo
		// wraps elapsed time to loop the animation.
		int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
		mMovie.setTime((int) ((now - mStart) % duration));
		// 铺满整个 View
		float scale = Math.min((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
		canvas.save();
		canvas.scale(scale, scale);
		mMovie.draw(canvas, (getWidth() / scale - mMovie.width()) / 2, (getHeight() / scale - mMovie.height()) / 2);
		canvas.restore();
		// Invalidating at the end of each draw schedules the next frame.
		invalidate();
	}
}
