package com.dralatix.twitter;

import android.os.Bundle;
import android.widget.TextView;

import com.dralatix.common.QMBundleKeys;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QMComponentKeys;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

/**
 * Stands in for the Twitter screen: Twitter's service is not part of this build, so the screen
 * says so at its top and shows only the title of the component its arguments name and the tags
 * its tweets would carry (the component's TWITTER_TWEET_TAGS argument).
 */
public class TwitterMainFragment extends QMFragment {

	private TextView mNoticeTextView;
	private TextView mTitleTextView;
	private TextView mTagsTextView;

	@Override
	protected int getFragmentLayout() {
		return R.layout.twitter_stand_in;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mNoticeTextView = (TextView) mView.findViewById(R.id.twitterNotice);
		mTitleTextView = (TextView) mView.findViewById(R.id.twitterTitle);
		mTagsTextView = (TextView) mView.findViewById(R.id.twitterTags);
		bindContents();
		styleViews();
	}

	@Override
	protected void bindContents() {
		TextUtility.setText(mNoticeTextView, L.getString(mContext, L.LABEL_TWITTER_UNAVAILABLE, R.string.LABEL_TWITTER_UNAVAILABLE));
		QMComponent component = getArguments() == null ? null : QMComponent.getComponentByName(getArguments().getString(QMBundleKeys.COMPONENT_NAME));
		if (component != null) {
			TextUtility.setText(mTitleTextView, component.getTitle());
			TextUtility.setText(mTagsTextView, component.getArgument(QMComponentKeys.TwitterKeys.TWITTER_TWEET_TAGS));
		}
	}

	@Override
	protected void styleViews() {
		TextUtility.setTextStyleSecondary(mNoticeTextView);
		TextUtility.setTextStylePrimary(mTitleTextView);
		TextUtility.setTextStyleSecondary(mTagsTextView);
	}
}
