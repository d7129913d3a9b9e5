/*
 * Drawable that morphs three horizontal lines into an arrow as mParameter goes from 0 to 1. The
 * whole figure turns by up to 180 degrees about its centre while the outer lines swing towards the
 * right end. The stroke width, line lengths and the 24 dp intrinsic size scale with screen
 * density, and each setter invalidates the drawable so its host redraws.
 */
package com.obviren.library;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 菜单图标（三条线）与返回箭头之间的变形
 */
public class DrawerArrowDrawable extends Drawable {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;
	private final int mSize;
	private float mParameter;// 0 菜单, 1 箭头
	private boolean mFlip;

	public DrawerArrowDrawable(Resources resources) {
		mDensity = resources.getDisplayMetrics().density;
		mSize = (int) (24 * mDensity + 0.5f);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(3 * mDensity);
		mPaint.setColor(0xffffffff);
	}

	public void setStrokeColor(int color) {
		mPaint.setColor(color);
		invalidateSelf();
	}

	public void setParameter(float parameter) {
		// The value is clamped to [0,1], so 1.3 is stored as 1 and -0.2 as 0.
		mParameter = Math.max(0f, Math.min(1f, parameter));
		invalidateSelf();
	}

	public void setFlip(boolean flip) {
		mFlip = flip;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		float cx = b.exactCenterX(), cy = b.exactCenterY();
		float half = 9 * mDensity;// 线长的一半
		float gap = 6 * mDensity;// 线间距
		float p = mParameter;
		canvas.save();
		// 翻转时反向旋转，箭头最终都指向左边
		canvas.rotate((mFlip ? -180 : 180) * p, cx, cy);
		// 中间线
		canvas.drawLine(cx - half, cy, cx + half, cy, mPaint);
		// 上下两条线：从水平线变为指向右侧的箭头（旋转 180 度后指向左侧）
		float sx = cx - half + p * half;
		// Each outer line keeps its end at the right tip. At p=1 the upper one runs from (cx,
		// cy-half) to (cx+half, cy), which is one arm of a right-pointing head.
		float ex = cx + half;
		// At density 2, half is 18 and gap is 12. At p=0.5 the upper line goes from (cx-9, cy-15)
		// to (cx+18, cy-6).
		float sy = cy - gap + p * (gap - half);
		float ey = cy - gap + p * gap;
		canvas.drawLine(sx, sy, ex, ey, mPaint);
		// The lower line mirrors the upper one about the centre line, since y becomes 2cy - y.
		canvas.drawLine(sx, 2 * cy - sy, ex, 2 * cy - ey, mPaint);
		canvas.restore();
	}

	@Override
	public int getIntrinsicWidth() {
		return mSize;
	}

	@Override
	public int getIntrinsicHeight() {
		return mSize;
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Reported as translucent because the strokes are anti-aliased and cover only part of the
		// bounds.
		return PixelFormat.TRANSLUCENT;
	}
}
