/*
 * Fetches the signed-in user's air and hotel bookings and turns the JSON reply into a single
 * AirHotelInformation. getAirAndHotelData queues an asynchronous GET_AIR_AND_HOTEL request with a
 * fresh module. getWebServiceRequestParams builds a "getMyAirHotel" request carrying the user's
 * authentication token. handleResponse parses the reply: each "AirInformation" entry becomes an
 * AirInformation with its flight legs and one attendee. The top-level isOk flag is copied over,
 * and the optional "HotelStay" array is added when present.
 */
package com.dralatix.webservice.module;

import android.os.Bundle;

import com.dralatix.conference.airandhotel.model.Air;
import com.dralatix.conference.airandhotel.model.AirHotelInformation;
import com.dralatix.conference.airandhotel.model.AirInformation;
import com.dralatix.conference.airandhotel.model.Attendee;
import com.dralatix.conference.airandhotel.model.HotelStay;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.User;
import com.dralatix.webservice.WebService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AirAndHotelWebServiceModule extends WebServiceModule {

    /**
     * Each call builds a new module, so no parsing state carries over between requests; the false
     * flag is passed through unchanged.
     */
    public static void getAirAndHotelData(WebService ws) {
        ws.requestAsynchronously(METHOD_TYPES.GET_AIR_AND_HOTEL, new AirAndHotelWebServiceModule(), false);
    }

    private AirAndHotelWebServiceModule() {
        super();
    }

    private AirAndHotelWebServiceModule(String objectId, String PINCode, String timeStamp) {
    }

    @Override
    public RequestBundle getWebServiceRequestParams(int methodType) {
        // Every method type maps to the same "getMyAirHotel" request; the type only travels inside
        // the bundle.
        return getGetAirAndHotelParams(methodType);
    }

    private RequestBundle getGetAirAndHotelParams(int methodType) {
        // The single positional parameter is the token read when the request is built, not when
        // the module is created.
        Object[] params = {User.getUserAuthenticationToken()};
        return new RequestBundle("getMyAirHotel",
                methodType, "", params);
    }

    @Override
    public ArrayList<? extends ActiveRecord> handleResponse(int methodType,
                                                            JSONObject response, Bundle bundle) throws JSONException {
        // The parsed object is wrapped in a one-element list to match the ActiveRecord list return
        // type.
        AirHotelInformation info = handleGetMyAirHotelResponses(response);
        ArrayList<AirHotelInformation> list = new ArrayList<>();
        list.add(info);
        return list;
    }

    private AirHotelInformation handleGetMyAirHotelResponses(JSONObject response) throws JSONException {
        AirHotelInformation information = new AirHotelInformation();

        List<AirInformation> airInformationList = new ArrayList<AirInformation>();


        // "AirInformation" is required: a missing key or a non-array value throws JSONException
        // and aborts the whole parse, while an empty array yields an empty list.
        JSONArray array = response.getJSONArray("AirInformation");

        for (int i = 0; i < array.length(); i++) {

            // A non-object element fails this cast with ClassCastException rather than a
            // JSONException.
            JSONObject object = (JSONObject) array.get(i);

            AirInformation airInformation = new AirInformation();
            List<Air> airList = new ArrayList<>();
            JSONArray airArray = object.getJSONArray("air");

            for (int j = 0; j < airArray.length(); j++) {

                JSONObject airObject = airArray.getJSONObject(j);
                Air air = new Air();
                // All ten flight fields are read with getString, so a single missing key on any
                // leg fails the whole response.
                air.setDepartureDateTime(airObject.getString("DepartureDateTime"));
                air.setAirlineName(airObject.getString("AirlineName"));
                air.setDepartAirportName(airObject.getString("DepartAirportName"));
                air.setArrivalDateTime(airObject.getString("ArrivalDateTime"));
                air.setFlightNumber(airObject.getString("FlightNumber"));
                air.setSegmentLocator(airObject.getString("SegmentLocator"));
                air.setArrivalAirportCode(airObject.getString("ArrivalAirportCode"));
                air.setArrivalAirportName(airObject.getString("ArrivalAirportName"));
                air.setAirlineCode(airObject.getString("AirlineCode"));
                air.setDepartAirportCode(airObject.getString("DepartAirportCode"));

                airList.add(air);
            }
            airInformation.setAir(airList);

            // Each AirInformation entry must carry exactly one attendee object with both "type"
            // and "name".
            JSONObject attendeeObject = object.getJSONObject("attendee");
            Attendee attendee = new Attendee();
            attendee.setType(attendeeObject.getString("type"));
            attendee.setName(attendeeObject.getString("name"));

            airInformation.setAttendee(attendee);

            airInformationList.add(airInformation);

        }

        information.setAirInformation(airInformationList);
        // isOk is read only after the flights are parsed, so a bad flight entry throws before this
        // flag is reached.
        information.setIsOk(response.getBoolean("isOk"));



        // Hotel stays are optional: when the key is absent, setHotelStay is never called and the
        // hotel list is left unset.
        if (response.has("HotelStay")) {
            List<HotelStay> hotelStayList = new ArrayList<>();
            JSONArray hotelStayArray = response.getJSONArray("HotelStay");

            for (int i = 0; i < hotelStayArray.length(); i++) {

                JSONObject hotelObject = hotelStayArray.getJSONObject(i);

                HotelStay hotelStay = new HotelStay();

                // All thirteen hotel fields are required, including AddressLine2 and AddressLine3,
                // so a missing key fails the whole response.
                hotelStay.setHotelName(hotelObject.getString("HotelName"));
                hotelStay.setCheckoutDate(hotelObject.getString("CheckoutDate"));
                hotelStay.setPhoneCountryCode(hotelObject.getString("PhoneCountryCode"));
                hotelStay.setPhoneAreaCode(hotelObject.getString("PhoneAreaCode"));
                hotelStay.setStateProvince(hotelObject.getString("StateProvince"));
                hotelStay.setZip(hotelObject.getString("Zip"));
                hotelStay.setCountry(hotelObject.getString("Country"));
                hotelStay.setAddressLine1(hotelObject.getString("AddressLine1"));
                hotelStay.setCity(hotelObject.getString("City"));
                hotelStay.setAddressLine2(hotelObject.getString("AddressLine2"));
                hotelStay.setPhoneNo(hotelObject.getString("PhoneNo"));
                hotelStay.setAddressLine3(hotelObject.getString("AddressLine3"));
                hotelStay.setCheckinDate(hotelObject.getString("CheckinDate"));

                hotelStayList.add(hotelStay);
            }

            information.setHotelStay(hotelStayList);
        }

        return information;
    }


}
