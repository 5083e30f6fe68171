package com.example.zerocloud.core.model;

import java.nio.charset.StandardCharsets;

/**
 * IntoGroupPass notice; the digest is its content.
 */
public class DigestRecord extends BaseRecord {
	public void setDigest(byte[] digest) { content = digest; }

	public Content getContent() { return new Content(); }

	/** The notice text: the digest read as UTF-8, padding dropped. */
	public class Content {
		public String getName() {
			return content == null ? "" : new String(content, StandardCharsets.UTF_8).trim();
		}
	}
}
