/*
 * Forwards a tap on a grid cell to the owning adapter's onGridItemClick, pairing the tapped cell's
 * index with the group position that the grid's GridAdapter last received in updateData.
 */
package com.alterel.function.power.acc.ui;

import android.view.View;
import android.widget.AdapterView;

class AppStandbyMainAdapter$1  implements AdapterView.OnItemClickListener {
    final  AppStandbyMainAdapter this$0;

    AppStandbyMainAdapter$1(AppStandbyMainAdapter appstandbymainadapter) {
        this$0 = appstandbymainadapter;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        AppStandbyMainAdapter.GridAdapter gridadapter = (AppStandbyMainAdapter.GridAdapter) adapterview.getAdapter();
        if(gridadapter == null) {
            return;
        } else {
            this$0.onGridItemClick(gridadapter.getGroupPosition(), i);
            return ;
        }
    }
}
