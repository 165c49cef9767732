/*
 * Each test launches MainActivity fresh and follows one user path: the list, the drawer, the
 * detail page and its rows, the photo dialog, Mapview and Mapview_near, the About page and the
 * Navicon link. Expected texts come from the database the app copies in, which has seven
 * misasagi_master rows on first use, and from the Maps stubs, which record markers, the map type
 * and the camera.
 */
package jp.co.garrovia.misasagi;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test a job of the app, each from its start, MainActivity. */
public class JobsTest extends AppRun {

    @Test
    public void listShowsEveryMisasagiOrderedById() throws Exception {
        ContentValues late = new ContentValues();
        late.put("id", 2);
        late.put("name", "綏靖天皇");
        late.put("yomi", "すいぜい");
        late.put("dai", "第2代");
        // The row is inserted into the app's copy before launch. With id 2 it must come second,
        // the count goes from seven to eight, and its text is built from dai, name and yomi.
        appDatabase().insert("misasagi_master", null, late);
        launch();
        ListAdapter rows = ((Ichiran) screen()).getListAdapter();
        assertEquals(8, rows.getCount());
        assertEquals("第1代 神武天皇(じんむてんのう)", row(rows, 0));
        assertEquals("第2代 綏靖天皇(すいぜいてんのう)", row(rows, 1));
        assertEquals("第123代 大正天皇(たいしょうてんのう)", row(rows, 7));
    }

    @Test
    public void drawerSwitchesScreens() {
        launch();
        ListView drawer = (ListView) activity.findViewById(R.id.drawer);
        // android.R.id.home goes to the drawer toggle, which consumes it and returns true.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals("現在地周辺", row(drawer.getAdapter(), 1));
        tapRow(drawer, 1);
        assertTrue(screen() instanceof Near);
        tapRow(drawer, 2);
        assertTrue(screen() instanceof About);
        tapRow(drawer, 0);
        assertTrue(screen() instanceof Ichiran);
    }

    @Test
    public void detailPageShowsTheMisasagi() {
        openDetail(0);
        ActionBar bar = activity.getSupportActionBar();
        assertEquals("神武天皇", bar.getTitle());
        assertEquals("じんむてんのう", bar.getSubtitle());
        assertEquals("1", text(R.id.num));
        assertEquals("神武天皇", text(R.id.name));
        assertEquals("じんむ", text(R.id.yomi));
        assertNotNull(((ImageView) view(R.id.photo1)).getDrawable());
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // The photo is 0.28125 of the screen width, truncated: a 320-pixel screen gives 90.
        assertEquals((int) (screenWidth * 0.28125), view(R.id.photo1).getLayoutParams().width);

        ListAdapter rows = ((ListView) view(R.id.listview)).getAdapter();
        StringBuilder titles = new StringBuilder();
        // There are eleven rows: ten titled ones, then the Navicon row at index 10, which shows no
        // title and is skipped here.
        for (int i = 0; i < rows.getCount() - 1; i++) {
            titles.append(((String_2_list) rows.getItem(i)).getTitle()).append(' ');
        }
        assertEquals("代数 即位年 父 母 御陵名 陵形 所在地 最寄り駅 御陵印保管場所 事績等 ", titles.toString());
        // Row 9, 事績等, shows a shortened text ending in …; the full text opens from that row.
        assertEquals("初代の天皇。日向から…", ((String_2_list) rows.getItem(9)).getValue());
        View navicon = rows.getView(10, null, null);
        assertEquals(View.VISIBLE, navicon.findViewById(R.id.navicon).getVisibility());
        assertEquals(View.GONE, navicon.findViewById(R.id.title).getVisibility());

        // Both search items are hidden while the detail page is shown.
        assertFalse(menu().findItem(R.id.action_search).isVisible());
        assertFalse(menu().findItem(R.id.action_search2).isVisible());
    }

    @Test
    public void aboutRowOpensTheFullText() {
        openDetail(0);
        tapRow((ListView) view(R.id.listview), 9);
        assertTrue(screen() instanceof MtDetail);
        assertEquals("事績等", text(R.id.title));
        assertEquals("初代の天皇。日向から東へ進み、橿原宮で即位したと伝えられる。", text(R.id.detail));
    }

