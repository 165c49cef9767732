/*
 * Turns a list of Misasagi_list2 items into ListView rows. Near uses it for its nearby-results
 * list.
 */
package jp.co.garrovia.misasagi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class MyListAdapter2 extends BaseAdapter {

	private LayoutInflater layoutInflater_ = null;
	private Context context;
    private List<Misasagi_list2> list;

	/**
	 * Keeps the caller's list itself, so later changes to it appear after the view refreshes.
	 */
	public MyListAdapter2(Context context, List<Misasagi_list2> list) {
		this.context = context;
		this.list = list;
		this.layoutInflater_ = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as item id, so an id names a slot, not a particular entry.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Misasagi_list2 data = (Misasagi_list2) getItem(position);

       	// Every call inflates a fresh row_one layout, ignoring convertView.
       	convertView = layoutInflater_.inflate(R.layout.row_one, null);

		 TextView name = convertView.findViewById(R.id.genrename);
		 // The label joins dai, a space, string_1, then string_2 in parentheses followed by
		 // "てんのう". For example, "A", "B", "C" give "A B(Cてんのう)".
		 name.setText(data.get_dai()+" "+data.get_string_1()+"("+data.get_string_2()+"てんのう)");
		return convertView;
	}

}
