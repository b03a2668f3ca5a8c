/*
 * Shows today's weather for a stored place and keeps that place up to date from the device
 * location. onResume starts a weatherTask with the stored city and unit codes. The task fetches
 * forecast JSON through WeatherHandle, parses it with Gson, and in onPostExecute derives today's
 * min and max, builds the horizontal hourly list, and fills the current-conditions views from the
 * forecast entry that fits the current hour. In parallel, onCreate builds a GoogleApiClient when
 * Play services are available, onStart connects it, and onConnected calls getLocation while
 * isFirst holds. getLocation geocodes the last known position to an admin area, stores it, starts
 * another task and updates the host activity's location text. The flags isFirst and isInit, and
 * the time fields refreshed by each task, are the state shared between these paths.
 */
package com.example.dungdt.weather;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.dungdt.weather.Adapter.WeatherHourAdapter;
import com.example.dungdt.weather.Util.WeatherHandle;
import com.example.dungdt.weather.model.WeatherForecastObj;
import com.example.dungdt.weather.model.WeatherHourObj;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The LocationManager callbacks are used only after getLocation registers this fragment for the
 * network provider, and onStop removes that registration; only onProviderDisabled has a body.
 */
public class TodayFragment extends Fragment  implements LocationListener,GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener ,SharedPreferences.OnSharedPreferenceChangeListener {
    private String TAG = getClass().getSimpleName();
    /**
     * Stays null when checkPlayServices fails, which is why onStart, onStop and getLocation test
     * it before use.
     */
    private GoogleApiClient gac;
    /**
     * Overwritten by each getLocation call with the fused provider's last known position, which
     * may be null.
     */
    private Location location;
    /**
     * Bound in onCreateView and written only from weatherTask.onPostExecute, which returns early
     * when there is no activity.
     */
    private TextView tv_currentDate, tv_feelLikes, tv_dayNight, tempToday, tv_main, tv_Humidity_today, tv_Pressure_today, tv_Wind_today;
    private ImageView iv_iconWeather;
    private LinearLayout linearLayout;
    private ProgressBar progressBar;
    /**
     * These fields are set when the fragment is constructed and again as each forecast task starts,
     * so every task compares against the day and hour it runs at.
     */
    Date currentTime = Calendar.getInstance().getTime();
    /**
     * Day of the month in local time (1 to 31), compared in onPostExecute with
     * WeatherHandle.getWeatherDate of each forecast entry.
     */
    int currentDate = currentTime.getDate();
    int currentHour = currentTime.getHours();
    /**
     * First 16 characters of Date.toString, so a time such as "Tue Jan 14 09:05:33 GMT 2020"
     * becomes "Tue Jan 14 09:05".
     */
    String time = currentTime.toString().substring(0, 16);
    /**
     * Rebuilt in each onPostExecute, with one entry for every weather element of every forecast
     * item.
     */
    private ArrayList<WeatherHourObj> weatherHourObjsList;
    private RecyclerView recyclerView;
    /**
     * isFirst is cleared only after getLocation stores a geocoded place; isInit is cleared once
     * the first task has written the unit settings.
     */
    private boolean isFirst = true, isInit = true;
    private AdView mAdView;

    /**
     * Arguments are an empty Bundle; the fragment reads its place from WeatherHandle storage
     * instead.
     */
    public static TodayFragment newInstance() {
        TodayFragment fragment = new TodayFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without Play services gac stays null, so no location lookup happens, but onResume still
        // loads the forecast for the stored place.
        if (checkPlayServices()) {
            // Building the GoogleApi client
            buildGoogleApiClient();
        }
    }

    /**
     * Unlike onConnected, this runs the lookup regardless of isFirst.
     */
    public void dispLocation(View v) {
        getLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The three unit codes are written to storage only by the first task run, while isInit is
        // true. Later runs leave the stored choices alone, and onPostExecute reads the units back
        // from storage.
        new weatherTask().execute(WeatherHandle.readData(getActivity()), "C", "mmHG", "kmh");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_today, container, false);

        tv_currentDate = view.findViewById(R.id.tv_currentDate);
        tv_feelLikes = view.findViewById(R.id.tv_feelLikes);
        tv_dayNight = view.findViewById(R.id.tv_dayNight);
        tv_main = view.findViewById(R.id.tv_main);
        tempToday = view.findViewById(R.id.tempToday);
        iv_iconWeather = view.findViewById(R.id.iv_iconWeather);
        linearLayout = view.findViewById(R.id.lnt_main);
        progressBar = view.findViewById(R.id.progressBar1);
        tv_Humidity_today = view.findViewById(R.id.tv_Humidity_today);
        tv_Pressure_today = view.findViewById(R.id.tv_Pressure_today);
        tv_Wind_today = view.findViewById(R.id.tv_Wind_today);

