package com.dralatix.conference.survey.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.adapter.QMArrayAdapter;
import com.dralatix.conference.survey.details.SurveyFactory;
import com.dralatix.quickstart.model.SurveySession;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;

import java.util.ArrayList;

/**
 * Rows of surveys: the title, and the check for one answered and sent, or the pending mark for
 * one answered and waiting to be sent, on grey; an open one shows the arrow.
 */
public class SurveyRowArrayAdapter extends QMArrayAdapter<SurveyFactory.SurveyInfo> {

	@SuppressWarnings("unchecked")
	public SurveyRowArrayAdapter(Context context, int rowLayout, ArrayList<?> rows) {
		super(context, rowLayout, (ArrayList<SurveyFactory.SurveyInfo>) rows);
	}

	@Override
	protected void bindViews(View rowView, int position) {
		SurveyFactory.SurveyInfo surveyInfo = qList.get(position);
		TextView title = (TextView) rowView.findViewById(R.id.surveyRowTitle);
		TextUtility.setText(title, surveyInfo.getTitle());
		TextUtility.setTextStylePrimary(title);
		ImageView indicator = (ImageView) rowView.findViewById(R.id.surveyRowCompleteInd);
		SurveySession.SURVEY_STATE state = surveyInfo.getSurveySession().getState(null);
		if (state == SurveySession.SURVEY_STATE.open) {
			rowView.setBackgroundResource(R.drawable.list_row_selector);
			indicator.setImageResource(R.drawable.image_arrow);
		} else {
			rowView.setBackgroundColor(0xFFCCCCCC);
			indicator.setImageResource(state == SurveySession.SURVEY_STATE.sent ? R.drawable.image_indicator_check : R.drawable.image_pending);
		}
	}
}
