/*
 * Displays a loaded bitmap in an ImageView-backed target, with each corner rounded by its own
 * radius. display either sets the bitmap as it is or wraps it in CornerAdapterDrawable. On every
 * bounds change, that drawable maps the margin-inset bitmap onto the margin-inset bounds through a
 * shader matrix. On draw, it fills a rounded path with that shader.
 */
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.UilNoRound;

/**
 * 四个角可分别设置圆角半径的BitmapDisplayer
 *
 */
public class CornerAdapterBitmapDisplayer implements BitmapDisplayer {

	/**
	 * Corner radii in pixels. A value of Integer.MAX_VALUE in any of them changes the choice made
	 * in display.
	 */
	private int mTopLeftRadius;
	private int mTopRightRadius;
	private int mBottomRightRadius;
	private int mBottomLeftRadius;
	/**
	 * Inset applied on all four sides, both to the bitmap area that is sampled and to the area
	 * that is drawn.
	 */
	private int mMarginPixels;

	public CornerAdapterBitmapDisplayer(int topLeftRadius, int topRightRadius,
			int bottomRightRadius, int bottomLeftRadius) {

		// Without a margin argument, the margin is 0.
		this(topLeftRadius, topRightRadius, bottomRightRadius,
				bottomLeftRadius, 0);
	}

	public CornerAdapterBitmapDisplayer(int topLeftRadius, int topRightRadius,
			int bottomRightRadius, int bottomLeftRadius,
			int marginPixels) {
		this.mTopLeftRadius = topLeftRadius;
		this.mTopRightRadius = topRightRadius;
		this.mBottomRightRadius = bottomRightRadius;
		this.mBottomLeftRadius = bottomLeftRadius;
		this.mMarginPixels = marginPixels;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware,
			LoadedFrom loadedFrom) {
		// Only ImageViewAware targets are accepted; any other target throws.
		if (!(imageAware instanceof ImageViewAware)) {
			throw new IllegalArgumentException(
					"ImageAware should wrap ImageView. ImageViewAware is expected.");
		}
		// The plain bitmap is used only when the global UilNoRound.isNoRound flag is set and no
		// radius equals Integer.MAX_VALUE. A single MAX_VALUE radius forces the rounded drawable
		// even when the flag is set.
		if (UilNoRound.isNoRound && mTopLeftRadius != Integer.MAX_VALUE
				&& mTopRightRadius != Integer.MAX_VALUE
				&& mBottomRightRadius != Integer.MAX_VALUE
				&& mBottomLeftRadius != Integer.MAX_VALUE) {

			imageAware.setImageBitmap(bitmap);
		} else {
			imageAware.setImageDrawable(new CornerAdapterDrawable(bitmap,
					mTopLeftRadius, mTopRightRadius, mBottomRightRadius,
					mBottomLeftRadius, mMarginPixels));
		}
	}

	public static class CornerAdapterDrawable extends Drawable {

		/**
		 * Destination rectangle; it stays empty until the first bounds change.
		 */
		private final RectF mRect = new RectF();
		private final BitmapShader bitmapShader;
		private final Paint paint;

		private final RectF mBmpRect;

		private int mTopLeftRadius;
		private int mTopRightRadius;
		private int mBottomRightRadius;
		private int mBottomLeftRadius;
		private int mMargin;

		public CornerAdapterDrawable(Bitmap bitmap, int topLeftRadius,
				int topRightRadius, int bottomRightRadius,
				int bottomLeftRadius, int margin) {

			mTopLeftRadius = topLeftRadius;
			mTopRightRadius = topRightRadius;
			mBottomRightRadius = bottomRightRadius;
			mBottomLeftRadius = bottomLeftRadius;
			mMargin = margin;

			bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
					Shader.TileMode.CLAMP);

			// Source area inside the bitmap. For example, a 200x100 bitmap with margin 4 gives (4,
			// 4, 196, 96).
			mBmpRect = new RectF(mMargin, mMargin, bitmap.getWidth()
					- mMargin, bitmap.getHeight() - mMargin);

			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setShader(bitmapShader);

		}

		@Override
		protected void onBoundsChange(Rect bounds) {
			super.onBoundsChange(bounds);
			// Built from the bounds' width and height, measured from 0,0, and not from bounds.left
			// or bounds.top.
			mRect.set(mMargin, mMargin, bounds.width() - mMargin,
					bounds.height() - mMargin);
			// Resize the original bitmap to fit the new bound
			Matrix shaderMatrix = new Matrix();
			// FILL stretches each axis on its own. For example, source 192x92 mapped to 292x292
			// scales x by about 1.52 and y by about 3.17.
			shaderMatrix.setRectToRect(mBmpRect, mRect, Matrix.ScaleToFit.FILL);
			bitmapShader.setLocalMatrix(shaderMatrix);
		}

		@Override
		public void draw(Canvas canvas) {

			// addRoundRect takes four x,y radius pairs clockwise from the top-left. Equal x and y
			// values give circular corners.
			float[] radii = new float[8];
			radii[0] = mTopLeftRadius;
			radii[1] = mTopLeftRadius;
			radii[2] = mTopRightRadius;
			radii[3] = mTopRightRadius;
			radii[4] = mBottomRightRadius;
			radii[5] = mBottomRightRadius;
			radii[6] = mBottomLeftRadius;
			radii[7] = mBottomLeftRadius;

			Path path = new Path();
			path.addRoundRect(mRect, radii, Path.Direction.CW);
			canvas.drawPath(path, paint);
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}

		@Override
		public int getOpacity() {
			// Reported as translucent because the rounded corners leave transparent pixels.
			return PixelFormat.TRANSLUCENT;
		}
	}
}
