/*
 * Lists up to 50 rows of the misasagi_master table nearest the device's network-based position.
 * onCreateView opens the database and asks for location updates. requestLocationUpdates checks the
 * provider and the permission, registers this fragment as listener, and reads the last known fix
 * into latitude and longitude. It then calls setdata2view, which queries and rebinds the list
 * through set_adapter. Later fixes through onLocationChanged only update the coordinates. A new
 * query runs only when requestLocationUpdates runs again, on provider enable or availability. The
 * map button hands the current coordinates to MainActivity.
 */
package jp.co.garrovia.misasagi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("deprecation")
public class Near extends Fragment  implements LocationListener {
	private static final String TAG = "myarg";
	private LocationManager mLocationManager;
	/**
	 * Zero time and distance mean updates arrive as often as the provider produces them.
	 */
	private static final int LOCATION_UPDATE_MIN_TIME = 0;
	private static final int LOCATION_UPDATE_MIN_DISTANCE = 0;
	private DataBaseHelper mDbHelper;
    public int id;
    private boolean searched;
	private SQLiteDatabase db;
	
	/**
	 * These stay 0 until showLocation stores a fix. A query before that orders rows by distance
	 * from (0, 0).
	 */
	public double latitude=0;
    public double longitude=0;
    private MyListAdapter2 adapter;
    private List<Misasagi_list2> genredata;
    private ListView listView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		searched=false;
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.near_list, container, false);

		AdView mAdView2 = view.findViewById(R.id.adView2);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("B0A9B926DF1CB8BBFCA38ADAC82391B8").build();
		mAdView2.loadAd(adRequest);

		// This must come before requestLocationUpdates, which may call setdata2view and needs db
		// open.
		setDatabase();
        
        // genredata and listView must exist before requestLocationUpdates, since setdata2view
        // fills the one and binds the other.
        genredata = new ArrayList<Misasagi_list2>();
    	listView = view.findViewById(R.id.listview);
        
    	listView.setScrollingCacheEnabled(false);
    	
    	
    	 // LocationManagerを取得
        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // 位置情報の使用許可をユーザーに求める
    	requestLocationUpdates();
    	
    	// Once setdata2view runs, its own listener replaces this one. Only this version rethrows
    	// ClassCastException with a message when the host is not MainActivity.
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, 
	                View view, int position, long id) {
	
	             //クリックした行のデータ(Misasagi_list2のインスタンス)を position から取得
				Misasagi_list2 selected_Item = (Misasagi_list2) parent.getItemAtPosition(position);

		        try {
		        	//クリックした項目の情報を MainActivity へ渡す。
		            ((MainActivity)getActivity()).mt100click(selected_Item.get_id(),selected_Item.get_id2(),selected_Item.get_name(),selected_Item.get_string_2());
		        }
		        catch (ClassCastException e) {
		            throw new ClassCastException("activity が OnOkBtnClickListener を実装していません.");
		        }
				
			}
    		
    	});
    	
        
        
        // open_nearmap receives the coordinates held at click time, which are still 0, 0 if no fix
        // has been stored.
        Button openmap = view.findViewById(R.id.openmap);
		openmap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				try {
					//現在地周辺の地図を開く
		            ((MainActivity)getActivity()).open_nearmap(latitude,longitude);
		        }
		        catch (ClassCastException e) {
		            throw new ClassCastException("activity が OnOkBtnClickListener を実装していません.");
		        }
				

			}

		});
		
		
		return view;
	}
	

	// Stops the updates that requestLocationUpdates asked for; onCreateView asks again.
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mLocationManager.removeUpdates(this);
		// Closes the helper opened in setDatabase. onCreateView opens a new one when the view is
		// rebuilt.
		mDbHelper.close();
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.e(TAG, "onLocationChanged.");
		// This only updates the stored coordinates. The list is not re-queried here.
		showLocation(location);
		
	}

	@Override
	public void onStatusChanged(String provider, int status,
			Bundle extras) {
		Log.e(TAG, "onStatusChanged.");
		showProvider(provider);
		switch (status) {
		case LocationProvider.OUT_OF_SERVICE:
			showMessage(provider + "が圏外になっていて取得できません。");
			break;
		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			showMessage("一時的に" + provider + "が利用できません。もしかしたらすぐに利用できるようになるかもです。");
			break;
		// For the network provider, becoming available re-registers updates and, when permission
		// is held, reruns the query at the current coordinates.
		case LocationProvider.AVAILABLE:
			if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
				showMessage(provider + "が利用可能になりました。");
				requestLocationUpdates();
			}
		default:
			break;
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.e(TAG, "onProviderEnabled.");
		showMessage(provider + "が有効になりました。");
		showProvider(provider);
		// Re-enabling the network provider repeats the request, so the list is rebuilt.
		if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
			requestLocationUpdates();
		}
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.e(TAG, "onProviderDisabled.");
		showProvider(provider);
		if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
			showMessage(provider + "が無効になってしまいました。");
		}
	}
	// 位置情報の更新をリクエストする
	private void requestLocationUpdates() {
		Log.e(TAG, "requestLocationUpdates()");
		// 基地局を使った測位を使う
		String provider = LocationManager.NETWORK_PROVIDER;
		showProvider(provider);
		boolean isNetworkEnabled = mLocationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		showNetworkEnabled(isNetworkEnabled);
		// If the network provider is off, no query runs and the list stays empty until
		// onProviderEnabled.
		if (isNetworkEnabled) {
			Log.v(TAG,"search?_3");
			Log.e(TAG, "isNetworkEnabled()");
			
			// 位置情報の使用許可を確認する
        	if(ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
        		Log.e(TAG, "PERMISSION_GRANTED()");
        		mLocationManager.requestLocationUpdates(
    					LocationManager.NETWORK_PROVIDER, LOCATION_UPDATE_MIN_TIME,
    					LOCATION_UPDATE_MIN_DISTANCE, this);
        		
        		// The last known fix may be null or old. showLocation ignores null, so the
        		// previous coordinates remain.
        		Location location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        		showLocation(location);
        		// This runs whether or not a fix was found, using whatever coordinates are
        		// current.
        		setdata2view();
			    if (location != null) {
			      showLocation(location);
			    } else {
			      Toast.makeText(getActivity(), "位置情報が取得できませんでした。", Toast.LENGTH_LONG).show();
			    }
        	}else{
				  //使用許可のリクエストを行う
				Log.v(TAG,"search?_2");
				ActivityCompat.requestPermissions(getActivity(),new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},1);

        	}
			
			
		} else {
			Log.v(TAG,"search?_1");
			Toast.makeText(getActivity(), "位置情報が取得できませんでした。", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns on null so a missing fix leaves latitude and longitude unchanged.
	 */
	private void showLocation(Location location) {
		if (location == null)
			return;
		longitude = location.getLongitude();
		latitude = location.getLatitude();
		long collectionTime = location.getTime();
		Date collectionDate = new Date(collectionTime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS");
		String collectionDateString = sdf.format(collectionDate);
		
	}

	private void showMessage(String str) {
		Log.v(TAG,str);
	}
	private void showProvider(String provider) {
		Log.v(TAG,"Provider : " + provider);
	}
	private void showNetworkEnabled(boolean bool) {
		Log.v(TAG,"NetworkEnabled : " + String.valueOf(bool));
	}
	/**
	 * Creates the helper with the activity as context and keeps the opened database in db. An
	 * IOException becomes an Error, which ends the app. An SQLException is rethrown unchanged.
	 */
	private void setDatabase() {
	    mDbHelper = new DataBaseHelper(getActivity());
	    try {
	        
	        mDbHelper.createEmptyDataBase();
	        db = mDbHelper.openDataBase();
	        
	        

	    } catch (IOException e) {
	        throw new Error("Unable to create database");
	    } catch (SQLException sqle) {
	        throw sqle;
	    }     
	}
	
    /**
     * Rows are ranked by |ido − latitude| + |keido − longitude| in degrees, with ties broken by
     * higher id, and only the first 50 are kept. For example, at 34.5, 135.5 a row at 34.6, 135.3
     * scores 0.3 and comes before a row scoring 0.5.
     */
    private void setdata2view(){
    	
    	// 現在地からの近さ順に50件取得する
    	String selectCall = "select * from misasagi_master  order by ("
    		     + "ABS(ido - "+latitude+") + "
    		     + "ABS(keido - "+longitude+")) "
    		     + ",id desc limit 50";

		Cursor c = db.rawQuery(selectCall, null);
			
		    // The list is cleared first so a repeat query replaces the old results instead of
		    // appending to them.
		    genredata.clear();
		    // With an empty cursor, getCount is 0 and the loop body never runs.
		    c.moveToFirst();
		    for(int i = 0; i < c.getCount(); i++){
		    	// Columns id, id2, name, yomi, dai, ido and keido map in that order onto the
		    	// Misasagi_list2 constructor.
		    	genredata.add(new Misasagi_list2(c.getInt(c.getColumnIndex("id")),c.getString(c.getColumnIndex("id2")),c.getString(c.getColumnIndex("name")),c.getString(c.getColumnIndex("yomi")),c.getString(c.getColumnIndex("dai")),c.getDouble(c.getColumnIndex("ido")),c.getDouble(c.getColumnIndex("keido"))));
		    	c.moveToNext();
		    }
	    	c.close();
			
			set_adapter();
			listView.setAdapter(adapter);
	   		
	   		// This replaces the listener from onCreateView. Here a non-MainActivity host raises a
	   		// plain ClassCastException.
	   		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, 
		                View view, int position, long id) {
		         	Misasagi_list2 selected_Item = (Misasagi_list2) parent.getItemAtPosition(position);
		         	((MainActivity)getActivity()).mt100click(selected_Item.get_id(),selected_Item.get_id2(),selected_Item.get_name(),selected_Item.get_string_2());
				}
				
	
	        	
	        });
	   	}
    /**
     * Replaces the adapter with a new one over genredata.
     */
    private void set_adapter() {
		// A new adapter is built on every query. invalidateOptionsMenu then makes the activity
		// rebuild its options menu.
		adapter = new MyListAdapter2(getActivity(),genredata);
		listView.setAdapter(adapter);
		getActivity().invalidateOptionsMenu();
	}
    

}
