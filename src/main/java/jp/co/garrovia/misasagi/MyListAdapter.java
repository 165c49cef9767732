/*
 * Feeds a list of Misasagi_list items to a ListView. Each element becomes one single-text row, and
 * its item id is its position.
 */
package jp.co.garrovia.misasagi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class MyListAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater_ = null;
	private Context context;
    private List<Misasagi_list> list;

	/**
	 * The list is stored by reference, so the adapter shows whatever that list holds when the view
	 * asks.
	 */
	public MyListAdapter(Context context, List<Misasagi_list> list) {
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
		// Ids are positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Misasagi_list data = (Misasagi_list) getItem(position);

       	// A new row is inflated on every call and the passed convertView is never reused.
       	convertView = layoutInflater_.inflate(R.layout.row_one, null);

		 TextView name = convertView.findViewById(R.id.genrename);
		 // For example, dai "A", string_1 "B" and string_2 "C" give the label "A B(Cてんのう)".
		 name.setText(data.get_dai()+" "+data.get_string_1()+"("+data.get_string_2()+"てんのう)");
		return convertView;
	}

}
