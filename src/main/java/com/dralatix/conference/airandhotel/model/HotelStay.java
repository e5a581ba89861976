/*
 * Holds one hotel booking as the fragment reads it: name, check-in and check-out date-time
 * strings, three address lines, city, region, postal code, country and three phone parts. Every
 * member is a plain field with a getter and setter, and no value is checked or converted.
 */
package com.dralatix.conference.airandhotel.model;

public class HotelStay {

    /**
     * Check-in and check-out are read by the fragment as date-time text with a "T" between date
     * and time; only the part before it is shown, reformatted from yyyy-MM-dd to MM/dd/yyyy.
     */
    private String CheckoutDate;
    private String HotelName;
    /**
     * The address lines are kept separately, and the fragment joins them with nothing in between.
     */
    private String AddressLine3;
    /**
     * The three phone parts are typed Object rather than String. The fragment calls toString on
     * each one and treats the text "null" as absent, so any value whose string form is not "null"
     * is displayed.
     */
    private Object PhoneNo;
    private String AddressLine2;
    private String AddressLine1;
    private String City;
    private String Country;
    /**
     * The fragment shows this after the city and region as "City, Region - Zip".
     */
    private String Zip;
    private String StateProvince;
    private Object PhoneAreaCode;
    /**
     * Shown first in the phone line, before the area code and number, joined by hyphens.
     */
    private Object PhoneCountryCode;
    private String CheckinDate;

    /**
     *
     * @return
     * The HotelName
     */
    public String getHotelName() {
        return HotelName;
    }

    public void setHotelName(String HotelName) {
        this.HotelName = HotelName;
    }

    public String getCheckoutDate() {
        return CheckoutDate;
    }

    public void setCheckoutDate(String CheckoutDate) {
        this.CheckoutDate = CheckoutDate;
    }

    /**
     *
     * @return
     * The PhoneCountryCode
     */
    public Object getPhoneCountryCode() {
        return PhoneCountryCode;
    }

    /**
     *
     * @param PhoneCountryCode
     * The PhoneCountryCode
     */
    public void setPhoneCountryCode(Object PhoneCountryCode) {
        this.PhoneCountryCode = PhoneCountryCode;
    }

    /**
     *
     * @return
     * The PhoneAreaCode
     */
    public Object getPhoneAreaCode() {
        return PhoneAreaCode;
    }

    /**
     *
     * @param PhoneAreaCode
     * The PhoneAreaCode
     */
    public void setPhoneAreaCode(Object PhoneAreaCode) {
        this.PhoneAreaCode = PhoneAreaCode;
    }

    /**
     *
     * @return
     * The StateProvince
     */
    public String getStateProvince() {
        return StateProvince;
    }

    /**
     *
     * @param StateProvince
     * The StateProvince
     */
    public void setStateProvince(String StateProvince) {
        this.StateProvince = StateProvince;
    }

    public String getZip() {
        return Zip;
    }

    /**
     *
     * @param zip
     * The Zip
     */
    public void setZip(String zip) {
        this.Zip = zip;
    }

    public String getCountry() {
        return Country;
    }

    /**
     *
     * @param country
     * The Country
     */
    public void setCountry(String country) {
        this.Country = country;
    }

    public String getAddressLine1() {
        return AddressLine1;
    }

    /**
     *
     * @param addressLine1
     * The AddressLine1
     */
    public void setAddressLine1(String addressLine1) {
        this.AddressLine1 = addressLine1;
    }

    public String getCity() {
        return City;
    }

    /**
     *
     * @param city
     * The City
     */
    public void setCity(String city) {
        this.City = city;
    }

    public String getAddressLine2() {
        return AddressLine2;
    }

    /**
     *
     * @param addressLine2
     * The AddressLine2
     */
    public void setAddressLine2(String addressLine2) {
        this.AddressLine2 = addressLine2;
    }

    /**
     *
     * @return
     * The PhoneNo
     */
    public Object getPhoneNo() {
        return PhoneNo;
    }

    /**
     *
     * @param PhoneNo
     * The PhoneNo
     */
    public void setPhoneNo(Object PhoneNo) {
        this.PhoneNo = PhoneNo;
    }


    /**
     *
     * @return
     * The addressLine3
     */
    public String getAddressLine3() {
        return AddressLine3;
    }

    /**
     *
     * @param addressLine3
     * The AddressLine3
     */
    public void setAddressLine3(String addressLine3) {
        this.AddressLine3 = addressLine3;
    }

    /**
     *
     * @return
     * The CheckinDate
     */
    public String getCheckinDate() {
        return CheckinDate;
    }

    /**
     *
     * @param CheckinDate
     * The CheckinDate
     */
    public void setCheckinDate(String CheckinDate) {
        this.CheckinDate = CheckinDate;
    }
}
