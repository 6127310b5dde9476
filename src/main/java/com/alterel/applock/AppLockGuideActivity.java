/*
 * Shows a guide screen with a looping animation, a list of apps whose selected flag can be
 * toggled, and a bottom button that opens an app store page. onCreate sets the layout first, then
 * wires the title, the animation and the list, each of which needs views from that layout. start
 * launches the screen, reports the launch and stores the source in a static field, so
 * DownloadClickListener can report the same source later. Row selection lives in the PrivateApp
 * objects themselves, which the adapter and each row's ToggleClickListener share.
 */
package com.alterel.applock;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.basecomponent.EventBasedTitleActivity;
import com.alterel.ui.widget.CommonTitleLayout;
import com.alterel.util.AppFilter;
import com.alterel.util.DensityUtils;
import com.cmcm.lite.R;
import com.lottie.LottieAnimationView;
import com.lottie.bs;

import java.util.List;

public class AppLockGuideActivity extends EventBasedTitleActivity {

    private CommonTitleLayout titleLayout;
    /**
     * Last source passed to start. It is static, so every instance shares it, and it keeps its
     * previous value, or 0, if the screen is opened some other way.
     */
    static byte referrerSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_applock_guide);
        setupTitle();
        setupAnimation();
        populateList();
    }

    private void populateList() {
        ListView listView = (ListView) findViewById(R.id.listview);
        List<PrivateAppList.PrivateApp> list = PrivateAppList.getApps();
        // With a null or empty list, the count text keeps its layout value and the list gets no
        // adapter.
        if (list != null && !list.isEmpty()) {
            // Counts the apps already selected when the screen is built; toggling rows later does
            // not update this text.
            int n = 0;
            for (PrivateAppList.PrivateApp info : list) {
                if (info.selected) {
                    n++;
                }
            }

            TextView textView = (TextView) findViewById(R.id.tv_app);
            textView.setText(String.format(getString(R.string.applock_n_apps_have_privacy_issues), "" + n));

            // A blank 340dp header, added with isSelectable false, takes the first scroll
            // position. ListView offsets positions past its headers, so the adapter's indices
            // still start at the first app.
            View view = new View(this);
            view.setLayoutParams(new AbsListView.LayoutParams(-1, DensityUtils.dpToPx(340.0f)));
            listView.addHeaderView(view, null, false);
            listView.setAdapter(new AppListAdapter(list));
        }
    }

    private void setupAnimation() {
        LottieAnimationView lottieAnimationView = (LottieAnimationView) findViewById(R.id.lottie_view);
        lottieAnimationView.setImageAssetsFolder("applock/images/");
        // CompositionListener is passed to this call; when its a method is invoked, it sets the
        // value on this view and turns looping on.
        bs.a_2.b(this, "applock/data.json", new CompositionListener(this, lottieAnimationView));
        lottieAnimationView.playAnimation();
    }

    private void setupTitle() {
        this.titleLayout = (CommonTitleLayout) findViewById(R.id.process_manager_title);
        this.titleLayout.setRightPartVisible(false);
        this.titleLayout.useWhiteTitleStyle();
        this.titleLayout.setTitle(" ");
        this.titleLayout.setOnTitleClickListener(new TitleClickListener(this));
        findViewById(R.id.tv_bottom).setOnClickListener(new DownloadClickListener(this));
    }

    /**
     * Builds URIs of the form details?id=<pkgName>&<referPara>, so referPara must be a query pair
     * such as "referrer=...". It first targets the store app's main activity with a market URI,
     * and retries with the equivalent web URL only if ActivityNotFoundException escapes that
     * attempt.
     */
    final void openStore(Context context, String pkgName, String referPara) {
        Intent intent;
        try {
            intent = new Intent("android.intent.action.VIEW");
            intent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
            intent.setData(Uri.parse("market://details?id=" + pkgName + "&" + referPara));
            intent.setFlags(268435456);
            AppFilter.safeStartActivity(context, intent);
        } catch (ActivityNotFoundException e) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + pkgName + "&" + referPara));
            intent.setFlags(268435456);
            AppFilter.safeStartActivity(context, intent);
        }
    }

    public static void start(Context context, byte source) {
        Intent intent = new Intent(context, AppLockGuideActivity.class);
        intent.addFlags(268435456);
        context.startActivity(intent);
        // Reported with action 1 after the launch request; DownloadClickListener later reports
        // action 2 with the stored source.
        new com.alterel.applock.a.EventReporter().setAction((byte) 1).setSource(source).report();
        referrerSource = source;
    }

    /**
     * Rows edit the PrivateApp objects in place, so selection state lives in the shared list.
     */
    static class AppListAdapter extends BaseAdapter {
        /**
         * The same list object PrivateAppList.getApps returned, held by reference, so edits made
         * by ToggleClickListener are seen here.
         */
        List<PrivateAppList.PrivateApp> apps;

        @Override
        public Object getItem(int i) {
            return getApp(i);
        }

        public AppListAdapter(List<PrivateAppList.PrivateApp> list) {
            this.apps = list;
        }

        @Override
        public int getCount() {
            return this.apps == null ? 0 : this.apps.size();
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids match their apps only while the list order is
            // unchanged.
            return (long) i;
        }

        public PrivateAppList.PrivateApp getApp(int i) {
            return this.apps.get(i);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused as they are, so each view below is rebound, including the
            // description's visibility and the checkbox state.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_applock_app, viewGroup, false);
            }
            PrivateAppList.PrivateApp info = this.apps.get(i);
            bindIcon((ImageView) view.findViewById(R.id.iv_icon), info);
            TextView textView = (TextView) view.findViewById(R.id.tv_app_name);
            TextView textView2 = (TextView) view.findViewById(R.id.tv_app_des);
            if (!TextUtils.isEmpty(info.appName)) {
                textView.setText(info.appName);
            }
            if (info.selected) {
                textView2.setVisibility(View.VISIBLE);
                textView2.setText(viewGroup.getContext().getString(R.string.applock_protecting_personal_information));
            } else {
                textView2.setVisibility(View.GONE);
            }
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            checkBox.setChecked(info.selected);
            // A new listener is set on every bind, so a recycled checkbox toggles the app now
            // shown in the row, not the one it was first bound to.
            checkBox.setOnClickListener(new ToggleClickListener(this, info, textView2, viewGroup));
            return view;
        }

        private void bindIcon(ImageView imageView, PrivateAppList.PrivateApp appInfo2) {
            Drawable drawable = loadAppIcon(imageView.getContext(), appInfo2.packageName);
            // When no icon loads, the ImageView keeps whatever it showed before.
            if (drawable != null) {
                imageView.setImageDrawable(drawable);
            }
        }

        /**
         * Returns null for a null package name or on any exception from the package manager, such
         * as the package not being installed. The exception is printed, not rethrown.
         */
        public static Drawable loadAppIcon(Context context, String str) {
            if (str != null) {
                try {
                    PackageManager packageManager = context.getPackageManager();
                    return packageManager.getApplicationInfo(str, 0).loadIcon(packageManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
}
