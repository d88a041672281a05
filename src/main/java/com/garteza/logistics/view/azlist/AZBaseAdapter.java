package com.garteza.logistics.view.azlist;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The adapter of an A–Z list, whose rows are sorted by section letter.
 */
public abstract class AZBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	protected List<AZItemEntity<T>> mDataList;

	public AZBaseAdapter(List<AZItemEntity<T>> dataList) {
		mDataList = dataList;
	}

	@Override
	public int getItemCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	public String getSortLetters(int position) {
		return mDataList.get(position).getSortLetters();
	}

	/**
	 * The first position of the letter's section, or -1 when no row has that letter.
	 */
	public int getSortLettersFirstPosition(String letter) {
		for (int i = 0; i < getItemCount(); i++) {
			if (letter.equals(getSortLetters(i))) {
				return i;
			}
		}
		return -1;
	}
}
