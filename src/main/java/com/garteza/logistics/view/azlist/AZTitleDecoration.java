/*
 * Works only with an AZBaseAdapter. getItemOffsets opens a gap of the title height above each row
 * whose letter differs from the row before it. onDraw paints the title into that gap, and
 * onDrawOver paints the first visible row's title over the top edge. Colours and text size are
 * copied into the paints once in the constructor, while item height and text padding are read
 * again at each use.
 */
package com.garteza.logistics.view.azlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the section letter above the first row of each section of an AZBaseAdapter list, and
 * keeps the current section's title pinned at the top.
 */
public class AZTitleDecoration extends RecyclerView.ItemDecoration {

	/**
	 * itemHeight and textPadding in dp, textSize in sp, colours as values.
	 */
	public static class TitleAttributes {
		private final Context context;
		private int itemHeight;
		private int backgroundColor;
		private int textSize;
		private int textPadding;
		private int textColor;

		public TitleAttributes(Context context) {
			this.context = context;
		}

		public int getItemHeight() {
			return itemHeight;
		}

		public void setItemHeight(int itemHeight) {
			this.itemHeight = itemHeight;
		}

		public int getBackgroundColor() {
			return backgroundColor;
		}

		public void setBackgroundColor(int backgroundColor) {
			this.backgroundColor = backgroundColor;
		}

		public int getTextSize() {
			return textSize;
		}

		public void setTextSize(int textSize) {
			this.textSize = textSize;
		}

		public int getTextPadding() {
			return textPadding;
		}

		public void setTextPadding(int textPadding) {
			this.textPadding = textPadding;
		}

		public int getTextColor() {
			return textColor;
		}

		public void setTextColor(int textColor) {
			this.textColor = textColor;
		}
	}

	private final TitleAttributes attributes;
	private final Paint backgroundPaint = new Paint();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AZTitleDecoration(TitleAttributes attributes) {
		this.attributes = attributes;
		backgroundPaint.setColor(attributes.getBackgroundColor());
		textPaint.setColor(attributes.getTextColor());
		// textSize is scaled by scaledDensity, so it follows the font-size setting as well as
		// screen density.
		textPaint.setTextSize(attributes.getTextSize() * attributes.context.getResources().getDisplayMetrics().scaledDensity);
	}

	private int dp(int value) {
		// Rounds to whole pixels: 30 dp at density 2.75 gives 82.5, which rounds to 83.
		return Math.round(value * attributes.context.getResources().getDisplayMetrics().density);
	}

	private static String letter(RecyclerView parent, int position) {
		// Any other adapter, and positions such as RecyclerView.NO_POSITION (-1), give null, which
		// the callers treat as no title.
		if (position < 0 || !(parent.getAdapter() instanceof AZBaseAdapter)
				|| position >= parent.getAdapter().getItemCount()) {
			return null;
		}
		return ((AZBaseAdapter<?, ?>) parent.getAdapter()).getSortLetters(position);
	}

	/** True when the row at position starts a section with a letter. */
	private static boolean startsSection(RecyclerView parent, int position) {
		String letter = letter(parent, position);
		// An empty or null letter never starts a section; row 0 with a letter always does.
		return !TextUtils.isEmpty(letter) && (position == 0 || !letter.equals(letter(parent, position - 1)));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (startsSection(parent, parent.getChildAdapterPosition(view))) {
			outRect.top = dp(attributes.getItemHeight());
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			if (startsSection(parent, position)) {
				// The gap from getItemOffsets sits directly above the child, so the title's top is
				// the child's top minus the title height.
				drawTitle(c, parent, child.getTop() - dp(attributes.getItemHeight()), letter(parent, position));
			}
		}
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (parent.getChildCount() == 0) {
			return;
		}
		View first = parent.getChildAt(0);
		int position = parent.getChildAdapterPosition(first);
		// The pinned title shows the first visible row's section even when that row is not the
		// section's first.
		String letter = letter(parent, position);
		if (TextUtils.isEmpty(letter)) {
			return;
		}
		int height = dp(attributes.getItemHeight());
		int top = parent.getPaddingTop();
		// The next section's title pushes the pinned one up.
		String next = letter(parent, position + 1);
		// E.g. with a 60 px title and no top padding, if the first row's bottom is at 40 px and
		// the next row starts a new section, top becomes -20, so the pinned title slides up 20 px.
		if (next != null && !next.equals(letter) && first.getBottom() < top + height) {
			top = first.getBottom() - height;
		}
		drawTitle(c, parent, top, letter);
	}

	private void drawTitle(Canvas c, RecyclerView parent, int top, String letter) {
		int height = dp(attributes.getItemHeight());
		c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, backgroundPaint);
		// Ascent is negative, so half of descent+ascent lowers the baseline from the band's middle
		// to centre the letter.
		float baseline = top + height / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
		c.drawText(letter, parent.getPaddingLeft() + dp(attributes.getTextPadding()), baseline, textPaint);
	}
}
