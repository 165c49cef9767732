/*
 * Shows a detail screen. It inflates the layout, loads a banner ad and sets a fixed heading. It
 * then renders the HTML string passed in the "text" argument into the detail view.
 */
package jp.co.garrovia.misasagi;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MtDetail extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mt_detail, container, false);
		AdView mAdView2 = view.findViewById(R.id.adView2);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("B0A9B926DF1CB8BBFCA38ADAC82391B8").build();
		mAdView2.loadAd(adRequest);

		// The fragment must be created with an arguments bundle. Without one, getArguments returns
		// null and these reads fail.
		int id = getArguments().getInt("id");
		String text = getArguments().getString("text");
		String abst = getArguments().getString("name");
		String genre = getArguments().getString("genre");
		
		TextView tx = view.findViewById(R.id.title);
		tx.setText("事績等");

        TextView atext = view.findViewById(R.id.detail);

        // The two-argument fromHtml exists only from API 24 (N), so older devices use the
        // one-argument form. FROM_HTML_MODE_LEGACY keeps the older spacing between blocks.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
        {
            atext.setText( Html.fromHtml(text));
        } else {
            atext.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        }
        
		return view;
	}

}
