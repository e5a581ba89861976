/*
 * Base details screen for an article: it loads the Article whose id arrives as the "ID" long
 * extra, binds the title as a tappable link and adds a posting-date line, then colors both.
 * Subclasses call setupActivity after setting their content view, so the two text views exist
 * before bindContents and styleViews use them.
 */
package com.dralatix.conference.article.details;

import android.os.Bundle;
import android.widget.TextView;

import com.dralatix.qmactivity.details.QMDetailsActivity;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.Article;
import com.dralatix.utility.DateTimeExtensions;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

public class ParentDetailsActivity extends QMDetailsActivity implements TextUtility.TextUtilsCallback {
	protected TextView mArticleTitleTextView;
	protected TextView mArticlesPubDateTextView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The id comes from the launching intent's extras; when "ID" is absent, getLong yields 0.
		long _id = getIntent().getExtras().getLong("ID");
		mDetailObject = new Article(_id);
	}
	
	@Override
	protected void setupActivity(){
		super.setupActivity();
		mArticleTitleTextView = (TextView) findViewById(R.id.summaryTitle);
		mArticlesPubDateTextView = (TextView) findViewById(R.id.summaryBody);
	}	
	
	@Override
	protected void bindContents(){
		// The stored date string is reformatted to an abbreviated month, an unpadded day and a
		// four-digit year, then prefixed with "Posted on".
		String pubDate = DateTimeExtensions.formatDateString( mDetailObject.getString( "pubDate" ), "MMM d, yyyy" );
		TextUtility.setText( mArticlesPubDateTextView , "Posted on " + pubDate );
		TextUtility.setClickableTextViewToURL(mArticleTitleTextView, mDetailObject.getString( "title" ), mDetailObject.getString("link"), QMDefaultStyleSheet.getPrimaryColor(), this, true, this);
	}
	
	@Override
	protected void styleViews(){		
		TextUtility.setTextColor(mArticleTitleTextView, QMDefaultStyleSheet.getPrimaryColor());	
		TextUtility.setTextColor(mArticlesPubDateTextView, QMDefaultStyleSheet.getSecondaryColor());

	}

	@Override
	public String[] getAnalyticsParams(){
		// Analytics receive a single value, the article's "articleId" field.
		final String[] params = {mDetailObject.getString("articleId")};
		return params;
	}
	
	@Override
	public void emailClicked(String email) {
	}
	@Override
	public void phoneClicked(String phone) {
	}
	
	@Override
	public void urlClicked(String url) {
		reportAnalytics( "ArticleWebSite" , mDetailObject.getObjectId() );
	}

	@Override
	public void refresh() {
	}
}
