/*
 * Checks the article details screen reached through the drawer. It shows the first article's
 * title, a posted-on line and a view-online button, and tapping the title opens the link in a
 * browser. For an article with an empty link the button is hidden. A second test checks the HTML
 * that the screen loads into its WebView.
 */
package com.dralatix.conference.article.details;

import static com.dralatix.conference.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.Article;
import com.dralatix.quickstart.model.Rows;
import com.dralatix.walmart.multi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsActivityTest {

	@Test
	public void showsTitleDateAndLink() throws Exception {
		// Two rows: one with a link and a full timestamp, one with an empty link and a date only.
		// Together they cover both date inputs and both button states.
		Rows.insert(ActiveRecord.DEFAULT_DB, Article.TABLE_NAME,
				"{articleId:'n1', title:'Doors open', link:'http://news.test/1', pubDate:'2024-05-07 09:30:00', description:'<b>Hi</b>'}",
				"{articleId:'n2', title:'Lunch', link:'', pubDate:'2024-05-08', description:'Soup'}");
		ArticleDetailsActivity activity = startComponent(ArticleDetailsActivity.class, "Welcome");
		TextView title = (TextView) activity.findViewById(R.id.summaryTitle);
		assertEquals("Doors open", title.getText().toString());
		assertEquals("Posted on May 7, 2024", ((TextView) activity.findViewById(R.id.summaryBody)).getText().toString());
		TextView viewOnline = (TextView) activity.findViewById(R.id.summaryDetailsButton);
		assertEquals("View online", viewOnline.getText().toString());

		title.performClick();
		Intent browser = nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://news.test/1", browser.getDataString());

		Bundle second = new Bundle();
		// The second article's id goes in the ID extra, so this screen is started directly instead
		// of through the drawer.
		second.putLong("ID", new Article(2).getId());
		activity = start(ArticleDetailsActivity.class, second);
		assertEquals("Posted on May 8, 2024", ((TextView) activity.findViewById(R.id.summaryBody)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.summaryDetailsButton).getVisibility());
	}

	@Test
	public void aDescriptionWithAPercentSignOrAQuoteReachesThePageWhole() throws Exception {
		Rows.insert(ActiveRecord.DEFAULT_DB, Article.TABLE_NAME,
				"{articleId:'n1', title:'Sale', link:'', pubDate:'2024-05-09', description:'50% off \ufffdtil noon'}");
		ArticleDetailsActivity activity = startComponent(ArticleDetailsActivity.class, "Welcome");
		WebView page = (WebView) activity.findViewById(R.id.summaryWebView);
		// Reads the data last passed to loadDataWithBaseURL through the WebView's shadow. The
		// percent sign must reach it as is rather than being treated as a format directive.
		assertTrue(Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data.contains("50% off &#39;til noon"));
	}
}
