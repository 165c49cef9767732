/*
 * Holds two shared static references and a helper that shows a drawable inside a themed alert
 * dialog with a title and one OK button.
 */
package jp.co.garrovia.misasagi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class AlertHelper {
	
    static public List<Misasagi_list> genredata;
    static public Activity owner;
	
	//画像をテーマ付きのダイアログで表示する
	public static void showImage(Context context, String title,
            Drawable drawable, int width) {
        // Inflated with no parent because the dialog supplies the container once the view is set.
        View imageLayout = LayoutInflater.from(context).inflate(R.layout.image_alert, null);
        ImageView image = imageLayout.findViewById(R.id.image);
        image.setImageDrawable(drawable);
        // Wrapping the context applies the dialog theme to the builder without changing the
        // caller's context.
        ContextThemeWrapper newContext = new ContextThemeWrapper(context, R.style.AwesomeDialogTheme);
 
        AlertDialog.Builder dialog = new AlertDialog.Builder(newContext);
        dialog.setTitle(title);
        // A null listener means OK only dismisses the dialog.
        dialog.setPositiveButton("OK", null);
        dialog.setView(imageLayout);
 
        dialog.show();
    } 
 
}
