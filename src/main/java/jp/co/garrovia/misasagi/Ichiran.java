/*
 * Once the view exists, this fragment reads every misasagi_master row into a Misasagi_list, sorts
 * the list with IDComparator and hands it to MyListAdapter. The database must be prepared with
 * createEmptyDataBase before openDataBase is called. A tap passes the tapped row's fields on to
 * MainActivity.mt100click.
 */
package jp.co.garrovia.misasagi;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The first screen: every row of misasagi_master, ordered by id. A tap opens its detail page.
 */
public class Ichiran extends ListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DataBaseHelper mDbHelper = new DataBaseHelper(getActivity());
        SQLiteDatabase db;
        try {
            mDbHelper.createEmptyDataBase();
            db = mDbHelper.openDataBase();
        } catch (IOException e) {
            // If the copy or the open fails, an Error stops the app instead of showing an empty
            // list.
            throw new Error("Unable to create database");
        }

        List<Misasagi_list> genredata = new ArrayList<Misasagi_list>();
        // The query has no ORDER BY, so the order on screen comes only from the sort below.
        Cursor c = db.rawQuery("select * from misasagi_master", null);
        while (c.moveToNext()) {
            genredata.add(new Misasagi_list(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("id2")),
                    c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("yomi")), c.getString(c.getColumnIndex("dai"))));
        }
        c.close();
        mDbHelper.close();
        Collections.sort(genredata, new IDComparator());
        setListAdapter(new MyListAdapter(getActivity(), genredata));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The cast requires the host activity to be MainActivity. get_string_2 is passed as
        // mt100click's yomi argument.
        Misasagi_list item = (Misasagi_list) l.getItemAtPosition(position);
        ((MainActivity) getActivity()).mt100click(item.get_id(), item.get_id2(), item.get_name(), item.get_string_2());
    }
}
