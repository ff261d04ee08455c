/*
 * Shows today's air quality reading and tomorrow's forecast for one location on a single-page
 * ViewPager. onCreate copies the values from its launching Intent into public static fields, and
 * the static PageFragment reads those fields when it builds its view; the location is captured
 * into each fragment's argument bundle when the fragment is created. The refresh menu item runs
 * getData, which fetches through the IITMDataSource singleton and starts this screen again by its
 * intent action with the same extra keys, clearing the old task. Other menu items open the
 * settings, info and about screens.
 */
package com.melsano.airqualityindex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The statics below are shared with the fragments and outlive any one instance, so a relaunch that
 * omits an int extra keeps the previous value.
 */
public class AQIActivity extends ActionBarActivity {
    public static Context context;

    private static final boolean showLogs = false;

    /**
     * onCreate overwrites this with the "nearestlocation" extra; when that extra is absent the
     * result is null, and PageFragment then falls back to the "lastLocation" preference.
     */
    public static IITMLocation nearestIITMLocation = IITMLocation.PUNE_CITY_AREA;

    /**
     * Today's and tomorrow's index values; 0 is shown as "NA" by the fragment getters, and the AQI
     * status band comes from AQI/100.
     */
    public static int AQI, UVI,AQI_tomorrow,UVI_tomorrow;
    /**
     * These start as "" but onCreate replaces them with getStringExtra results, which are null for
     * any missing key.
     */
    public static String AQImsg = "", UVImsg = "";
    public static String AQIpollutant = "", UVIpollutant = "";
    public static String AQImsg_tomorrow ="",UVImsg_tomorrow="";
    public static String  UVIpollutant_tomorrow = "", AQIpollutant_tomorrow = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aqi);
        getSupportActionBar().setTitle(R.string.action_bar_title);
        getSupportActionBar().setSubtitle(R.string.action_bar_subtitle);

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new AirQualityFragmentPagerAdapter());

        Intent intent = getIntent();
        // The current static value is the default, so a missing "AQI" extra keeps the last reading
        // instead of resetting it to 0.
        AQI = intent.getIntExtra("AQI", AQI);
        UVI = intent.getIntExtra("UVI", UVI);
        // String extras have no default here, so a missing key leaves null in the static field.
        AQImsg = intent.getStringExtra("AQImsg");
        UVImsg = intent.getStringExtra("UVImsg");
        UVIpollutant = intent.getStringExtra("UVIpollutant");
        AQIpollutant = intent.getStringExtra("AQIpollutant");
        // The keys read in this method match those written by getData.onPostExecute; renaming one
        // side alone silently loses the value.
        nearestIITMLocation = (IITMLocation) intent.getSerializableExtra("nearestlocation");
        AQI_tomorrow=intent.getIntExtra("AQI_tomorrow",AQI_tomorrow);
        UVI_tomorrow = intent.getIntExtra("UVI_tomorrow",UVI_tomorrow);
        AQImsg_tomorrow=intent.getStringExtra("AQImsg_tomorrow");
        UVImsg_tomorrow=intent.getStringExtra("UVImsg_tomorrow");
        AQIpollutant_tomorrow=intent.getStringExtra("AQIpollutant_tomorrow");
        UVIpollutant_tomorrow = intent.getStringExtra("UVIpollutant_tomorrow");

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.aqi_activity_actions, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // HOME and BACK both go through onBackPressed, and returning false reports the key as not
        // consumed.
        if ((keyCode == KeyEvent.KEYCODE_HOME || (keyCode == KeyEvent.KEYCODE_BACK))) {
            onBackPressed();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items handled here report true; anything else takes the result of the superclass.
        boolean superReturn = true;
        switch (item.getItemId()) {
            case R.id.action_refresh:
                openRefresh();
                break;
            case R.id.action_aboutus:
                openAboutUs();
                break;
            case R.id.action_settings:
                openSettings();
                break;
            case R.id.action_aqi_info:
                openAqiInfo();
                break;
            default:
                superReturn = super.onOptionsItemSelected(item);
        }

        return superReturn;
    }


    private void openRefresh() {

        // Only a null active network counts as offline; a network that exists but is not yet
        // connected still starts the fetch.
        ConnectivityManager cm  = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if(activeNetwork==null){
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            // With no network the user is sent to the system data roaming settings after the
            // toast.
            Intent myIntent= new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
            startActivity(myIntent);
        }else {

            //Start the Async Task to fetch fresh data
            new getData().execute();

        }
    }

    private void openSettings() {
        Intent i = new Intent(this, CityActivity.class);
        startActivity(i);
    }

    private void openAqiInfo() {
        Intent i = new Intent(this, AqiInfo.class);
        startActivity(i);
    }

    private void openAboutUs() {
        Intent i = new Intent(this, AboutUs.class);
        startActivity(i);
    }

    //Fetches fresh data in the background and restarts this activity with it
    public class getData extends AsyncTask<String, Long, JSONObject> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        /**
         * The urls argument is ignored. The fetch fills the IITMDataSource singleton for the
         * nearest location's name and returns its data, or null when there is no location or the
         * fetch fails; onPostExecute reads its values from the singleton.
         */
        @Override
        protected JSONObject doInBackground(String... urls) {
            // With no location there is nothing to fetch, and the null result makes onPostExecute
            // show the failure toast.
            if (nearestIITMLocation == null)
                return null;
            try {
                // The singleton must be initialised for the location before getData is read, or it
                // returns data for whatever it last held.
                IITMDataSource.getInstance().initialiseDataForSubCity(nearestIITMLocation.getName());
                return IITMDataSource.getInstance().getData();

            } catch (MalformedURLException e) {
            } catch (IOException | JSONException e) {
            }
            // Every exception path ends here, so any failure reaches onPostExecute as null.
            return null;
        }


        @Override
        protected void onPostExecute(JSONObject result) {
            // A failed fetch leaves this screen as it is and tells the user.
            if (result == null) {
                Toast.makeText(AQIActivity.this, "Could not fetch data from IITM", Toast.LENGTH_SHORT).show();
                return;
            }
            // The result object only signals success; every displayed value is read from the
            // singleton's getters.
            IITMDataSource dataSource = IITMDataSource.getInstance();


            // The implicit action starts a fresh instance of this activity, whose onCreate reads
            // these extras back into the statics.
            Intent i = new Intent("com.melsano.airqualityindex.AQIACTIVITY");
            i.putExtra("AQI", dataSource.getCurrentAqiIndex());
            i.putExtra("UVI", dataSource.getCurrentUviIndex());
            i.putExtra("AQImsg", dataSource.getAqiWarning());
            i.putExtra("UVImsg", dataSource.getUviWarning());
            i.putExtra("UVIpollutant",dataSource.getUviPollutant());
            i.putExtra("AQIpollutant",dataSource.getAqiPollutant());
            i.putExtra("AQI_tomorrow",dataSource.getForecastAqiIndex());
            i.putExtra("UVI_tomorrow",dataSource.getForecastUviIndex());
            i.putExtra("AQImsg_tomorrow",dataSource.getAqiTomorrowWarning());
            i.putExtra("UVImsg_tomorrow",dataSource.getUviTomorrowWarning());
            i.putExtra("UVIpollutant_tomorrow",dataSource.getUviPollutantTomorrow());
            i.putExtra("AQIpollutant_tomorrow",dataSource.getAqiPollutantTomorrow());
            // Passing the location keeps the new instance on the same place, so a later refresh
            // fetches for it again.
            i.putExtra("nearestlocation", nearestIITMLocation);
            // NEW_TASK with CLEAR_TASK removes the current instance and the rest of its task,
            // leaving the refreshed screen as the only one.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            AQIActivity.this.startActivity(i);
        }


    }


    /**
     * Static, so it holds no reference to the activity; it reads the outer class's static fields
     * directly and reaches context through getActivity.
     */
    public static class PageFragment extends Fragment {

        public static final String ARG_PAGE = "ARG_PAGE";

        private int mPage;
        String currentCity ="";
        /**
         * The location is copied from the static at creation time; a later change to
         * nearestIITMLocation does not reach a fragment already created, while the bundle survives
         * fragment recreation.
         */
        public static PageFragment create(int page) {
            Bundle args = new Bundle();
            args.putInt(ARG_PAGE, page);
            args.putSerializable("location", nearestIITMLocation);
            PageFragment fragment = new PageFragment();
            fragment.setArguments(args);
            return fragment;
        }


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Page numbers are 1-based, as the adapter adds one to the position.
            mPage = getArguments().getInt(ARG_PAGE);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_page, container, false);

            TextView date = (TextView) view.findViewById(R.id.date);
            TextView citynSubCity = (TextView) view.findViewById(R.id.cityNSubCity);
            TextView aqi = (TextView) view.findViewById(R.id.aqi);
            TextView aqiWarning = (TextView) view.findViewById(R.id.aqiwarning);
            ImageView aqilogo= (ImageView)view.findViewById(R.id.aqiimage);
            ImageView aqi_marker = (ImageView)view.findViewById(R.id.aqi_marker);
            TextView aqiPollutant = (TextView)view.findViewById(R.id.aqipollutant);
            TextView seeMore = (TextView)view.findViewById(R.id.seeMore);


            TextView date_2 = (TextView) view.findViewById(R.id.date_2);
            TextView aqi_2 = (TextView) view.findViewById(R.id.aqi_2);
            TextView aqiWarning_2 = (TextView) view.findViewById(R.id.aqiwarning_2);
            ImageView aqilogo_2= (ImageView)view.findViewById(R.id.aqiimage_2);
            ImageView aqi_marker_2 = (ImageView)view.findViewById(R.id.aqi_marker_2);
            TextView aqiPollutant_2 = (TextView)view.findViewById(R.id.aqipollutant_2);
            TextView seeMore_2 = (TextView)view.findViewById(R.id.seeMore_2);

            IITMLocation currentLocation = (IITMLocation) getArguments().getSerializable("location");



            // Only page 1 is filled; any other page number would leave the inflated layout with
            // its default content. Both the today and tomorrow blocks sit on that one page and
            // share the city TextView.
            switch (mPage) {
                case 1:
                    setTodayData(currentLocation, date, citynSubCity, aqi, aqiPollutant, aqiWarning, aqilogo, seeMore, aqi_marker);
                    setTomorrowData(currentLocation, date_2, citynSubCity, aqi_2, aqiPollutant_2, aqiWarning_2, aqilogo_2, seeMore_2, aqi_marker_2);
                    break;
            }

            return view;
        }

        private void setTodayData(IITMLocation currentLocation, TextView date, TextView city,TextView aqi, TextView aqiPollutant, TextView aqiWarning, ImageView aqilogo, TextView seeMore, ImageView aqi_marker) {
            // The date is fixed when the view is built and captured by the click listener below,
            // so it does not advance if the screen stays open past midnight.
            String formattedDate = formatDate(new Date());
            date.setText(formattedDate);
            Log.e("AQI Activity",getCityNSubCity(currentLocation));
            // getCityNSubCity may also set nearestIITMLocation as a side effect when the location
            // is null.
            city.setText(getCityNSubCity(currentLocation));
            aqi.setText(getAqi());

            aqiWarning.setText(getAqiWarning());
            aqiPollutant.setText(getAqiPollutant());

            seeMore.setText("More Info...");
            // The statuses are computed at click time from the static fields, so they reflect
            // whatever values are current when the user taps, not when the view was built.
            seeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent("com.melsano.airqualityindex.SEEMORETODAYACTIVITY");
                    intent.putExtra("cityName", getCityNSubCity(currentLocation));
                    intent.putExtra("date", formattedDate);
                    intent.putExtra("aqiValueToday", getAqi());
                    intent.putExtra("aqiPollutantToday", getAqiPollutant());
                    intent.putExtra("uviValueToday", getUvi());
                    intent.putExtra("uviPollutantToday", getUviPollutant());
                    intent.putExtra("aqiValueTomorrow", getAqiTomorrow());
                    intent.putExtra("aqiPollutantTomorrow", getAqiPollutantTomorrow());

                    // Integer division picks a band of 100: for example 150/100 = 1 gives MODERATE
                    // and 420/100 = 4 gives CRITICAL. Values of 500 or more give NA, and since
                    // division truncates toward zero, -1 to -99 give GOOD.
                    switch (AQI/100) {
                        case 0:     intent.putExtra("aqiStatusToday", "GOOD");
                            break;
                        case 1:     intent.putExtra("aqiStatusToday", "MODERATE");
                            break;
                        case 2:     intent.putExtra("aqiStatusToday", "POOR");
                            break;
                        case 3:     intent.putExtra("aqiStatusToday", "VERY POOR");
                            break;
                        case 4:     intent.putExtra("aqiStatusToday", "CRITICAL");
                            break;
                        default:    intent.putExtra("aqiStatusToday", "NA");
                            break;
                    }
                    // UVI is matched by exact value: 0 to 4 GOOD, 5 MODERATE, 6 and 7 POOR, 8 and
                    // 9 VERY POOR, 10 CRITICAL, anything else NA. A 0 here counts as GOOD even
                    // though getUvi shows it as NA.
                    switch (UVI) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            intent.putExtra("uviStatusToday", "GOOD");
                            break;
                        case 5:           intent.putExtra("uviStatusToday", "MODERATE");
                            break;
                        case 6:
                        case 7:           intent.putExtra("uviStatusToday", "POOR");
                            break;
                        case 8:
                        case 9:          intent.putExtra("uviStatusToday", "VERY POOR");
                            break;
                        case 10:         intent.putExtra("uviStatusToday", "CRITICAL");
                            break;
                        default:         intent.putExtra("uviStatusToday", "NA");
                            break;
                    }
                    // Same bands as today's AQI, applied to the forecast value; for example 260
                    // gives POOR.
                    switch (AQI_tomorrow/100) {
                        case 0:     intent.putExtra("aqiStatusTomorrow", "GOOD");
                            break;
                        case 1:     intent.putExtra("aqiStatusTomorrow", "MODERATE");
                            break;
                        case 2:     intent.putExtra("aqiStatusTomorrow", "POOR");
                            break;
                        case 3:     intent.putExtra("aqiStatusTomorrow", "VERY POOR");
                            break;
                        case 4:     intent.putExtra("aqiStatusTomorrow", "CRITICAL");
                            break;
                        default:    intent.putExtra("aqiStatusTomorrow", "NA");
                            break;
                    }
                    intent.putExtra("aqiWarningToday", getAqiWarning());
                    intent.putExtra("uviWarningToday", getUviWarning());
                    intent.putExtra("aqiWarningTomorrow", getAqiWarningTomorrow());
                    startActivity(intent);
                }
            });

            // Picks the bar and face images by the same AQI/100 bands; the default case reuses the
            // critical images, so for example 620 shows critical pictures while the status text
            // sent on click is NA.
            switch (AQI/100) {
                case 0: aqi_marker.setImageResource(R.drawable.bar_good);
                    aqilogo.setImageResource(R.drawable.good);
                    break;
                case 1: aqi_marker.setImageResource(R.drawable.bar_moderate);
                    aqilogo.setImageResource(R.drawable.moderate);
                    break;
                case 2: aqi_marker.setImageResource(R.drawable.bar_poor);
                    aqilogo.setImageResource(R.drawable.poor);
                    break;
                case 3: aqi_marker.setImageResource(R.drawable.bar_verypoor);
                    aqilogo.setImageResource(R.drawable.vpoor);
                    break;
                case 4: aqi_marker.setImageResource(R.drawable.bar_critical);
                    aqilogo.setImageResource(R.drawable.critical);
                    break;
                default: aqi_marker.setImageResource(R.drawable.bar_critical);
                    aqilogo.setImageResource(R.drawable.critical);
            }
        }



        /**
         * Fills the second block on the same page with the forecast values, using the same kind of
         * views as setTodayData.
         */
        private void setTomorrowData(IITMLocation currentLocation, TextView date, TextView city, TextView aqi, TextView aqiPollutant, TextView aqiWarning, ImageView aqilogo, TextView seeMore, ImageView aqi_marker) {
            // Today's date, not tomorrow's, is what the detail screen receives from this card.
            String formattedDateToday = formatDate(new Date());

            // The date view shows a fixed heading here instead of a formatted date.
            date.setText("Tomorrow's Forecast");
            city.setText(getCityNSubCity(currentLocation));
            aqi.setText(getAqiTomorrow());
            aqiWarning.setText(getAqiWarningTomorrow());
            aqiPollutant.setText(getAqiPollutantTomorrow());


            seeMore.setText("More Info...");
            seeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The extras are identical to those of the today card's listener, so both More
                    // Info links open the detail screen with the same content.
                    Intent intent = new Intent("com.melsano.airqualityindex.SEEMORETODAYACTIVITY");
                    intent.putExtra("cityName", getCityNSubCity(currentLocation));
                    intent.putExtra("date", formattedDateToday);
                    intent.putExtra("aqiValueToday", getAqi());
                    intent.putExtra("aqiPollutantToday", getAqiPollutant());
                    intent.putExtra("uviValueToday", getUvi());
                    intent.putExtra("uviPollutantToday", getUviPollutant());
                    intent.putExtra("aqiValueTomorrow", getAqiTomorrow());
                    intent.putExtra("aqiPollutantTomorrow", getAqiPollutantTomorrow());

                    switch (AQI/100) {
                        case 0:     intent.putExtra("aqiStatusToday", "GOOD");
                            break;
                        case 1:     intent.putExtra("aqiStatusToday", "MODERATE");
                            break;
                        case 2:     intent.putExtra("aqiStatusToday", "POOR");
                            break;
                        case 3:     intent.putExtra("aqiStatusToday", "VERY POOR");
                            break;
                        case 4:     intent.putExtra("aqiStatusToday", "CRITICAL");
                            break;
                        default:    intent.putExtra("aqiStatusToday", "NA");
                            break;
                    }
                    switch (UVI) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            intent.putExtra("uviStatusToday", "GOOD");
                            break;
                        case 5:           intent.putExtra("uviStatusToday", "MODERATE");
                            break;
                        case 6:
                        case 7:           intent.putExtra("uviStatusToday", "POOR");
                            break;
                        case 8:
                        case 9:          intent.putExtra("uviStatusToday", "VERY POOR");
                            break;
                        case 10:         intent.putExtra("uviStatusToday", "CRITICAL");
                            break;
                        default:         intent.putExtra("uviStatusToday", "NA");
                            break;
                    }
                    switch (AQI_tomorrow/100) {
                        case 0:     intent.putExtra("aqiStatusTomorrow", "GOOD");
                            break;
                        case 1:     intent.putExtra("aqiStatusTomorrow", "MODERATE");
                            break;
                        case 2:     intent.putExtra("aqiStatusTomorrow", "POOR");
                            break;
                        case 3:     intent.putExtra("aqiStatusTomorrow", "VERY POOR");
                            break;
                        case 4:     intent.putExtra("aqiStatusTomorrow", "CRITICAL");
                            break;
                        default:    intent.putExtra("aqiStatusTomorrow", "NA");
                            break;
                    }
                    intent.putExtra("aqiWarningToday", getAqiWarning());
                    intent.putExtra("uviWarningToday", getUviWarning());
                    intent.putExtra("aqiWarningTomorrow", getAqiWarningTomorrow());
                    startActivity(intent);
                }
            });


            // Uses the forecast value with the same bands; for example AQI_tomorrow = 90 gives
            // 90/100 = 0 and the good images.
            switch (AQI_tomorrow/100) {
                case 0: aqilogo.setImageResource(R.drawable.good);
                    aqi_marker.setImageResource(R.drawable.bar_good);
                    break;
                case 1: aqi_marker.setImageResource(R.drawable.bar_moderate);
                    aqilogo.setImageResource(R.drawable.moderate);
                    break;
                case 2: aqi_marker.setImageResource(R.drawable.bar_poor);
                    aqilogo.setImageResource(R.drawable.poor);
                    break;
                case 3: aqi_marker.setImageResource(R.drawable.bar_verypoor);
                    aqilogo.setImageResource(R.drawable.vpoor);
                    break;
                case 4: aqi_marker.setImageResource(R.drawable.bar_critical);
                    aqilogo.setImageResource(R.drawable.critical);
                    break;
                default: aqi_marker.setImageResource(R.drawable.bar_critical);
                    aqilogo.setImageResource(R.drawable.critical);
            }
        }


        /**
         * Day names are fixed English, but the month uses the default locale. For example, a
         * Tuesday the 5th of March gives "Tue,5 March", with no space after the comma.
         */
        private String formatDate(Date date) {
            String  formattedDate;
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int dayName = cal.get(Calendar.DAY_OF_WEEK);
            formattedDate ="";
            switch (dayName) {
                case Calendar.SUNDAY: formattedDate = "Sun";
                    break;
                case Calendar.MONDAY: formattedDate = "Mon";
                    break;
                case Calendar.TUESDAY: formattedDate = "Tue";
                    break;
                case Calendar.WEDNESDAY: formattedDate = "Wed";
                    break;
                case Calendar.THURSDAY: formattedDate = "Thu";
                    break;
                case Calendar.FRIDAY: formattedDate = "Fri";
                    break;
                case Calendar.SATURDAY: formattedDate = "Sat";
                    break;
                default: break;
            }
            // The day of month is not padded: the 5th adds ",5".
            formattedDate += "," + cal.get(Calendar.DAY_OF_MONTH);

            // "MMMM" gives the full month name in the default locale.
            SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
            String month_name = month_date.format(date);
            formattedDate += " " + month_name;
            return formattedDate;
        }

        /**
         * With a location, returns its pretty name. With null, looks up the saved "lastLocation"
         * pretty name, stores the match in the shared nearestIITMLocation so a later refresh has a
         * place to fetch, and returns the name of that location's nearest known location; if no
         * match is found it returns "".
         */
        private String getCityNSubCity(IITMLocation location) {

            String cityNsubcity = "";
            if (location == null) {
                // getActivity must be non-null here, which holds while the fragment is attached,
                // as it is during onCreateView and clicks.
                Context mContext = getActivity().getApplicationContext();
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
                String str = settings.getString("lastLocation", "");
                IITMLocation lastLocation = IITMLocation.getIITMLocationByPrettyName(str);
                nearestIITMLocation = lastLocation;
                if (nearestIITMLocation != null) {
                    cityNsubcity += nearestIITMLocation.getNearestKnownLocation().getName();
                }
            } else {
                Log.e("Pretty subcity func",location.getPrettyName());
                return "" + location.getPrettyName();
            }

            return cityNsubcity;
        }

        private String getAqi() {
            // Zero is treated as no reading: 142 gives "AQI : 142", 0 gives "AQI : NA".
            return AQI != 0 ? "AQI : " + AQI : "AQI : NA";
        }

        private String getAqiPollutant() {
            // Concatenating with "" turns a null pollutant into the text "null" rather than
            // passing null on.
            return AQIpollutant+"";
        }

        private String getAqiWarning() {
            // Returned as is, so it can be null when the launching intent had no "AQImsg".
            return AQImsg;
        }

        private String getUvi() {
            // Same rule as getAqi: 7 gives "UVI : 7", 0 gives "UVI : NA".
            return UVI != 0 ? "UVI : " + UVI : "UVI : NA";
        }

        private String getUviPollutant() {
            return UVIpollutant + "";
        }

        private String getUviWarning() {
            return UVImsg;
        }


        private String getAqiTomorrow() {
            // Same rule as getAqi, applied to the forecast value.
            return AQI_tomorrow != 0 ? "AQI : " + AQI_tomorrow : "AQI : NA";
        }

        private String getAqiPollutantTomorrow() {
            return AQIpollutant_tomorrow + "";
        }

        private String getAqiWarningTomorrow() {
            return AQImsg_tomorrow;
        }
        private String getUviWarningTomorrow() {
            return UVImsg_tomorrow;
        }

        private String getUviPollutantTomorrow() {
            return UVIpollutant_tomorrow + "";
        }
        private String getUviTomorrow() {
            // Unlike getUvi there is no space after the colon: 7 gives "UVI :7".
            return UVI_tomorrow != 0 ? "UVI :" + UVI_tomorrow : "UVI : NA";
        }
    }


    /**
     * Non-static so its constructor can reach the activity's support fragment manager.
     */
    public class AirQualityFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * With a count of 1 only position 0 exists, which becomes page 1, the only case
         * onCreateView fills.
         */
        final int PAGE_COUNT = 1;

        public AirQualityFragmentPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the fragment manager holds no fragment for
            // the position, so the location captured in create is the one current at that moment.
            return PageFragment.create(position + 1);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }

}
