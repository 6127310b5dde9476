package com.alterel.cleancloud.core.residual;

import android.content.Context;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.CloudManager.ItemDetails;
import com.alterel.cleancloud.CloudManager.ItemListener;
import com.alterel.cleancloud.CloudManager.RuleItem;
import com.alterel.cleancloud.CloudManager.ScanItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * The cloud query for package items: the reply's rows give each package its folder rules.
 */
class DirQueryTask extends ResidualQueryTask {

	DirQueryTask(Context context, CleanCloudConfig config) {
		super(context, config);
	}

	boolean submitBatch(Collection<ScanItem> pkgs, ItemListener listener, int chunkSize) {
		HashMap<String, ScanItem> byName = new HashMap<String, ScanItem>();
		for (ScanItem pkg : pkgs) {
			byName.put(pkg.name, pkg);
		}
		JSONArray rows = post("pkgs", new ArrayList<String>(byName.keySet()));
		if (rows == null) {
			return false;
		}
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (row == null) {
				continue;
			}
			for (String name : row.optString("pkgs").split(",")) {
				ScanItem pkg = byName.get(name);
				if (pkg == null) {
					continue;
				}
				if (pkg.details == null || pkg.details.rules == null) {
					pkg.details = new ItemDetails();
					pkg.details.rules = new ArrayList<RuleItem>();
				}
				RuleItem rule = new RuleItem();
				rule.pattern = row.optString("dir");
				rule.label = row.optString("name");
				pkg.details.rules.add(rule);
				pkg.details.status = 3;
			}
		}
		return true;
	}
}
