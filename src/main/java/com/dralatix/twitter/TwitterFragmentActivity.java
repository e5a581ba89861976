package com.dralatix.twitter;

import android.os.Bundle;
import android.widget.TextView;

import com.dralatix.qmactivity.QMActivity;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

/**
 * Stands in for the Twitter screen: Twitter's service is not part of this build, so the screen
 * says so at its top and shows only the component's title and the tags its tweets would carry
 * (the component's TWITTER_TWEET_TAGS argument).
 */
public class TwitterFragmentActivity extends QMActivity {

	/**
	 * The value of QMComponentKeys.TwitterKeys.TWITTER_TWEET_TAGS, which can't be named here until
	 * QMComponentKeys joins the build with the fragments it maps.
	 */
	private static final String TWITTER_TWEET_TAGS = "twitterTweetTags";

	private TextView mNoticeTextView;
	private TextView mTitleTextView;
	private TextView mTagsTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_stand_in);
		setupActivity();
		bindContents();
		styleViews();
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
		mNoticeTextView = (TextView) findViewById(R.id.twitterNotice);
		mTitleTextView = (TextView) findViewById(R.id.twitterTitle);
		mTagsTextView = (TextView) findViewById(R.id.twitterTags);
	}

	@Override
	protected void bindContents() {
		TextUtility.setText(mNoticeTextView, L.getString(this, L.LABEL_TWITTER_UNAVAILABLE, R.string.LABEL_TWITTER_UNAVAILABLE));
		if (qComponent != null) {
			TextUtility.setText(mTitleTextView, qComponent.getTitle());
			TextUtility.setText(mTagsTextView, qComponent.getArgument(TWITTER_TWEET_TAGS));
		}
	}

	@Override
	protected void styleViews() {
		TextUtility.setTextStyleSecondary(mNoticeTextView);
		TextUtility.setTextStylePrimary(mTitleTextView);
		TextUtility.setTextStyleSecondary(mTagsTextView);
	}
}
