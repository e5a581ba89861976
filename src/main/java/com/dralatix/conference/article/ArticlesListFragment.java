package com.dralatix.conference.article;

import com.dralatix.generic.GenericListFragment;
import com.dralatix.quickstart.model.Article;

/**
 * The event's news articles by title; a tap opens the article ("ArticleDetails").
 */
public class ArticlesListFragment extends GenericListFragment {

	@Override
	protected String getTableName() {
		return Article.TABLE_NAME;
	}

	@Override
	protected String getDisplayColumn() {
		return "title";
	}

	@Override
	protected String getDetailsType() {
		return "ArticleDetails";
	}
}
