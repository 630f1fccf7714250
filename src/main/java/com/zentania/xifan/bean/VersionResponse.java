/*
 * Update-check reply: data holds the update and forced flags, the new version, its download
 * address and notes, all strings, so the flags are tested as text such as "1".
 */
package com.zentania.xifan.bean;

public class VersionResponse extends BaseResponse {
	private Data data;

	public Data getData() {
		return data;
	}

	/**
	 * needUP "1" means an update exists; isForceUpdate "0" or "1".
	 */
	public class Data {
		private String needUP;
		private String downloadUrl;
		private String version;
		private String isForceUpdate;
		private String versionInfo;

		public String getNeedUP() {
			return needUP;
		}

		public String getDownloadUrl() {
			return downloadUrl;
		}

		public String getVersion() {
			return version;
		}

		public String getIsForceUpdate() {
			return isForceUpdate;
		}

		public String getVersionInfo() {
			return versionInfo;
		}
	}
}
