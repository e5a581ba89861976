package com.dralatix.conference.survey.details;

import android.content.Context;
import android.database.Cursor;

import com.dralatix.quickstart.model.SurveySession;

import java.util.ArrayList;

/**
 * Makes the rows of the survey lists from the sessions a query found.
 */
public class SurveyFactory {

	/**
	 * The sessions a survey list shows, named by its component's "SettingKey".
	 */
	public static enum SURVEYS_CATEGORY {
		all_survey, all_poll, general_survey, general_poll, session_survey, session_poll, all_quiz;

		/**
		 * The category of the name; all_survey for none or an unknown one.
		 */
		public static SURVEYS_CATEGORY getType(String name) {
			for (SURVEYS_CATEGORY category : values()) {
				if (category.name().equals(name)) {
					return category;
				}
			}
			return all_survey;
		}
	}

	/**
	 * A row: the session with its survey's title.
	 */
	public static class SurveyInfo {

		private SurveySession mSurveySession;

		SurveyInfo(SurveySession surveySession) {
			mSurveySession = surveySession;
		}

		public SurveySession getSurveySession() {
			return mSurveySession;
		}

		public String getTitle() {
			return mSurveySession.getString("title");
		}

		public void invalidate() {
			mSurveySession.invalidate();
		}
	}

	public static SurveyFactory defaultFactory(Context context, Object options) {
		return new SurveyFactory();
	}

	/**
	 * One row for each of the cursor's sessions, in its order.
	 */
	public ArrayList<SurveyInfo> getSurveyInfo(Cursor c) {
		ArrayList<SurveyInfo> rows = new ArrayList<SurveyInfo>();
		for (c.moveToPosition(-1); c.moveToNext();) {
			rows.add(new SurveyInfo(new SurveySession(c)));
		}
		return rows;
	}
}
