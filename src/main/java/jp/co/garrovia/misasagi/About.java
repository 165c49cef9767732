/*
 * Builds the about screen: inflates its layout, loads a banner ad through a request that registers
 * one test device, and shows a page bundled in the app's assets in a WebView with JavaScript on.
 */
package jp.co.garrovia.misasagi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class About  extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// Attach is false because the fragment manager adds the returned view to the container
		// itself.
		View view = inflater.inflate(R.layout.about,container, false);
		// Tells the host that this fragment adds items to the options menu.
		setHasOptionsMenu(true);
		  
		AdView adView = view.findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder()
              .addTestDevice("B0A9B926DF1CB8BBFCA38ADAC82391B8")  
              .build();
        adView.loadAd(adRequest);

		//ヘルプページの表示
		WebView wv = view.findViewById(R.id.webView1);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wv.loadUrl("file:///android_asset/about.html");
        
		return view;
	}

}
