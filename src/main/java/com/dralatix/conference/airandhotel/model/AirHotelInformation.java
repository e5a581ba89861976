/*
 * Holds the result of the air and hotel request as an ActiveRecord: a status flag, a list of
 * per-attendee air entries and a list of hotel stays.
 */
package com.dralatix.conference.airandhotel.model;

import com.dralatix.quickstart.activerecord.ActiveRecord;

import java.util.ArrayList;
import java.util.List;

public class AirHotelInformation extends ActiveRecord {

    private Boolean isOk;
    /**
     * Both lists start empty, so a fresh instance returns empty lists rather than null. The
     * setters replace the list object itself and accept null, which is why the fragment checks
     * each list for null before using it.
     */
    private List<AirInformation> airInformation = new ArrayList<AirInformation>();
    private List<HotelStay> HotelStay = new ArrayList<HotelStay>();

    /**
     *
     * @return
     * The AirInformation
     */
    public List<AirInformation> getAirInformation() {
        return airInformation;
    }

    /**
     *
     * @param AirInformation
     * The AirInformation
     */
    public void setAirInformation(List<AirInformation> AirInformation) {
        this.airInformation = AirInformation;
    }

    /**
     *
     * @return
     * The isOk
     */
    public Boolean getIsOk() {
        return isOk;
    }

    /**
     *
     * @param isOk
     * The isOk
     */
    public void setIsOk(Boolean isOk) {
        this.isOk = isOk;
    }

    /**
     *
     * @return
     * The HotelStay
     */
    public List<HotelStay> getHotelStay() {
        return HotelStay;
    }

    /**
     *
     * @param HotelStay
     * The HotelStay
     */
    public void setHotelStay(List<HotelStay> HotelStay) {
        this.HotelStay = HotelStay;
    }

}
