/*
 * A Gallery whose children are drawn according to their distance from its centre. getEffect turns
 * that distance into a value from -1 to 1. getChildStaticTransformation uses the value's size for
 * alpha and scale and its sign for the direction of the turn, and drawChild lowers saturation by
 * the same size. The effect grows linearly from none at the centre to full at actionDistance and
 * beyond.
 */
package com.lorsania.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.example.lorsania.R;

/**
 * 横向封面流：Gallery 的子项离中心越远，越透明、越灰、越小、转得越多。
 * The selected (centred) item is drawn unchanged.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

	private float unselectedAlpha;
	private float unselectedSaturation;
	private float unselectedScale;
	private int maxRotation;
	// 0 top, 1 bottom, 0.5 centre
	private float scaleDownGravity;
	// Integer.MAX_VALUE: half the view's width
	private int actionDistance;

	private final Camera camera = new Camera();
	private final ColorMatrix colorMatrix = new ColorMatrix();
	private final Paint paint = new Paint();

	public FancyCoverFlow(Context context) {
		super(context);
		init(null);
	}

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.FancyCoverFlow);
		unselectedAlpha = a.getFloat(R.styleable.FancyCoverFlow_unselectedAlpha, 0.3f);
		unselectedSaturation = a.getFloat(
				R.styleable.FancyCoverFlow_unselectedSaturation, 0.7f);
		unselectedScale = a.getFloat(R.styleable.FancyCoverFlow_unselectedScale, 0.75f);
		// Attribute defaults: alpha 0.3, saturation 0.7, scale 0.75, and a 75 degree turn at full
		// effect.
		maxRotation = a.getInteger(R.styleable.FancyCoverFlow_maxRotation, 75);
		// enum: bottom = 1, top = 2; otherwise centre
		switch (a.getInt(R.styleable.FancyCoverFlow_scaleDownGravity, 0)) {
		case 1:
			scaleDownGravity = 1f;
			break;
		case 2:
			scaleDownGravity = 0f;
			break;
		default:
			scaleDownGravity = 0.5f;
			break;
		}
		actionDistance = a.getDimensionPixelSize(
				R.styleable.FancyCoverFlow_actionDistance, Integer.MAX_VALUE);
		a.recycle();
		// Without this, Gallery never asks getChildStaticTransformation for a child's transform.
		setStaticTransformationsEnabled(true);
	}

	// Gallery's own alpha is not used: the transformation below sets it.
	@Override
	public void setUnselectedAlpha(float unselectedAlpha) {
		this.unselectedAlpha = unselectedAlpha;
	}

	public void setUnselectedSaturation(float unselectedSaturation) {
		this.unselectedSaturation = unselectedSaturation;
	}

	public void setUnselectedScale(float unselectedScale) {
		this.unselectedScale = unselectedScale;
	}

	public void setMaxRotation(int maxRotation) {
		this.maxRotation = maxRotation;
	}

	public void setScaleDownGravity(float scaleDownGravity) {
		this.scaleDownGravity = scaleDownGravity;
	}

	public void setActionDistance(int actionDistance) {
		this.actionDistance = actionDistance;
	}

	/**
	 * -1 (far left) .. 0 (centre) .. 1 (far right).
	 */
	private float getEffect(View child) {
		// For example, in a 1000 px wide view with no padding, distance is 500 and the centre is
		// 500. A 200 px child at left 650 then has offset 250 and effect 0.5.
		int distance = actionDistance == Integer.MAX_VALUE ? getWidth() / 2
				: actionDistance;
		// A zero width before layout, or a set distance of zero, would divide by zero; every child
		// then counts as centred.
		if (distance <= 0) {
			return 0f;
		}
		float center = getPaddingLeft()
				+ (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float offset = child.getLeft() + child.getWidth() / 2f - center;
		return Math.max(-1f, Math.min(1f, offset / distance));
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		float effect = getEffect(child);
		float amount = Math.abs(effect);
		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);
		// A linear fade: for example, unselectedAlpha 0.3 and effect 0.5 give 1 - 0.7*0.5 = 0.65.
		t.setAlpha(1f - (1f - unselectedAlpha) * amount);

		float w = child.getWidth();
		float h = child.getHeight();
		Matrix matrix = t.getMatrix();
		// 绕 Y 轴旋转，两侧的项转向中心
		camera.save();
		// The sign of the effect decides the direction of the turn; at effect 0.5 with a maximum
		// of 75, the turn is 37.5 degrees.
		camera.rotateY(maxRotation * effect);
		camera.getMatrix(matrix);
		camera.restore();
		// The camera rotates about the origin, so moving the child's centre there first and back
		// afterwards turns the child about its own middle.
		matrix.preTranslate(-w / 2f, -h / 2f);
		matrix.postTranslate(w / 2f, h / 2f);
		// 缩小，按 scaleDownGravity 决定停在上部还是下部
		float scale = 1f - (1f - unselectedScale) * amount;
		// The pivot is the horizontal middle at scaleDownGravity of the height. For example,
		// unselectedScale 0.75 at effect 1 gives 0.75, and a gravity of 1 keeps the bottom edge
		// fixed.
		matrix.postScale(scale, scale, w / 2f, h * scaleDownGravity);
		return true;
	}

	// Saturation is a colour filter on a layer under the child.
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		float saturation = 1f - (1f - unselectedSaturation)
				* Math.abs(getEffect(child));
		// A centred child skips the extra layer and the offscreen buffer it costs.
		if (saturation >= 1f) {
			return super.drawChild(canvas, child, drawingTime);
		}
		colorMatrix.setSaturation(saturation);
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		// The layer's paint carries the filter, so everything the child draws is desaturated when
		// the layer is restored.
		int count = canvas.saveLayer(null, paint, Canvas.ALL_SAVE_FLAG);
		boolean more = super.drawChild(canvas, child, drawingTime);
		canvas.restoreToCount(count);
		return more;
	}
}
