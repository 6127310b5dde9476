package com.alterel.cleancloud.core.residual;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.cleancloud.CleanCloudConfig;
import com.alterel.cleancloud.CloudManager.ProgressListener;
import com.alterel.cleancloud.CloudManager.RuleEntry;
import com.alterel.cleancloud.core.CloudSettingsProvider;
import com.alterel.cleancloud.core.residual.ResidualData.ResidualItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * The cloud query for the folders the local database does not know. It posts the folder keys as
 * JSON to the address the settings give (none set: no query) and answers the records from the
 * reply's rows, which have the local table's columns. Unanswered records stay as they were.
 */
class ResidualQueryTask {

	private static final int TIMEOUT_MS = 5000;

	private final String channel;
	private short command;
	private volatile String locale;
	private volatile int category;
	private volatile boolean enabled = true;
	private final HashMap<String, Integer> rules = new HashMap<String, Integer>();

	ResidualQueryTask(Context context, CleanCloudConfig config) {
		this.channel = config == null ? null : config.getChannel();
	}

	void init(short command, String nameKey, String valueKey) {
		this.command = command;
	}

	void setLocale(String locale) {
		this.locale = locale;
	}

	void setCategory(int category) {
		this.category = category;
	}

	void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	synchronized boolean setRule(String name, int flag) {
		rules.put(name, flag);
		return true;
	}

	/**
	 * Posts the keys under field and returns the reply's rows, or null when no query was made or
	 * none answered.
	 */
	protected JSONArray post(String field, Collection<String> keys) {
		String url = CloudSettingsProvider.getInstance().getSettings().queryUrl;
		if (!enabled || TextUtils.isEmpty(url) || keys.isEmpty()) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			JSONObject request = new JSONObject();
			request.put("cmd", command);
			request.put("channel", channel);
			request.put("lang", locale);
			request.put("category", category);
			synchronized (this) {
				request.put("rules", new JSONObject(rules));
			}
			request.put(field, new JSONArray(keys));
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json");
			OutputStream out = conn.getOutputStream();
			out.write(request.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				body.write(buf, 0, n);
			}
			in.close();
			return new JSONObject(body.toString("UTF-8")).optJSONArray("rows");
		} catch (IOException e) {
			return null;
		} catch (JSONException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Returns true when the cloud answered every record.
	 */
	boolean submitBatch(Collection<RuleEntry> records, ProgressListener listener, int chunkSize) {
		HashMap<String, RuleEntry> byKey = new HashMap<String, RuleEntry>();
		for (RuleEntry record : records) {
			byKey.put(((ResidualItem) record.extra).key, record);
		}
		JSONArray rows = post("dirs", new ArrayList<String>(byKey.keySet()));
		if (rows == null) {
			return false;
		}
		int answered = 0;
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			RuleEntry record = row == null ? null : byKey.get(row.optString("dir"));
			if (record != null) {
				ResidualEngine.fill(record, row.optString("dir"), row.optInt("dirid"), row.optString("pkgs"),
						row.optString("name"), row.optInt("cleantype"), row.optString("subdirs"),
						ResidualEngine.SOURCE_CLOUD);
				answered++;
			}
		}
		return answered == byKey.size();
	}
}
