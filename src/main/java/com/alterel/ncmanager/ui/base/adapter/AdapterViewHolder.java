/*
 * Keeps a row's root view and has subclasses look up its child views once, through initViews
 * called from the constructor.
 */
package com.alterel.ncmanager.ui.base.adapter;

import android.view.View;

public abstract class AdapterViewHolder {
	protected abstract void initViews(View root);

	private View rootView;

	public View getRootView() {
		return rootView;
	}

	public AdapterViewHolder(View root) {
		rootView = root;
		initViews(root);
	}
}
