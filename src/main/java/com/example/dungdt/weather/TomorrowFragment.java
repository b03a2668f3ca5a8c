package com.example.dungdt.weather;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.example.dungdt.weather.Adapter.TomorrowHourAdapter;
import com.example.dungdt.weather.Util.WeatherHandle;
import com.example.dungdt.weather.model.WeatherForecastObj;
import com.example.dungdt.weather.model.WeatherHourObj;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * Shows tomorrow's forecast for the saved location. onCreate and onResume each start a weatherTask
 * with the location from WeatherHandle.readData, so the first display starts two fetches and the
 * last to finish sets the views. In the background the task fetches forecast JSON and parses it
 * with Gson. On the UI thread it keeps the entries whose day equals tomorrowDate, using them for
 * the day/night range, the condition and the date label. The hourly strip, pressure, wind and
 * humidity are drawn from the whole forecast list instead. Units follow the settings stored by
 * SettingsActivity. onPostExecute uses views found in onCreateView.
 */
public class TomorrowFragment extends Fragment {
    private TextView tv_tomorrowDate, tv_dayNight_tomorrow, tv_humidity_tomorrow, tv_pressure_tomorrow, tv_wind_tomorrow, tv_condition_tomorrow;
    private ImageView iv_iconWeather_tomorrow;
    private ProgressBar progressBar2;
    private LinearLayout lnt_main_tomorrow;
    private RecyclerView rv_weatherHour_tomorrow;
    /**
     * Rebuilt from scratch on each completed task and handed to a new TomorrowHourAdapter.
     */
    private ArrayList<WeatherHourObj> weatherHourObjsList;
    private AdView mAdView;

    private String TAG = getClass().getSimpleName();
    /**
     * Taken when the fragment object is built; onResume replaces it so later tasks compare against
     * the current day.
     */
    Date currentTime = Calendar.getInstance().getTime();

    /**
     * Day of month plus one, taken when the fragment is constructed and again on each resume. On
     * the 31st this gives 32, the number WeatherHandle.getWeatherDate gives the next month's 1st.
     */
    int tomorrowDate = currentTime.getDate() + 1;

