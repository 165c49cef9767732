/*
 * Shows up to 50 rows of misasagi_master that lie nearest a given point as markers, plus a green
 * marker titled 現在地 for the point itself, under a banner ad. onCreateView reads ido and keido as
 * doubles from the arguments and asks for the map. onMapReady then opens the database, runs the
 * query ordered by distance, and adds one marker per row. It then closes the cursor and helper,
 * adds the point's own marker and centres the camera on it. The map-type buttons, location
 * permission handling and map fragment removal work as in Mapview.
 */
package jp.co.garrovia.misasagi;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;

public class Mapview_near extends Fragment implements OnMapReadyCallback {
    private GoogleMap googleMap;
    private Marker mMarker;
    /**
     * mDbHelper and db are set by setDatabase at the start of onMapReady, and the helper is closed
     * once the row markers are added.
     */
    private DataBaseHelper mDbHelper;
    private SQLiteDatabase db;


    /**
     * Filled in onCreateView with getDouble, which gives 0.0 when a key is absent; that would
     * centre the map at latitude 0, longitude 0.
     */
    private Double ido;
    private Double keido;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mapview, container, false);

        //上の広告
        AdView adView = view.findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B0A9B926DF1CB8BBFCA38ADAC82391B8").build();
        adView.loadAd(adRequest);

        ido = getArguments().getDouble("ido");
        keido = getArguments().getDouble("keido");


        MapFragment mapFragment = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);


        //マップ何種切り替え



        Button btn = view.findViewById(R.id.sat);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (googleMap != null) googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            }
        });
        Button btn2 = view.findViewById(R.id.std);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (googleMap != null) googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        });
        Button btn3 = view.findViewById(R.id.terra);
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (googleMap != null) googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
            }
        });
        Button btn4 = view.findViewById(R.id.both);
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (googleMap != null) googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            }
        });
        return view;
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Opens db first, because the marker query below reads from it.
        setDatabase();

        this.googleMap = googleMap;


        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            googleMap.setMyLocationEnabled(true);
            Log.v("myarg", "googleMap.setMyLocationEnabled(true1);");
        } else {
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);

            Log.v("myarg", "googleMap.setMyLocationEnabled(false1);");

        }


        // Built from the same ido and keido as the green marker, so the camera centres on the
        // given point.
        CameraPosition cameraPos = new CameraPosition.Builder().target(new LatLng
                (ido, keido)).zoom(10.5f).build();


        // One MarkerOptions object is reused for every row and for the final marker. Position,
        // title and snippet are set again each time, but the icon is set only after the loop.
        MarkerOptions options = new MarkerOptions();
        //マーカーの作成
        String sql = "select * from misasagi_master  order by (ABS(ido - " + ido + ") + ABS(keido - " + keido + ")) , id desc limit 50";
        // Rows are ranked by the sum of absolute differences in degrees, with ties broken by
        // higher id first, and only 50 are kept. For a point at 35.0, 135.0, a row at 35.1, 134.8
        // scores 0.1 + 0.2 = 0.3, so it ranks before a row at 35.3, 135.1, which scores 0.4.
        Cursor cs = db.rawQuery(sql, null);
        // The loop count comes from getCount, so an empty result adds no row markers and only the
        // green marker appears.
        cs.moveToFirst();
        for (int i = 0; i < cs.getCount(); i++) {
            // インスタンスを生成
            LatLng position = new LatLng(cs.getDouble(cs.getColumnIndex("ido")), cs.getDouble(cs.getColumnIndex("keido")));
            options.position(position);  //緯度経度 のセット
            options.title(cs.getString(cs.getColumnIndex("name")));   //ピンをタップしたときに表示されるテキスト1のセット。
            // Row markers show the ryomei column as their snippet, unlike the final marker, whose
            // snippet is its coordinates.
            options.snippet(cs.getString(cs.getColumnIndex("ryomei")));    //ピンをタップしたときに表示されるテキスト2のセット。

            mMarker = googleMap.addMarker(options);
            cs.moveToNext();
        }
        cs.close();
        // The database is not needed again in this callback, so the helper is closed right after
        // the cursor.
        mDbHelper.close();


        LatLng currentPosition = new LatLng(ido, keido); // 緯度, 経度

        // The given point's own marker is added last, after all the row markers.
        options.position(currentPosition);  //緯度経度 のセット
        options.title("現在地");   //ピンをタップしたときに表示されるテキスト1のセット。
        options.snippet(currentPosition.toString());    //ピンをタップしたときに表示されるテキスト2のセット。
        //ピンの変更
        options.icon(BitmapDescriptorFactory
                .defaultMarker(BitmapDescriptorFactory.HUE_GREEN));

        mMarker = googleMap.addMarker(options);   //マップにピンの追加
        // mMarker now holds the last marker added, so only the green marker has its info window
        // opened.
        mMarker.showInfoWindow(); //吹き出しの表示



        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPos));


    }


    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {

        Log.v("myarg", "requestCode:" + requestCode);
        switch (requestCode) {
            case 1:
                // requestPermissions の requestCode を利用
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        googleMap.setMyLocationEnabled(true);
                        Log.v("myarg", "googleMap.setMyLocationEnabled(true);");
                    } else {
                        Log.v("myarg", "googleMap.setMyLocationEnabled(false);");
                    }
                }
                break;
            default:
                break;
        }

    }


    //ビュー破棄時に地図を消す
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        MapFragment mapFragment = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map);

        if (mapFragment != null) {
            getActivity().getFragmentManager().beginTransaction().remove(mapFragment).commit();

        }
    }

    /**
     * Creates a new helper and runs createEmptyDataBase, then openDataBase. An IOException is
     * rethrown as an Error, and an SQLException is rethrown as it is.
     */
    private void setDatabase() {

        mDbHelper = new DataBaseHelper(getActivity());

        try {
            mDbHelper.createEmptyDataBase();
            db = mDbHelper.openDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        } catch (SQLException sqle) {
            throw sqle;
        }
    }


}
