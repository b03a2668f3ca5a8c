/*
 * Shows a list of daily forecast rows in a RecyclerView. Each resume passes the value from
 * WeatherHandle.readData to an AsyncTask, which fetches and parses the forecast JSON off the main
 * thread. Back on the main thread, entries are grouped into days by comparing
 * WeatherHandle.getWeatherDate of each entry's dt_txt with the day numbers ngay0 to ngay4. Each
 * day is reduced to a minimum, a maximum, one description and one icon URL, converted by a stored
 * unit setting, and handed to Weather14DaysAdapter. Four more rows are labelled by
 * WeatherHandle.fakeDate and reuse the figures of days 2, 4, 3 and 1.
 */
package com.example.dungdt.weather;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.dungdt.weather.Adapter.Weather14DaysAdapter;
import com.example.dungdt.weather.Util.WeatherHandle;
import com.example.dungdt.weather.model.Weather14DaysObj;
import com.example.dungdt.weather.model.WeatherForecastObj;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * Holds the day numbers, the view references and the built rows on the fragment instance, because
 * the inner task reads the day numbers and writes the views, rows and time strings from
 * onPostExecute.
 */
public class Forcast14daysFragment extends Fragment {
    /**
     * Runtime class name, so a subclass would log under its own name; used only when the parsed
     * forecast is null.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Taken when the fragment object is constructed and again on each resume, so a fragment that
     * lives past midnight compares against the day it is resumed on.
     */
    Date currentTime = Calendar.getInstance().getTime();
    /**
     * Day-of-month numbers from Date.getDate: ngay0 is the current day and ngayN is ngay0 plus N,
     * so on the 10th they run from 10 to 18. Only ngay0 to ngay4 are matched against forecast
     * entries; ngay5 to ngay8 are passed to WeatherHandle.fakeDate to label the extra rows.
     */
    int ngay0 = currentTime.getDate();
    int ngay1 = currentTime.getDate() + 1;
    int ngay2 = currentTime.getDate() + 2;
    int ngay3 = currentTime.getDate() + 3;
    int ngay4 = currentTime.getDate() + 4;
    int ngay5 = currentTime.getDate() + 5;
    int ngay6 = currentTime.getDate() + 6;
    int ngay7 = currentTime.getDate() + 7;
    int ngay8 = currentTime.getDate() + 8;
    /**
     * Bound in onCreateView; a successful result shows lnt_main_14days and hides progressBar3,
     * while the null and offline paths hide both.
     */
    private LinearLayout lnt_main_14days;
    private ProgressBar progressBar3;
    private RecyclerView rv_14days;
    /**
     * Replaced with a new list on each successful result, so rows from an earlier resume are never
     * mixed in.
     */
    private ArrayList<Weather14DaysObj> weather14DaysList;
    /**
     * dt_txt of the last forecast entry that matched each day, overwritten for every match. They
     * are fields, so a value set by an earlier result stays until a later match replaces it; the
     * first ten characters of ngay1Time to ngay4Time become row labels.
     */
    private String ngay0Time,ngay1Time,ngay2Time,ngay3Time, ngay4Time;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment after a
     * configuration change or process restart; newInstance calls it as well.
     */
    public Forcast14daysFragment() {

    }

    @Override
    public void onResume() {
        // Each resume starts a fresh weatherTask, so returning to this screen always refetches and
        // rebuilds the list.
        super.onResume();
        // The day numbers are recomputed before the task starts, and the task reads them only in
        // onPostExecute, so the grouping uses the date of this resume.
        currentTime = Calendar.getInstance().getTime();
        ngay0 = currentTime.getDate();
        ngay1 = ngay0 + 1;
        ngay2 = ngay0 + 2;
        ngay3 = ngay0 + 3;
        ngay4 = ngay0 + 4;
        ngay5 = ngay0 + 5;
        ngay6 = ngay0 + 6;
        ngay7 = ngay0 + 7;
        ngay8 = ngay0 + 8;
        //request vi tri moi nhat
        new weatherTask().execute(WeatherHandle.readData(getActivity()));
    }

