/*
 * Each test checks a rule that the screens depend on, against a freshly installed app. The rules
 * cover how the bundled database is copied and versioned, how Near caps and orders its rows, what
 * Near does without permission, a provider or a location, which detail rows appear, and how
 * MesuredListView sums its height.
 */
package jp.co.garrovia.misasagi;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules the jobs rest on. */
public class RulesTest extends AppRun {

    @Test
    public void databaseIsCopiedOnFirstUseKeptAtItsVersionAndReplacedAtAnother() throws Exception {
        // No copy exists before the first use; appDatabase makes it.
        assertFalse(RuntimeEnvironment.getApplication().getDatabasePath("misasagi").exists());
        SQLiteDatabase db = appDatabase();
        assertEquals(4, db.getVersion());
        assertEquals(7, DatabaseUtils.queryNumEntries(db, "misasagi_master"));
        db.delete("misasagi_master", "id = ?", new String[]{"1"});
        db.close();

        // The deleted row stays deleted on the second open at version 4, which shows the file was
        // not copied again.
        db = appDatabase();
        assertEquals(6, DatabaseUtils.queryNumEntries(db, "misasagi_master"));
        // Lowering the stored version to 3 makes the next open replace the file, which brings back
        // all seven rows and version 4.
        db.setVersion(3);
        db.close();

        db = appDatabase();
        assertEquals(4, db.getVersion());
        assertEquals(7, DatabaseUtils.queryNumEntries(db, "misasagi_master"));
    }

    @Test
    public void nearShowsAtMost50TiesByIdDescendingOnListAndMap() throws Exception {
        SQLiteDatabase db = appDatabase();
        // Sixty rows, ids 1000 to 1059, sit exactly at the device's location. All of them tie at
        // distance zero, so only the tie order and the cap decide what is shown.
        for (int id = 1000; id < 1060; id++) {
            ContentValues row = new ContentValues();
            row.put("id", id);
            row.put("ido", 10.0);
            row.put("keido", 20.0);
            db.insert("misasagi_master", null, row);
        }
        db.close();
        locate(10.0, 20.0);
        launch();
        tapRow((ListView) activity.findViewById(R.id.drawer), 1);
        ListAdapter rows = ((ListView) view(R.id.listview)).getAdapter();
        // Fifty of the 67 rows are kept. Ties go by id descending, so 1059 comes first and 1010 is
        // at position 49, and the seven farther rows drop out.
        assertEquals(50, rows.getCount());
        assertEquals(1059, ((Misasagi_list2) rows.getItem(0)).get_id());
        assertEquals(1010, ((Misasagi_list2) rows.getItem(49)).get_id());

        tap(R.id.openmap);
        // The map shows the same 50 rows plus the current-location marker.
        assertEquals(51, map().markers.size());
    }

    @Test
    public void nearWithoutPermissionProviderOrLocationListsNothingOrToasts() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        launch();
        ListView drawer = (ListView) activity.findViewById(R.id.drawer);
        tapRow(drawer, 1);
        // Without the permission, Near asks for ACCESS_FINE_LOCATION and sets no adapter.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(((ListView) view(R.id.listview)).getAdapter());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tapRow(drawer, 1);
        // With the permission granted and the provider on but no last known location, a toast says
        // the location could not be obtained.
        assertEquals("位置情報が取得できませんでした。", ShadowToast.getTextOfLatestToast());

        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        tapRow(drawer, 1);
        // With the provider off, a second toast is shown and still no adapter is set.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(((ListView) view(R.id.listview)).getAdapter());
    }

    @Test
    public void detailRowsListGakumeiWhenSetAndTheArrowOnTheAboutRowAlone() {
        // This row has a gakumei value, so an extra 御陵考古学名 row is inserted at index 5 and the
        // about row moves from 9 to 10.
        openDetail(1);
        ListAdapter rows = ((ListView) view(R.id.listview)).getAdapter();
        assertEquals("御陵考古学名", ((String_2_list) rows.getItem(5)).getTitle());
        assertEquals("誉田御廟山古墳", ((String_2_list) rows.getItem(5)).getValue());
        for (int i = 0; i < rows.getCount(); i++) {
            int arrow = rows.getView(i, null, null).findViewById(R.id.arrow).getVisibility();
            assertEquals(i == 10 ? View.VISIBLE : View.GONE, arrow);
        }
    }

    @Test
    public void measuredListViewSumsAtMost99RowsAndDividersCappedUnderAtMost() {
        Context context = RuntimeEnvironment.getApplication();
        MesuredListView list = new MesuredListView(context, null);
        list.setDividerHeight(2);
        list.setAdapter(new ArrayAdapter<Integer>(context, 0, Collections.nCopies(100, 0)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return new View(getContext()) {
                    @Override
                    protected void onMeasure(int width, int height) {
                        setMeasuredDimension(10, 48);
                    }
                };
            }
        });
        int width = MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY);
        list.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Each of the 100 rows measures 48 tall, and with a divider of 2 each counts 50. Only 99
        // rows are summed, giving 99 × 50 = 4950, both when the height is unspecified and under
        // AT_MOST 10000.
        assertEquals(99 * 50, list.getMeasuredHeight());
        list.measure(width, MeasureSpec.makeMeasureSpec(10000, MeasureSpec.AT_MOST));
        assertEquals(99 * 50, list.getMeasuredHeight());
        list.measure(width, MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST));
        // Under AT_MOST 300 the sum is capped at 300.
        assertEquals(300, list.getMeasuredHeight());
    }
}
