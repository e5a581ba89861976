package com.dralatix.quickstart.model;

import android.database.Cursor;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.activerecord.Database;

/**
 * A survey offered for an event session, or generally (ConferenceDB.db). Its survey's surveyType
 * tells surveys, polls and quizzes apart; its state says whether this device's answers are
 * queued (pending) or sent.
 */
public class SurveySession extends ActiveRecord {

	public static final String TABLE_NAME = Database.TABLES_INFO.TABLES.SurveySessions.toString();

	public static final String State = "state";

	public static enum SURVEY_STATE {
		open, pending, sent
	}

	public SurveySession(Cursor c) {
		super(TABLE_NAME, c);
	}

	public static Cursor getAllSurveySessions() {
		return sessions("survey").execute();
	}

	public static Cursor getAllPollSessions() {
		return sessions("poll").execute();
	}

	public static Cursor getAllQuizSessions() {
		return sessions("quiz").execute();
	}

	public static Cursor getGeneralSurveySessions() {
		return sessions("survey").setWhereClause(TABLE_NAME, "eventId", "").execute();
	}

	public static Cursor getGeneralPollSessions() {
		return sessions("poll").setWhereClause(TABLE_NAME, "eventId", "").execute();
	}

	public static Cursor getEventSurveySessions() {
		return sessions("survey").setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, Event.TABLE_NAME, "eventId").execute();
	}

	public static Cursor getEventPollSessions() {
		return sessions("poll").setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, Event.TABLE_NAME, "eventId").execute();
	}

	public static Cursor getSurveyEventLinksByEventId(String eventId) {
		return new QueryBuilder().setSelect("*").setFrom(TABLE_NAME).setWhereClause("eventId", eventId)
				.setWhereClause("qmActive", "1").execute();
	}

	/**
	 * The active sessions of the surveys of the type, with their survey's title, by title.
	 */
	private static QueryBuilder sessions(String surveyType) {
		return new QueryBuilder()
			.setSelect(TABLE_NAME + ".*", Survey.TABLE_NAME + ".title")
			.setFrom(TABLE_NAME)
			.setJoinClause(QueryBuilder.JOIN_TYPE.INNER_JOIN, Survey.TABLE_NAME, "surveyId")
			.setWhereClause(TABLE_NAME, "qmActive", "1")
			.setWhereClause(Survey.TABLE_NAME, "surveyType", surveyType)
			.setOrderBy(lowerFunction(Survey.TABLE_NAME + ".title"));
	}

	/**
	 * The session's state as it is stored now, so that a row drawn again shows an answer given
	 * since the session was read; the state is this device's, whoever the attendee.
	 */
	public SURVEY_STATE getState(String attendeeId) {
		Cursor c = new QueryBuilder().setSelect(State).setFrom(TABLE_NAME).setWhereClause("_id", String.valueOf(getId())).execute();
		String state = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		for (SURVEY_STATE value : SURVEY_STATE.values()) {
			if (value.name().equals(state)) {
				return value;
			}
		}
		return SURVEY_STATE.open;
	}

	/**
	 * Answered: sent, or queued to be sent.
	 */
	public boolean isCompleted(String attendeeId) {
		return getState(attendeeId) != SURVEY_STATE.open;
	}
}
