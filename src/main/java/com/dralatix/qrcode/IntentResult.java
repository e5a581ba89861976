package com.dralatix.qrcode;

/**
 * The code a scan read.
 */
public final class IntentResult {

	private final String mContents;

	IntentResult(String contents) {
		mContents = contents;
	}

	public String getContents() {
		return mContents;
	}
}
