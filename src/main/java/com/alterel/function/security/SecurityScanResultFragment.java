/*
 * Shows the scan-result screen with a danger title and the list of threats. a inflates the layout
 * and binds the title and list views; d then creates the ColorTransition, writes the danger title
 * and icon, and builds a SecurityScanResultAdapter fed from the activity's result data. The
 * adapter reads getListView in its constructor, so bindViews must run before setupAdapter. D, E
 * and F pass on to the adapter's resumeScan, checkPendingFlags and clearStates.
 */
package com.alterel.function.security;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alterel.basecomponent.BaseFragment;
import com.alterel.ui.widget.AutoSizeView;
import com.alterel.util.ColorTransition;
import com.cmcm.lite.R;

public class SecurityScanResultFragment extends BaseFragment implements View.OnClickListener {
	
	View rootView;

	private ImageView titleIcon;     // 标题左边的图标
	private AutoSizeView titleText; // 标题
	private ListView resultList;         // 扫描结果列表
	
	private SecurityMainActivity activity;
	
	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_security_scan_result, container, false);
		bindViews();
		return rootView;
	}

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		activity = (SecurityMainActivity)n();
		initHelper();
		showDangerStatus();
		setupAdapter();
	}
	
	private void bindViews() { // 绑定控件

        titleText = (AutoSizeView) rootView.findViewById(R.id.scan_result_title_tag);
        titleText.setMaxTextSize(19);
        titleIcon = (ImageView) rootView.findViewById(R.id.title_tag_icon);
	    
		resultList = (ListView) rootView.findViewById(R.id.result_listview);
	}
	
	private ColorTransition helper = null;  // 变换背景
	
	private void initHelper() {
	    helper = new ColorTransition();
	    
	    helper.setListener(new ScanProgressListener(this));
	}
	
	Handler handler = new ColorHandler(this);

	private SecurityScanResultAdapter adapter = null;
	
	public void showDangerStatus() { // 更改标题栏状态
	    helper.setColorScheme(4);
	    
        // 更改背景颜色

        titleText.setText(m().getString(R.string.security_timewall_status_danger_title));
        titleIcon.setImageDrawable(m().getResources().getDrawable(R.drawable.security_timewall_danger_logo));
	}
	
	/**
	 * Only the first call creates and attaches the adapter; later calls reload the items, and if
	 * activity is null the adapter keeps what it had.
	 */
	private void setupAdapter() { // 设置adapter
	    if (adapter == null) {
	        adapter = new SecurityScanResultAdapter(this);
	        resultList.setAdapter(adapter);
	    }
	    if (activity != null)
	        adapter.setItems(activity.getResultData().getResults());
	}

	@Override
	public void onClick(View v) {

	}
	
	public ListView getListView() {
	    return resultList;
	}
	
    /**
     * Sends the adapter back into resumeScan so a pending fix or uninstall check is handled when
     * this runs.
     */
    @Override
    public void D() {
        super.D();

        if (adapter != null) {
            adapter.resumeScan();
        }
    }
    
    @Override
    public void E() {
        super.E();

        if (adapter != null) {
            adapter.checkPendingFlags();
        }
    }
    
    /**
     * Sends the collected per-package reports and empties them.
     */
    @Override
    public void F() {
        super.F();

        // 清空打点信息
        if (adapter != null)
            adapter.clearStates();
    }
}
