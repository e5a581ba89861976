/*
 * Plain data holder for a traveller's name and type, both null until set.
 */
package com.dralatix.conference.airandhotel.model;

/**
 * The traveller of an AirInformation: name and type.
 */
public class Attendee {

    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
