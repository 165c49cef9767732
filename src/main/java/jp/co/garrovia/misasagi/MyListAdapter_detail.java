/*
 * Displays String_2_list entries as two-column title/value rows, choosing each row's look by the
 * entry's id. Ids 1 and 2 get an arrow. Id 9 swaps its title for a button that opens an external
 * navigation app through a custom URI. If no app handles that URI, the button opens a store page
 * instead. The URI is built from the static fields navititle, ido and keido, which must be set
 * before the button is tapped.
 */
package jp.co.garrovia.misasagi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class MyListAdapter_detail extends BaseAdapter {
	private LayoutInflater layoutInflater_ = null;
	private Context context;
	private List<String_2_list> list;


	public MyListAdapter_detail(Context context, List<String_2_list> list) {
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
		// Returns the position, not the entry's getId value, which drives the row styling.
		return position;
	}

	

	/**
	 * These static fields are shared by every instance. They are read when the button is clicked,
	 * not when the row is bound, so the latest values set anywhere are the ones used.
	 */
	public static String navititle;
	public static String ido;
	public static String keido;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String_2_list data = (String_2_list) getItem(position);


       	// Each row is inflated fresh. Every visibility below is still set in both branches.
       	convertView = layoutInflater_.inflate(R.layout.row_one_2col, null);

		 TextView title = convertView.findViewById(R.id.title);
		 TextView value = convertView.findViewById(R.id.value);
		 Button navicon = convertView.findViewById(R.id.navicon);
		 ImageView arrow = convertView.findViewById(R.id.arrow);
		 LinearLayout linear = convertView.findViewById(R.id.normal);
		 
		 // Only ids 1 and 2 show the arrow. All others hide it with GONE, so it takes no space.
		 if (data.getId()==1 || data.getId()==2){
	    	 arrow.setVisibility(View.VISIBLE);
		 } else {
			 arrow.setVisibility(View.GONE);
		 }
		 
		 // In the id-9 row the title is hidden and value is never filled. Only the button carries
		 // content.
		 if (data.getId()==9){
			 navicon.setVisibility(View.VISIBLE);
			 title.setVisibility(View.GONE);
			 
			 navicon.setOnClickListener(new View.OnClickListener() {

				 @Override
				 public void onClick(View view) {

					 // For example, ido "35.0" and keido "135.0" give ll "35.0,135.0".
					 String ll = ido+","+keido;
					 String appName = "YOUR_NAVICON_APP_NAME";   // 呼び出し元アプリ名
					 
					 String correctVersion = "1.4";
					 Uri uri = null;
					 
					 String url = "navicon://navicon.denso.co.jp/setPOI?ver=" + correctVersion;
					 url += "&ll=" + ll;
					 url += "&appName=" + appName;
					 // 目的地名称
					 url += "&title=" + navititle;
					 
					 uri = Uri.parse(url);
					 
					 Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					 
					 // startActivity throws ActivityNotFoundException when no installed app
					 // handles the navicon scheme. The catch then opens the store listing instead.
					 try { 
						 context.startActivity(intent);
					 } catch (ActivityNotFoundException e) {
						 // NaviCon が未インストールならストアを開く
						 Intent installIntent =
					     new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=jp.co.denso.navicon.view"));
						 context.startActivity(installIntent);
					 }

				 }

			 });

		 } else {
			 navicon.setVisibility(View.GONE);
			 title.setVisibility(View.VISIBLE);
			 title.setText(data.getTitle());
			 value.setText(data.getValue());
		 }
		 
		return convertView;
	}
}
