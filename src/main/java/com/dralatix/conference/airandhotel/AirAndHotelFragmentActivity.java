/*
 * Hosts the air and hotel screen. onCreate sets a basic layout and then runs the setup, bind and
 * style steps in that order. Binding adds a new AirAndHotelFragment to the content container only
 * when the container is empty.
 */
package com.dralatix.conference.airandhotel;

import android.os.Bundle;

import com.dralatix.qmactivity.QMActionBarFragmentActivity;
import com.dralatix.walmart.multi.R;

public class AirAndHotelFragmentActivity extends QMActionBarFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_fragment_activity_basic);
        setupActivity();
        bindContents();
        styleViews();
    }

    @Override
    protected void setupActivity(){
        super.setupActivity();
    }

    /**
     * No styling at activity level; the fragment styles its own views.
     */
    @Override
    protected void styleViews(){

    }

    @Override
    protected void bindContents() {
        // A recreated activity keeps the fragment the framework restored.
        if (getSupportFragmentManager().findFragmentById(R.id.content) != null) {
            return;
        }
        AirAndHotelFragment fragment = AirAndHotelFragment.newInstance(null);
        getSupportFragmentManager().beginTransaction().add(R.id.content,fragment).commit();
    }

}
