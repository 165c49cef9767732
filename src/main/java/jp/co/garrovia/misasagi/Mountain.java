/*
 * Builds the detail screen for one record of misasagi_master. onCreateView reads id, id2, name and
 * yomi from the arguments, sets the action bar, and sizes the photo (drawable "g" plus id2) from
 * the screen width. It then reads the row for id and turns its columns into label and value
 * entries in genredata. set_adapter passes that list, and name, ido and keido through static
 * fields, to MyListAdapter_detail, after which the list's height is fixed to the total of its
 * rows. Taps on certain list rows, on the photo and on the map button go to MainActivity or
 * AlertHelper, and onPrepareOptionsMenu hides the two search items.
 */
package jp.co.garrovia.misasagi;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Mountain extends Fragment {
    private DataBaseHelper mDbHelper;
    private SQLiteDatabase db;
    /**
     * Holds the row's full about text; the list shows only a ten-character preview, and this whole
     * text is passed on when that row is tapped.
     */
    String detailtext_long;

    String roottext_long;

    //list
    private ListView listView;

    //adapter
    private MyListAdapter_detail adapter;

    //genredata
    private List<String_2_list> genredata; //ジャンル リスト

    private String ryomei;

    //map
    private String ido; //緯度

    /**
     * ido and keido are filled as strings from the row's doubles inside the query loop, then read
     * by set_adapter and the map button.
     */
    private String keido; //経度
    public static String postvalue;


    /**
     * Looked up and hidden in onPrepareOptionsMenu.
     */
    private MenuItem menuSearch;
    private MenuItem menuSearch2;

    private String name;
    private String idokeido;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mountain, container, false);


        //ActionBar アクションバーの変更
        //フラグメント寝圧のアクションバーが読み込まれるのを許可
        setHasOptionsMenu(true);


//上の広告(テスト)

        AdView adView2 = view.findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B0A9B926DF1CB8BBFCA38ADAC82391B8").build();
        adView2.loadAd(adRequest);

//受け取った
        int id = getArguments().getInt("id");
        // Used only to build the drawable name of the photo.
        String id2 = getArguments().getString("id2");
        String title = getArguments().getString("name");
        name = getArguments().getString("name");
        // The subtitle is the yomi argument followed by てんのう.
        String subtitle = getArguments().getString("yomi") + "てんのう";


        // ActionBarの情報を変更
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // The cast needs the host activity to be an AppCompatActivity with a support action bar
        // set.
        actionBar.setTitle(title);
        actionBar.setSubtitle(subtitle);

        // Must run before the query below, which reads db.
        setDatabase();

        //取っておくやつ
        genredata = new ArrayList<String_2_list>();




        //リストの作成の設定
        listView = view.findViewById(R.id.listview);
        //ListViewがスクロールするときの負荷軽減
        //setScrollingCacheEnabled はスクロール中の cache描画処理のオーバーヘッド低減
        listView.setScrollingCacheEnabled(false);



        //写真ビューを画面幅に合わせて写真のあわせる
        //画面のサイズを取ってくる
        Display display = getActivity().getWindowManager().getDefaultDisplay(); //画面のサイズを取ってくる
        Point p = new Point();
        display.getSize(p);
        // Screen width in pixels; the photo width, the photo row height and the dialog width are
        // all derived from it.
        double width = p.x; //取得したwidthいれる
        double imageWidth;
        ImageView imageView = view.findViewById(R.id.photo1);


        //画像のID探してId2をはりつけていんすたんすを生成
        String imgname = "g" + id2;
        // Looks the name up among this package's drawables (for example, id2 "12" gives "g12") and
        // returns 0 when no such drawable exists.
        int resid = getResources().getIdentifier(imgname, "drawable", getContext().getPackageName());

        //画像の大きさ
        BitmapFactory.Options imageoption = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource fills only the size fields of imageoption
        // and keeps no bitmap, so it is used here just to read outWidth.
        imageoption.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resid, imageoption);

        double imgw = imageoption.outWidth;
        // The scale is outWidth / 240 * 90 / 320. On a 1080 px screen, a photo with outWidth 240
        // gets 1 * 90 / 320 = 0.28125, so imageWidth is 303.75 and the view width becomes 303, the
        // same as the row height set below. A photo with outWidth 480 gets twice that width.
        double imgm = imgw / 240;
        imgm = imgm * 90 / 320;

        //拡大率をつかって画像の幅(imageWidth)から横幅を決める
        imageWidth = imgm * width;
        imageView.setImageDrawable(getResources().getDrawable(resid));

        //画像に　set width
        imageView.getLayoutParams().width = (int) imageWidth;

        LinearLayout linearLayout = view.findViewById(R.id.ll1);
        // The photo row is 0.28125 of the screen width, e.g. 303 px on a 1080 px screen.
        linearLayout.getLayoutParams().height = (int) (width * 0.28125);

        //ダイアログ幅の設定
        final double dialog_width = width * 0.875;


