/*
 * Shows one article: the title and posting date bound by ParentDetailsActivity, the description
 * rendered as HTML in a web view, and a "view online" button that appears only when the article
 * has a link. onCreate must let the parent build mDetailObject from the intent, inflate the layout
 * and find every view before bindContents runs, because binding reads both the object and the
 * views.
 */
package com.dralatix.conference.article.details;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.QMSnapEvent;
import com.dralatix.quickstart.localization.L;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

import java.util.Hashtable;

public class ArticleDetailsActivity extends ParentDetailsActivity implements TextUtility.TextUtilsCallback {
	private WebView mWebView;
	private Button mViewOnlineButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.summary_details);
		setupActivity();
		mWebView = (WebView) findViewById(R.id.summaryWebView);
		mViewOnlineButton = (Button) findViewById(R.id.summaryDetailsButton);
		
		Hashtable<String, String> hash = new Hashtable<String, String>();
		hash.put("articleId", mDetailObject.getObjectId());
		
		bindContents();
		styleViews();
	}
	
	@Override
	protected void bindContents(){
		super.bindContents();
		
		// An empty or missing link hides the button with GONE, so it takes no layout space.
		if ( TextUtils.isEmpty( mDetailObject.getString( "link" ) ) ){
			mViewOnlineButton.setVisibility(TextView.GONE);
		} else {
			mViewOnlineButton.setVisibility( TextView.VISIBLE );
			TextUtility.setClickableTextViewToURL(mViewOnlineButton, L.getString(this, L.BUTTON_VIEW_DOCUMENT, R.string.Article_viewOnline), mDetailObject.getString("link"), QMDefaultStyleSheet.getButtonTextColor(), this, false, this);
		}
		
		// Each U+FFFD replacement character in the description becomes the HTML apostrophe entity
		// before the text is turned into a page with the primary color.
		String contents = mDetailObject.getString("description").replace("\ufffd", "&#39;");
		String htmlContent = TextUtility.getHTMLStringContentForWebView(contents, QMSnapEvent.STYLE.PRIMARY_RGB_COLOR);
		
		// loadDataWithBaseURL takes the page as it is; loadData would read "#" and "%" as URL syntax.
		mWebView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
		// A transparent web view lets the screen's own background show behind the description.
		mWebView.setBackgroundColor(Color.TRANSPARENT);
	}
	
	@Override
	public void emailClicked(String email) {
	}
	@Override
	public void phoneClicked(String phone) {
	}
	@Override
	public void urlClicked(String url) {
		reportAnalytics("ArticleWebSite", mDetailObject.getObjectId() );
	}
}
