/*
 * Drives WeatherActivity, SettingsActivity and SearchActivity under Robolectric against a local
 * HTTP forecast server. The server starts once for the class from stubs/server/places.tsv. Each
 * test stores a place through WeatherHandle and builds the activity. It then spins the main looper
 * until the screen reaches the expected state, because forecasts arrive from background tasks.
 * Within a test, stored preferences carry over between steps, so the order of writes, clicks and
 * lifecycle calls decides what the pages read.
 */
package com.example.dungdt.weather;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.dungdt.weather.Util.WeatherHandle;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import forecast.ForecastServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's jobs through its activities, against the forecast stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.DeviceGeocoder.class)
public class WeatherActivityTest {
    private static HttpServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startForecastService() throws IOException {
        // Port 0 lets the system pick a free port; pointAt later reads the chosen one from the
        // server's address.
        server = ForecastServer.start(0, Paths.get("stubs/server/places.tsv"));
    }

    @AfterClass
    public static void stopForecastService() {
        server.stop(0);
    }

    @Before
    public void pointTheAppAtTheService() {
        // Runs before each test because pointAt sets JVM-wide system properties. getWeatherData
        // reads the forecast address on each fetch, and the icons' host goes through the same
        // server as an HTTP proxy.
        StartApp.pointAt(server);
    }

    private ActivityController<WeatherActivity> open(String place) {
        // Writing before setup means the pages find this place on their first load.
        WeatherHandle.writeData(place, app);
        return Robolectric.buildActivity(WeatherActivity.class).setup();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 passes, about 10 seconds of sleeping. Each pass runs queued main-thread
        // work, such as a finished fetch's result, then sleeps 20 ms so background work can move
        // on.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked again after the loop so a timeout fails here, not in later asserts reading a
        // half-loaded screen.
        assertTrue(done.getAsBoolean());
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Uses the same pattern and Locale.US as WeatherHandle.fakeDate. Adding to DAY_OF_MONTH rolls
     * over month and year ends, so 31 December gives 1 January of the next year.
     */
    private static String tomorrow() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime());
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int degrees(Activity activity, int id) {
        // Strips the degree sign before parsing, so "27°" gives 27.
        return Integer.parseInt(text(activity, id).replace("°", ""));
    }

    @Test
    public void todayPageShowsTheStoredPlaceInTheUnitsChosenInSettings() throws Exception {
        ActivityController<WeatherActivity> controller = open("Hanoi");
        WeatherActivity activity = controller.get();
        waitUntil(() -> shown(activity, R.id.lnt_main));
        assertEquals("Hanoi", text(activity, R.id.tv_location));
        int celsius = degrees(activity, R.id.tempToday);
        // Any rounding within 300.6 ± 4.2 K passes: 296.4 K is 23.25, giving 23, and 304.8 K is
        // 31.65, giving 32.
        assertTrue(celsius >= 23 && celsius <= 32); // 300.6 K with a swing of 4.2 K
        assertEquals("Rain", text(activity, R.id.tv_main));
        assertEquals("78%", text(activity, R.id.tv_Humidity_today));
        // With no unit stored the page shows mmHG and km/h: 1009 hPA × 0.750062 = 756.8, rounded
        // to 757, and 3.4 m/s × 3.6 = 12.24, rounded to 12.
        assertEquals("757 mmHG", text(activity, R.id.tv_Pressure_today));
        assertEquals("12 km/h", text(activity, R.id.tv_Wind_today));
        waitUntil(() -> StartApp.iconShown(activity.findViewById(R.id.iv_iconWeather)));

        activity.findViewById(R.id.iv_settings).performClick();
        // The click only records the Intent, so the test builds SettingsActivity from it and
        // pauses and stops the main activity itself, as the platform would.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        controller.pause().stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // One click per row flips each unit: Celsius to Fahrenheit, mmHG to hPA, km/h to m/s.
        for (int row : new int[]{R.id.lnt_tempSetting, R.id.lnt_pressureSetting, R.id.lnt_windSetting})
            settings.findViewById(row).performClick();
        settings.findViewById(R.id.iv_backSetting).performClick();
        assertTrue(settings.isFinishing());
        // restart and resume let the pages read the new codes; the wait covers queued work that
        // may run before the new units show.
        controller.restart().resume();
        waitUntil(() -> text(activity, R.id.tv_Pressure_today).equals("1009 hPA"));
        assertEquals("3.4 m/s", text(activity, R.id.tv_Wind_today));
        int fahrenheit = degrees(activity, R.id.tempToday);
        // The same kelvin range in Fahrenheit: 23.25 × 9/5 + 32 = 73.85, giving 74, and 31.65 ×
        // 9/5 + 32 = 88.97, giving 89.
        assertTrue(fahrenheit >= 73 && fahrenheit <= 89);
    }

