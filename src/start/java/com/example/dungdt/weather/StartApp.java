package com.example.dungdt.weather;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import forecast.ForecastServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the phone. This launcher starts the forecast stand-in, points the app
 * at it (the forecast by weather.api.url, the icons' host by the HTTP proxy settings), plays the
 * device (location permission, the network provider on with a fix, and the geocoder's answer for
 * it: the place given as -Dcity, one of stubs/server/places.tsv), opens WeatherActivity, lets it
 * locate itself and load its icons, prints what the screen shows and saves it as target/screen.png.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dcity=Hanoi
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartApp.DeviceGeocoder.class, qualifiers = "w400dp-h760dp")
public class StartApp {

    /** The device's geocoder: every fix lies in the area DeviceGeocoder.area. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        public static String area;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setAdminArea(area);
            return Collections.singletonList(address);
        }
    }

    /** Grants the location permission, turns the network provider on and gives it a fix at the given place. */
    public static void playDevice(String area) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(21.03);
        fix.setLongitude(105.85);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        DeviceGeocoder.area = area;
    }

    /** Points the app at the stand-in: the forecast directly, the icons' host through it as a proxy. */
    public static void pointAt(HttpServer server) {
        String port = String.valueOf(server.getAddress().getPort());
        System.setProperty("weather.api.url", "http://127.0.0.1:" + port + "/data/2.5/forecast");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    static boolean iconShown(View icon) {
        return icon != null && ((ImageView) icon).getDrawable() != null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void start() throws Exception {
        String city = System.getProperty("city", "Hanoi");
        HttpServer server = ForecastServer.start(0, Paths.get("stubs/server/places.tsv"));
        pointAt(server);
        playDevice(city);
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        RecyclerView hours = root.findViewById(R.id.rv_weatherHour);
        for (int i = 0; i < 500 && !(city.equals(text(root, R.id.tv_location))
                && root.findViewById(R.id.lnt_main).getVisibility() == View.VISIBLE
                && iconShown(root.findViewById(R.id.iv_iconWeather))
                && hours.getChildCount() > 0 && iconShown(hours.getChildAt(0).findViewById(R.id.iv_iconHour))); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // lets the icons' fade-in end
        server.stop(0);
        System.out.println("Place:       " + text(root, R.id.tv_location));
        System.out.println("Date:        " + text(root, R.id.tv_currentDate));
        System.out.println("Temperature: " + text(root, R.id.tempToday) + "  " + text(root, R.id.tv_feelLikes));
        System.out.println("             " + text(root, R.id.tv_dayNight));
        System.out.println("Condition:   " + text(root, R.id.tv_main));
        System.out.println("Humidity:    " + text(root, R.id.tv_Humidity_today));
        System.out.println("Pressure:    " + text(root, R.id.tv_Pressure_today));
        System.out.println("Wind:        " + text(root, R.id.tv_Wind_today));
        System.out.println("GPS toast:   " + ShadowToast.showedToast("Please enabled GPS and Internet"));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/screen.png");
    }
}
