/*
 * Shows one attendee's flight and hotel details. On creation the fragment sends a JSON-RPC request
 * through the web-service module, and the callback keeps the first returned record in a field. It
 * then builds the screen from that record on the UI thread. updateData fills a name header, then
 * one inflated row per flight segment, then one row per hotel stay, with a thin dark-gray divider
 * view before each row. The two private helpers reformat the server's date-time strings: the part
 * before the "T" is read as a date and the part after it as a time. A failed request only shows a
 * long toast.
 */
package com.dralatix.conference.airandhotel;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatix.conference.airandhotel.model.Air;
import com.dralatix.conference.airandhotel.model.AirHotelInformation;
import com.dralatix.conference.airandhotel.model.AirInformation;
import com.dralatix.conference.airandhotel.model.HotelStay;
import com.dralatix.qmactivity.details.QMDetailsFragment;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.utility.TextUtility;
import com.dralatix.walmart.multi.R;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebService;
import com.dralatix.webservice.WebServiceCallbackAdapter;
import com.dralatix.webservice.module.AirAndHotelWebServiceModule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AirAndHotelFragment extends QMDetailsFragment{

    public final static int resourceID = 1;
    /**
     * Set by the web-service callback from the first returned record and read by updateData on the
     * UI thread; it stays null until a non-empty response arrives.
     */
    private AirHotelInformation information;

    /**
     * Arguments are attached only when non-null, so newInstance(null), as the activity calls it,
     * leaves the fragment without arguments.
     */
    public static AirAndHotelFragment newInstance(Bundle args){
        AirAndHotelFragment frag = new AirAndHotelFragment();
        if (args != null) {
            frag.setArguments(args);
        }
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen's data is read from the information field, not from this object;
        // mDetailObject only gets an empty record here.
        mDetailObject = new ActiveRecord();
        // The request starts before the view is built, and updateData reads mView, so the response
        // must be handled after the fragment's view exists.
        performAirAndHotelUpdate();
    }
    
    @Override
    protected int getFragmentLayout() {
        return R.layout.air_hotel_detail_layout;
    }

    /**
     * Left empty because headers and rows are styled as they are filled in updateData.
     */
    @Override
	protected void styleViews() {
	}

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Method to call the Web Service to fetch Air and Hotel information
     */
    public void performAirAndHotelUpdate(){
        // Both callbacks post their work through runOnUiThread because views and toasts must be
        // touched on the main thread.
        WebServiceCallbackAdapter cb = new WebServiceCallbackAdapter() {
            @Override
            public void webServiceCallback(ArrayList<? extends ActiveRecord> records, Bundle bundle) {
                // An empty result leaves the screen untouched. Otherwise only the first record is
                // used, and it is cast to AirHotelInformation, so the module must return records
                // of that type.
                if(!records.isEmpty()){
                    information = ((AirHotelInformation)records.get(0));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateData();
                        }
                    });
                }
            }
            @Override
            public void webServiceFail(String message, Bundle bundle) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "Your Air & Hotel details cannot be downloaded at the moment", Toast.LENGTH_LONG).show();
                    }
                });
            }
        };
        WebService ws = new JSONRPCWebService(cb);
        AirAndHotelWebServiceModule.getAirAndHotelData(ws);
    }

    /**
     * Does nothing until information is set. Flights come from the first AirInformation entry
     * only, and later entries are ignored. Each flight and each hotel stay appends a divider and
     * then its row, so a second call adds the rows again below the first set.
     */
    private void updateData(){
    	if(information != null){
	        List<AirInformation> airInfoList = information.getAirInformation();
	        if(airInfoList != null && !airInfoList.isEmpty()) {
                AirInformation airInformation = airInfoList.get(0);
                // The name header and the flight rows below are filled only for a non-null entry.
                if (airInformation != null) {
                    TextView header = (TextView) mView.findViewById(R.id.header);
                    header.setBackgroundColor(QMDefaultStyleSheet.getRowHeaderBackgroundColor());
                    TextUtility.setTextStyle(header, QMDefaultStyleSheet.getDefaultTextSize(),
                            QMDefaultStyleSheet.getRowHeaderTextColor(), Typeface.BOLD);
                    TextUtility.setText(header, airInformation.getAttendee().getName() + " (" + airInformation.getAttendee().getType() + ")");
                }

                // The flight header is filled whenever the air list is non-empty, even when its
                // first entry is null; in that case the loop below runs over an empty list.
                TextView flight_info_header = (TextView) mView.findViewById(R.id.flight_information_header);
                flight_info_header.setText(getString(R.string.flight_information));
                flight_info_header.setBackgroundColor(QMDefaultStyleSheet.getRowHeaderBackgroundColor());
                TextUtility.setTextStyle(flight_info_header, QMDefaultStyleSheet.getDefaultTextSize(),
                        QMDefaultStyleSheet.getRowHeaderTextColor(), Typeface.BOLD);

                ViewGroup flightsListGroup = (ViewGroup) mView.findViewById(R.id.flight_list_layout);
                List<Air> airList = airInformation != null ? airInformation.getAir() : new ArrayList<Air>();
                for (Air air : airList) {
                    // Inflating with a null parent means the row's root layout parameters from the
                    // XML are not applied.
                    View view = getActivity().getLayoutInflater().inflate(R.layout.air_info_row, null);

                    View line_view = new View(getActivity());
                    // The divider spans the full width and is 2 pixels tall.
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                    line_view.setLayoutParams(params);
                    line_view.setBackgroundColor(getResources().getColor(R.color.dark_gray));

                    TextView airDate = (TextView) view.findViewById(R.id.date);
                    // Takes the date part of the departure date-time and shows it as MM/dd/yyyy.
                    String departDate = getDate(air.getDepartureDateTime());
                    airDate.setText(departDate);

                    TextView airTime = (TextView) view.findViewById(R.id.time);

                    String airDepartTime = getTime(air.getDepartureDateTime());
                    String airArriveTime = getTime(air.getArrivalDateTime());
                    // Departure and arrival times are shown in 12-hour form, for example "02:05 PM
                    // - 04:40 PM".
                    String airHotelTime = airDepartTime + " - " + airArriveTime;
                    airTime.setText(airHotelTime);

                    TextView departName = (TextView) view.findViewById(R.id.airport_code);
                    String departCode = air.getDepartAirportName() + " (" + air.getDepartAirportCode() + ")";
                    String arriveCode = air.getArrivalAirportName() + " (" + air.getArrivalAirportCode() + ")";
                    departName.setText(departCode + " - " + arriveCode);

                    TextView airline_name = (TextView) view.findViewById(R.id.airline_name);
                    // Only the text after the flight number's last space is shown, so "XY 1234"
                    // gives "1234". A value with no space is kept whole, because lastIndexOf
                    // returns -1 and substring then starts at 0.
                    airline_name.setText(air.getAirlineName() + " #" + air.getFlightNumber().substring(air.getFlightNumber().lastIndexOf(" ") + 1));
                    TextView airCode = (TextView) view.findViewById(R.id.code);
                    airCode.setText("Segment Locator: " + air.getSegmentLocator());

                    TextUtility.setTextStyleSecondary(airDate);
                    TextUtility.setTextStyleSecondary(airTime);
                    TextUtility.setTextStyleSecondary(departName);
                    TextUtility.setTextStyleSecondary(airline_name);
                    TextUtility.setTextStyleSecondary(airCode);

                    flightsListGroup.addView(line_view);
                    flightsListGroup.addView(view);

                }
            }

	        // The hotel section is filled whenever information is set, whether or not any flight
	        // data was shown.
	        TextView hotel_info_header = (TextView) mView.findViewById(R.id.hotel_information_header);
	        hotel_info_header.setText(getString(R.string.hotel_information));
	        hotel_info_header.setBackgroundColor(QMDefaultStyleSheet.getRowHeaderBackgroundColor());
	        TextUtility.setTextStyle(hotel_info_header, QMDefaultStyleSheet.getDefaultTextSize(),
	                QMDefaultStyleSheet.getRowHeaderTextColor(), Typeface.BOLD);

	        ViewGroup hotelsListGroup = (ViewGroup) mView.findViewById(R.id.hotel_list_layout);
	        List<HotelStay> hotelInfoList = information.getHotelStay();
	        if(hotelInfoList != null && !hotelInfoList.isEmpty()) {
                for (HotelStay hotel : hotelInfoList) {
                    View view = getActivity().getLayoutInflater().inflate(R.layout.hotel_info_row, null);

                    View line_view = new View(getActivity());
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                    line_view.setLayoutParams(params);
                    line_view.setBackgroundColor(getResources().getColor(R.color.dark_gray));

                    TextView hotelDate = (TextView) view.findViewById(R.id.date);

                    String checkIn = getDate(hotel.getCheckinDate());
                    String checkOut = getDate(hotel.getCheckoutDate());

                    String headerName = checkIn + " - " + checkOut;
                    hotelDate.setText(headerName);

                    TextView hotelName = (TextView) view.findViewById(R.id.name);
                    hotelName.setText(hotel.getHotelName());

                    TextView hotelAddress = (TextView) view.findViewById(R.id.address1);
                    // The three address lines are concatenated with nothing between them.
                    hotelAddress.setText(hotel.getAddressLine1() + hotel.getAddressLine2() + hotel.getAddressLine3());

                    TextView hotelCity = (TextView) view.findViewById(R.id.adderss2);
                    hotelCity.setText(hotel.getCity() + ", " + hotel.getStateProvince() + " - " + hotel.getZip());

                    TextView hotelCountry = (TextView) view.findViewById(R.id.state);
                    hotelCountry.setText(hotel.getCountry());

                    TextView hotelPhone = (TextView) view.findViewById(R.id.phoneNumber);
                    // The phone parts are Objects, so each one's string form is compared to "null"
                    // ignoring case. The number is shown as country-area-number only when none of
                    // the three reads "null"; otherwise the view keeps the layout's text.
                    if (!hotel.getPhoneCountryCode().toString().equalsIgnoreCase("null") && !hotel.getPhoneAreaCode().toString().equalsIgnoreCase("null") && !hotel.getPhoneNo().toString().equalsIgnoreCase("null")) {
                        hotelPhone.setText(hotel.getPhoneCountryCode() + "-" + hotel.getPhoneAreaCode() + "-" + hotel.getPhoneNo());
                    }

                    TextUtility.setTextStyleSecondary(hotelDate);
                    TextUtility.setTextStyleSecondary(hotelName);
                    TextUtility.setTextStyleSecondary(hotelAddress);
                    TextUtility.setTextStyleSecondary(hotelCity);
                    TextUtility.setTextStyleSecondary(hotelCountry);
                    TextUtility.setTextStyleSecondary(hotelPhone);

                    hotelsListGroup.addView(line_view);
                    hotelsListGroup.addView(view);
                }
            }
    	}
    }

    /**
     * Keeps the text before the first "T" and converts it from yyyy-MM-dd to MM/dd/yyyy. A null
     * input returns "", and a date part that fails to parse is returned unconverted after its
     * stack trace is printed. The formatters are built on each call with the default locale.
     */
    private String getDate(String dateTime){
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat fromDate = new SimpleDateFormat("yyyy-MM-dd");
        String returnDate = "";
        if(dateTime != null) {
            returnDate = dateTime.split("T")[0];

            try {
                returnDate = dateFormat.format(fromDate.parse(returnDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return returnDate;
    }

    /**
     * Takes the text after the first "T" and converts it from HH:mm:ss to hh:mm a, so "14:05:00"
     * becomes "02:05 PM"; the AM/PM text follows the default locale. Text after the seconds, such
     * as a zone suffix, is ignored by parse. A null input returns "", and an unparsable time part
     * is returned unchanged.
     */
    private String getTime(String dateTime){
        SimpleDateFormat fromTime = new SimpleDateFormat("HH:mm:ss");

        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");

        String returnTime = "";
        if(dateTime != null) {
            returnTime = dateTime.split("T")[1];
            try {
                returnTime = timeFormat.format(fromTime.parse(returnTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return returnTime;
    }

}
