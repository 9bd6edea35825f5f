/*
 * Reply to a version check: the common status fields plus a nested result holding version,
 * download URL, description and a forced flag.
 */
package com.selnoren.taxi.response;

public class CheckVersionResponse extends ResponseBean {
	private VersionResult result;

	public VersionResult getResult() {
		return result;
	}

	public void setResult(VersionResult result) {
		this.result = result;
	}

	public class VersionResult {
		private String ver;
		private String url;
		private String desc;
		/**
		 * Boxed Short, so it stays null when no value is set.
		 */
		private Short forced;

		public String getDesc() {
			return desc;
		}

		public Short getForced() {
			return forced;
		}

		public String getUrl() {
			return url;
		}

		public String getVer() {
			return ver;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setForced(Short forced) {
			this.forced = forced;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setVer(String ver) {
			this.ver = ver;
		}

	}
}
