package com.torberio.fontsdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A font: its id and name, the URL of its package and, once downloaded, where its package and its
 * Chinese and English TTF files are.
 */
public class Font implements Serializable {

	private String fontId;
	private String fontName;
	private String downloadUrl;
	private String apkPath;
	private String zhLocalPath;
	private String enLocalPath;
	private long downloadTime;
	private boolean downloaded;

	public Font(JSONObject json) {
		fontId = json.optString("fontId", null);
		fontName = json.optString("fontName", null);
		downloadUrl = json.optString("fontDownloadUrl", null);
		apkPath = json.optString("apkPath", null);
		zhLocalPath = json.optString("zhLocalPath", null);
		enLocalPath = json.optString("enLocalPath", null);
		downloadTime = json.optLong("downloadTime");
		downloaded = json.optBoolean("downloaded");
	}

	public JSONObject toJson() throws JSONException {
		return new JSONObject().put("fontId", fontId).put("fontName", fontName)
				.put("fontDownloadUrl", downloadUrl).put("apkPath", apkPath)
				.put("zhLocalPath", zhLocalPath).put("enLocalPath", enLocalPath)
				.put("downloadTime", downloadTime).put("downloaded", downloaded);
	}

	/**
	 * Takes the values of the other font, the same font handed back again; where it names no
	 * package or TTF file, this one keeps those of its download.
	 */
	public void updateFrom(Font other) {
		fontName = other.fontName;
		downloadUrl = other.downloadUrl;
		apkPath = other.apkPath != null ? other.apkPath : apkPath;
		zhLocalPath = other.zhLocalPath != null ? other.zhLocalPath : zhLocalPath;
		enLocalPath = other.enLocalPath != null ? other.enLocalPath : enLocalPath;
		downloadTime = other.downloadTime;
		downloaded = other.downloaded;
	}

	public String getFontId() {
		return fontId;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}

	public void setZhLocalPath(String zhLocalPath) {
		this.zhLocalPath = zhLocalPath;
	}

	public void setEnLocalPath(String enLocalPath) {
		this.enLocalPath = enLocalPath;
	}

	public void setDownloadTime(long downloadTime) {
		this.downloadTime = downloadTime;
	}
}
