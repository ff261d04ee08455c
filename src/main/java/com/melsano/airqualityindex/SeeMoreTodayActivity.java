/*
 * Shows today's AQI and UVI and tomorrow's AQI, all taken as string extras from the launching
 * Intent. onCreate reads the extras once into fields, writes them into the layout's text views,
 * and registers this activity as click listener on three share views and a close view. onClick
 * reuses the same fields to build the text handed to ShareMessageActivity. Because the listeners
 * are registered only at the end of onCreate, the fields are always filled before any click
 * arrives.
 */
package com.melsano.airqualityindex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Acts as its own click listener, so one onClick serves every registered view by switching on its
 * id.
 */
public class SeeMoreTodayActivity extends ActionBarActivity implements View.OnClickListener {
    TextView aqiValue,aqiPollutant,aqiStatus,uviValue,uviPollutant,uviStatus,
            aqiValueTmrw,aqiPollutantTmrw,aqiStatusTmrw, cityName, dateToday,aqiWarnToday,uviWarnToday,aqiWarnTmrw;
    String TAG = SeeMoreTodayActivity.class.getSimpleName();
    boolean showLogs = true;
    /**
     * Raw extra values, kept after onCreate so the share texts in onClick can be built from them.
     */
    String place, date,aqiValueToday,aqiPollutantToday,aqiStatusToday,uviValueToday,uviPollutantToday,uviStatusToday
            ,aqiValueTomorrow,aqiPollutantTomorrow,aqiStatusTomorrow
            ,aqiWarningToday,uviWarningToday,aqiWarningTomorrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_more_today);
        getSupportActionBar().setTitle(R.string.action_bar_title);
        getSupportActionBar().setSubtitle(R.string.action_bar_subtitle);
        cityName = (TextView) findViewById(R.id.city_today);
        dateToday = (TextView) findViewById(R.id.date_today);
        aqiValue = (TextView)findViewById(R.id.aqiValueToday);
        aqiPollutant = (TextView)findViewById(R.id.aqiPollutantToday);
        aqiStatus = (TextView)findViewById(R.id.aqiStatusToday);
        uviValue = (TextView)findViewById(R.id.uviValueToday);
        uviPollutant = (TextView)findViewById(R.id.uviPollutantToday);
        uviStatus = (TextView)findViewById(R.id.uviStatusToday);
        aqiValueTmrw = (TextView)findViewById(R.id.aqiValueTomorrow);
        aqiPollutantTmrw = (TextView)findViewById(R.id.aqiPollutantTomorrow);
        aqiStatusTmrw = (TextView)findViewById(R.id.aqiStatusTomorrow);
        aqiWarnToday = (TextView)findViewById(R.id.aqiHealthAdvisory);
        uviWarnToday = (TextView)findViewById(R.id.uviHealthAdvisory);
        aqiWarnTmrw = (TextView)findViewById(R.id.aqiTmrwHealthAdvisory);
        // getExtras() returns null when the Intent carries no extras, which would throw here; each
        // getString returns null for an absent key.
        place = getIntent().getExtras().getString("cityName");
        date = getIntent().getExtras().getString("date");

        aqiValueToday = getIntent().getExtras().getString("aqiValueToday");
        aqiPollutantToday = getIntent().getExtras().getString("aqiPollutantToday");
        aqiStatusToday = getIntent().getExtras().getString("aqiStatusToday");
        uviValueToday = getIntent().getExtras().getString("uviValueToday");
        uviPollutantToday = getIntent().getExtras().getString("uviPollutantToday");
        uviStatusToday = getIntent().getExtras().getString("uviStatusToday");
        aqiValueTomorrow = getIntent().getExtras().getString("aqiValueTomorrow");
        aqiPollutantTomorrow = getIntent().getExtras().getString("aqiPollutantTomorrow");
        aqiStatusTomorrow = getIntent().getExtras().getString("aqiStatusTomorrow");
        aqiWarningToday = getIntent().getExtras().getString("aqiWarningToday");
        uviWarningToday = getIntent().getExtras().getString("uviWarningToday");
        aqiWarningTomorrow = getIntent().getExtras().getString("aqiWarningTomorrow");


        // Concatenating with "" makes an absent extra show as the literal text null.
        cityName.setText(""+place);
        dateToday.setText(""+date);
        // Label prefixes are added here, while the value views get only the bare value.
        aqiWarnToday.setText("Health Advisory : "+aqiWarningToday);
        uviWarnToday.setText("Health Advisory : "+uviWarningToday);
        aqiWarnTmrw.setText("Health Advisory : "+aqiWarningTomorrow);

        aqiValue.setText(""+aqiValueToday);
        aqiPollutant.setText("Pollutant : "+aqiPollutantToday);
        aqiStatus.setText("Quality : "+aqiStatusToday);
        uviValue.setText(""+uviValueToday);
        uviPollutant.setText("Pollutant : "+uviPollutantToday);
        uviStatus.setText("Quality : "+uviStatusToday);
        aqiValueTmrw.setText(""+aqiValueTomorrow);
        aqiPollutantTmrw.setText("Pollutant : "+aqiPollutantTomorrow);
        aqiStatusTmrw.setText("Quality : "+aqiStatusTomorrow);

        // Only these four views get this activity as listener, so onClick receives no other ids.
        TextView AQITodayShare = (TextView)findViewById(R.id.shareaqitoday);
        TextView UVITodayShare = (TextView)findViewById(R.id.shareuvitoday);
        TextView AQITmrwShare = (TextView)findViewById(R.id.shareaqitomorrow);
        TextView closeActivity = (TextView)findViewById(R.id.close_activity);

        AQITodayShare.setOnClickListener(this);
        UVITodayShare.setOnClickListener(this);
        AQITmrwShare.setOnClickListener(this);
        closeActivity.setOnClickListener(this);

    }
    @Override
    public void onBackPressed() {
        // Only delegates to the default back behaviour, which the close view also triggers through
        // onClick.
        super.onBackPressed();
    }
    /**
     * Hands both strings to ShareMessageActivity under the keys MESSAGE and DESCRIPTION, which
     * that activity must read by the same names.
     */
    private void shareDataToSocialNetwork(String messageToSend,String descriptionToSend){
        Intent i = new Intent(this, ShareMessageActivity.class);
        i.putExtra("MESSAGE", messageToSend);
        i.putExtra("DESCRIPTION", descriptionToSend);
        startActivity(i);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id){
            case R.id.shareaqitoday :
                // place.toUpperCase() throws NullPointerException if the cityName extra was
                // absent. Example: place "Pune City Area", value "120", pollutant "PM10" and
                // status "Moderate" give "PUNE CITY AREA\n120\nAQI Pollutant: PM10\nStatus:
                // Moderate\n".
                String shareAQIinfo = place.toUpperCase() + "\n";
                shareAQIinfo += aqiValueToday + "\n" + "AQI Pollutant: " + aqiPollutantToday + "\n" + "Status: " + aqiStatusToday + "\n";
                String warning = "Health Advisory: "+aqiWarningToday;
                shareDataToSocialNetwork(shareAQIinfo,warning);
                break;
            case R.id.shareuvitoday :
                String shareUVIinfo = place.toUpperCase() + "\n";
                shareUVIinfo += uviValueToday + "\n" + "UVI Pollutant: " + uviPollutantToday + "\n" + "Status: " + uviStatusToday + "\n";
                String warningUVI = "Health Advisory: "+uviWarningToday;


                shareDataToSocialNetwork(shareUVIinfo,warningUVI);
                break;
            case R.id.shareaqitomorrow :
                // Same layout as the today texts, with a "Tomorrow's Forecast:" line inserted
                // after the city name.
                String shareTmrwinfo = place.toUpperCase() + "\n"+"Tomorrow's Forecast:\n";
                shareTmrwinfo += aqiValueTomorrow+ "\n" + "AQI Pollutant: " + aqiPollutantTomorrow + "\n" + "Status: " + aqiStatusTomorrow + "\n"
                ;
                String warningTmrw = "Health Advisory: "+aqiWarningTomorrow;
                shareDataToSocialNetwork(shareTmrwinfo,warningTmrw);
                break;
            // Reached by the close view, the only registered view without its own case, which
            // leaves the screen as the Back key would.
            default :
                onBackPressed();
        }
    }
}
