package jp.co.garrovia.misasagi;

import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, the host, and prints the rows of its first screen:
 * mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Ichiran list = (Ichiran) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        ListAdapter rows = list.getListAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println(((TextView) rows.getView(i, null, null)).getText());
        }
    }
}