    @Test
    public void settingsRowsToggleStoreTheirCodesAndShowThemWhenReopened() {
        // The stored codes are C, mmHG and kmh, while the rows display °C, mmHG and km/h.
        WeatherHandle.writeWeatherDetail("temp", "C", app);
        WeatherHandle.writeWeatherDetail("pressure", "mmHG", app);
        WeatherHandle.writeWeatherDetail("wind", "kmh", app);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("\u00b0C", text(settings, R.id.tv_tempSetting));
        assertEquals("mmHG", text(settings, R.id.tv_pressureSetting));
        assertEquals("km/h", text(settings, R.id.tv_windSetting));
        // The wind row is clicked twice, toggling away and back to kmh, while temperature and
        // pressure toggle once each.
        for (int row : new int[]{R.id.lnt_tempSetting, R.id.lnt_pressureSetting, R.id.lnt_windSetting, R.id.lnt_windSetting})
            settings.findViewById(row).performClick();
        assertEquals("F", WeatherHandle.readWeatherDetail("temp", app));
        assertEquals("hPA", WeatherHandle.readWeatherDetail("pressure", app));
        assertEquals("kmh", WeatherHandle.readWeatherDetail("wind", app));

        // A fresh activity shows the toggled state, so that state comes from the preferences, not
        // from the first activity.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("\u00b0F", text(reopened, R.id.tv_tempSetting));
        assertEquals("hPA", text(reopened, R.id.tv_pressureSetting));
        assertEquals("km/h", text(reopened, R.id.tv_windSetting));
    }

    @Test
    public void tomorrowPageShowsTomorrowsDateAndCondition() throws Exception {
        WeatherActivity activity = open("Hanoi").get();
        waitUntil(() -> shown(activity, R.id.lnt_main_tomorrow));
        assertEquals(tomorrow(), text(activity, R.id.tv_tomorrowDate));
        assertEquals("overcast clouds", text(activity, R.id.tv_condition_tomorrow));

        WeatherActivity london = open("London").get(); // tomorrow: mist, no keyword
        waitUntil(() -> shown(london, R.id.lnt_main_tomorrow));
        assertEquals("Weather condition is undefined", text(london, R.id.tv_condition_tomorrow));
    }

    @Test
    public void daysPageListsNineRowsWithEachDaysHighestAndLowest() throws Exception {
        WeatherActivity activity = open("Hanoi").get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        waitUntil(() -> shown(activity, R.id.lnt_main_14days));
        RecyclerView days = activity.findViewById(R.id.rv_14days);
        // The adapter's count is read directly, because the RecyclerView only creates child views
        // for rows that fit on screen.
        assertEquals(9, days.getAdapter().getItemCount());
        // getChildAt(2) is the third laid-out row; waiting for more than two children keeps it
        // from being null.
        waitUntil(() -> days.getChildCount() > 2);
        // The day after tomorrow in places.tsv: 302.1 K with a swing of 4.2 K
        assertEquals("33°", text(days.getChildAt(2), R.id.tv_max14));
        // 302.1 + 4.2 = 306.3 K is 33.15, giving 33, and 302.1 − 4.2 = 297.9 K is 24.75, giving
        // 25.
        assertEquals("25°", text(days.getChildAt(2), R.id.tv_min14));
    }

