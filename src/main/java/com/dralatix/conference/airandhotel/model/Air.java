package com.dralatix.conference.airandhotel.model;

/**
 * One flight segment. The date-time fields are strings holding a date and a time split by 'T'.
 * AirAndHotelFragment's getDate and getTime read them in exactly that form.
 */
public class Air {

    /**
     * Shown both as the row's date and as the start of its time range.
     */
    private String DepartureDateTime;
    private String AirlineName;
    private String DepartAirportName;
    /**
     * Only the time part is shown. The fragment reads the arrival date nowhere.
     */
    private String ArrivalDateTime;
    /**
     * Displayed only from the text after its last space, e.g. "XX 123" shows as "123".
     */
    private String FlightNumber;
    /**
     * Shown after the "Segment Locator: " label.
     */
    private String SegmentLocator;
    /**
     * Airport codes are shown in parentheses after the matching airport name.
     */
    private String ArrivalAirportCode;
    private String ArrivalAirportName;
    /**
     * Not read by AirAndHotelFragment.
     */
    private String AirlineCode;
    private String DepartAirportCode;

    /**
     *
     * @return
     * The DepartureDateTime
     */
    public String getDepartureDateTime() {
        return DepartureDateTime;
    }

    /**
     *
     * @param DepartureDateTime
     * The DepartureDateTime
     */
    public void setDepartureDateTime(String DepartureDateTime) {
        this.DepartureDateTime = DepartureDateTime;
    }

    /**
     *
     * @return
     * The AirlineName
     */
    public String getAirlineName() {
        return AirlineName;
    }

    /**
     *
     * @param AirlineName
     * The AirlineName
     */
    public void setAirlineName(String AirlineName) {
        this.AirlineName = AirlineName;
    }

    /**
     *
     * @return
     * The DepartAirportName
     */
    public String getDepartAirportName() {
        return DepartAirportName;
    }

    /**
     *
     * @param DepartAirportName
     * The DepartAirportName
     */
    public void setDepartAirportName(String DepartAirportName) {
        this.DepartAirportName = DepartAirportName;
    }

    /**
     *
     * @return
     * The ArrivalDateTime
     */
    public String getArrivalDateTime() {
        return ArrivalDateTime;
    }

    /**
     *
     * @param ArrivalDateTime
     * The ArrivalDateTime
     */
    public void setArrivalDateTime(String ArrivalDateTime) {
        this.ArrivalDateTime = ArrivalDateTime;
    }

    /**
     *
     * @return
     * The FlightNumber
     */
    public String getFlightNumber() {
        return FlightNumber;
    }

    /**
     *
     * @param FlightNumber
     * The FlightNumber
     */
    public void setFlightNumber(String FlightNumber) {
        this.FlightNumber = FlightNumber;
    }

    /**
     *
     * @return
     * The SegmentLocator
     */
    public String getSegmentLocator() {
        return SegmentLocator;
    }

    /**
     *
     * @param SegmentLocator
     * The SegmentLocator
     */
    public void setSegmentLocator(String SegmentLocator) {
        this.SegmentLocator = SegmentLocator;
    }

    /**
     *
     * @return
     * The ArrivalAirportCode
     */
    public String getArrivalAirportCode() {
        return ArrivalAirportCode;
    }

    /**
     *
     * @param ArrivalAirportCode
     * The ArrivalAirportCode
     */
    public void setArrivalAirportCode(String ArrivalAirportCode) {
        this.ArrivalAirportCode = ArrivalAirportCode;
    }

    /**
     *
     * @return
     * The ArrivalAirportName
     */
    public String getArrivalAirportName() {
        return ArrivalAirportName;
    }

    /**
     *
     * @param ArrivalAirportName
     * The ArrivalAirportName
     */
    public void setArrivalAirportName(String ArrivalAirportName) {
        this.ArrivalAirportName = ArrivalAirportName;
    }

    /**
     *
     * @return
     * The AirlineCode
     */
    public String getAirlineCode() {
        return AirlineCode;
    }

    /**
     *
     * @param AirlineCode
     * The AirlineCode
     */
    public void setAirlineCode(String AirlineCode) {
        this.AirlineCode = AirlineCode;
    }

    /**
     *
     * @return
     * The DepartAirportCode
     */
    public String getDepartAirportCode() {
        return DepartAirportCode;
    }

    /**
     *
     * @param DepartAirportCode
     * The DepartAirportCode
     */
    public void setDepartAirportCode(String DepartAirportCode) {
        this.DepartAirportCode = DepartAirportCode;
    }
}
