/*
 * Read-only description of the newest release. The description comes back whole, so callers must
 * split it into entries themselves.
 */
package com.iflytek.hrm.entity;

/**
 * 服务器上的最新版本：版本号、更新说明（各条以全角“；”分隔）、下载地址
 */
public class VersionInfo {
	private String versionNumber;
	private String description;
	private String downloadURL;

	public String getVersionNumber() {
		return versionNumber;
	}

	public String getDescription() {
		return description;
	}

	public String getDownloadURL() {
		return downloadURL;
	}
}