//通し番号
        String view_id = String.valueOf(id);
        //Idをセットするようにする
        TextView textView = view.findViewById(R.id.num);
        textView.setText(view_id);



        // クエリを実行してカーソルを取得
        String sql1 = "select * from misasagi_master  where id=" + id;
        // id is an int, so it enters the SQL as a plain number.
        Cursor cs = db.rawQuery(sql1, null);

        cs.moveToFirst();
        // Each row returned sets the name and yomi views again and appends another full set of
        // entries to genredata.
        for (int i = 0; i < cs.getCount(); i++) {

            //Nameを入れる
            TextView textView1 = view.findViewById(R.id.name);
            textView1.setText(cs.getString(cs.getColumnIndex("name")));

            //よみを入れる
            TextView textView2 = view.findViewById(R.id.yomi);
            textView2.setText(cs.getString(cs.getColumnIndex("yomi")));


            ido = String.valueOf(cs.getDouble(cs.getColumnIndex("ido")));
            keido = String.valueOf(cs.getDouble(cs.getColumnIndex("keido")));

            //代数
            String daisuu = cs.getString(cs.getColumnIndex("dai"));
            // Type 0 marks a plain label and value entry, which the click listener below ignores.
            genredata.add(new String_2_list(0, "代数", daisuu));

            //即位年代
            String nendai = cs.getString(cs.getColumnIndex("year"));
            genredata.add(new String_2_list(0, "即位年", nendai));

            //父
            String father = cs.getString(cs.getColumnIndex("father"));
            genredata.add(new String_2_list(0, "父", father));

            //母
            String mother = cs.getString(cs.getColumnIndex("mother"));
            genredata.add(new String_2_list(0, "母", mother));

            //陵名
            String ryomei = cs.getString(cs.getColumnIndex("ryomei"));
            genredata.add(new String_2_list(0, "御陵名", ryomei));

            //学名
            String gakumei = cs.getString(cs.getColumnIndex("gakumei"));
            // Added only when gakumei is neither null nor empty, so the list can be one entry
            // shorter.
            if(!(gakumei==null || gakumei.length()==0)) {
                genredata.add(new String_2_list(0, "御陵考古学名", gakumei));
            }

            //陵形
            String shape = cs.getString(cs.getColumnIndex("shape"));
            genredata.add(new String_2_list(0, "陵形", shape));

            //所在地
            String address = cs.getString(cs.getColumnIndex("address"));
            genredata.add(new String_2_list(0, "所在地", address));




            //最寄り駅
            String station = cs.getString(cs.getColumnIndex("station"));
            genredata.add(new String_2_list(0, "最寄り駅", station));

            //御陵印保管場所
            String office = cs.getString(cs.getColumnIndex("office"));
            genredata.add(new String_2_list(0, "御陵印保管場所", office));

            //detail
            detailtext_long = cs.getString(cs.getColumnIndex("about"));
            // The list gets only the first 10 characters plus "…". The entry has type 1, so
            // tapping it opens the full text kept in detailtext_long.
            String detailtext = detailtext_long.substring(0, 10);
            detailtext = detailtext + "…";
            genredata.add(new String_2_list(1, "事績等", detailtext));


            cs.moveToNext();
        }
        cs.close();
        // All the row data has been copied out, so the cursor and helper are closed before the
        // list is built.
        mDbHelper.close();

        // The type 9 entry is added after all the row data, so it is the last list item.
        genredata.add(new String_2_list(9, "Navicon", "Navicon"));

