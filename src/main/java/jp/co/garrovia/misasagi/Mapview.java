/*
 * Shows one named point on a map, with a banner ad above it. onCreateView loads the ad, reads the
 * ido, keido and name strings from the fragment arguments, and asks the map fragment for its map.
 * onMapReady then stores the map, drops a marker with its info window open at that point, and
 * centres the camera there. Four buttons switch the map type, but only once onMapReady has set
 * googleMap. The location layer turns on if fine location is already granted, or after the
 * permission request with code 1 comes back granted, and onDestroyView removes the map fragment
 * from the activity.
 */
package jp.co.garrovia.misasagi;

import android.Manifest;
import android.content.pm.PackageManager;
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
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class Mapview extends Fragment implements OnMapReadyCallback {
    /**
     * Set only in onMapReady; the button listeners and the permission callback read it from here.
     */
    private GoogleMap googleMap;
    private Marker mMarker;
    /**
     * ido and keido are parsed with new Double(String) in onMapReady, so both must hold decimal
     * numbers; ido becomes the latitude and keido the longitude.
     */
    String ido;
    String keido;
    String name;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mapview, container, false);

        //上の広告
        AdView adView = view.findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B0A9B926DF1CB8BBFCA38ADAC82391B8").build();
        adView.loadAd(adRequest);

        // Needs the fragment to be created with an arguments Bundle; a missing key gives null
        // here.
        ido = getArguments().getString("ido");
        keido = getArguments().getString("keido");
        name = getArguments().getString("name");
        Log.v("myarg", "name1:" + name);


        // getMapAsync calls onMapReady later. googleMap stays null until then, and the map-type
        // buttons below do nothing.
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
        // Kept in the field so the map-type buttons and onRequestPermissionsResult can reach the
        // map after this callback returns.
        this.googleMap = googleMap;

        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // setMyLocationEnabled is only called in the granted branch; otherwise the permission is
        // requested and the layer is turned on later from onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            googleMap.setMyLocationEnabled(true);
            Log.v("myarg", "googleMap.setMyLocationEnabled(true1);");
        } else {
            // Request code 1 is the only case onRequestPermissionsResult acts on.
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);

            Log.v("myarg", "googleMap.setMyLocationEnabled(false1);");

        }


        // The camera target is the same point as the marker, so the pin opens in the centre at
        // zoom 10.5.
        CameraPosition cameraPos = new CameraPosition.Builder().target(new LatLng
                (new Double(ido), new Double(keido))).zoom(10.5f).build();


        LatLng position = new LatLng(new Double(ido), new Double(keido));
        Log.v("myarg", "name:" + name + position.toString());

        MarkerOptions options = new MarkerOptions();
        options.position(position);  //緯度経度 のセット
        options.title(name);   //ピンをタップしたときに表示されるテキスト1のセット。
        // The snippet is the point's own LatLng text, so the info window shows the name over its
        // coordinates.
        options.snippet(position.toString());    //ピンをタップしたときに表示されるテキスト2のセット。

        mMarker = googleMap.addMarker(options);   //マップにピンの追加
        // Opens the info window at once instead of waiting for a tap on the pin.
        mMarker.showInfoWindow(); //吹き出しの表示

        // moveCamera jumps straight to the position with no animation.
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPos));


    }



    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {

        Log.v("myarg", "requestCode:" + requestCode);
        switch (requestCode) {
            // An empty grantResults array counts as a refusal, so the layer stays off.
            case 1:
                // requestPermissions の requestCode を利用
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The permission is checked again just before setMyLocationEnabled is called.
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

        // The map fragment is held by the activity's fragment manager, not this fragment's, so it
        // stays after this view goes unless it is removed here.
        MapFragment mapFragment = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map);

        if (mapFragment != null) {
            getActivity().getFragmentManager().beginTransaction().remove(mapFragment).commit();

        }
    }


}