    @Test
    public void pagesResumedOnALaterDayShowThatDay() throws Exception {
        ActivityController<WeatherActivity> controller = open("Hanoi");
        WeatherActivity activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Current item 1 makes the pager keep pages 0 to 2, so the days page is built too and can
        // be waited on.
        waitUntil(() -> shown(activity, R.id.lnt_main) && shown(activity, R.id.lnt_main_tomorrow) && shown(activity, R.id.lnt_main_14days));
        // Each page keeps the day number it was built for; lowering it by one lets the resume
        // below meet a day change.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) { // as if made the day before
            if (page instanceof TodayFragment) ((TodayFragment) page).currentDate--;
            if (page instanceof TomorrowFragment) ((TomorrowFragment) page).tomorrowDate--;
            if (page instanceof Forcast14daysFragment) ((Forcast14daysFragment) page).ngay1--;
        }
        // A new place is stored as well, so the waits below can tell fresh Sydney data (Clear,
        // clear sky) from the Hanoi screen.
        WeatherHandle.writeData("Sydney", app);
        controller.pause().resume();
        RecyclerView days = activity.findViewById(R.id.rv_14days);
        waitUntil(() -> text(activity, R.id.tv_main).equals("Clear") && !text(activity, R.id.tv_condition_tomorrow).equals("overcast clouds")
                && text(days.getChildAt(0), R.id.tv_condition14).equals("clear sky"));
        // Tomorrow's date is checked against the real today, and the days list's second row must
        // be tomorrow.
        assertEquals(tomorrow(), text(activity, R.id.tv_tomorrowDate));
        assertEquals("few clouds", text(activity, R.id.tv_condition_tomorrow));
        assertEquals(tomorrow(), text(days.getChildAt(1), R.id.tv_date14));
    }

    @Test
    public void pagesLeftBeforeTheirForecastArrivesLetItGo() {
        List<Runnable> fetches = new ArrayList<>();
        // Every AsyncTask is collected here instead of run, so the pages are torn down while their
        // fetches are pending.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        ActivityController<WeatherActivity> controller = open("Hanoi");
        ((ViewPager) controller.get().findViewById(R.id.viewPager)).setCurrentItem(1);
        // The activity is fully destroyed before any fetch runs.
        controller.pause().stop().destroy();
        assertEquals(4, fetches.size()); // Today, Tomorrow twice, 14 days
        // Running the fetches after destroy, then draining the looper, delivers results to pages
        // that are gone; the assertion checks that no toast follows.
        fetches.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void pagesHideTheirContentWithoutNetwork() throws Exception {
        // No active network info makes isConnectionInternet return false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WeatherActivity activity = open("Hanoi").get();
        // Both progress bars hiding shows the pages have handled the missing network before their
        // content is checked.
        waitUntil(() -> !shown(activity, R.id.progressBar1) && !shown(activity, R.id.progressBar2));
        assertFalse(shown(activity, R.id.lnt_main));
        assertFalse(shown(activity, R.id.lnt_main_tomorrow));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void unknownPlaceSaysLocationNotFound() throws Exception {
        // Atlantis is not among the server's places.
        WeatherActivity activity = open("Atlantis").get();
        waitUntil(() -> !shown(activity, R.id.progressBar1));
        assertFalse(shown(activity, R.id.lnt_main));
        assertEquals("Location not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locatingStoresTheAreaShowsItAndWatchesTheProvider() throws Exception {
        // playDevice grants the permission, enables the network provider with a fix and sets the
        // geocoder's area. Storing an empty place below makes Moscow come from locating.
        StartApp.playDevice("Moscow");
        WeatherActivity activity = open("").get();
        waitUntil(() -> text(activity, R.id.tv_location).equals("Moscow") && shown(activity, R.id.lnt_main));
        assertEquals("Moscow", WeatherHandle.readData(app));
        assertEquals("Snow", text(activity, R.id.tv_main));

        StartApp.DeviceGeocoder.area = "Sydney";
        activity.findViewById(R.id.iv_locate).performClick();
        waitUntil(() -> text(activity, R.id.tv_location).equals("Sydney"));
        // With no area, nothing replaces the stored place, so Sydney stays.
        StartApp.DeviceGeocoder.area = null; // the geocoder knows no area for the fix
        activity.findViewById(R.id.iv_locate).performClick();
        assertEquals("Sydney", WeatherHandle.readData(app));

        assertFalse(ShadowToast.showedToast("Please enabled GPS and Internet"));
        // Switching the provider off after setup must bring the toast, so the app is listening for
        // provider changes, not checking once.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        waitUntil(() -> "Please enabled GPS and Internet".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchStoresThePlaceClosesOnceTheAdFailsAndTheHeaderShowsIt() throws Exception {
        ActivityController<WeatherActivity> controller = open("Hanoi");
        WeatherActivity activity = controller.get();
        activity.findViewById(R.id.iv_search).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        controller.pause().stop();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // An empty field gives a toast and keeps the activity open.
        search.findViewById(R.id.iv_searchActivity).performClick();
        assertEquals("Please enter location", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());

        ((EditText) search.findViewById(R.id.edt_Search)).setText("Sydney");
        search.findViewById(R.id.iv_searchActivity).performClick();
        assertEquals("Sydney", WeatherHandle.readData(app));
        // The place is stored on the click itself, but finishing waits for queued work, so
        // isFinishing is checked only after idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.isFinishing());
        // restart and resume run onResume, whose setTextLocation reads the stored Sydney into the
        // header.
        controller.restart().resume();
        assertEquals("Sydney", text(activity, R.id.tv_location));
    }
}
