/*
 * ImageView that draws its picture and then, unless the tag is disabled, paints a coloured
 * diagonal band across one corner with white text centred and rotated along it. Each setter stores
 * its value and calls invalidate, so a change shows on the next draw. onDraw works out the band
 * for the top-left corner and mirrors the points to the chosen corner. The corner distance and
 * text size are converted from dp and sp with the screen density.
 */
package com.obviren.easydraw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带角标的图片：在指定角上画一条斜带并居中显示文字
 */
public class SimpleTagImageView extends ImageView {

	private String mTagText = "";
	private boolean mTagEnable = true;
	private int mTagBackgroundColor = 0xff27cdc0;
	private int mCornerDistance;// px
	/**
	 * Values outside 0 to 3 fall back to top-left, because right and bottom are both false for
	 * them.
	 */
	private int mTagOrientation = 0;// 0 左上, 1 右上, 2 左下, 3 右下
	private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();

	public SimpleTagImageView(Context context) {
		this(context, null);
	}

	public SimpleTagImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// 20 dp rounded to pixels; a density of 2 gives 40 px.
		mCornerDistance = (int) (20 * density + 0.5f);
		mTextPaint.setColor(0xffffffff);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public String getTagText() {
		return mTagText;
	}

	public void setTagText(String text) {
		// A null text is stored as empty, so drawText always receives a string.
		mTagText = text == null ? "" : text;
		invalidate();
	}

	public void setTagEnable(boolean enable) {
		mTagEnable = enable;
		invalidate();
	}

	public void setTagBackgroundColor(int color) {
		mTagBackgroundColor = color;
		invalidate();
	}

	/** 斜带距角的距离，单位 dp */
	public void setCornerDistance(int dp) {
		mCornerDistance = (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
		invalidate();
	}

	public void setTagOrientation(int orientation) {
		mTagOrientation = orientation;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!mTagEnable) {
			return;
		}
		int w = getWidth(), h = getHeight();
		boolean right = mTagOrientation == 1 || mTagOrientation == 3;
		boolean bottom = mTagOrientation == 2 || mTagOrientation == 3;
		// b is measured along each edge. With 12 sp text at scaledDensity 2 (24 px), b = 24 × 1.8
		// × 1.4142 ≈ 61 px, so the band is 1.8 text sizes thick across its width. With d = 40 it
		// covers 40 to 101 px along each edge.
		float d = mCornerDistance;
		// 斜带在两条边上截出的宽度
		float b = mTextPaint.getTextSize() * 1.8f * 1.4142f;
		// 先按左上角计算，再镜像到目标角
		float[] pts = { 0, d, d, 0, d + b, 0, 0, d + b };
		// The path is reused on every draw, so it must be reset before new points are added.
		mPath.reset();
		for (int i = 0; i < pts.length; i += 2) {
			// Mirroring turns x into w - x for a right corner and y into h - y for a bottom
			// corner. The four-point band keeps its shape in each corner.
			float x = right ? w - pts[i] : pts[i];
			float y = bottom ? h - pts[i + 1] : pts[i + 1];
			if (i == 0) {
				mPath.moveTo(x, y);
			} else {
				mPath.lineTo(x, y);
			}
		}
		mPath.close();
		mBgPaint.setColor(mTagBackgroundColor);
		canvas.drawPath(mPath, mBgPaint);
		// 斜带中心点
		float c = (d + b / 2) / 2;
		// The band's inner and outer edges cross the diagonal at d/2 and (d+b)/2, and c is the
		// average of the two. With d=40 and b≈61, c is about 35 px in from each edge.
		float cx = right ? w - c : c;
		float cy = bottom ? h - c : c;
		// The top-left and bottom-right bands rise towards the right, so their text turns -45°.
		// The other two corners turn +45°, which keeps the text along the band.
		float angle = right == bottom ? -45 : 45;
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// save and restore limit the rotation to the text alone.
		canvas.save();
		canvas.rotate(angle, cx, cy);
		// Moving the baseline by -(ascent+descent)/2 centres the glyphs on cy. For example, an
		// ascent of -22 and a descent of 6 move the baseline 8 px down.
		canvas.drawText(mTagText, cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
		canvas.restore();
	}
}
