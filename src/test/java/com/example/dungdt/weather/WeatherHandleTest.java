package com.example.dungdt.weather;

import com.example.dungdt.weather.Util.WeatherHandle;
import com.example.dungdt.weather.model.WeatherForecastObj;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import forecast.ForecastServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class WeatherHandleTest {

    private static String dtTxt(Calendar calendar) {
        // Builds text in the service's dt_txt form; Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(calendar.getTime());
    }

    @Test
    public void getWeatherDataAnswersOnlyForAKnownPlaceAndAWorkingService() throws Exception {
        HttpServer server = ForecastServer.start(0, Paths.get("stubs/server/places.tsv"));
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/data/2.5/forecast";
        try {
            System.setProperty("weather.api.url", base);
            WeatherForecastObj forecast = new Gson().fromJson(WeatherHandle.getWeatherData("new york"), WeatherForecastObj.class);
            // A 404 for the unknown place must give no forecast.
            assertNull(forecast);
            forecast = new Gson().fromJson(WeatherHandle.getWeatherData("moscow"), WeatherForecastObj.class);
            assertEquals(40, forecast.getList().size());
            // Entries start at the current 3-hour slot, so the first falls on today.
            assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), WeatherHandle.getWeatherDate(forecast.getList().get(0).getDt_txt()));
        } finally {
            server.stop(0);
        }
        int closedPort;
        // The socket closes at once, so nothing listens on this port and the request must fail and
        // give null.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("weather.api.url", "http://127.0.0.1:" + closedPort + "/data/2.5/forecast");
        assertNull(WeatherHandle.getWeatherData("Moscow"));
    }

    @Test
    public void datesCountOnPastTheMonthsEnd() {
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 15);
        assertEquals(now.get(Calendar.DAY_OF_MONTH), WeatherHandle.getWeatherDate(dtTxt(now)));
        assertEquals(15, WeatherHandle.getWeatherHour(dtTxt(now)));
        Calendar nextMonth = (Calendar) now.clone();
        nextMonth.set(Calendar.DAY_OF_MONTH, 1);
        nextMonth.add(Calendar.MONTH, 1);
        // Days continue past the month's end: in a 30-day month, the 1st of next month reads as
        // 31.
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH) + 1, WeatherHandle.getWeatherDate(dtTxt(nextMonth)));
        // fakeDate turns such an overflowed day back into the real date.
        assertEquals(dtTxt(nextMonth).substring(0, 10), WeatherHandle.fakeDate(now.getActualMaximum(Calendar.DAY_OF_MONTH) + 1));
        now.set(Calendar.DAY_OF_MONTH, 5);
        assertEquals(dtTxt(now).substring(0, 10), WeatherHandle.fakeDate(5));
    }

    @Test
    public void conversionsRoundToWholeNumbers() {
        assertEquals(0, WeatherHandle.KelvinToCelsius(273.15));
        // 300 − 273.15 = 26.85, which rounds to 27.
        assertEquals(27, WeatherHandle.KelvinToCelsius(300.0));
        assertEquals(32, WeatherHandle.KelvinToFahrenheit(273.15));
        assertEquals(-40, WeatherHandle.KelvinToFahrenheit(233.15));
        // 1013 hPa × 0.75006 ≈ 759.8 mmHg, which rounds to 760; 3.4 m/s × 3.6 = 12.24 km/h, which
        // rounds to 12.
        assertEquals(760, WeatherHandle.hPA_to_mmHG(1013));
        assertEquals(12, WeatherHandle.ms_to_kmh(3.4));
    }
}