    /**
     * Ends up as the dt_txt of the last forecast entry that matched tomorrow; its first 10
     * characters become the date label.
     */
    private String tomorrowTime;
    /**
     * First 16 characters of Date.toString, for example "Mon Jan 05 14:30": weekday, month, day
     * and time without seconds.
     */
    String time = currentTime.toString().substring(0, 16);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weatherTask task = new weatherTask();
        task.execute(WeatherHandle.readData(getActivity()));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed here so a fragment resumed on a later day looks for the new tomorrow.
        currentTime = Calendar.getInstance().getTime();
        tomorrowDate = currentTime.getDate() + 1;
        weatherTask task = new weatherTask();
        task.execute(WeatherHandle.readData(getActivity()));
    }

    /**
     * Attaches an empty argument bundle; nothing in this class reads arguments.
     */
    public static TomorrowFragment newInstance() {
        TomorrowFragment fragment = new TomorrowFragment();

        Bundle bundle = new Bundle();

        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tomorrow, container, false);
        tv_tomorrowDate = view.findViewById(R.id.tv_tomorrowDate);
        tv_condition_tomorrow = view.findViewById(R.id.tv_condition_tomorrow);
        tv_dayNight_tomorrow = view.findViewById(R.id.tv_dayNight_tomorrow);
        iv_iconWeather_tomorrow = view.findViewById(R.id.iv_iconWeather_tomorrow);
        lnt_main_tomorrow = view.findViewById(R.id.lnt_main_tomorrow);
        progressBar2 = view.findViewById(R.id.progressBar2);
        tv_humidity_tomorrow = view.findViewById(R.id.tv_Humidity_tomorrow);
        tv_pressure_tomorrow = view.findViewById(R.id.tv_Pressure_tomorrow);
        tv_wind_tomorrow = view.findViewById(R.id.tv_wind_tomorrow);

        //ads
        mAdView = view.findViewById(R.id.adViewTomorrow);

        // The ads SDK is initialised with the app id before the banner's first request in this
        // view.
        MobileAds.initialize(getContext(),
                getString(R.string.admob_app_id));

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // load recyclerview

        rv_weatherHour_tomorrow = view.findViewById(R.id.rv_weatherHour_tomorrow);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        rv_weatherHour_tomorrow.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv_weatherHour_tomorrow.setLayoutManager(layoutManager);
        return view;
    }

    /**
     * Inner, non-static task, so it reads tomorrowDate and writes tomorrowTime and
     * weatherHourObjsList on the enclosing fragment.
     */
    class weatherTask extends AsyncTask<String, Void, WeatherForecastObj> {

        @Override
        protected WeatherForecastObj doInBackground(String... strings) {
            WeatherHandle weatherHandle = new WeatherHandle();
            String api = weatherHandle.getWeatherData(strings[0]);

            Gson gson = new Gson();
            WeatherForecastObj weatherForecastObj = gson.fromJson(api, WeatherForecastObj.class);
            return weatherForecastObj;
        }

        @Override
        protected void onPostExecute(WeatherForecastObj weatherForecastObj) {
            super.onPostExecute(weatherForecastObj);
            // The result can arrive after the fragment has left its activity; stopping here avoids
            // using a missing context and settings.
            if (getActivity() == null) return;
            ArrayList<Double> temperatureList = new ArrayList<>();
            ArrayList<String> weatherConditionList = new ArrayList<>();

            if (weatherForecastObj != null) {

                //collect tomorrow's temperatures and weather conditions
                for (int i = 0; i < weatherForecastObj.getList().size(); i++) {
                    // getWeatherDate gives the entry's day of month, compared with today plus one;
                    // every match adds one temperature and the entry's first weather description.
                    if (WeatherHandle.getWeatherDate(weatherForecastObj.getList().get(i).getDt_txt()) == tomorrowDate) {
                        tomorrowTime = weatherForecastObj.getList().get(i).getDt_txt();

                        temperatureList.add(weatherForecastObj.getList().get(i).getMain().getTemp());
                        weatherConditionList.add(weatherForecastObj.getList().get(i).getWeather().get(0).getDescription());
                    }

                }
            }

            double min, max;
            // With no tomorrow entries, fixed fallback bounds are used instead of real
            // temperatures: 17 °C and 25 °C, in Kelvin like the readings.
            if (temperatureList == null || temperatureList.size() == 0) {
                min = 290.15;
                max = 298.15;
            } else {
                // Ascending sort puts the extremes at the ends; for example, [291.2, 288.5, 295.0]
                // gives min 288.5 and max 295.0.
                Collections.sort(temperatureList);
                min = temperatureList.get(0);
                max = temperatureList.get(temperatureList.size() - 1);
            }


            // When offline, the main layout and spinner are hidden without a toast.
            if (WeatherActivity.isConnectionInternet(getContext())) {

                if (weatherForecastObj != null) {
                    // render for recyclerview load weather detail for every forecast entry
                    weatherHourObjsList = new ArrayList<>();
                    // Every forecast entry is used here, not only tomorrow's, with one row per
                    // weather item in the entry. A stored "C" selects Celsius, and any other value
                    // selects Fahrenheit.
                    for (int i = 0; i < weatherForecastObj.getList().size(); i++) {
                        for (int j = 0; j < weatherForecastObj.getList().get(i).getWeather().size(); j++) {
                            weatherHourObjsList.add(new WeatherHourObj(
                                    (WeatherHandle.readWeatherDetail("temp", getActivity()).equals("C")) ? WeatherHandle.KelvinToCelsius(weatherForecastObj.getList().get(i).getMain().getTemp()) : WeatherHandle.KelvinToFahrenheit(weatherForecastObj.getList().get(i).getMain().getTemp()),
                                    WeatherHandle.getImageURL(weatherForecastObj.getList().get(i).getWeather().get(j).getIcon()),
                                    WeatherHandle.getWeatherHour(weatherForecastObj.getList().get(i).getDt_txt()) + ""));
                        }

                    }

                    TomorrowHourAdapter adapter = new TomorrowHourAdapter(weatherHourObjsList, getContext());
                    rv_weatherHour_tomorrow.setAdapter(adapter);

                    // Each tomorrow description is checked in the order thunderstorm, snow, rain,
                    // drizzle, clouds, clear, and the first description matching any of them stops
                    // the loop. A non-matching one sets the undefined text and icon, and the loop
                    // goes on. For example, ["mist", "clear sky"] ends on clear sky with the 01d
                    // icon. An empty list leaves both views unchanged.
                    for (int i = 0; i < weatherConditionList.size(); i++) {
                        if (weatherConditionList.get(i).contains("Thunderstorm") || weatherConditionList.get(i).contains("thunderstorm")) {
                            tv_condition_tomorrow.setText(weatherConditionList.get(i));
                            Glide.with(TomorrowFragment.this).load("http://openweathermap.org/img/w/11d.png").into(iv_iconWeather_tomorrow);
                            break;
                        }
                        if (weatherConditionList.get(i).contains("Snow") || weatherConditionList.get(i).contains("snow")) {
                            tv_condition_tomorrow.setText(weatherConditionList.get(i));
                            Glide.with(TomorrowFragment.this).load("http://openweathermap.org/img/w/13d.png").into(iv_iconWeather_tomorrow);
                            break;
                        }
                        if (weatherConditionList.get(i).contains("Rain") || weatherConditionList.get(i).contains("rain")) {
                            tv_condition_tomorrow.setText(weatherConditionList.get(i));
                            Glide.with(TomorrowFragment.this).load("http://openweathermap.org/img/w/10d.png").into(iv_iconWeather_tomorrow);
                            break;
                        }

                        if (weatherConditionList.get(i).contains("Drizzle") || weatherConditionList.get(i).contains("drizzle")) {
                            tv_condition_tomorrow.setText(weatherConditionList.get(i));
                            Glide.with(TomorrowFragment.this).load("http://openweathermap.org/img/w/09d.png").into(iv_iconWeather_tomorrow);
                            break;
                        }
                        if (weatherConditionList.get(i).contains("Clouds") || weatherConditionList.get(i).contains("clouds")) {
                            tv_condition_tomorrow.setText(weatherConditionList.get(i));
                            Glide.with(TomorrowFragment.this).load("http://openweathermap.org/img/w/02d.png").into(iv_iconWeather_tomorrow);
                            break;
                        }
                        if (weatherConditionList.get(i).contains("Clear") || weatherConditionList.get(i).contains("clear")) {
                            tv_condition_tomorrow.setText(weatherConditionList.get(i));
                            Glide.with(TomorrowFragment.this).load("http://openweathermap.org/img/w/01d.png").into(iv_iconWeather_tomorrow);
                            break;
                        } else {
                            tv_condition_tomorrow.setText("Weather condition is undefined");
                            Glide.with(TomorrowFragment.this).load("http://openweathermap.org/img/w/50d.png").into(iv_iconWeather_tomorrow);
                        }
                    }


                    // The highest tomorrow reading is labelled Day and the lowest Night, converted
                    // from Kelvin with the stored unit.
                    if (WeatherHandle.readWeatherDetail("temp", getActivity()).equals("C"))
                        tv_dayNight_tomorrow.setText("Day " + WeatherHandle.KelvinToCelsius(max) + "° ↑" + " Night " + WeatherHandle.KelvinToCelsius(min) + "° ↓");
                    else {
                        tv_dayNight_tomorrow.setText("Day " + WeatherHandle.KelvinToFahrenheit(max) + "° ↑" + " Night " + WeatherHandle.KelvinToFahrenheit(min) + "° ↓");
                    }


                    // Pressure, wind and humidity come from the first entry of the whole list, the
                    // nearest forecast slot, not from tomorrow's entries.
                    if (WeatherHandle.readWeatherDetail("pressure", getActivity()).equals("mmHG"))
                        tv_pressure_tomorrow.setText(WeatherHandle.hPA_to_mmHG(weatherForecastObj.getList().get(0).getMain().getPressure()) + " mmHG");
                    else tv_pressure_tomorrow.setText(weatherForecastObj.getList().get(0).getMain().getPressure() + " hPA");

                    if (WeatherHandle.readWeatherDetail("wind", getActivity()).equals("kmh"))
                        tv_wind_tomorrow.setText(WeatherHandle.ms_to_kmh(weatherForecastObj.getList().get(0).getWind().getSpeed()) + " km/h");
                    else tv_wind_tomorrow.setText(weatherForecastObj.getList().get(0).getWind().getSpeed() + " m/s");

                    tv_humidity_tomorrow.setText(weatherForecastObj.getList().get(0).getMain().getHumidity() + "%");
                    tv_tomorrowDate.setText(tomorrowTime.substring(0, 10));


                    // The content is revealed and the spinner hidden only after every view above
                    // has been filled.
                    lnt_main_tomorrow.setVisibility(View.VISIBLE);

                    progressBar2.setVisibility(View.GONE);

                } else {
                    // Online but unparsed means the fetch or lookup gave nothing usable, so the
                    // content stays hidden and the user gets a toast.
                    Log.e(TAG, "onPostExecute: null object");
                    lnt_main_tomorrow.setVisibility(View.GONE);

                    progressBar2.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Location not found", Toast.LENGTH_SHORT).show();
                }


            } else {
                lnt_main_tomorrow.setVisibility(View.GONE);
                progressBar2.setVisibility(View.GONE);
            }


        }

    }

}