    @Test
    public void photoTapShowsItEnlarged() {
        openDetail(0);
        tap(R.id.photo1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("神武天皇", shadowOf(dialog).getTitle());
        assertNotNull(((ImageView) dialog.findViewById(R.id.image)).getDrawable());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
    }

    @Test
    public void mapShowsTheMisasagiAndOpensAgain() {
        openDetail(0);
        view(R.id.openmap).performClick();
        // performClick is used instead of tap, and the pending transaction is run at once so the
        // map screen's buttons exist for the next tap.
        activity.getSupportFragmentManager().executePendingTransactions();
        tap(R.id.sat);
        assertTrue(screen() instanceof Mapview);
        GoogleMap map = map();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        assertEquals(1, map.markers.size());
        Marker marker = map.markers.get(0);
        assertEquals("神武天皇", marker.title);
        // The snippet is the stub LatLng's toString, in the form "lat/lng: (latitude,longitude)".
        assertEquals("lat/lng: (34.4946,135.7862)", marker.snippet);
        assertEquals(10.5f, map.getCameraPosition().zoom, 0f);
        assertEquals(34.4946, map.getCameraPosition().target.latitude, 0);
        // Opening the map asks for fine location, which the last permission request shows.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // buttons[i] must set types[i]: sat gives SATELLITE, std gives NORMAL, terra gives TERRAIN
        // and both gives HYBRID.
        int[] buttons = {R.id.sat, R.id.std, R.id.terra, R.id.both};
        int[] types = {GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_HYBRID};
        for (int i = 0; i < buttons.length; i++) {
            tap(buttons[i]);
            assertEquals(types[i], map.getMapType());
        }

        // Back returns to the detail page, and opening the map again must show the marker once
        // more.
        activity.onBackPressed();
        idle();
        tap(R.id.openmap);
        assertEquals("神武天皇", map().markers.get(0).title);
    }

    @Test
    public void nearListsTheNearestFirst() {
        // The location is set before launch so that Near can read the last known location at once.
        locate(34.93, 135.77);
        launch();
        // Uses the item that menu() built, as a tap on the action bar would.
        activity.onOptionsItemSelected(menu().findItem(R.id.action_search));
        idle();
        ListView list = (ListView) view(R.id.listview);
        // All seven rows of the copied database are listed, nearest first.
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("第122代 明治天皇(めいじてんのう)", row(list.getAdapter(), 0));
        assertEquals("第50代 桓武天皇(かんむてんのう)", row(list.getAdapter(), 1));
        assertEquals("第123代 大正天皇(たいしょうてんのう)", row(list.getAdapter(), 6));
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Switching the provider off and on while Near is shown reaches any listener it
        // registered, and the screen must still take the tap below.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        idle();
        tapRow(list, 1);
        assertEquals("桓武天皇", text(R.id.name));

        // After the activity is destroyed, the same provider changes must go through without any
        // error while the looper idles.
        controller.pause().stop().destroy();
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        idle();
    }

    @Test
    public void nearMapMarksTheNearestAndTheLocation() {
        locate(34.93, 135.77);
        launch();
        tapRow((ListView) activity.findViewById(R.id.drawer), 1);
        view(R.id.openmap).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        tap(R.id.sat);
        assertTrue(screen() instanceof Mapview_near);
        GoogleMap map = map();
        // Seven misasagi markers, plus the current-location marker added last.
        assertEquals(8, map.markers.size());
        assertEquals("明治天皇", map.markers.get(0).title);
        assertEquals("伏見桃山陵", map.markers.get(0).snippet);
        Marker here = map.markers.get(7);
        assertEquals("現在地", here.title);
        // The location marker is a default marker in green, and the stub keeps the hue so it can
        // be compared.
        assertEquals(BitmapDescriptorFactory.HUE_GREEN, here.icon.hue, 0f);
        assertEquals(135.77, here.position.longitude, 0);
        assertTrue(map.isMyLocationEnabled());
        tap(R.id.terra);
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());
    }

    @Test
    public void aboutShowsTheHelpPage() {
        launch();
        tapRow((ListView) activity.findViewById(R.id.drawer), 2);
        WebView page = (WebView) view(R.id.webView1);
        // The page loads from the app's assets; the shadow records the last URL.
        assertEquals("file:///android_asset/about.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void naviconSendsTheMisasagiOrOpensTheStore() {
        openDetail(0);
        ListAdapter rows = ((ListView) view(R.id.listview)).getAdapter();
        // Robolectric records the started intent rather than starting an activity. The Navicon URI
        // carries ll=latitude,longitude and the title.
        rows.getView(10, null, null).findViewById(R.id.navicon).performClick();
        assertEquals(Uri.parse("navicon://navicon.denso.co.jp/setPOI?ver=1.4&ll=34.4946,135.7862"
                + "&appName=YOUR_NAVICON_APP_NAME&title=神武天皇"), shadowOf(activity).getNextStartedActivity().getData());

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=jp.co.denso.navicon.view"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the store intent is made resolvable. With checkActivities on, an intent that no
        // activity handles throws ActivityNotFoundException, so the navicon URI fails and the app
        // must open the store page instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        rows.getView(10, null, null).findViewById(R.id.navicon).performClick();
        assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
