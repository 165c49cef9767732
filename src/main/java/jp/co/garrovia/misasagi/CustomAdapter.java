/*
 * Adapts a list of strings to rows of the drawer list item layout, reusing recycled rows and
 * writing each string into the row's text view.
 */
package jp.co.garrovia.misasagi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomAdapter extends ArrayAdapter<String> {
	private LayoutInflater layoutInflater_;
	 
	public CustomAdapter(Context context, int textViewResourceId, List<String> objects) {
	    // The resource id goes to the base class, but getView below inflates its own layout
	    // instead.
	    super(context, textViewResourceId, objects);
	    // Fetched once here and kept for every row.
	    layoutInflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    String item = getItem(position);
	    View view;
	    // A new row is inflated only when there is none to recycle; a reused row just has its text
	    // overwritten.
	    if(null == convertView) {
	        view = layoutInflater_.inflate(R.layout.drawer_list_item, null);    
	    } else {
	        view = convertView;
	    }
	 
	    TextView text1 = view.findViewById(R.id.text1);
	    text1.setText(item);
	 
	    return view;
	}

}
