/*
 * Receives the tapped card view and the adapter position it was created for.
 */
package com.alterel.ui.sku.module.pack;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
