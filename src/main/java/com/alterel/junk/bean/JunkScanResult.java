/*
 * Mutable result record for a junk scan. It carries a numeric code, label and detail text, a ready
 * flag, a flagged marker and a count with its total. All fields have plain getters and setters.
 */
package com.alterel.junk.bean;

public class JunkScanResult {
	private int code;
	private String label;
	private String detail;
	private boolean ready;
	private boolean flagged = false;
	private int count;
	private int total;

	/**
	 * Leaves every field at its default: 0, null or false.
	 */
	public JunkScanResult() {

	}

	/**
	 * Construct the junk scan result.
	 */
	public JunkScanResult(final int code, final String label, final String detail,
			final boolean ready, final int count, final int total, final boolean flagged) {
		// flagged comes last in the parameter list, after count and total, so positional callers
		// must keep that order.
		this.code = code;
		this.label = label;
		this.detail = detail;
		this.ready = ready;
		this.count = count;
		this.total = total;
		this.flagged = flagged;
	}

	public int getCode() {
		return this.code;
	}

	public String getLabel() {
		return this.label;
	}

	public String getDetail() {
		return this.detail;
	}

	public boolean isReady() {
		return this.ready;
	}

	public int getCount() {
		return this.count;
	}

	public int getTotal() {
		return this.total;
	}

	public void setCode(final int code) {
		this.code = code;
	}

	public void setLabel(final String label) {
		this.label = label;
	}

	public void setDetail(final String detail) {
		this.detail = detail;
	}

	public void setReady(final boolean ready) {
		this.ready = ready;
	}

	public void setCount(final int count) {
		this.count = count;
	}

	public void setTotal(final int total) {
		this.total = total;
	}

	public void setFlagged(final boolean flagged) {
		this.flagged = flagged;
	}

	public boolean isFlagged() {
		return flagged;
	}
}
