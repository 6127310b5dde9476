/*
 * Lets a RecyclerView backed by NotifyAdapter remove entries by swiping them left or right; drag
 * flags are always 0.
 */
package com.alterel.function.msgprivacy.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.alterel.function.msgprivacy.adapter.NotifyAdapter;

public class SwipeHelperCallback extends ItemTouchHelper.Callback {

	private NotifyAdapter adapter;
	
	public SwipeHelperCallback(NotifyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
			RecyclerView.ViewHolder target) {
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		int position = viewHolder.getAdapterPosition();
		// The adapter position is read at swipe time, so the item removed is the one currently
		// bound to the swiped row.
		adapter.removeItemAt(position);
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		int position = viewHolder.getAdapterPosition();
		NotifyAdapter.NotifyItem item = adapter.getItemAt(position);
		// only items of type 2 can be swiped away
		int swipeFlags = (item != null && item.type == 2) ?
				ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
		// Items of any type other than 2, and positions for which getItemAt returns null, get no
		// swipe direction.
		return makeMovementFlags(0, swipeFlags);
	}
}
