/*
 * Base class that the Robolectric tests extend. launch builds MainActivity through setup, which
 * runs create, start and resume, and then drains the main looper so that queued fragment commits
 * finish. The helpers find the fragment in R.id.container and its views, tap views or list rows
 * and idle again, build the options menu, fetch the map from the stub MapFragment, and prepare the
 * location and the database. launch must run before any helper that reads activity or screen.
 */
package jp.co.garrovia.misasagi;

import android.Manifest;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the app launched as Android starts it, and taps on its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    static void idle() {
        // Runs every task posted to the main looper, such as pending fragment transactions and map
        // callbacks, so results exist before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    View view(int id) {
        return screen().getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void tap(int id) {
        view(id).performClick();
        idle();
    }

    static void tapRow(AdapterView<?> list, int position) {
        // No row view is passed, and the position doubles as the id. For a ListFragment's list the
        // click ends in onListItemClick.
        list.performItemClick(null, position, position);
        idle();
    }

    static String row(ListAdapter adapter, int position) {
        // This works only while the adapter's row views are TextViews. The null convertView makes
        // the adapter build a fresh row.
        return ((TextView) adapter.getView(position, null, null)).getText().toString();
    }

    /** Grants the permission and puts the device's last network location at that point. */
    static void locate(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // "location" is the value of Context.LOCATION_SERVICE.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    /** The first screen's row at that position opens its detail page. */
    void openDetail(int position) {
        launch();
        tapRow(((Ichiran) screen()).getListView(), position);
    }

    /** The options menu as the action bar builds and prepares it. */
    Menu menu() {
        Menu menu = new RoboMenu(activity);
        // These are the same two calls the window makes, so onCreateOptionsMenu and any
        // preparation of the menu both take effect before isVisible is read.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    GoogleMap map() {
        // A one-element array lets the lambda store the map. The stub hands the map over through a
        // posted task, so it stays null until idle runs.
        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    /** The app's own copy of the database, made as the app makes it. */
    static SQLiteDatabase appDatabase() throws Exception {
        // createEmptyDataBase runs first so the file is left as the app would leave it. Flags 0 in
        // the next call open it read-write.
        new DataBaseHelper(RuntimeEnvironment.getApplication()).createEmptyDataBase();
        return SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("misasagi").getPath(), null, 0);
    }
}