// アダプタを作成&セット
        set_adapter();


        // Sets the list to the full height of its items, so every row is laid out at once instead
        // of the list scrolling on its own.
        ListAdapter listAdapter = listView.getAdapter();

        int i = 0;
        int totalHeight = 0;
        for (i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes MeasureSpec UNSPECIFIED with size 0 for both sides, so each row
            // reports the size it wants.
            listItem.measure(0, 0);
            totalHeight = totalHeight + listItem.getMeasuredHeight();
        }

        //高さに余白を加える
        totalHeight = totalHeight + 150;


        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Total height is the sum of the rows, plus 150 px of spare space, plus one divider
        // between each pair of rows. For 12 rows of 100 px with 2 px dividers, that is 1200 + 150
        // + 2 * 11 = 1372.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);


// クリックリスナー
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String_2_list item = (String_2_list)parent.getItemAtPosition(position);
                // Only entries whose getId is 1 or 2 do anything. Both pass a text, the name and
                // an empty string to MainActivity.mt100click2, and taps on entries with any other
                // id are ignored.
                if (item.getId() == 1) {
                    try {


                        ((MainActivity) getActivity()).mt100click2(
                                item.getId(), detailtext_long, name, "");

                    } catch (ClassCastException e) {
                        // The cast to MainActivity fails when another activity hosts this
                        // fragment, and the exception is thrown again with this message.
                        throw new ClassCastException(
                                "activity が OnOkBtnClickListener を実装していません.");
                    }

                } else if(item.getId()==2){
                    try {


                        ((MainActivity) getActivity()).mt100click2(
                                item.getId(), roottext_long, name, "");

                    } catch (ClassCastException e) {
                        throw new ClassCastException(
                                "activity が OnOkBtnClickListener を実装していません.");
                    }


                }

            }
        });

        // The drawable is read once here and reused for every tap on the photo.
        final Drawable photo = imageView.getDrawable();

        //タップしたら画像を表示
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the record name as its title, the photo, and dialog_width, which
                // is 87.5% of the screen width (945 px on a 1080 px screen), cast to int.
                AlertHelper.showImage(getActivity(), name, photo, (int) dialog_width);
            }
        });


        //openMap
        Button mapopen = view.findViewById(R.id.openmap);
        // Passes name, ido and keido as strings to MainActivity.mt100click2map.
        mapopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {

                    Log.v("myarg", "namea:" + name);
                    ((MainActivity) getActivity()).mt100click2map(
                             name, ido, keido);

                } catch (ClassCastException e) {
                    throw new ClassCastException(
                            "activity が OnOkBtnClickListener を実装していません.");
                }



            }
            });





        return view;

    }

    /**
     * Passes ido, keido and name through static fields of MyListAdapter_detail before the adapter
     * is built, so it must run after the query loop has set them. Because the fields are static,
     * every instance of that adapter sees these values.
     */
    private void set_adapter() {

        MyListAdapter_detail.ido = ido;
        MyListAdapter_detail.keido = keido;


        MyListAdapter_detail.navititle = name;//ナビの名前に登録する名前
        adapter = new MyListAdapter_detail(getActivity(), genredata);
        listView.setAdapter(adapter);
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

    /**
     * Runs only because setHasOptionsMenu(true) was called in onCreateView; it hides both search
     * items while this screen is shown.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menuSearch = menu.findItem(R.id.action_search);
        menuSearch2 = menu.findItem(R.id.action_search2);

        menuSearch.setVisible(false);
        menuSearch2.setVisible(false);

    }



}