        mAdView = view.findViewById(R.id.adView);

        // Initializes the ads SDK with the app id from resources before the banner request below.
        MobileAds.initialize(getContext(), getString(R.string.admob_app_id));


        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);

        recyclerView = view.findViewById(R.id.rv_weatherHour);
        // Horizontal row of hourly entries; its adapter is set only when a forecast arrives in
        // onPostExecute.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        return view;
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {
        // Reached because getLocation registered for NETWORK_PROVIDER.
        Toast.makeText(getContext(), "Please enabled GPS and Internet", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Once a place has been stored, later reconnects from onStart do not geocode again.
        if (isFirst) {
            getLocation();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects right away; gac is non-null here because only that client delivers this
        // callback.
        gac.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Toast.makeText(getContext(), "2131623939 " + connectionResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
        // Connect and disconnect pair with onStart and onStop, so the client is only connected
        // while the fragment is started.
        if (gac != null) gac.connect();
        super.onStart();
    }

    @Override
    public void onStop() {
        if (gac != null) gac.disconnect();
        ((LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        super.onStop();
    }

    private void getLocation() {
        // The subscriber runs with the user's answer; when it is denied, nothing happens and
        // isFirst stays true.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        // A second framework check after the Rx grant. If it still fails, the
                        // permission is requested again through the activity with request code 2.
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                    2);
                        } else {
                            // Registers this fragment for the network provider, so that turning it
                            // off reaches onProviderDisabled.
                            ((LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE))
                                    .requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, TodayFragment.this);
                            // getLastLocation returns null when no fix is cached, and gac is null
                            // without Play services; either way only the error is logged.
                            location = gac == null ? null : LocationServices.FusedLocationApi.getLastLocation(gac);
                            if (location != null) {
                                Double lat = location.getLatitude();
                                Double lon = location.getLongitude();
                                Log.e(TAG, "getLocation fragment: " + lat + " " + lon);
                                // Turns the coordinates into an admin area name. The result is
                                // empty when nothing matches or geocoding fails; then the stored
                                // place stays and isFirst stays true.
                                String hereLocation = hereLocation(lat, lon);
                                if (hereLocation.isEmpty()) return;
                                // The city is stored first and read back for the new task, so the
                                // task and the activity's label both see the same stored value.
                                WeatherHandle.writeData(hereLocation, getActivity());
                                new weatherTask().execute(WeatherHandle.readData(getActivity()));
                                ((WeatherActivity) getActivity()).setTextLocation();
                                // The only place isFirst is cleared, so onConnected keeps retrying
                                // the lookup until a place has been stored.
                                isFirst = false;
                                Log.e(TAG, "getLocation fragment: " + WeatherHandle.readData(getActivity()));
                            } else {
                                Log.e(TAG, "getLocation: Co loi xay ra");
                            }
                        }
                    }
                });

    }

    /**
     * The null check means the client is built at most once per fragment instance.
     */
    protected synchronized void buildGoogleApiClient() {
        if (gac == null)
            gac = new GoogleApiClient.Builder(getContext())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API).build();
    }

    private boolean checkPlayServices() {
        // Returns false on any result other than SUCCESS. Recoverable errors show the Play
        // services dialog (request code 1000); otherwise a toast is shown.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), 1000).show();
            } else {
                Toast.makeText(getContext(), "Thiết bị này không hỗ trợ.", Toast.LENGTH_LONG).show();
            }
            return false;
        }
        return true;
    }

    // Returns the admin area (province/state) of the first geocoded address that has one.
    public String hereLocation(double lat, double lon) {
        // Stays empty when no address has an admin area or when geocoding throws IOException;
        // getLocation treats empty as "no place found".
        String ourCity = "";
        Geocoder geocoder = new Geocoder(getContext(), java.util.Locale.getDefault());
        List<Address> addresses;

        try {
            // Asks for up to 10 candidate addresses. If the first has a null or empty admin area
            // and the second has one, the second's is used.
            addresses = geocoder.getFromLocation(lat, lon, 10);
            if (addresses.size() > 0) {
                for (Address adr : addresses) {
                    if (adr.getAdminArea() != null && adr.getAdminArea().length() > 0) {
                        ourCity = adr.getAdminArea();
                        break;
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return ourCity;
    }

    /**
     * Empty body; a changed unit setting takes effect only when the next task reads storage in
     * onPostExecute.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }


    /**
     * Takes the city as params[0] and, on the first run, the temperature, pressure and wind unit
     * codes as params[1..3]. It returns the parsed forecast, or null when parsing yields nothing.
     */
    class weatherTask extends AsyncTask<String, Void, WeatherForecastObj> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the fetch, so the day, hour and label used for matching
            // reflect the moment this task starts.
            currentTime = Calendar.getInstance().getTime();
            currentDate = currentTime.getDate();
            currentHour = currentTime.getHours();
            time = currentTime.toString().substring(0, 16);
        }

        @Override
        protected WeatherForecastObj doInBackground(String... params) {
            // Only the first run that still has its activity writes the unit settings, and
            // params[1..3] are read only here.
            // Any later call that passes just the city depends on an earlier run having already
            // cleared isInit.
            Context context = getActivity();
            if (isInit && context != null) {
                WeatherHandle.writeWeatherDetail("temp", params[1], context);
                WeatherHandle.writeWeatherDetail("pressure", params[2], context);
                WeatherHandle.writeWeatherDetail("wind", params[3], context);
                isInit = false;
            }
            WeatherHandle weatherHandle = new WeatherHandle();
            // The JSON string for the city comes from WeatherHandle; Gson returns null for a null
            // input string, which onPostExecute handles.
            String js = weatherHandle.getWeatherData(params[0]);
            WeatherForecastObj weatherForecastObj = new Gson().fromJson(js, WeatherForecastObj.class);
            return weatherForecastObj;
        }

        @Override
        protected void onPostExecute(WeatherForecastObj weatherForecastObj) {
            super.onPostExecute(weatherForecastObj);
            // The fragment may have been detached while the fetch ran; without an activity, none
            // of the views or storage reads below are used.
            if (getActivity() == null) return;

            // Collects the raw temperatures of every entry dated today, e.g. 293.0, 298.4, 295.1;
            // sorting gives min 293.0 and max 298.4.
            ArrayList<Double> ds = new ArrayList<>();
            if (weatherForecastObj != null) {
                for (int i = 0; i < weatherForecastObj.getList().size(); i++) {
                    if (WeatherHandle.getWeatherDate(weatherForecastObj.getList().get(i).getDt_txt()) == currentDate) {
                        ds.add(weatherForecastObj.getList().get(i).getMain().getTemp());
                    }
                }
            }
            // These starting values are kept only when no entry matches today, and they then go
            // through the same Kelvin conversions as real values.
            double maxT = 21, minT = 17;
            if (ds != null && ds.size() != 0) {
                Collections.sort(ds);
                minT = ds.get(0);
                maxT = ds.get(ds.size() - 1);
            }
            // Without a connection the content and spinner are both hidden, even if a forecast was
            // parsed.
            if (WeatherActivity.isConnectionInternet(getContext())) {
                if (weatherForecastObj != null) {
                    weatherHourObjsList = new ArrayList<>();
                    for (int i = 0; i < weatherForecastObj.getList().size(); i++) {
                        for (int j = 0; j < weatherForecastObj.getList().get(i).getWeather().size(); j++) {
                            // Converts each item's temperature according to the stored "temp" unit
                            // ("C" gives Celsius, anything else Fahrenheit), together with the
                            // icon URL and the hour as a string.
                            weatherHourObjsList.add(new WeatherHourObj(WeatherHandle.readWeatherDetail("temp",
                                    getActivity()).equals("C") ? WeatherHandle.KelvinToCelsius(weatherForecastObj.getList().get(i).getMain().getTemp())
                                    : WeatherHandle.KelvinToFahrenheit(weatherForecastObj.getList().get(i).getMain().getTemp()),
                                    WeatherHandle.getImageURL(weatherForecastObj.getList().get(i).getWeather().get(j).getIcon()),
                                    WeatherHandle.getWeatherHour(weatherForecastObj.getList().get(i).getDt_txt()) + ""));
                            // A new adapter over the growing list is set after each addition, so
                            // the last one set holds every entry.
                            WeatherHourAdapter weatherHourAdapter = new WeatherHourAdapter(weatherHourObjsList, getContext());
                            recyclerView.setAdapter(weatherHourAdapter);
                            // Among today's entries, the first one that fits one of three cases
                            // fills the current-conditions views.
                            if (WeatherHandle.getWeatherDate(weatherForecastObj.getList().get(i).getDt_txt()) == currentDate) {
                                // First case: past 21:00 the 21:00 entry is used, e.g. currentHour
                                // 22 picks the entry with hour 21.
                                if (currentHour > 21 && (WeatherHandle.getWeatherHour(weatherForecastObj.getList().get(i).getDt_txt())) == 21) {
                                    tv_currentDate.setText(time);
                                    // The stored "temp" unit picks Celsius or Fahrenheit for the
                                    // current, feels-like and day/night values.
                                    if (WeatherHandle.readWeatherDetail("temp", getActivity()).equals("C")) {
                                        tempToday.setText(WeatherHandle.KelvinToCelsius(weatherForecastObj.getList().get(i).getMain().getTemp()) + "°");
                                        tv_feelLikes.setText("Feel likes " + WeatherHandle.KelvinToCelsius(weatherForecastObj.getList().get(i).getMain().getTemp()) + "°");
                                        tv_dayNight.setText("Day " + WeatherHandle.KelvinToCelsius(maxT) + "° ↑ Night " + WeatherHandle.KelvinToCelsius(minT) + "° ↓");
                                    } else {
                                        tempToday.setText(WeatherHandle.KelvinToFahrenheit(weatherForecastObj.getList().get(i).getMain().getTemp()) + "°");
                                        tv_feelLikes.setText("Feel likes " + WeatherHandle.KelvinToFahrenheit(weatherForecastObj.getList().get(i).getMain().getTemp()) + "°");
                                        tv_dayNight.setText("Day " + WeatherHandle.KelvinToFahrenheit(maxT) + "° ↑ Night " + WeatherHandle.KelvinToFahrenheit(minT) + "° ↓");
                                    }
                                    // "mmHG" converts pressure from hPa; any other stored value
                                    // shows the raw hPa number.
                                    if ((WeatherHandle.readWeatherDetail("pressure", getActivity())).equals("mmHG"))
                                        tv_Pressure_today.setText(WeatherHandle.hPA_to_mmHG(weatherForecastObj.getList().get(i).getMain().getPressure()) + " mmHG");
                                    else
                                        tv_Pressure_today.setText(weatherForecastObj.getList().get(i).getMain().getPressure() + " hPA");
                                    // "kmh" converts speed from m/s; any other stored value shows
                                    // the raw m/s number.
                                    if ((WeatherHandle.readWeatherDetail("wind", getActivity())).equals("kmh"))
                                        tv_Wind_today.setText(WeatherHandle.ms_to_kmh(weatherForecastObj.getList().get(i).getWind().getSpeed()) + " km/h");
                                    else
                                        tv_Wind_today.setText(weatherForecastObj.getList().get(i).getWind().getSpeed() + " m/s");
                                    tv_Humidity_today.setText(weatherForecastObj.getList().get(i).getMain().getHumidity() + "%");
                                    tv_main.setText(weatherForecastObj.getList().get(i).getWeather().get(j).getMain());
                                    String icon = weatherForecastObj.getList().get(i).getWeather().get(j).getIcon();
                                    String url = WeatherHandle.getImageURL(icon);
                                    Glide.with(TodayFragment.this).load(url).into(iv_iconWeather);
                                    // break leaves only the loop over weather elements; the outer
                                    // loop continues, and later items are still added to the
                                    // hourly list and still tested.
                                    break;
                                } else if ((WeatherHandle.getWeatherHour(weatherForecastObj.getList().get(i).getDt_txt())) == currentHour) {
                                    tv_currentDate.setText(time);
                                    if (WeatherHandle.readWeatherDetail("temp", getActivity()).equals("C")) {
                                        tempToday.setText(WeatherHandle.KelvinToCelsius(weatherForecastObj.getList().get(i).getMain().getTemp()) + "°");
                                        tv_feelLikes.setText("Feel likes " + WeatherHandle.KelvinToCelsius(weatherForecastObj.getList().get(i).getMain().getTemp()) + "°");
                                        tv_dayNight.setText("Day " + WeatherHandle.KelvinToCelsius(maxT) + "° ↑ Night " + WeatherHandle.KelvinToCelsius(minT) + "° ↓");
                                    } else {
                                        tempToday.setText(WeatherHandle.KelvinToFahrenheit(weatherForecastObj.getList().get(i).getMain().getTemp()) + "°");
                                        tv_feelLikes.setText("Feel likes " + WeatherHandle.KelvinToFahrenheit(weatherForecastObj.getList().get(i).getMain().getTemp()) + "°");
                                        tv_dayNight.setText("Day " + WeatherHandle.KelvinToFahrenheit(maxT) + "° ↑ Night " + WeatherHandle.KelvinToFahrenheit(minT) + "° ↓");
                                    }
                                    if ((WeatherHandle.readWeatherDetail("pressure", getActivity())).equals("mmHG"))
                                        tv_Pressure_today.setText(WeatherHandle.hPA_to_mmHG(weatherForecastObj.getList().get(i).getMain().getPressure()) + " mmHG");
                                    else
                                        tv_Pressure_today.setText(weatherForecastObj.getList().get(i).getMain().getPressure() + " hPA");
                                    if ((WeatherHandle.readWeatherDetail("wind", getActivity())).equals("kmh"))
                                        tv_Wind_today.setText(WeatherHandle.ms_to_kmh(weatherForecastObj.getList().get(i).getWind().getSpeed()) + " km/h");
                                    else
                                        tv_Wind_today.setText(weatherForecastObj.getList().get(i).getWind().getSpeed() + " m/s");
                                    tv_Humidity_today.setText(weatherForecastObj.getList().get(i).getMain().getHumidity() + "%");
                                    tv_main.setText(weatherForecastObj.getList().get(i).getWeather().get(j).getMain());
                                    String icon = weatherForecastObj.getList().get(i).getWeather().get(j).getIcon();
                                    String url = WeatherHandle.getImageURL(icon);
                                    Glide.with(TodayFragment.this).load(url).into(iv_iconWeather);
                                    break;
                                } else if (currentHour > WeatherHandle.getWeatherHour(weatherForecastObj.getList().get(i).getDt_txt())
                                        && currentHour < WeatherHandle.getWeatherHour(weatherForecastObj.getList().get(i + 1).getDt_txt())) {
                                    tv_currentDate.setText(time);
                                    if (WeatherHandle.readWeatherDetail("temp", getActivity()).equals("C")) {
                                        tempToday.setText(WeatherHandle.KelvinToCelsius(weatherForecastObj.getList().get(i).getMain().getTemp()) + "°");
                                        tv_feelLikes.setText("Feel likes " + WeatherHandle.KelvinToCelsius(weatherForecastObj.getList().get(i).getMain().getTemp()) + "°");
                                        tv_dayNight.setText("Day " + WeatherHandle.KelvinToCelsius(maxT) + "° ↑ Night " + WeatherHandle.KelvinToCelsius(minT) + "° ↓");
                                    } else {
                                        tempToday.setText(WeatherHandle.KelvinToFahrenheit(weatherForecastObj.getList().get(i).getMain().getTemp()) + "°");
                                        tv_feelLikes.setText("Feel likes " + WeatherHandle.KelvinToFahrenheit(weatherForecastObj.getList().get(i).getMain().getTemp()) + "°");
                                        tv_dayNight.setText("Day " + WeatherHandle.KelvinToFahrenheit(maxT) + "° ↑ Night " + WeatherHandle.KelvinToFahrenheit(minT) + "° ↓");
                                    }
                                    if ((WeatherHandle.readWeatherDetail("pressure", getActivity())).equals("mmHG"))
                                        tv_Pressure_today.setText(WeatherHandle.hPA_to_mmHG(weatherForecastObj.getList().get(i).getMain().getPressure()) + " mmHG");
                                    else
                                        tv_Pressure_today.setText(weatherForecastObj.getList().get(i).getMain().getPressure() + " hPA");
                                    if ((WeatherHandle.readWeatherDetail("wind", getActivity())).equals("kmh"))
                                        tv_Wind_today.setText(WeatherHandle.ms_to_kmh(weatherForecastObj.getList().get(i).getWind().getSpeed()) + " km/h");
                                    else
                                        tv_Wind_today.setText(weatherForecastObj.getList().get(i).getWind().getSpeed() + " m/s");
                                    tv_Humidity_today.setText(weatherForecastObj.getList().get(i).getMain().getHumidity() + "%");
                                    tv_main.setText(weatherForecastObj.getList().get(i).getWeather().get(j).getMain());
                                    String icon = weatherForecastObj.getList().get(i).getWeather().get(j).getIcon();
                                    String url = WeatherHandle.getImageURL(icon);
                                    Glide.with(TodayFragment.this).load(url).into(iv_iconWeather);
                                    break;
                                }
                            }
                        }
                    }
                    // Reached after the list is processed: content is shown and the spinner is
                    // hidden.
                    linearLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    // A null parse result with a working connection is reported as an unknown
                    // place.
                    Log.e(TAG, "onPostExecute: null object");
                    linearLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Location not found", Toast.LENGTH_SHORT).show();
                }
            } else {
                linearLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