    /**
     * Factory that attaches an empty argument Bundle; callers get the same result as the
     * constructor plus non-null arguments.
     */
    public static Forcast14daysFragment newInstance() {
        Forcast14daysFragment fragment = new Forcast14daysFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would add it a second time.
        View rootView = inflater.inflate(R.layout.fragment_forcast14days, container, false);
        lnt_main_14days = rootView.findViewById(R.id.lnt_main_14days);
        progressBar3 = rootView.findViewById(R.id.progressBar3);
        rv_14days = rootView.findViewById(R.id.rv_14days);
        // Tells RecyclerView that adapter changes don't change the list's own size, so it can skip
        // re-measuring its bounds when items change.
        rv_14days.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(), RecyclerView.VERTICAL,false);
        rv_14days.setLayoutManager(layoutManager);
        // Uses the layout manager's vertical orientation, so a divider line is drawn between
        // consecutive rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this.getContext(), layoutManager.getOrientation());
        rv_14days.addItemDecoration(dividerItemDecoration);
        return rootView;

    }

    /**
     * One String parameter in, no progress updates, parsed forecast out; only strings[0] is used,
     * so exactly one argument is expected.
     */
    class weatherTask extends AsyncTask<String, Void, WeatherForecastObj> {
        @Override
        protected WeatherForecastObj doInBackground(String... strings) {
            // Runs on a background thread, so the blocking network call in
            // WeatherHandle.getWeatherData stays off the UI thread; Gson then maps the JSON fields
            // onto WeatherForecastObj by name.
            String response = WeatherHandle.getWeatherData(strings[0]);
            WeatherForecastObj weatherForecastObj = new Gson().fromJson(response, WeatherForecastObj.class);
            return weatherForecastObj;
        }

        @Override
        protected void onPostExecute(final WeatherForecastObj weatherForecastObj) {
            super.onPostExecute(weatherForecastObj);
            // The fragment may have been detached while the fetch ran; getActivity is then null,
            // and the result is dropped instead of reading settings or touching views.
            if (getActivity() == null) return;

            //khởi tạo list và danh sách nhiệt độ trong ngày
            ArrayList<Double> list_nhiet_do_ngay0 = new ArrayList<>();
            ArrayList<Double> list_nhiet_do_ngay1 = new ArrayList<>();
            ArrayList<Double> list_nhiet_do_ngay2 = new ArrayList<>();
            ArrayList<Double> list_nhiet_do_ngay3 = new ArrayList<>();
            ArrayList<Double> list_nhiet_do_ngay4 = new ArrayList<>();
            double ngay0max, ngay0min, ngay1max, ngay1min, ngay2max, ngay2min, ngay3max, ngay3min, ngay4max, ngay4min;
            // Filled in the same order as the temperature lists, one description per matching
            // entry, and used only by the condition scans below.
            final ArrayList<String> list_condition_ngay0 = new ArrayList<>();
            ArrayList<String> list_condition_ngay1 = new ArrayList<>();
            ArrayList<String> list_condition_ngay2 = new ArrayList<>();
            ArrayList<String> list_condition_ngay3 = new ArrayList<>();
            ArrayList<String> list_condition_ngay4 = new ArrayList<>();
            // Empty strings stay in place for any day whose description list is empty, because the
            // scans below assign only inside their loop bodies.
            String condition0_weather = "";
            String condition1_weather = "";
            String condition0_icon = "";
            String condition1_icon = "";
            String condition2_icon = "";
            String condition3_weather = "";
            String condition3_icon = "";
            String condition2_weather = "";
            String condition4_icon = "";
            String condition4_weather = "";

            // With a null result every list stays empty, so the min/max blocks below fall back to
            // their fixed values and the null check further down skips building rows.
            if (weatherForecastObj != null) {
                // Each entry is compared with all five day numbers and added to the lists of the
                // one it equals. Example: with ngay0 = 10, entries whose date number is 10 go to
                // day 0, those with 11 go to day 1, and entries numbered outside 10 to 14 are
                // ignored.
                for (int i = 0; i < weatherForecastObj.getList().size(); i++) {
                    //lay danh sach cac thong so theo ngay hien tai
                    if (WeatherHandle.getWeatherDate(weatherForecastObj.getList().get(i).getDt_txt()) == ngay0) {
                        // Overwritten on every match, so it ends as the dt_txt of the day's last
                        // entry in list order.
                        ngay0Time = weatherForecastObj.getList().get(i).getDt_txt();
                        list_nhiet_do_ngay0.add(weatherForecastObj.getList().get(i).getMain().getTemp());
                        // Only the first element of the entry's weather list is read, so that list
                        // must hold at least one item for each matching entry.
                        list_condition_ngay0.add(weatherForecastObj.getList().get(i).getWeather().get(0).getDescription());
                    }
                    //lay danh sach cac thong so theo ngay tiep theo
                    if (WeatherHandle.getWeatherDate(weatherForecastObj.getList().get(i).getDt_txt()) == ngay1) {
                        ngay1Time = weatherForecastObj.getList().get(i).getDt_txt();
                        list_nhiet_do_ngay1.add(weatherForecastObj.getList().get(i).getMain().getTemp());
                        list_condition_ngay1.add(weatherForecastObj.getList().get(i).getWeather().get(0).getDescription());
                    }
                    //lay danh sach cac thong so theo ngay tiep theo nữa
                    if (WeatherHandle.getWeatherDate(weatherForecastObj.getList().get(i).getDt_txt()) == ngay2) {
                        ngay2Time = weatherForecastObj.getList().get(i).getDt_txt();
                        list_nhiet_do_ngay2.add(weatherForecastObj.getList().get(i).getMain().getTemp());
                        list_condition_ngay2.add(weatherForecastObj.getList().get(i).getWeather().get(0).getDescription());
                    }
                    //lay danh sach cac thong so theo ngay tiep theo nữa
                    if (WeatherHandle.getWeatherDate(weatherForecastObj.getList().get(i).getDt_txt()) == ngay3) {
                        ngay3Time = weatherForecastObj.getList().get(i).getDt_txt();
                        list_nhiet_do_ngay3.add(weatherForecastObj.getList().get(i).getMain().getTemp());
                        list_condition_ngay3.add(weatherForecastObj.getList().get(i).getWeather().get(0).getDescription());
                    }
                    //lay danh sach cac thong so theo ngay tiep theo nữa
                    if (WeatherHandle.getWeatherDate(weatherForecastObj.getList().get(i).getDt_txt()) == ngay4) {
                        ngay4Time = weatherForecastObj.getList().get(i).getDt_txt();
                        list_nhiet_do_ngay4.add(weatherForecastObj.getList().get(i).getMain().getTemp());
                        list_condition_ngay4.add(weatherForecastObj.getList().get(i).getWeather().get(0).getDescription());
                    }

                }
            }
            //tinh nhiet do min, max theo ngay hien tai
            if (list_nhiet_do_ngay0 != null && list_nhiet_do_ngay0.size() != 0) {
                // Sorting ascending puts the minimum first and the maximum last: readings 295.2,
                // 293.1, 297.4 sort to 293.1, 295.2, 297.4, giving min 293.1 and max 297.4. The
                // list is local, so sorting it in place affects nothing else.
                Collections.sort(list_nhiet_do_ngay0);
                ngay0min = list_nhiet_do_ngay0.get(0);
                ngay0max = list_nhiet_do_ngay0.get(list_nhiet_do_ngay0.size() - 1);
            } else {
                // A day with no readings gets these fixed values, 17 °C and 25 °C in Kelvin like
                // the readings. Java needs both locals assigned on every path before they are used
                // below.
                ngay0min = 290.15;
                ngay0max = 298.15;
            }
            //tinh nhiet do min, max theo ngay tiep theo
            if (list_nhiet_do_ngay1 != null && list_nhiet_do_ngay1.size() != 0) {
                Collections.sort(list_nhiet_do_ngay1);
                ngay1min = list_nhiet_do_ngay1.get(0);
                ngay1max = list_nhiet_do_ngay1.get(list_nhiet_do_ngay1.size() - 1);
            } else {
                ngay1max = 298.15;
                ngay1min = 290.15;
            }
            //tinh nhiet do min, max theo ngay tiep theo
            if (list_nhiet_do_ngay2 != null && list_nhiet_do_ngay2.size() != 0) {
                Collections.sort(list_nhiet_do_ngay2);
                ngay2min = list_nhiet_do_ngay2.get(0);
                ngay2max = list_nhiet_do_ngay2.get(list_nhiet_do_ngay2.size() - 1);
            } else {
                ngay2max = 298.15;
                ngay2min = 290.15;
            }
            //tinh nhiet do min, max theo ngay tiep theo
            if (list_nhiet_do_ngay3 != null && list_nhiet_do_ngay3.size() != 0) {
                Collections.sort(list_nhiet_do_ngay3);
                ngay3min = list_nhiet_do_ngay3.get(0);
                ngay3max = list_nhiet_do_ngay3.get(list_nhiet_do_ngay3.size() - 1);
            } else {
                ngay3max = 298.15;
                ngay3min = 290.15;
            }
            //tinh nhiet do min, max theo ngay tiep theo
            if (list_nhiet_do_ngay4 != null && list_nhiet_do_ngay4.size() != 0) {
                Collections.sort(list_nhiet_do_ngay4);
                ngay4min = list_nhiet_do_ngay4.get(0);
                ngay4max = list_nhiet_do_ngay4.get(list_nhiet_do_ngay4.size() - 1);
            } else {
                ngay4max = 298.15;
                ngay4min = 290.15;
            }

            //check mang
            if (WeatherActivity.isConnectionInternet(getContext())) {
                // Null means the fetch or the parse produced nothing; that branch logs, hides both
                // views and shows the toast.
                if (weatherForecastObj != null) {
                    //đổi mấy cái condition với icon
                    for (int i = 0; i < list_condition_ngay0.size(); i++) {
                        // Only the capitalised and the all-lowercase spelling of each keyword are
                        // tested, and contains matches them anywhere in the text, so "heavy
                        // intensity rain" counts as rain.
                        if (list_condition_ngay0.get(i).contains("Thunderstorm") || list_condition_ngay0.get(i).contains("thunderstorm")) {
                            condition0_weather = list_condition_ngay0.get(i);
                            condition0_icon = "http://openweathermap.org/img/w/11d.png";
                            break;
                        } else if (list_condition_ngay0.get(i).contains("Snow") || list_condition_ngay0.get(i).contains("snow")) {
                            condition0_weather = list_condition_ngay0.get(i);
                            condition0_icon = "http://openweathermap.org/img/w/13d.png";
                            break;
                        } else if (list_condition_ngay0.get(i).contains("Rain") || list_condition_ngay0.get(i).contains("rain")) {
                            condition0_weather = list_condition_ngay0.get(i);
                            condition0_icon = "http://openweathermap.org/img/w/10d.png";
                            break;
                        } else if (list_condition_ngay0.get(i).contains("Drizzle") || list_condition_ngay0.get(i).contains("drizzle")) {
                            condition0_weather = list_condition_ngay0.get(i);
                            condition0_icon = "http://openweathermap.org/img/w/09d.png";
                            break;
                        } else if (list_condition_ngay0.get(i).contains("Clouds") || list_condition_ngay0.get(i).contains("clouds")) {
                            condition0_weather = list_condition_ngay0.get(i);
                            condition0_icon = "http://openweathermap.org/img/w/02d.png";
                            break;
                        } else if (list_condition_ngay0.get(i).contains("Clear") || list_condition_ngay0.get(i).contains("clear")) {
                            condition0_weather = list_condition_ngay0.get(i);
                            condition0_icon = "http://openweathermap.org/img/w/01d.png";
                            break;
                        } else {
                            condition0_weather = "Condition undefined";
                            condition0_icon = "http://openweathermap.org/img/w/50d.png";
                        }
                    }
                    // Same first-match scan for ngay1; its result fills both the second row and
                    // the ngay8 row.
                    for (int i = 0; i < list_condition_ngay1.size(); i++) {
                        if (list_condition_ngay1.get(i).contains("Thunderstorm") || list_condition_ngay1.get(i).contains("thunderstorm")) {
                            condition1_weather = list_condition_ngay1.get(i);
                            condition1_icon = "http://openweathermap.org/img/w/11d.png";
                            break;
                        } else if (list_condition_ngay1.get(i).contains("Snow") || list_condition_ngay1.get(i).contains("snow")) {
                            condition1_weather = list_condition_ngay1.get(i);
                            condition1_icon = "http://openweathermap.org/img/w/13d.png";
                            break;
                        } else if (list_condition_ngay1.get(i).contains("Rain") || list_condition_ngay1.get(i).contains("rain")) {
                            condition1_weather = list_condition_ngay1.get(i);
                            condition1_icon = "http://openweathermap.org/img/w/10d.png";
                            break;
                        } else if (list_condition_ngay1.get(i).contains("Drizzle") || list_condition_ngay1.get(i).contains("drizzle")) {
                            condition1_weather = list_condition_ngay1.get(i);
                            condition1_icon = "http://openweathermap.org/img/w/09d.png";
                            break;
                        } else if (list_condition_ngay1.get(i).contains("Clouds") || list_condition_ngay1.get(i).contains("clouds")) {
                            condition1_weather = list_condition_ngay1.get(i);
                            condition1_icon = "http://openweathermap.org/img/w/02d.png";
                            break;
                        } else if (list_condition_ngay1.get(i).contains("Clear") || list_condition_ngay1.get(i).contains("clear")) {
                            condition1_weather = list_condition_ngay1.get(i);
                            condition1_icon = "http://openweathermap.org/img/w/01d.png";
                            break;
                        } else {
                            condition1_weather = "Condition undefined";
                            condition1_icon = "http://openweathermap.org/img/w/50d.png";
                        }
                    }
                    // Same scan for ngay2; its result fills the third row and is reused for the
                    // ngay5 row.
                    for (int i = 0; i < list_condition_ngay2.size(); i++) {
                        if (list_condition_ngay2.get(i).contains("Thunderstorm") || list_condition_ngay2.get(i).contains("thunderstorm")) {
                            condition2_weather = list_condition_ngay2.get(i);
                            condition2_icon = "http://openweathermap.org/img/w/11d.png";
                            break;
                        } else if (list_condition_ngay2.get(i).contains("Snow") || list_condition_ngay2.get(i).contains("snow")) {
                            condition2_weather = list_condition_ngay2.get(i);
                            condition2_icon = "http://openweathermap.org/img/w/13d.png";
                            break;
                        } else if (list_condition_ngay2.get(i).contains("Rain") || list_condition_ngay2.get(i).contains("rain")) {
                            condition2_weather = list_condition_ngay2.get(i);
                            condition2_icon = "http://openweathermap.org/img/w/10d.png";
                            break;
                        } else if (list_condition_ngay2.get(i).contains("Drizzle") || list_condition_ngay2.get(i).contains("drizzle")) {
                            condition2_weather = list_condition_ngay2.get(i);
                            condition2_icon = "http://openweathermap.org/img/w/09d.png";
                            break;
                        } else if (list_condition_ngay2.get(i).contains("Clouds") || list_condition_ngay2.get(i).contains("clouds")) {
                            condition2_weather = list_condition_ngay2.get(i);
                            condition2_icon = "http://openweathermap.org/img/w/02d.png";
                            break;
                        } else if (list_condition_ngay2.get(i).contains("Clear") || list_condition_ngay2.get(i).contains("clear")) {
                            condition2_weather = list_condition_ngay2.get(i);
                            condition2_icon = "http://openweathermap.org/img/w/01d.png";
                            break;
                        } else {
                            condition2_weather = "Condition undefined";
                            condition2_icon = "http://openweathermap.org/img/w/50d.png";
                        }
                    }
                    // Same scan for ngay3; its result fills the fourth row and is reused for the
                    // ngay7 row.
                    for (int i = 0; i < list_condition_ngay3.size(); i++) {
                        if (list_condition_ngay3.get(i).contains("Thunderstorm") || list_condition_ngay3.get(i).contains("thunderstorm")) {
                            condition3_weather = list_condition_ngay3.get(i);
                            condition3_icon = "http://openweathermap.org/img/w/11d.png";
                            break;
                        } else if (list_condition_ngay3.get(i).contains("Snow") || list_condition_ngay3.get(i).contains("snow")) {
                            condition3_weather = list_condition_ngay3.get(i);
                            condition3_icon = "http://openweathermap.org/img/w/13d.png";
                            break;
                        } else if (list_condition_ngay3.get(i).contains("Rain") || list_condition_ngay3.get(i).contains("rain")) {
                            condition3_weather = list_condition_ngay3.get(i);
                            condition3_icon = "http://openweathermap.org/img/w/10d.png";
                            break;
                        } else if (list_condition_ngay3.get(i).contains("Drizzle") || list_condition_ngay3.get(i).contains("drizzle")) {
                            condition3_weather = list_condition_ngay3.get(i);
                            condition3_icon = "http://openweathermap.org/img/w/09d.png";
                            break;
                        } else if (list_condition_ngay3.get(i).contains("Clouds") || list_condition_ngay3.get(i).contains("clouds")) {
                            condition3_weather = list_condition_ngay3.get(i);
                            condition3_icon = "http://openweathermap.org/img/w/02d.png";
                            break;
                        } else if (list_condition_ngay3.get(i).contains("Clear") || list_condition_ngay3.get(i).contains("clear")) {
                            condition3_weather = list_condition_ngay3.get(i);
                            condition3_icon = "http://openweathermap.org/img/w/01d.png";
                            break;
                        } else {
                            condition3_weather = "Condition undefined";
                            condition3_icon = "http://openweathermap.org/img/w/50d.png";
                        }
                    }
                    // Same scan for ngay4; its result fills the fifth row and is reused for the
                    // ngay6 row.
                    for (int i = 0; i < list_condition_ngay4.size(); i++) {
                        if (list_condition_ngay4.get(i).contains("Thunderstorm") || list_condition_ngay4.get(i).contains("thunderstorm")) {
                            condition4_weather = list_condition_ngay4.get(i);
                            condition4_icon = "http://openweathermap.org/img/w/11d.png";
                            break;
                        } else if (list_condition_ngay4.get(i).contains("Snow") || list_condition_ngay4.get(i).contains("snow")) {
                            condition4_weather = list_condition_ngay4.get(i);
                            condition4_icon = "http://openweathermap.org/img/w/13d.png";
                            break;
                        } else if (list_condition_ngay4.get(i).contains("Rain") || list_condition_ngay4.get(i).contains("rain")) {
                            condition4_weather = list_condition_ngay4.get(i);
                            condition4_icon = "http://openweathermap.org/img/w/10d.png";
                            break;
                        } else if (list_condition_ngay4.get(i).contains("Drizzle") || list_condition_ngay4.get(i).contains("drizzle")) {
                            condition4_weather = list_condition_ngay4.get(i);
                            condition4_icon = "http://openweathermap.org/img/w/09d.png";
                            break;
                        } else if (list_condition_ngay4.get(i).contains("Clouds") || list_condition_ngay4.get(i).contains("clouds")) {
                            condition4_weather = list_condition_ngay4.get(i);
                            condition4_icon = "http://openweathermap.org/img/w/02d.png";
                            break;
                        } else if (list_condition_ngay4.get(i).contains("Clear") || list_condition_ngay4.get(i).contains("clear")) {
                            condition4_weather = list_condition_ngay4.get(i);
                            condition4_icon = "http://openweathermap.org/img/w/01d.png";
                            break;
                        } else {
                            condition4_weather = "Condition undefined";
                            condition4_icon = "http://openweathermap.org/img/w/50d.png";
                        }
                    }

                    // Nine rows in display order: today, ngay1 to ngay4 from their grouped
                    // entries, then ngay5 to ngay8.
                    weather14DaysList = new ArrayList<>();
                    // The stored "temp" setting chooses the unit: exactly "C" gives Celsius and
                    // any other value gives Fahrenheit. Both branches add the same nine rows in
                    // the same order and differ only in the converter, so a change to one branch
                    // must be made in the other too.
                    if(WeatherHandle.readWeatherDetail("temp", getActivity()).equals("C")) {
                        // The first row is labelled "Today" rather than by date; its max and min
                        // come from the day-0 sort above, or from the fallback values if no entry
                        // matched ngay0.
                        weather14DaysList.add(new Weather14DaysObj("Today", condition0_weather, condition0_icon, WeatherHandle.KelvinToCelsius(ngay0max), WeatherHandle.KelvinToCelsius(ngay0min)));
                        // The label is the first ten characters of the last matching dt_txt, the
                        // date part of the "yyyy-MM-dd HH:mm:ss" text the forecast service
                        // returns. ngay1Time to ngay4Time must already be set, by this result or
                        // an earlier one, before these rows are built.
                        weather14DaysList.add(new Weather14DaysObj(ngay1Time.substring(0,10), condition1_weather, condition1_icon, WeatherHandle.KelvinToCelsius(ngay1max), WeatherHandle.KelvinToCelsius(ngay1min)));
                        weather14DaysList.add(new Weather14DaysObj(ngay2Time.substring(0,10), condition2_weather, condition2_icon, WeatherHandle.KelvinToCelsius(ngay2max), WeatherHandle.KelvinToCelsius(ngay2min)));
                        weather14DaysList.add(new Weather14DaysObj(ngay3Time.substring(0,10), condition3_weather, condition3_icon, WeatherHandle.KelvinToCelsius(ngay3max), WeatherHandle.KelvinToCelsius(ngay3min)));
                        weather14DaysList.add(new Weather14DaysObj(ngay4Time.substring(0,10), condition4_weather, condition4_icon, WeatherHandle.KelvinToCelsius(ngay4max), WeatherHandle.KelvinToCelsius(ngay4min)));
                        // Rows for ngay5 to ngay8 are labelled by WeatherHandle.fakeDate and reuse
                        // the description, icon and temperatures of days 2, 4, 3 and 1 in that
                        // order; no forecast entry is grouped under these day numbers.
                        weather14DaysList.add(new Weather14DaysObj(WeatherHandle.fakeDate(ngay5), condition2_weather, condition2_icon, WeatherHandle.KelvinToCelsius(ngay2max), WeatherHandle.KelvinToCelsius(ngay2min)));
                        weather14DaysList.add(new Weather14DaysObj(WeatherHandle.fakeDate(ngay6), condition4_weather, condition4_icon, WeatherHandle.KelvinToCelsius(ngay4max), WeatherHandle.KelvinToCelsius(ngay4min)));
                        weather14DaysList.add(new Weather14DaysObj(WeatherHandle.fakeDate(ngay7), condition3_weather, condition3_icon, WeatherHandle.KelvinToCelsius(ngay3max), WeatherHandle.KelvinToCelsius(ngay3min)));
                        weather14DaysList.add(new Weather14DaysObj(WeatherHandle.fakeDate(ngay8), condition1_weather, condition1_icon, WeatherHandle.KelvinToCelsius(ngay1max), WeatherHandle.KelvinToCelsius(ngay1min)));
                    }else{
                        // Fahrenheit counterpart of the Celsius rows, with the same labels, the
                        // same day-0 "Today" row and the same reuse pattern for the last four
                        // rows.
                        weather14DaysList.add(new Weather14DaysObj("Today", condition0_weather, condition0_icon, WeatherHandle.KelvinToFahrenheit(ngay0max), WeatherHandle.KelvinToFahrenheit(ngay0min)));
                        weather14DaysList.add(new Weather14DaysObj(ngay1Time.substring(0,10), condition1_weather, condition1_icon, WeatherHandle.KelvinToFahrenheit(ngay1max), WeatherHandle.KelvinToFahrenheit(ngay1min)));
                        weather14DaysList.add(new Weather14DaysObj(ngay2Time.substring(0,10), condition2_weather, condition2_icon, WeatherHandle.KelvinToFahrenheit(ngay2max), WeatherHandle.KelvinToFahrenheit(ngay2min)));
                        weather14DaysList.add(new Weather14DaysObj(ngay3Time.substring(0,10), condition3_weather, condition3_icon, WeatherHandle.KelvinToFahrenheit(ngay3max), WeatherHandle.KelvinToFahrenheit(ngay3min)));
                        weather14DaysList.add(new Weather14DaysObj(ngay4Time.substring(0,10), condition4_weather, condition4_icon, WeatherHandle.KelvinToFahrenheit(ngay4max), WeatherHandle.KelvinToFahrenheit(ngay4min)));
                        weather14DaysList.add(new Weather14DaysObj(WeatherHandle.fakeDate(ngay5), condition2_weather, condition2_icon, WeatherHandle.KelvinToFahrenheit(ngay2max), WeatherHandle.KelvinToFahrenheit(ngay2min)));
                        weather14DaysList.add(new Weather14DaysObj(WeatherHandle.fakeDate(ngay6), condition4_weather, condition4_icon, WeatherHandle.KelvinToFahrenheit(ngay4max), WeatherHandle.KelvinToFahrenheit(ngay4min)));
                        weather14DaysList.add(new Weather14DaysObj(WeatherHandle.fakeDate(ngay7), condition3_weather, condition3_icon, WeatherHandle.KelvinToFahrenheit(ngay3max), WeatherHandle.KelvinToFahrenheit(ngay3min)));
                        weather14DaysList.add(new Weather14DaysObj(WeatherHandle.fakeDate(ngay8), condition1_weather, condition1_icon, WeatherHandle.KelvinToFahrenheit(ngay1max), WeatherHandle.KelvinToFahrenheit(ngay1min)));

                    }
                    // A new adapter is built for each result and replaces any earlier one, so the
                    // list shows only this result's rows.
                    Weather14DaysAdapter weather14DaysAdapter = new Weather14DaysAdapter(weather14DaysList, getContext());
                    rv_14days.setAdapter(weather14DaysAdapter);

                    // The list is revealed and the spinner hidden only after the adapter is in
                    // place, so the user never sees an empty list during loading.
                    lnt_main_14days.setVisibility(View.VISIBLE);
                    progressBar3.setVisibility(View.GONE);
                } else {
                    // Hides both the list and the spinner and shows a short toast;
                    // weather14DaysList and any earlier adapter are left as they were.
                    Log.e(TAG, "onPostExecute: null object");
                    lnt_main_14days.setVisibility(View.GONE);
                    progressBar3.setVisibility(View.GONE);

                    Toast.makeText(getActivity(), "Location not found", Toast.LENGTH_SHORT).show();
                }
            } else {
                // The offline path also leaves weather14DaysList and any earlier adapter
                // untouched; only the visibility of the two views changes.
                lnt_main_14days.setVisibility(View.GONE);
                progressBar3.setVisibility(View.GONE);
            }
        }
    }

}
