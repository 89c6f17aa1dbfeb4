/*
 * Gallery that gives each child a 3D transform through static transformations. A child's
 * horizontal distance from the gallery's centre, normalized to -1..1, sets both its Y-axis
 * rotation and how far back it is pushed.
 */
package com.selsaza.vehiclex.view.gallery;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 封面流式的图片横排：离中间越远的图转得越斜、缩得越小
 */
public class GalleryFlow extends Gallery {
	private static final int MAX_ROTATION = 60;
	private static final int MAX_ZOOM = -120;
	private final Camera mCamera = new Camera();

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int center = getWidth() / 2;
		int childCenter = child.getLeft() + child.getWidth() / 2;
		// Example: an 800 px gallery has its centre at 400. A child centred at 200 gets (400 -
		// 200) / 400 = 0.5, so it rotates 30 degrees and is pushed 60 units away, drawing smaller.
		// The zero check covers the time before layout.
		float offset = center == 0 ? 0 : Math.max(-1f, Math.min(1f, (float) (center - childCenter) / center));
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix matrix = t.getMatrix();
		// save and restore keep one child's rotation and translation from carrying over into the
		// next.
		mCamera.save();
		mCamera.translate(0, 0, -MAX_ZOOM * Math.abs(offset));
		mCamera.rotateY(MAX_ROTATION * offset);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		// The pre- and post-translations move the pivot from the child's top-left corner to its
		// centre, so rotation and depth are applied around the middle.
		matrix.preTranslate(-child.getWidth() / 2, -child.getHeight() / 2);
		matrix.postTranslate(child.getWidth() / 2, child.getHeight() / 2);
		return true;
	}
}
