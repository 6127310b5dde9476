package com.alterel.vpn.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alterel.vpn.bridge.PrefsFacade;
import com.alterel.vpn.connect.model.ConnectionDetails;

/**
 * Saves the tapped country (and its detail) as the chosen one, hands it on and closes the list.
 */
class CountryItemClickListener implements AdapterView.OnItemClickListener {
    final VpnCountryDialog dialog;

    CountryItemClickListener(VpnCountryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConnectionDetails details = (ConnectionDetails) dialog.adapter.getItem(position);
        PrefsFacade.setVpnCountry(details.getName());
        PrefsFacade.setVpnCountrySub(details.getDetail());
        if (dialog.selectListener != null) {
            dialog.selectListener.onCountrySelected(details.getName());
        }
        dialog.dismiss();
    }
}
