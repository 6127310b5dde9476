/*
 * Holder for the header row; bind sets nothing, so the row shows only the inflated layout's own
 * content.
 */
package com.alterel.function.msgprivacy.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.lite.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public HeaderViewHolder(View itemView) {
        super(itemView);
    }

    public static RecyclerView.ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new HeaderViewHolder(inflater.inflate(R.layout.msp_result_item_header_layout, parent, false));
    }

    public void bind() {

    }
}
