package com.dralatix.conference.survey;

import com.dralatix.conference.survey.details.SurveyFactory;
import com.dralatix.quickstart.localization.L;
import com.dralatix.quickstart.model.SurveySession;
import com.dralatix.walmart.multi.R;

import java.util.ArrayList;

/**
 * Loader-backed list of all survey sessions, as PollsListFragment lists the polls, with the
 * surveys placeholder shown when it is empty.
 */
public class SurveysListFragment extends PollsListFragment {

	@Override
	public ArrayList<?> getLoaderContents() {
		clearCursor();
		mCursor = SurveySession.getAllSurveySessions();
		return SurveyFactory.defaultFactory(mContext, null).getSurveyInfo(mCursor);
	}

	@Override
	protected void onLoaderFinish(ArrayList<?> result) {
		String title = L.getString(mContext, L.LABEL_EMPTY_SURVEYS_TITLE, R.string.Component_emptyMessage);
		setListAdapter(mLoaderHelper.getAdapter(), R.drawable.bg_surveys, L.format(title, qComponent != null ? qComponent.getTitle() : ""), "");
		mListView.setOnItemClickListener(getOnItemClickListener());
		goToListViewPosition();
	}
}
