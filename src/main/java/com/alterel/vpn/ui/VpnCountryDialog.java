/*
 * Shows a centered dialog with a transparent background that lists VPN servers and marks the one
 * saved in preferences. Views are built on first creation; each onStart hides the list behind a
 * progress bar and asks the VPN manager to load servers, passing a ServerLoadListener tied to this
 * dialog. Row taps go to a CountryItemClickListener and the close icon to DialogCloseListener.
 * Opening, closing and back presses each report a server-page code.
 */
package com.alterel.vpn.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alterel.ncmanager.util.DisplayUtils;
import com.alterel.vpn.R;
import com.alterel.vpn.bridge.PrefsFacade;
import com.alterel.vpn.connect.core.VpnManager;
import com.alterel.vpn.connect.model.ConnectionDetails;
import com.alterel.vpn.report.VpnReporter;
import com.alterel.vpn.server.ServerInfo;
import com.alterel.vpn.view.ProfileIconView;

import java.util.List;

public class VpnCountryDialog extends Dialog {

    /**
     * Package-private so the listener helpers in this package can reach the list, progress bar,
     * adapter and select listener.
     */
    ListView countryList;
    ProgressBar progressBar;
    CountryAdapter adapter;
    CountrySelectListener selectListener;

    public VpnCountryDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_country);
        initViews();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is 78% of the screen, truncated: a 1080-pixel screen gives 842.
            params.width = (int) (DisplayUtils.getScreenWidth(getContext()) * 0.78);
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }
    }

    @Override
    public void show() {
        // The first show also runs onCreate and then onStart, so the views exist before servers
        // load; the report follows the show.
        super.show();
        VpnReporter.reportServerPage((byte) 1);
    }

    private void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(new DialogCloseListener(this));
        countryList = (ListView) findViewById(R.id.listview);
        adapter = new CountryAdapter(getContext());
        countryList.setAdapter(adapter);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        countryList.setOnItemClickListener(new CountryItemClickListener(this));
    }

    @Override
    protected void onStart() {
        // Runs on every show, so the server list reloads each time the dialog opens.
        super.onStart();
        loadCountries();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The report comes after the default handling has dismissed the dialog.
        VpnReporter.reportServerPage((byte) 3);
    }

    private void loadCountries() {
        progressBar.setVisibility(View.VISIBLE);
        countryList.setVisibility(View.GONE);
        VpnManager.getInstance().loadServers(getContext(), new ServerLoadListener(this));
    }


    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    public void setCountrySelectListener(CountrySelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Adapts the server list to rows; the list stays empty until setCountries is called.
     */
    class CountryAdapter extends BaseAdapter {

        private Context context;

        private List<ConnectionDetails> countries;

        public CountryAdapter(Context context) {
            this.context = context;
        }

        public void setCountries(List<ConnectionDetails> countries) {
            // A new list redraws all rows; null empties the list.
            this.countries = countries;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return countries == null ? 0 : countries.size();
        }

        @Override
        public Object getItem(int position) {
            // Only called for positions below getCount, so countries is non-null here.
            return countries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reuses convertView when one is given; the child views are looked up again on
                // each bind.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_vpn_country, parent, false);
            }
            final ConnectionDetails connInfo = countries.get(position);
            final ServerInfo info = connInfo.getServer();
            ProfileIconView iconView = (ProfileIconView) convertView.findViewById(R.id.iv_icon);
            iconView.setProfile(info);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            // An empty display name blanks the title even when a detail exists; otherwise the
            // formatted detail is appended whenever the raw detail is non-empty.
            if (!TextUtils.isEmpty(info.displayName)) {
                String name = info.displayName;
                if (!TextUtils.isEmpty(connInfo.getDetail())) {
                    name += connInfo.getFormattedDetail();
                }
                tvTitle.setText(name);
            } else {
                tvTitle.setText("");
            }

            //set select icon
            String lastSaveCountry = PrefsFacade.getVpnCountry();
            ImageView selectIcon = (ImageView) convertView.findViewById(R.id.iv_select);
            // Case-insensitive match against the saved country; when the row has a detail, the
            // saved sub-country must match it too. E.g. saved "US" and "east" mark a row named
            // "us" with detail "East" but not one with "West", and a row without detail is marked
            // on country alone. Both saved values must be non-null, since toLowerCase is called on
            // them.
            if (lastSaveCountry.toLowerCase().equals(connInfo.getName().toLowerCase())) {
                if (!TextUtils.isEmpty(connInfo.getDetail())) {
                    if (PrefsFacade.getVpnCountrySub().toLowerCase().equals(connInfo.getDetail().toLowerCase())) {
                        selectIcon.setVisibility(View.VISIBLE);
                    } else {
                        selectIcon.setVisibility(View.GONE);
                    }
                } else {
                    selectIcon.setVisibility(View.VISIBLE);
                }
            } else {
                selectIcon.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Receives the name of the chosen country.
     */
    public interface CountrySelectListener {

        void onCountrySelected(String country);
    }

}
