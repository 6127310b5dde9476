/*
 * Base for list adapters that keep their rows in the public items list and hand view creation and
 * binding to subclasses through AdapterViewHolder. getView reuses a recycled row by reading its
 * holder back from the row's tag, which is keyed or plain depending on getTagKey, and it creates
 * and tags a new holder when none is found. Each mutator ends with notifyDataSetChanged so the
 * attached list redraws.
 */
package com.alterel.ncmanager.ui.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbsNCAdapter<T> extends BaseAdapter {
	public final ArrayList<T> items = new ArrayList<T>();
	private Context context;
	private LayoutInflater inflater;

	public AbsNCAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public List<T> getItems() {
		return items;
	}

	protected LayoutInflater getInflater() {
		return inflater;
	}

	protected Context getContext() {
		return context;
	}

	protected String getFormattedString(int resId, Object... formatArgs) {
		return getContext().getString(resId, formatArgs);
	}

	/**
	 * With this default of false no two items ever match, so insertItem changes nothing until a
	 * subclass supplies its own equality rule.
	 */
	public boolean isSameItem(T left,T right) {
		return false;
	}
	
	/**
	 * Returning 0 gives a top byte of 0, so usesKeyedTag is false and the plain tag slot is used;
	 * a subclass can return a per-type resource id such as 0x7f0a0012 (top byte 0x7f) to use keyed
	 * tags instead.
	 */
	protected int getTagKey(int itemType) {
		return 0;
	}
	
	// Keyed tags need an application resource id, whose top byte is at least 2
	private boolean usesKeyedTag(int key) {
	    return (key >>> 24) >= 0x2;
	}
	
	/**
	 * Removes the first item that matches u and re-adds u at index, so an existing entry is moved
	 * or replaced. The index counts positions after the removal, and an index past the end throws
	 * IndexOutOfBoundsException.
	 */
	public void insertItem(final T u, final int index) {
		if (u != null) {
			boolean changed = false;
			Iterator<T> it = items.iterator();
			while (it.hasNext()) {
				T exitItem = it.next();
				if (isSameItem(u, exitItem)) {
					it.remove();
					changed = true;
					break;
				}
			}
			if (changed) {
				items.add(index, u);
				notifyDataSetChanged();
			}
		}
	}

	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	public void removeItem(int position) {
		T removed = getItem(position);
		if (removed != null) {
			items.remove(position);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		// Out-of-range positions return null instead of throwing; removeItem relies on this to
		// skip the removal but still notify.
		if (position >= 0 && position <= items.size() - 1) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public abstract AdapterViewHolder createViewHolder(ViewGroup parent,final int type);

	public abstract void bindViewHolder(View root, AdapterViewHolder holder,final int position);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		int key = getTagKey(type);
		View root = convertView;
		AdapterViewHolder holder = null;
		if (root == null) {
			holder = createViewHolder(parent, type);
			root = holder.getRootView();
			if (usesKeyedTag(key)) {
				root.setTag(key, holder);
			} else {
				root.setTag(holder);
			}
		} else {
			if (usesKeyedTag(key)) {
				holder = (AdapterViewHolder) root.getTag(key);
			} else {
				holder = (AdapterViewHolder) root.getTag();
			}
		}
		// A recycled row that has no holder under the chosen tag gives null here, so a fresh
		// holder and root view replace convertView.
		if (holder == null) {
			holder = createViewHolder(parent, type);
			root = holder.getRootView();
			if (usesKeyedTag(key)) {
				root.setTag(key, holder);
			} else {
				root.setTag(holder);
			}
		}
		bindViewHolder(root, holder, position);
		return root;
	}
}
