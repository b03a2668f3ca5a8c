package com.example.dungdt.weather.Util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Keeps the chosen place and the unit codes in the app's preferences, fetches the forecast and
 * converts its values for the pages.
 */
public class WeatherHandle {
    private static final String PREFS = "weather";
    private static final String LOCATION = "location";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void writeData(String location, Context context) {
        prefs(context).edit().putString(LOCATION, location).apply();
    }

    public static String readData(Context context) {
        return prefs(context).getString(LOCATION, "");
    }

    public static void writeWeatherDetail(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String readWeatherDetail(String key, Context context) {
        return prefs(context).getString(key, "");
    }

    /**
     * The body of the 5-day / 3-hour forecast for the city, or null when the request fails or
     * is not answered with 200. The address and the key are the system properties
     * weather.api.url and weather.api.key.
     */
    public static String getWeatherData(String city) {
        HttpURLConnection connection = null;
        try {
            String url = System.getProperty("weather.api.url", "http://api.openweathermap.org/data/2.5/forecast")
                    + "?q=" + URLEncoder.encode(city, "UTF-8")
                    + "&appid=" + URLEncoder.encode(System.getProperty("weather.api.key", ""), "UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static Calendar parse(String dt_txt) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dt_txt));
        } catch (ParseException e) {
            throw new IllegalArgumentException(dt_txt, e);
        }
        return calendar;
    }

    /**
     * The day of the month of dt_txt. A date in a later month counts on past the current month's
     * end (1 January read in December gives 32), so the pages can compare it with today's day
     * plus n.
     */
    public static int getWeatherDate(String dt_txt) {
        Calendar date = parse(dt_txt);
        Calendar now = Calendar.getInstance();
        int day = date.get(Calendar.DAY_OF_MONTH);
        if (date.get(Calendar.YEAR) * 12 + date.get(Calendar.MONTH) > now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH))
            day += now.getActualMaximum(Calendar.DAY_OF_MONTH);
        return day;
    }

    public static int getWeatherHour(String dt_txt) {
        return parse(dt_txt).get(Calendar.HOUR_OF_DAY);
    }

    public static int KelvinToCelsius(double kelvin) {
        return (int) Math.round(kelvin - 273.15);
    }

    public static int KelvinToFahrenheit(double kelvin) {
        return (int) Math.round((kelvin - 273.15) * 9 / 5 + 32);
    }

    public static int hPA_to_mmHG(int hPA) {
        return (int) Math.round(hPA * 0.750062);
    }

    public static int ms_to_kmh(double ms) {
        return (int) Math.round(ms * 3.6);
    }

    public static String getImageURL(String icon) {
        return "http://openweathermap.org/img/w/" + icon + ".png";
    }

    /** The date (yyyy-MM-dd) of the given day of the month, counting on past the month's end. */
    public static String fakeDate(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }
}
