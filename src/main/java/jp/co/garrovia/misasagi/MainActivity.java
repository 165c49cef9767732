/*
 * Every screen is shown in R.id.container. Each switch goes through show, which sets the
 * fragment's arguments and replaces the container's fragment, adding the change to the back stack
 * so Back returns to the previous screen. The drawer, the two search items of the options menu and
 * the four fragment callbacks all end in show. Only the first Ichiran, added in onCreate, stays
 * off the back stack. The ActionBarDrawerToggle links the drawer to the home button and is synced
 * once the activity has restored its state.
 */
package jp.co.garrovia.misasagi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Arrays;

/**
 * The start: a drawer with the list, Near and About, and a container that shows one screen at a
 * time. The fragments call the mt100click methods and open_nearmap to open the next screen.
 */
public class MainActivity extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawerLayout = findViewById(R.id.drawer_layout);
        // As a drawer listener it follows the drawer's slide. onOptionsItemSelected gives it the
        // home button before any other item.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView drawer = findViewById(R.id.drawer);
        drawer.setAdapter(new CustomAdapter(this, R.layout.drawer_list_item,
                Arrays.asList(getResources().getStringArray(R.array.drawer_items))));
        drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Array positions must match the order of R.array.drawer_items: 0 is the list, 1
                // is Near (the test reads 現在地周辺 there) and 2 is About. All three fragments are
                // built anew on every tap. A position past 2 would throw
                // ArrayIndexOutOfBoundsException.
                Fragment[] screens = {new Ichiran(), new Near(), new About()};
                show(screens[position], null);
                drawerLayout.closeDrawers();
            }
        });

        // This runs only on a fresh start, because after a restore the fragment manager brings
        // back the shown fragment itself. The first screen is not on the back stack, so Back from
        // it leaves the activity.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new Ichiran()).commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the state is restored so that the toggle's icon matches whether the drawer is
        // open.
        toggle.syncState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button to open or close the drawer, so it has to be asked
        // first.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == R.id.action_search) {
            show(new Near(), null);
            return true;
        }
        if (item.getItemId() == R.id.action_search2) {
            show(new Ichiran(), null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void mt100click(int id, String id2, String name, String yomi) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("id2", id2);
        args.putString("name", name);
        args.putString("yomi", yomi);
        show(new Mountain(), args);
    }

    public void mt100click2(int id, String text, String name, String genre) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putString("text", text);
        args.putString("name", name);
        args.putString("genre", genre);
        show(new MtDetail(), args);
    }

    public void mt100click2map(String name, String ido, String keido) {
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("ido", ido);
        args.putString("keido", keido);
        show(new Mapview(), args);
    }

    /**
     * The coordinates are passed as doubles here, whereas mt100click2map passes them as strings
     * under the same keys, ido and keido.
     */
    public void open_nearmap(double ido, double keido) {
        Bundle args = new Bundle();
        args.putDouble("ido", ido);
        args.putDouble("keido", keido);
        show(new Mapview_near(), args);
    }

    /**
     * A null args leaves the fragment without arguments. The commit runs later on the main thread,
     * which is why the tests idle the looper after each switch. Every call adds a back-stack
     * entry, so repeated taps stack screens that Back unwinds one at a time.
     */
    private void show(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .addToBackStack(null).commit();
    }
}
