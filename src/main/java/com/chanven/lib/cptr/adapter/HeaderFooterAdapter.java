/*
 * Wraps another RecyclerView adapter and shows a list of header views before its items and footer
 * views after them, all in one adapter. Adapter positions split into three ranges: with H headers,
 * N wrapped items and F footers, 0 to H-1 are headers, H to H+N-1 are wrapped items, and the rest
 * are footers. Header and footer rows get reserved view types and a FrameLayout holder, and the
 * stored View is moved into that holder when it is bound. Wrapped rows pass creation, binding, ids
 * and view types to the wrapped adapter at position minus H, and their clicks are reported with
 * that shifted position.
 */
package com.chanven.lib.cptr.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * When these are null, clicks on wrapped rows still reach onWrappedItemClick and
	 * onWrappedItemLongClick.
	 */
	private OnItemClickListener itemClickListener;
	private OnItemLongClickListener itemLongClickListener;

	/**
	 * List order is display order, and each View is shown by being moved into a holder's
	 * container, so one View can appear in only one row.
	 */
	private List<View> headerViews = new ArrayList<>();
	private List<View> footerViews = new ArrayList<>();

	private RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;

	private int layoutMode;

	public HeaderFooterAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter) {
		this.wrappedAdapter = wrappedAdapter;
	}

	public interface OnItemClickListener {
		void onItemClick(HeaderFooterAdapter adapter, RecyclerView.ViewHolder viewHolder, int position);
	}

	public interface OnItemLongClickListener {
		void onItemLongClick(HeaderFooterAdapter adapter, RecyclerView.ViewHolder viewHolder, int position);
	}

	private class ItemClickListener implements android.view.View.OnClickListener {

		private RecyclerView.ViewHolder viewHolder;

		public ItemClickListener(RecyclerView.ViewHolder viewHolder) {
			this.viewHolder = viewHolder;
		}

		@Override
		public void onClick(View v) {
			// The position is read at click time rather than captured at bind time, so it follows
			// later inserts and removals; with 2 headers, layout position 5 reports wrapped
			// position 3.
			int wrappedPosition = toWrappedPosition(viewHolder.getLayoutPosition());
			if (itemClickListener != null) {
				itemClickListener.onItemClick(HeaderFooterAdapter.this, viewHolder, wrappedPosition);
			}
			onWrappedItemClick(viewHolder, wrappedPosition);
		}
	}

	private class ItemLongClickListener implements android.view.View.OnLongClickListener {

		private RecyclerView.ViewHolder viewHolder;

		public ItemLongClickListener(RecyclerView.ViewHolder viewHolder) {
			this.viewHolder = viewHolder;
		}

		@Override
		public boolean onLongClick(View v) {
			int wrappedPosition = toWrappedPosition(viewHolder.getLayoutPosition());
			if (itemLongClickListener != null) {
				itemLongClickListener.onItemLongClick(HeaderFooterAdapter.this, viewHolder, wrappedPosition);
			}
			onWrappedItemLongClick(viewHolder, wrappedPosition);
			// Returning true consumes the long press, so the view's click listener does not also
			// run for it.
			return true;
		}
	}

	public static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {

		FrameLayout container;

		public HeaderFooterViewHolder(View itemView) {
			super(itemView);
			// The cast holds because onCreateViewHolder builds this holder only around a
			// FrameLayout.
			container = (FrameLayout) itemView;
		}
	}

	private boolean isFooterPosition(int adapterPosition) {
		// With 1 header and 3 wrapped items, positions 4 and above are footers.
		return adapterPosition >= (headerViews.size() + getWrappedItemCount());
	}

	private boolean isHeaderPosition(int adapterPosition) {
		return adapterPosition < (headerViews.size());
	}

	public RecyclerView.ViewHolder createWrappedViewHolder(ViewGroup parent, int viewType) {
		return wrappedAdapter.onCreateViewHolder(parent, viewType);
	}

	public long getWrappedItemId(int wrappedPosition) {
		return wrappedAdapter.getItemId(wrappedPosition);
	}

	public int getWrappedItemViewType(int wrappedPosition) {
		return wrappedAdapter.getItemViewType(wrappedPosition);
	}

	public int toWrappedPosition(int adapterPosition) {
		// Gives a negative value for header positions, so callers use it only after ruling those
		// out.
		return adapterPosition - headerViews.size();
	}

	@Override
	public final long getItemId(int position) {
		// Header and footer positions have no wrapped item, so they report no id.
		if (isHeaderPosition(position) || isFooterPosition(position)) {
			return RecyclerView.NO_ID;
		}
		return getWrappedItemId(toWrappedPosition(position));
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// getItemViewType rejects wrapped types equal to these two values, so they can only mean a
		// header or footer row here.
		if(viewType == ItemType.HEADER || viewType == ItemType.FOOTER) {
			FrameLayout frameLayout = new FrameLayout(parent.getContext());
			// MATCH_PARENT width, WRAP_CONTENT height.
			frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return new HeaderFooterViewHolder(frameLayout);
		}
		return createWrappedViewHolder(parent, viewType);
	}

	public void bindWrappedViewHolder(RecyclerView.ViewHolder viewHolder, int wrappedPosition) {
		wrappedAdapter.onBindViewHolder(viewHolder, wrappedPosition);
	}

	public int getWrappedItemCount() {
		return wrappedAdapter.getItemCount();
	}

	private void attachToContainer(HeaderFooterViewHolder holder, View child) {
		// 3: staggered grid layout, header/footer spans all columns
		if(layoutMode == 3) {
			StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParams.setFullSpan(true);
			holder.itemView.setLayoutParams(layoutParams);
		}
		// A View can have only one parent, and addView throws IllegalStateException otherwise, so
		// the view is detached from any holder that showed it before.
		if(child.getParent() != null){
			((ViewGroup)child.getParent()).removeView(child);
		}
		// A recycled holder may still hold an earlier header or footer view, which is cleared
		// first.
		holder.container.removeAllViews();
		holder.container.addView(child);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (isHeaderPosition(position)) {
			View view = headerViews.get(position);
			// The cast holds because getItemViewType gives HEADER for this position, so
			// onCreateViewHolder built a HeaderFooterViewHolder.
			attachToContainer((HeaderFooterViewHolder) holder, view);
		} else if (isFooterPosition(position)) {
			// Footer index is position minus wrapped count minus header count: with 2 headers and
			// 5 wrapped items, position 8 gives footer 1, the second footer.
			View view = this.footerViews.get(position - getWrappedItemCount() - this.headerViews.size());
			attachToContainer((HeaderFooterViewHolder) holder, view);
		} else {
			// Listeners are set again on each bind, replacing those of the holder's previous item.
			holder.itemView.setOnClickListener(new ItemClickListener(holder));
			holder.itemView.setOnLongClickListener(new ItemLongClickListener(holder));
			bindWrappedViewHolder(holder, toWrappedPosition(position));
		}
	}

	public void addFooterView(View footerView) {
		// A view already in the list is ignored. Otherwise the insert is reported at the new last
		// index: with 1 header, 3 wrapped items and no footers, adding one gives index 4.
		if (!this.footerViews.contains(footerView)) {
			this.footerViews.add(footerView);
			notifyItemInserted(this.headerViews.size() + getWrappedItemCount() + this.footerViews.size() - 1);
		}
	}

	private static final class ItemType {
		public final static int HEADER = 7898;
		public final static int FOOTER = 7899;
	}

	@Override
	public final int getItemCount() {
		return this.headerViews.size() + getWrappedItemCount() + this.footerViews.size();
	}

	@Override
	public final int getItemViewType(int position) {
		if (isHeaderPosition(position)) {
			return ItemType.HEADER;
		}
		if (isFooterPosition(position)) {
			return ItemType.FOOTER;
		}
		int wrappedType = getWrappedItemViewType(toWrappedPosition(position));
		// Throws if the wrapped adapter uses a reserved type, since onCreateViewHolder would
		// otherwise build a header or footer holder for a wrapped row.
		if (wrappedType == ItemType.HEADER || wrappedType == ItemType.FOOTER) {
			throw new IllegalArgumentException("Item type cannot equal " + ItemType.HEADER + " or " + ItemType.FOOTER);
		}
		return wrappedType;
	}

	/**
	 * Subclass hooks, called after the matching listener, if one is set, with the position already
	 * shifted past the headers.
	 */
	protected void onWrappedItemClick(RecyclerView.ViewHolder baseViewHolder, int wrappedPosition) {
	}

	protected void onWrappedItemLongClick(RecyclerView.ViewHolder baseViewHolder, int wrappedPosition) {
	}

}
