package com.dralatix.conference.event.tracks;

import com.dralatix.quickstart.model.Track;

/**
 * A row of the tracks list: a track, or a section title when there is no track.
 */
public class TrackRow {

	private String mTitle;
	private Track mTrack;

	public TrackRow(String title, Track track) {
		mTitle = title;
		mTrack = track;
	}

	public String getTitle() {
		return mTitle;
	}

	public Track getTrack() {
		return mTrack;
	}
}
