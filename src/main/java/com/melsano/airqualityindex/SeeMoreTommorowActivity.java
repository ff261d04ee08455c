/*
 * Shows tomorrow's AQI and UVI readings passed as string extras; onCreate is the whole flow,
 * reading six extras and writing each, with a label prefix, into its text view, and no state is
 * kept outside it.
 */
package com.melsano.airqualityindex;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

public class SeeMoreTommorowActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_more_tommorow);
        getSupportActionBar().setTitle(R.string.action_bar_title);
        getSupportActionBar().setSubtitle(R.string.action_bar_subtitle);

        TextView aqiValue = (TextView)findViewById(R.id.aqiValueTomorrow);
        TextView aqiPollutant = (TextView)findViewById(R.id.aqiPollutantTomorrow);
        TextView aqiStatus = (TextView)findViewById(R.id.aqiStatusTomorrow);
        TextView uviValue = (TextView)findViewById(R.id.uviValueTomorrow);
        TextView uviPollutant = (TextView)findViewById(R.id.uviPollutantTomorrow);
        TextView uviStatus = (TextView)findViewById(R.id.uviStatusTomorrow);

        // getExtras() must be non-null or these calls throw; an absent key gives null, which the
        // concatenation below shows as "null".
        String aqiValueTomorrow = getIntent().getExtras().getString("aqiValueTomorrow");
        String aqiPollutantTomorrow = getIntent().getExtras().getString("aqiPollutantTomorrow");
        String aqiStatusTomorrow = getIntent().getExtras().getString("aqiStatusTomorrow");
        String uviValueTomorrow = getIntent().getExtras().getString("uviValueTomorrow");
        String uviPollutantTomorrow = getIntent().getExtras().getString("uviPollutantTomorrow");
        String uviStatusTomorrow = getIntent().getExtras().getString("uviStatusTomorrow");

        // Unlike the today screen, the value views here also get a label, e.g. "AQI value : 120".
        aqiValue.setText("AQI value : "+aqiValueTomorrow);
        aqiPollutant.setText("Pollutant : "+aqiPollutantTomorrow);
        aqiStatus.setText("Quality : "+aqiStatusTomorrow);
        uviValue.setText("UVI value : "+uviValueTomorrow);
        uviPollutant.setText("Pollutant : "+uviPollutantTomorrow);
        uviStatus.setText("Quality : "+uviStatusTomorrow);
    }

}
