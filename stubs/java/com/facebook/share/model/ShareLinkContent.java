// Stand-in for the Facebook SDK's ShareLinkContent: a link with its title, description and picture.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Holds only one joined text of the fields, with no getters, unlike the SDK class, which exposes
 * each field.
 */
public final class ShareLinkContent extends ShareContent {
	private final String text;

	private ShareLinkContent(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}

	public static final class Builder {
		private Uri contentUrl;
		private Uri imageUrl;
		private String title;
		private String description;

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public Builder setImageUrl(Uri imageUrl) {
			this.imageUrl = imageUrl;
			return this;
		}

		public Builder setContentTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentDescription(String description) {
			this.description = description;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent("link " + contentUrl + " \"" + title + "\" " + description + " picture " + imageUrl);
		}
	}
}
