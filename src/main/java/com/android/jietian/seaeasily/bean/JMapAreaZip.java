/*
 * Carries two download variants, full ("all") and incremental ("update"), each with a long size, a
 * URL string and an MD5 string; fields are only stored and read.
 */
package com.android.jietian.seaeasily.bean;

public class JMapAreaZip {
	private long allSize;
	private String allUrl;
	private String allMd5;
	/**
	 * The two variants are independent, and nothing here computes or compares the MD5 strings.
	 */
	private long updateSize;
	private String updateUrl;
	private String updateMd5;

	public long getAllSize() {
		return allSize;
	}

	public void setAllSize(long allSize) {
		this.allSize = allSize;
	}

	public String getAllUrl() {
		return allUrl;
	}

	public void setAllUrl(String allUrl) {
		this.allUrl = allUrl;
	}

	public String getAllMd5() {
		return allMd5;
	}

	public void setAllMd5(String allMd5) {
		this.allMd5 = allMd5;
	}

	public long getUpdateSize() {
		return updateSize;
	}

	public void setUpdateSize(long updateSize) {
		this.updateSize = updateSize;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public String getUpdateMd5() {
		return updateMd5;
	}

	public void setUpdateMd5(String updateMd5) {
		this.updateMd5 = updateMd5;
	}
}
