/*
 * Holds the result of one update check, filled by OtaVersionParser and kept on the manager. String
 * fields default to empty, so they are never null unless set to null; hasNewVersion becomes true
 * only when both a version name and a download URL arrived.
 */
package com.lib.ota;

public class OtaInfo {
	public boolean forceUpdate;
	public String apkVersion = "";
	public boolean hasNewVersion;
	public String downloadUrl = "";
	public String description = "";
	public String apkMd5 = "";

	@Override
	public String toString() {
		return "OtaInfo{" +
				"apkVersion='" + apkVersion + '\'' +
				", filePath='" + downloadUrl + '\'' +
				", hasNewVersion=" + hasNewVersion +
				", forceUpdate=" + forceUpdate +
				", description='" + description + '\'' +
				", apkMd5='" + apkMd5 + '\'' +
				'}';
	}
}
