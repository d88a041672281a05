/*
 * Draws the letters in equal slots down the padded height and maps a touch's y to a slot. onDraw
 * and onTouchEvent use the same slot-height formula, so the drawn letters line up with the ones
 * that are hit. The selected field carries the touched slot from touch handling to drawing.
 */
package com.garteza.logistics.view.azlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A–Z index beside a list: touching or sliding over a letter reports it.
 */
public class AZSideBarView extends View {

	public interface OnLetterChangeListener {
		void onLetterChange(String letter);
	}

	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnLetterChangeListener listener;
	private int selected = -1;

	public AZSideBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnLetterChangeListener(OnLetterChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == selected ? Color.parseColor("#1A6CE8") : Color.parseColor("#8E8E8E"));
			// Centres the text in its slot: ascent is negative, so subtracting half of
			// descent+ascent moves the baseline below the slot's middle.
			float baseline = getPaddingTop() + itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				float itemHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / LETTERS.length;
				// E.g. 520 px of content gives 20 px slots, so y 45 gives index 2, "C"; drags
				// above or below the bar are clamped to A or Z.
				int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
				index = Math.max(0, Math.min(LETTERS.length - 1, index));
				if (index != selected) {
					selected = index;
					invalidate();
					if (listener != null) {
						listener.onLetterChange(LETTERS[index]);
					}
				}
				return true;
			default:
				// Any other action, such as lifting the finger, clears the highlight without
				// telling the listener.
				selected = -1;
				invalidate();
				return true;
		}
	}
}
