/*
 * Single-line text view that, when its text is wider than the content area, shows an ellipsized
 * copy while idle. Once started, it draws the full text itself, scrolling left one pixel per tick
 * in an endless loop. setText keeps the full text in its own field, splits ForegroundColorSpan
 * ranges into coloured segments, and gives the parent either the ellipsized or the full text,
 * depending on checkOverflow. start and stop switch the active and running flags. onDraw draws two
 * copies of the text and reposts ScrollTask, which lowers scrollOffset and invalidates, so the two
 * form the animation loop. Optional edge fades are drawn on the same offscreen layer.
 */
package com.telvino.lib.uisdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorInt;

import java.util.ArrayList;

/**
 * A {@code TextView} that scrolls its text horizontally if it is too long to
 * fit within the available space.
 */
public class ScrollingTextView extends FocusTextView {

	/**
	 * One run of text in a single colour. offsetX is the measured width of all text before it, so
	 * the run draws at that distance from the start of each scrolling copy.
	 */
	class Segment {
		public CharSequence text;
		public int spanStart;
		public int spanEnd;
		public float offsetX;
		public int color;

		public Segment(CharSequence text, float offset, int spanStart,
					   int spanEnd) {
			this.text = text;
			this.offsetX = offset;
			this.spanStart = spanStart;
			this.spanEnd = spanEnd;
		}

		public Segment() {

		}
	}


	/**
	 * When true, the text starts at the left padding; otherwise computeStartX places it by
	 * horizontal gravity.
	 */
	private boolean leftAligned = true;

	private static final int NO_VALUE = -1;

	private static final int RESTART_DELAY = 1000;
	/**
	 * Pixels between the end of one copy of the text and the start of the next.
	 */
	private static final int GAP = 100;
	/**
	 * Width in pixels of each fade strip at the content edges.
	 */
	private static final int FADE_WIDTH = 15;

	/**
	 * Set by start and cleared by stop. ScrollTask moves the text, and onDraw draws the fades,
	 * only while this is true.
	 */
	private boolean active = false;
	/**
	 * True until the first draw at offset 0 after start, so scrolling begins at once. Later
	 * returns to offset 0 pause for RESTART_DELAY ms.
	 */
	private boolean initialDelay = true;
	private boolean drawFade = false;
	/**
	 * Set when scrolling leaves offset 0 and cleared on wrap-around, so the left fade shows only
	 * while text is passing under the left edge.
	 */
	private boolean showLeftFade = false;
	private boolean overflowing = false;

	private int fadeColor;

	/**
	 * Horizontal shift of the drawn text in pixels. ScrollTask lowers it by one per tick, and
	 * onDraw moves it forward by GAP plus the text width after each full pass.
	 */
	private int scrollOffset;

	/**
	 * Text cut to the content width by checkOverflow, handed to the parent while the text
	 * overflows.
	 */
	private CharSequence ellipsizedText;
	private Paint fadePaint;
	private LinearGradient fadeGradient;
	private Runnable restartTask;
	private ScrollTask scrollTask;
	private int textColor;
	private boolean running;
	private Object[] spans;
	/**
	 * The full text as last passed to setText. getText returns it even while the parent holds the
	 * ellipsized copy.
	 */
	CharSequence text;
	private int[] spanColors = new int[0];
	private int[] spanWidths = new int[0];
	private int[] spanOffsets = new int[0];
	private ArrayList<Segment> segments = new ArrayList<>();

	public ScrollingTextView(final Context context) {
		super(context);
		initView();
	}

