/*
 * Lists the active SessionQAs rows through GenericListFragment. Rows are shown and ordered by the
 * question column, and a tap passes the row's id as "ID".
 */
package com.dralatix.conference.questionAndAnswer;

import com.dralatix.generic.GenericListFragment;
import com.dralatix.quickstart.activerecord.Database.TABLES_INFO.TABLES;

/**
 * The questions asked in the sessions; a tap opens "QuestionAndAnswerDetails".
 */
public class SessionQAListFragment extends GenericListFragment {

	@Override
	protected String getTableName() {
		return TABLES.SessionQAs.toString();
	}

	@Override
	protected String getDisplayColumn() {
		return "question";
	}

	@Override
	protected String getDetailsType() {
		return "QuestionAndAnswerDetails";
	}
}
