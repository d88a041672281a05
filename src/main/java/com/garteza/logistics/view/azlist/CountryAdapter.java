/*
 * Binds a list of CountryEntry values to a RecyclerView in which position 0 is a blank header and
 * every other position shows a country's name and value. The view type chosen by position drives
 * both which layout is inflated and whether binding runs, so the three methods must stay in step.
 * Taps on a row are reported through an optional listener.
 */
package com.garteza.logistics.view.azlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteza.logistics.R;
import com.garteza.logistics.entry.net.CountryEntry;

import java.util.List;

public class CountryAdapter extends AZBaseAdapter<CountryEntry, RecyclerView.ViewHolder> {
	public CountryAdapter(List<AZItemEntity<CountryEntry>> dataList) {
		super(dataList);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Only position 0 yields type 0, so exactly one empty-view holder is made for the header.
		if (viewType == 0) {
			return new EmptyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_view, parent,
					false));
		} else {
			return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent,
					false));
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The header holder has no text views, and the ItemHolder cast below would fail on it.
		if (position == 0) {
			return;
		}
		// Positions map straight to list indexes, e.g. position 3 reads element 3, so element 0 of
		// mDataList is never displayed.
		CountryEntry item = mDataList.get(position).getValue();
		ItemHolder itemHolder = (ItemHolder) holder;
		itemHolder.mTextName.setText(item.getItemName());
		itemHolder.mTextCode.setText(item.getItemValue());
		
		// mListener is read at click time, so a listener set after binding still receives taps;
		// while it is null, taps do nothing.
		itemHolder.itemView.setOnClickListener(v -> {
			if (mListener != null) {
				mListener.click(item);
			}
		});
	}

	private OnItemClickListener mListener;

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mListener = listener;
	}

	public interface OnItemClickListener {
		void click(CountryEntry item);
	}

	// The first position is an empty header row.
	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	class EmptyHolder extends RecyclerView.ViewHolder {
		EmptyHolder(View itemView) {
			super(itemView);
		}
	}

	class ItemHolder extends RecyclerView.ViewHolder {
		TextView mTextName, mTextCode;

		ItemHolder(View itemView) {
			super(itemView);
			mTextName = itemView.findViewById(R.id.tvName);
            mTextCode = itemView.findViewById(R.id.tvCode);
		}
	}
}