	public ScrollingTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ScrollingTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@Override
	public CharSequence getText() {
		return this.text;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Pending scroll and restart callbacks are removed so neither runs after the view leaves
		// the window.
		if (scrollTask != null) {
			removeCallbacks(scrollTask);
		}

		if (restartTask != null) {
			removeCallbacks(restartTask);
		}
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// Custom drawing happens only while the text overflows and start has run; otherwise the
		// parent draws the plain or ellipsized text.
		if (this.overflowing && running) {
			// The offscreen layer limits a DST_OUT fade to erasing this view's own text.
			int state = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

			CharSequence text = getText();
			if (!TextUtils.isEmpty(text)) {
				TextPaint tp = getPaint();
				int strWidth = (int) tp.measureText(text.toString());
				float startX;
				if (leftAligned) {
					startX = getPaddingLeft();
				} else {
					startX = (int) computeStartX();
				}
				float baselineY = computeBaselineY();

				String s = String.valueOf(text);

				canvas.save();
				tp.setColor(this.textColor);

				// Clipping to the content area keeps the scrolling text out of the padding.
				canvas.clipRect(getPaddingLeft(), getPaddingTop(),
						getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
				if (this.segments.size() > 0) {
					for (Segment segment : segments) {
						if (!TextUtils.isEmpty(segment.text)) {
							int color = tp.getColor();
							tp.setColor(segment.color);
							// Each segment is drawn twice, the second copy GAP plus the full text
							// width further right, so the end of one pass is followed directly by
							// the start of the next.
							canvas.drawText(segment.text.toString(), this.scrollOffset + startX + segment.offsetX, baselineY, tp);
							canvas.drawText(segment.text.toString(), this.scrollOffset + GAP + strWidth + startX + segment.offsetX, baselineY, tp);
							tp.setColor(color);
						}
					}
				} else {
					canvas.drawText(s, this.scrollOffset + startX, baselineY, tp);
					canvas.drawText(s, this.scrollOffset + GAP + strWidth + startX, baselineY, tp);
				}

				canvas.restore();

				// At offset 0 the next tick waits RESTART_DELAY ms, except for the first time
				// after start, which runs immediately.
				int delay = 0;
				if (this.scrollOffset == 0) {
					if (!this.initialDelay) {
						delay = RESTART_DELAY;
					} else {
						this.initialDelay = false;
						delay = 0;
					}
				}
				// Each draw schedules the next tick. This continues until stop clears active and
				// resets the offset; a non-zero offset also keeps a tick posted.
				if (active || this.scrollOffset != 0) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						postOnAnimationDelayed(scrollTask, delay);
					} else {
						postDelayed(scrollTask, delay);
					}
				}

				// Once the first copy has scrolled fully past the left edge, the offset jumps
				// forward by one period. With startX 10 and text width 200, offset -210 becomes
				// 90, which puts the first copy where the second one was, so the jump is
				// invisible.
				if (this.scrollOffset <= -(startX + strWidth)) {
					this.scrollOffset += GAP + strWidth;
					this.showLeftFade = false;
				}
			}

			if (this.drawFade && active) {
				if (fadeGradient == null) {
					// A fade requested before any colour was set uses a transparent colour, which
					// selects the erasing DST_OUT fade.
					setFadeColor(0x00000000);
				}

				Matrix matrix = new Matrix();

				int left = getPaddingLeft();
				int right = getWidth() - getPaddingRight();
				int top = getPaddingTop();
				int bottom = getHeight() - getPaddingBottom();

				if (showLeftFade) {
					int d = FADE_WIDTH;
					// The gradient spans one unit along y. Scaling by 20 and rotating by -90 turns
					// it into a 20 px ramp that is opaque at the left edge, of which the 15 px
					// strip shows the first part.
					matrix.setScale(1, 20);
					matrix.postRotate(-90);
					matrix.postTranslate(left, top);
					fadeGradient.setLocalMatrix(matrix);
					fadePaint.setShader(fadeGradient);
					canvas.drawRect(left, top, left + d, bottom, fadePaint);
				}

				int d = FADE_WIDTH;
				matrix.setScale(1, 20);
				// Rotating by +90 instead points the ramp leftwards from the right edge, so the
				// right strip is opaque at the edge.
				matrix.postRotate(90);
				matrix.postTranslate(right, top);
				fadeGradient.setLocalMatrix(matrix);
				fadePaint.setShader(fadeGradient);
				canvas.drawRect(right - d, top, right, bottom, fadePaint);
			}
			canvas.restoreToCount(state);
		} else {
			super.onDraw(canvas);
		}

	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// getWidth is still the last layout's width here; onSizeChanged redoes this for a new
		// width.
		this.overflowing = checkOverflow();
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// getWidth holds the new width here, so overflow and the ellipsized text use it.
		this.overflowing = checkOverflow();
	}

	@Override
	public void setBackgroundColor(final int color) {
		super.setBackgroundColor(color);
		// The fade follows the background colour so the edges blend into it; this also turns
		// fading on.
		setFadeColor(color);
	}

	/**
	 * Sets whether to draw the "fading edge" at the borders of this view.
	 */
	public void setDrawFade(final boolean draw) {
		this.drawFade = draw;
		invalidate();
	}

	public void setFadeColor(@ColorInt final int color) {
		// A new gradient is built only when the colour changes or none exists yet.
		if (color != this.fadeColor || fadeGradient == null) {
			this.fadeColor = color;
			if (color != 0) {
				// The colour's RGB is kept, with alpha forced to opaque at the edge and to zero at
				// the far end, so the strip paints that colour over the text.
				fadeGradient = new LinearGradient(0, 0, 0, 1, color | 0xff000000,
						color & 0x00ffffff, Shader.TileMode.CLAMP);
				fadePaint.setShader(fadeGradient);
				// Clear out the Xfermode in case it was set for a transparent fade color
				fadePaint.setXfermode(null);
			} else {
				// With a transparent colour, DST_OUT uses the gradient's alpha to erase the layer
				// beneath it, so the text itself fades out and whatever lies behind the view shows
				// through.
				fadeGradient = new LinearGradient(0, 0, 0, 1, 0xff000000, 0x00000000,
						Shader.TileMode.CLAMP);
				fadePaint.setShader(fadeGradient);
				fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			}
		}
		// Make sure we're drawing the fade effect
		setDrawFade(true);
	}

	/**
	 * @param singleLine only {@code true} is applied; {@code false} is ignored.
	 */
	@Override
	public void setSingleLine(final boolean singleLine) {
		if (singleLine) {
			setMaxLines(1);
		}
	}

	@Override
	public void setText(final CharSequence text, final BufferType bufferType) {
		this.text = text;
		// Before layout there is no width to measure overflow against, so the full text is shown
		// and segment building is deferred to layoutTask.
		if (this.getWidth() <= 0) {
			overflowing = false;
			super.setText(text, bufferType);
			post(layoutTask);
			return;
		}

		if (segments == null) {
			segments = new ArrayList<Segment>();
		}
		if (segments.size() > 0) {
			segments.clear();
		}
		// Only SpannableStringBuilder text is split; other text leaves segments empty, and onDraw
		// draws it in a single colour.
		if (!TextUtils.isEmpty(text) && text instanceof SpannableStringBuilder) {
			SpannableStringBuilder ssb = (SpannableStringBuilder) text;
			spans = ssb.getSpans(0, text.length(), ForegroundColorSpan.class);
			if (spans != null && spans.length > 0) {
				spanColors = new int[spans.length];
			}
			ForegroundColorSpan span;
			int start = 0;
			int end = 0;
			int n = 0;

			// For each span, the loop adds its coloured segment. After the last span it adds the
			// uncoloured tail, and it adds the uncoloured gap between the previous span's end n
			// and this span's start. For "abcdef" with one span over 2..4, this yields "cd" at the
			// width of "ab", "ef" after "cd", and "ab" at 0.
			for (int i = 0; i < spans.length; i++) {
				start = ssb.getSpanStart(spans[i]);
				end = ssb.getSpanEnd(spans[i]);
				ssb.getSpanFlags(spans[i]);
				span = (ForegroundColorSpan) spans[i];
				Segment t = new Segment();
				t.text = text.subSequence(start, end);
				TextPaint tp = getPaint();
				if (start == 0) {
					t.offsetX = 0;
				} else {
					t.offsetX = tp.measureText(text, 0, start);
				}
				t.color = span.getForegroundColor();
				if (i <= 0) {
					n = 0;
				}
				segments.add(t);
				if (n >= text.length()) {
					break;
				}
				if (i == spans.length - 1 && end < text.length()) {
					t = new Segment();
					t.text = text.subSequence(end, text.length());
					// The tail's offset comes from the segment just added, which is the last span,
					// plus that segment's measured width.
					t.offsetX = segments.get(segments.size() - 1).offsetX +
							tp.measureText(segments.get(segments.size() - 1).text, 0, segments.get(segments.size() - 1).text.length());
					t.color = getCurrentTextColor();
					segments.add(t);
				}
				if (n < start) {
					t = new Segment();
					t.text = text.subSequence(n, start);
					t.offsetX = tp.measureText(text, 0, n);
					t.color = getCurrentTextColor();
					segments.add(t);
				}


				n = end;
			}
		}


		// checkOverflow also refreshes ellipsizedText, so it must run before the ellipsized copy
		// is handed to the parent.
		overflowing = checkOverflow();
		if (overflowing) {
			super.setText(ellipsizedText, bufferType);
		} else {
			super.setText(text, bufferType);
		}
	}


	@Override
	public void setTextColor(final int color) {
		super.setTextColor(color);
		// Kept so onDraw can reset the paint to the base colour before drawing uncoloured text.
		this.textColor = color;
	}

	/**
	 * Stops the scrolling of this view.
	 */
	public void stop() {
		// The offset and flags are reset only while active. The pending restart is cancelled in
		// every case, so an earlier startDelayed cannot restart the view.
		if (active) {
			this.scrollOffset = 0;
			this.active = false;
			this.running = false;
			if (scrollTask != null) {
				removeCallbacks(scrollTask);
			}
			this.invalidate();
		}
		if (restartTask != null) {
			removeCallbacks(restartTask);
		}
	}

	/**
	 * Starts (with scrolling) this View.
	 */
	public void start() {
		// Do not restart if already scrolling
		if (!active) {
			// Overflow is checked again because the text or size may have changed since the last
			// measure.
			this.overflowing = checkOverflow();
			this.active = true;
			this.running = true;
			this.initialDelay = true;
			// The resulting onDraw posts the first ScrollTask; if the text does not overflow,
			// nothing is posted.
			this.invalidate();
		}
	}

	/**
	 * Starts (with scrolling) this View after the given delay.
	 */
	public void startDelayed(final int delayMillis) {
		if (restartTask == null) {
			restartTask = new Runnable() {
				@Override
				public void run() {
					start();
				}

			};
		}
		// Posting twice schedules two runs, but start ignores the second one while already active.
		postDelayed(restartTask, delayMillis);
	}

	public boolean checkOverflow() {
		CharSequence text = getText();
		if (TextUtils.isEmpty(text)) {
			return false;
		}

		TextPaint tp = getPaint();
		int strWidth = (int) tp.measureText(text.toString());
		// For example, content width 200 with text width 260 overflows, and the text is ellipsized
		// at the end to fit 200 px. A width of 0 before layout reports no overflow.
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();

		if (viewWidth <= 0) {
			return false;
		}
		if (strWidth > viewWidth) {
			ellipsizedText = TextUtils.ellipsize(text, tp, viewWidth,
					TextUtils.TruncateAt.END);
			return true;
		}

		return false;
	}

	private void drawScrolling(final Canvas canvas) {
		CharSequence text = getText();
		if (TextUtils.isEmpty(text)) {
			return;
		}

		TextPaint tp = getPaint();
		int strWidth = (int) tp.measureText(text.toString());
		float startX;
		if (leftAligned) {
			startX = getPaddingLeft();
		} else {
			startX = (int) computeStartX();
		}

		float baselineY = computeBaselineY();

		String s = String.valueOf(text);

		canvas.save();
		tp.setColor(this.textColor);


		canvas.clipRect(getPaddingLeft(), getPaddingTop(),
				getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());

		if (this.segments.size() > 0) {
			for (Segment segment : segments) {
				if (!TextUtils.isEmpty(segment.text)) {
					int color = tp.getColor();
					tp.setColor(segment.color);
					canvas.drawText(segment.text.toString(), this.scrollOffset + startX + segment.offsetX, baselineY, tp);
					canvas.drawText(segment.text.toString(), this.scrollOffset + GAP + strWidth + startX + segment.offsetX, baselineY, tp);
					tp.setColor(color);
				}
			}
		} else {
			canvas.drawText(s, this.scrollOffset + startX, baselineY, tp);
			canvas.drawText(s, this.scrollOffset + GAP + strWidth + startX, baselineY, tp);
		}


		canvas.restore();

		int delay = 0;
		if (this.scrollOffset == 0) {
			if (!this.initialDelay) {
				delay = RESTART_DELAY;
			} else {
				this.initialDelay = false;
				delay = 0;
			}
		}
		if (active || this.scrollOffset != 0) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				postOnAnimationDelayed(scrollTask, delay);
			} else {
				postDelayed(scrollTask, delay);
			}
		}

		if (this.scrollOffset <= -(startX + strWidth)) {
			this.scrollOffset += GAP + strWidth;
			this.showLeftFade = false;
		}
	}

	private void drawFade(final Canvas canvas) {
		if (fadeGradient == null) {
			setFadeColor(0x00000000);
		}

		Matrix matrix = new Matrix();

		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		int top = getPaddingTop();
		int bottom = getHeight() - getPaddingBottom();

		if (showLeftFade) {
			int d = FADE_WIDTH;
			matrix.setScale(1, 20);
			matrix.postRotate(-90);
			matrix.postTranslate(left, top);
			fadeGradient.setLocalMatrix(matrix);
			fadePaint.setShader(fadeGradient);
			canvas.drawRect(left, top, left + d, bottom, fadePaint);
		}

		int d = FADE_WIDTH;
		matrix.setScale(1, 20);
		matrix.postRotate(90);
		matrix.postTranslate(right, top);
		fadeGradient.setLocalMatrix(matrix);
		fadePaint.setShader(fadeGradient);
		canvas.drawRect(right - d, top, right, bottom, fadePaint);
	}

	private float computeStartX() {
		if (leftAligned) {
			return getPaddingLeft();
		} else {
			CharSequence text = getText();
			if (TextUtils.isEmpty(text)) {
				return 0;
			}

			int strWidth = (int) getPaint().measureText(text.toString());
			int viewWidth = getWidth();
			int startX = 0;
			switch (getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) {
				case Gravity.CENTER_HORIZONTAL:
					// Centred example: width 300, 10 px padding on each side and text width 200
					// give (300 - 20 - 200) / 2 + 10 = 50.
					startX = (viewWidth - getPaddingLeft()
							- getPaddingRight() - strWidth) / 2 + getPaddingLeft();
					break;
				case Gravity.END:
					startX = viewWidth - strWidth - getPaddingRight();
					break;
				case Gravity.LEFT:
				default:
					startX = getPaddingLeft();
					break;
			}

			return startX;
		}
	}

	private float computeBaselineY() {

		Paint.FontMetrics fm = getPaint().getFontMetrics();
		// Ascent is negative, so subtracting it moves the baseline down. For TOP with ascent -20
		// and top padding 4, the baseline is 24. For CENTER_VERTICAL with height 60, no padding
		// and descent 5, it is (60 + 20 - 5) / 2 = 37.5.
		float fontHeight = fm.ascent;
		float bottomHeight = fm.descent;
		int viewHeight = getHeight();
		float startY = 0;
		switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
			case Gravity.BOTTOM:
				startY = viewHeight - bottomHeight - getPaddingBottom();
				break;
			case Gravity.CENTER_VERTICAL:
				startY = (viewHeight - getPaddingBottom()
						- getPaddingTop() - fontHeight - bottomHeight) / 2;
				startY += getPaddingTop();
				break;
			case Gravity.TOP:
			default:
				startY = -fontHeight + getPaddingTop();
				break;
		}

		return startY;
	}

	/**
	 * Performs the same segment split as setText, for layoutTask to call once the view has a
	 * width.
	 */
	private void buildSegments(final CharSequence text) {
		if (segments == null) {
			segments = new ArrayList<Segment>();
		}
		if (segments.size() > 0) {
			segments.clear();
		}
		if (!TextUtils.isEmpty(text) && text instanceof SpannableStringBuilder) {
			SpannableStringBuilder ssb = (SpannableStringBuilder) text;
			spans = ssb.getSpans(0, text.length(), ForegroundColorSpan.class);
			if (spans != null && spans.length > 0) {
				spanColors = new int[spans.length];
			}
			ForegroundColorSpan span;
			int start = 0;
			int end = 0;
			int n = 0;

			for (int i = 0; i < spans.length; i++) {
				start = ssb.getSpanStart(spans[i]);
				end = ssb.getSpanEnd(spans[i]);
				ssb.getSpanFlags(spans[i]);
				span = (ForegroundColorSpan) spans[i];
				Segment t = new Segment();
				t.text = text.subSequence(start, end);
				TextPaint tp = getPaint();
				if (start == 0) {
					t.offsetX = 0;
				} else {
					t.offsetX = tp.measureText(text, 0, start);
				}
				t.color = span.getForegroundColor();
				if (i <= 0) {
					n = 0;
				}
				segments.add(t);
				if (n >= text.length()) {
					break;
				}
				if (i == spans.length - 1 && end < text.length()) {
					t = new Segment();
					t.text = text.subSequence(end, text.length());
					t.offsetX = segments.get(segments.size() - 1).offsetX +
							tp.measureText(segments.get(segments.size() - 1).text, 0, segments.get(segments.size() - 1).text.length());
					t.color = getCurrentTextColor();
					segments.add(t);
				}
				if (n < start) {
					t = new Segment();
					t.text = text.subSequence(n, start);
					t.offsetX = tp.measureText(text, 0, n);
					t.color = getCurrentTextColor();
					segments.add(t);
				}


				n = end;
			}
		}
	}

	/**
	 * Sets all required fields the way we need them.
	 */
	private void initView() {
		// The text view must always be single-line.
		super.setSingleLine(false);
		setMaxLines(1);

		// We handle the ellipsize ourselves.
		setEllipsize(TextUtils.TruncateAt.END);

		setIncludeFontPadding(false);
		this.scrollTask = new ScrollTask();
		this.restartTask = new Runnable() {
			@Override
			public void run() {
				start();
			}

		};
		fadePaint = new Paint();
		// Runs after the parent constructor, so it captures the colour set from attributes as the
		// base colour for custom drawing.
		textColor = getCurrentTextColor();
	}

	/**
	 * Builds the segments and sets the full text through the parent's setText directly. Overflow
	 * work then happens on the next setText or measure.
	 */
	private Runnable layoutTask = new Runnable() {

		@Override
		public void run() {
			buildSegments(ScrollingTextView.this.text);
			ScrollingTextView.super.setText(ScrollingTextView.this.text, BufferType.NORMAL);

		}
	};


	class ScrollTask implements Runnable {
		@Override
		public void run() {
			// Once stop has cleared active, nothing is invalidated, so no further draw reposts the
			// task and the loop ends.
			if (active) {
				if (scrollOffset == 0) {
					// Leaving offset 0 means the text starts passing under the left edge, so the
					// left fade is turned on.
					showLeftFade = true;
				}
				scrollOffset--;
				invalidate();

			}
		}
	}

}
