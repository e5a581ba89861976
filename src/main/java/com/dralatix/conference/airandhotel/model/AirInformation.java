/*
 * Plain data holder for one traveller and that traveller's flight segments; the segment list
 * starts empty, not null, until setAir replaces it.
 */
package com.dralatix.conference.airandhotel.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One traveller's flights: the attendee and the flight segments.
 */
public class AirInformation {

    private List<Air> air = new ArrayList<Air>();
    private Attendee attendee;

    public List<Air> getAir() {
        return air;
    }

    public void setAir(List<Air> air) {
        this.air = air;
    }

    public Attendee getAttendee() {
        return attendee;
    }

    public void setAttendee(Attendee attendee) {
        this.attendee = attendee;
    }
}
