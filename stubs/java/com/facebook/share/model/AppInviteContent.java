// Stand-in for the Facebook SDK's AppInviteContent: the app link and preview picture of an invite.
package com.facebook.share.model;

public final class AppInviteContent {
	private final String text;

	private AppInviteContent(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}

	public static final class Builder {
		private String applinkUrl;
		private String previewImageUrl;

		public Builder setApplinkUrl(String applinkUrl) {
			this.applinkUrl = applinkUrl;
			return this;
		}

		public Builder setPreviewImageUrl(String previewImageUrl) {
			this.previewImageUrl = previewImageUrl;
			return this;
		}

		public AppInviteContent build() {
			return new AppInviteContent("invite " + applinkUrl + " picture " + previewImageUrl);
		}
	}
}
