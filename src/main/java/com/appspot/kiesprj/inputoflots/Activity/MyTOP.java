/*
 * Hosts the app's top screen: two tabbed pager pages, one listing lot boxes stored in SQLite and
 * one showing a menu of links, sharing and a once-a-day status request. onCreate has to run first,
 * because it fills the static prefs, androidId, versionCode and firstAccessToday fields that
 * SectionFragment later reads. On each launch it also decides whether this is the first access of
 * the day. For users whose stored version is below 50, it copies rows from the old boxname and
 * box1 to box10 tables into boxes and lots. The static boxes list is shared by the list adapter,
 * the click handlers and runBoxAction, so a list position is an index into it.
 */
package com.appspot.kiesprj.inputoflots.Activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.daltenia.db.KujiDatabaseHelper;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.StringIds;
import app.resource.ViewIds;
import app.network.tasks.StatusUpdateTask;
import util.RandomString;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Activity holding the pager, the banner ad and the static state that the nested fragments read
 * through MyTOP.
 */
public class MyTOP extends AppCompatActivity {

    /**
     * Banner view found in onCreate and loaded there with a default AdRequest.
     */
    public AdView adView ;

    public FirebaseAnalytics analytics;

    public ViewPager viewPager;
    public SectionsPagerAdapter pagerAdapter;
    /**
     * Default shared preferences, assigned in onCreate and read statically by SectionFragment, so
     * the fragment's views can only be built after the activity's onCreate has set this.
     */
    public static SharedPreferences prefs;
    /**
     * Reset to "no" on every onRestart.
     */
    public static String loginPending = "no" ;
    /**
     * Most recent status request task, set and read through setAccessTask and getAccessTask from
     * the menu page.
     */
    public static StatusUpdateTask access_task ;
    /**
     * Query string for the status request, built on the menu page from the user id, androidId,
     * versionCode and locale.
     */
    public static String accessParams ;
    /**
     * Backing data for the box ListView; each map has the keys boxKey, boxName and boxDec. Because
     * it is static it outlives fragment instances: onCreateView clears and refills it, and
     * runBoxAction inserts or removes at the same positions the list shows.
     */
    public static ArrayList<Map<String, String>> boxes = new ArrayList<Map<String, String>>(); // ArrayList Map オブジェクトの準備
    public static boolean restartPending = false ;
    //  restartPending = trueなら onRestart で restartActivity() を呼び出して画面を再起動する
    public static String androidId = "" ;

    /**
     * Set true in onCreate when the stored last-access date is earlier by the year, month and day
     * checks, and cleared once the status task has been started, so the request goes out at most
     * once until onCreate sets it again.
     */
    public static boolean firstAccessToday = false ;

    /**
     * Cached from readVersionCode during onCreate; it stays 0 before that, and also when the
     * package lookup fails.
     */
    public static int versionCode = 0;

    public static int getVersionCode() {
        return versionCode ;
    }

    public static StatusUpdateTask getAccessTask() {
        return access_task ;
    }
    /**
     * Stores the task in the static field and returns it, so a caller can start it in the same
     * expression.
     */
    public static StatusUpdateTask setAccessTask(StatusUpdateTask task) {
        access_task  = task ;
        return access_task ;
    }

    /**
     * Reads the installed package's versionCode through PackageManager; on NameNotFoundException
     * the trace is printed and 0 is returned.
     */
    public static int readVersionCode(Context context) {
        int ver = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            ver = packageInfo.versionCode; // versionCodeはint
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ver;
    }

    /**
     * 抽選を行うTOPにる画面。 BOX一覧は別タブの {@link SectionFragment}で呼び出す。
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard hidden when the screen opens, even though dialogs on the list
        // page contain text fields.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );

        setContentView( LayoutIds.activity_my_form );
        this.analytics = FirebaseAnalytics.getInstance(this);

        // Starts the Mobile Ads SDK with an empty completion callback; the banner request below is
        // sent right away without waiting for initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adView = findViewById( ViewIds.adView ) ;
        AdRequest adRequest = new AdRequest.Builder().build() ;
        adView.loadAd( adRequest ) ;

        // A fresh onCreate drops any earlier restart request, so the next onRestart only recreates
        // the activity if the flag is set again.
        restartPending = false  ;

        androidId = Settings.Secure.getString( getContentResolver(), Settings.Secure.ANDROID_ID );

        // Must run before the date checks below and before any SectionFragment view is built,
        // since both read prefs.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // 1 デフォルトタイムゾーンでカレンダーインスタンスを生成
        Calendar cal_now = Calendar.getInstance();

        // 2 現在日付の取得
        int y1 = cal_now.get(Calendar.YEAR);          // Calendarクラスのget(フィールド名)で値を取得
        // Calendar.MONTH counts January as 0, so adding 1 gives 1 to 12, the same scale stored in
        // premonth.
        int m1 = cal_now.get(Calendar.MONTH) + 1;     // ★月だけ1を足す★
        int d1 = cal_now.get(Calendar.DATE);

        // Defaults of 2017/1/1 apply when nothing is stored yet, so on a first launch the year
        // test already finds the stored date earlier and sets the flag.
        int y0 = prefs.getInt( "preyear"  , 2017 ) ;
        int m0 = prefs.getInt( "premonth" , 1 ) ;
        int d0 = prefs.getInt( "preday"   , 1 ) ;
        // The tests run in order: the month is compared only when the year is not smaller, and the
        // day only when neither year nor month is smaller. For example, stored 2024/3/5 and today
        // 2024/3/6 reach the day test, 5 < 6 holds, and the flag is set; the same date on both
        // sides leaves it false.
        if ( y0 < y1 ){
            MyTOP.firstAccessToday = true;
        }else if ( m0 < m1 ){
            MyTOP.firstAccessToday = true;
        }else if ( d0 < d1 ) {
            MyTOP.firstAccessToday = true;
        }
        // 3 最終アクセス日を更新 commitで同期的に更新
        prefs.edit().putInt( "preyear" , y1 ).commit() ;
        // The date is overwritten only after the comparison above, so the next launch compares
        // against today.
        prefs.edit().putInt( "premonth", m1 ).commit() ;
        prefs.edit().putInt( "preday"  , d1 ).commit() ;

        // Read before the migration check, because the migration stores this value when it
        // finishes.
        versionCode = readVersionCode(this);

        // Runs only when a stored version exists and is below 50; the default 0, returned when no
        // version key is stored, skips it. When it finishes it stores the current versionCode, so
        // it does not repeat on later launches once that value is 50 or more.
        if( prefs.getInt( "version", 0 ) < 50 && prefs.getInt( "version", 0 ) != 0 ) {
            // 旧バージョンから更新したユーザ向けのデータ移行処理
            List<String> kujikeys = new ArrayList<String>() ;  // BOXname KUJIKEY
            // データベースヘルパーオブジェクトを取得
            KujiDatabaseHelper helper = new KujiDatabaseHelper(MyTOP.this);
            // 読み込み用データベースを取得
            SQLiteDatabase db_r = helper.getReadableDatabase();
            // 抽選くじを取得する (SELECT)
            // Query実行メソッドの引数
            // public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) の実行
            Cursor cursor = db_r.query( "boxname", null, null, null, null, null, null);
            // Query結果をリストに格納
            if (cursor.moveToFirst()) {
                // Each old boxname row becomes a boxes row with a fresh randomKey(16) key. Keys
                // are appended in cursor order, so the i-th key belongs to the i-th old row, which
                // the lot copy below relies on.
                do {
                    String kujikey = RandomString.randomKey(16);
                    kujikeys.add(kujikey) ;

                    // Column 1 of the old boxname table is read as the box title.
                    String name = cursor.getString(1);
                    String description = "";
                    int category = 0 ;
                    int label    = 0 ;
                    // 年月日時分秒
                    Long today = System.currentTimeMillis();
                    // Description is written empty and category and label as 0, since the old
                    // table supplies only the name.
                    ContentValues values = new ContentValues() ;
                    values.put("kujikey"    , kujikey);         // くじのキー
                    values.put("title"      , name);            // くじのタイトル
                    values.put("description", description);     // くじの説明
                    values.put("category"   , category);        // 未使用
                    values.put("label"      , label);           // 未使用
                    values.put("create_date", today);           // 作成日
                    values.put("update_date", today);           // 更新日
                    db_r.insert( "boxes" , null, values);
                }while (cursor.moveToNext());  // カーソル（抽選くじ）を次へ
            }
            cursor.close();
            // Old lot tables are named box1 to box10; each one is read in full and its rows are
            // tied to the key at index i-1.
            for( int i = 1 ; i <= 10 ; i++ ){

                Cursor curs = db_r.query( "box" + i, null, null, null, null, null, null );
                if (curs.moveToFirst()) {
                    do {
                        // Column 1 is read as the lot text, column 2 as its count, and column 0 as
                        // the id that is appended to the key.
                        String lot = curs.getString(1);
                        // 年月日時分秒
                        Long today = System.currentTimeMillis();

                        int cnt = curs.getInt(2) ;
                        ContentValues values = new ContentValues() ;
                        // Lots from table box i are tied to the i-th key generated above, so the
                        // i-th row of boxname and table box i must describe the same box. If box i
                        // has rows but boxname has fewer than i rows, get throws
                        // IndexOutOfBoundsException. With a key K, the lot with id 7 gets lotkey
                        // K + "7", so each lot of the box keeps its own key.
                        values.put("lotkey", kujikeys.get(i-1)+curs.getInt(0)) ;
                        values.put("kujikey", kujikeys.get(i-1)); // くじのキー
                        values.put("lot"        , lot) ;
                        values.put("count"      , cnt) ;
                        values.put("create_date", today);         // レコードの 作成日付時分秒
                        values.put("update_date", today);         // レコードの 更新日

                        db_r.insert("lots"  , null, values);
                    } while (curs.moveToNext());               // カーソル（抽選くじ）を次へ
                }
                curs.close();
            }
            // データベースを閉じる
            db_r.close();
            // Marks the migration as done by storing the current versionCode with a synchronous
            // commit.
            prefs.edit().putInt( "version"  , versionCode ).commit() ;

        }

        // 各セクションを構成しているfragmentと連携するPagerAdapterを生成
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager() );
        // PagerAdapterをViewPagerに登録する
        viewPager = findViewById(ViewIds.container);
        viewPager.setAdapter( pagerAdapter ) ;

        // タブレイアウトとViewPagerを連結 = タブをクリックして画面を切り替え可能に
        TabLayout tabLayout = findViewById(ViewIds.tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);    // tab_layoutの均等割り付けの設定
        tabLayout.setTabMode( TabLayout.MODE_FIXED);         // タブを固定表示
        // Tabs take their labels from getPageTitle, and tapping a tab switches the pager to that
        // page.
        tabLayout.setupWithViewPager( viewPager ) ;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed with no action; every other item goes to the default
        // handling.
        if (item.getItemId() == ViewIds.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // When restartPending is true on return to this activity, the activity is recreated
        // without animation so both pages rebuild; the flag is cleared afterwards so only one
        // restart happens.
        if (restartPending) {
            restartActivity();
            restartPending = false;
        }
        // Reset on every return to this activity, whether or not a restart happened.
        loginPending = "no";
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * アニメーションなしで自身を終了して起動し直す
     */
    public void restartActivity() {
        // Reuses the launching intent, so the new instance gets the same extras.
        // overridePendingTransition(0, 0) before and after finish, together with
        // FLAG_ACTIVITY_NO_ANIMATION on the new start, suppresses both the closing and the opening
        // animations.
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    /**
     * 隣接するfragmentを保持するだけのPagerAdapter
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter( FragmentManager fm) {
            super(fm);
        }

        /**
         * Page position 0 becomes section 1 (the box list) and position 1 becomes section 2 (the
         * menu); onCreateView branches on that number.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return SectionFragment.newInstance( position + 1 ); // フラグメントの画面
        }

        /**
         * Fixed at two pages, which the tab layout shows at equal widths in MODE_FIXED.
         */
        @Override
        public int getCount() {
            // タブの数を返す
            return 2 ;
        }

        /**
         * Position 0 is titled with StringIds.tab2 and position 1 with StringIds.tab1; a position
         * without a case gets null.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString( StringIds.tab2 ) ;
                case 1:
                    return getString( StringIds.tab1 ) ;
                case 2:
                    return getString( StringIds.tab3 ) ;
            }
            return null;
        }

        /**
         * After the base class detaches the page, the fragment is also removed through its own
         * FragmentManager, so the page is not kept for reuse and the next visit gets a new one
         * from getItem.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            if (position <= getCount()) {
                // 破棄するページのフラグメントをトランザクションで処理する
                FragmentManager manager = ((Fragment) object).getParentFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((Fragment) object);
                trans.commit();
            }
        }

        /**
         * POSITION_NONE marks every page as changed, so a notifyDataSetChanged on this adapter
         * destroys and recreates all pages instead of keeping them.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Pager画面 のフラグメント
     * ボックスの一覧表示
     * BOX操作可能
     */
    public static class SectionFragment extends  Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";
        /**
         * Set only on the box-list page in onCreateView; runBoxAction swaps its adapter, so that
         * method has to be called on the box-list fragment.
         */
        public ListView listView ;

        public SectionFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static SectionFragment newInstance( int sectionNumber ) {
            // The section number travels in the arguments Bundle, which the framework keeps when
            // it recreates the fragment, so onCreateView reads it from getArguments rather than
            // from a field.
            SectionFragment fragment = new SectionFragment();
            Bundle args = new Bundle();
            args.putInt( ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments( args ) ;
            return fragment ;
        }

        /**
         * Builds the create dialog from the dialog_box layout; nothing is saved unless the
         * positive button is pressed.
         */
        public void showCreateBoxDialog( View v2 ){
            // レイアウトファイルをViewオブジェクトに変換します。
            LayoutInflater inflater = LayoutInflater.from( getActivity() );
            // R.layoutからViewオブジェクトに変換
            View dialogView = inflater.inflate( LayoutIds.dialog_box, null);

            AlertDialog.Builder dialog = new AlertDialog.Builder( getActivity() );
            dialog.setIcon( DrawableIds.ic_baseline_create_24 );
            // ダイアログにツールバーを入れるか。 入れるならタイトルの設定が必要
            dialog.setTitle( getString(StringIds.create_box_dialog) );
            ((EditText) dialogView.findViewById(  ViewIds.box_title_txt)).setText("");
            ((EditText) dialogView.findViewById(  ViewIds.box_dec_txt)).setText("");
            // AlertDialog.BuilderにViewオブジェクトをセットします。
            dialog.setView(dialogView);
            // Blank input is replaced: a title of only spaces trims to "" and becomes the
            // StringIds.box text, and an empty description likewise becomes StringIds.dec. A new
            // randomKey(16) key identifies the box, and runBoxAction inserts it at position 0.
            dialog.setPositiveButton( getString( StringIds.create ), new DialogInterface.OnClickListener() {
                @Override
                public void onClick( DialogInterface dialog, int id) {
                    // OKボタン押下
                    EditText titleText = dialogView.findViewById(ViewIds.box_title_txt);
                    EditText decText = dialogView.findViewById(ViewIds.box_dec_txt);
                    String title = titleText.getText().toString().trim()  ; // 前後の空白を削除する
                    if( title.equals("")) {
                        title   = getString( StringIds.box )  ;              // 名前が空白の場合にデフォルトに置き換える
                    }
                    String dec = decText.getText().toString().trim()  ;   // 前後の空白を削除する
                    if( dec.equals("")) {
                        dec = getString( StringIds.dec )  ;                  // 説明が空の場合はデフォルトに置き換える
                    }
                    String kujikey = RandomString.randomKey( 16 )  ; // 16桁のくじキー
                    runBoxAction( "insert", 0, kujikey, title, dec);
                }
            });
            dialog.setNeutralButton( getString( StringIds.cancel ), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Cancelボタン押下
                }
            });
            // 表示
            // showを呼び忘れないように注意しましょう！
            AlertDialog alertDialog = dialog.create();
            alertDialog.show();
        }

        /**
         * position is the row index that was long-pressed; it is passed on so that runBoxAction
         * removes the same entry from boxes.
         */
        public void showDeleteBoxDialog( View v2, String kujikey, String name, int position  ){
            // レイアウトファイルをViewオブジェクトに変換します。
            LayoutInflater inflater = LayoutInflater.from( getActivity() );
            // R.layoutからViewオブジェクトに変換
            View dialogView = inflater.inflate( LayoutIds.dialog, null);

            AlertDialog.Builder dialog = new AlertDialog.Builder( getActivity() );
            dialog.setIcon( DrawableIds.ic_baseline_delete_24 );
            // ダイアログにツールバーを入れるか。 入れるならタイトルの設定が必要
            dialog.setTitle( getString( StringIds.dialog_title6 )  );
            // The message is the box name placed between two string resources.
            dialog.setMessage( getString( StringIds.dialog_mese5a ) + name + getString( StringIds.dialog_mese5b ) );   // ダイアログメッセージ
            dialog.setPositiveButton( getString( StringIds.yse_delete), new DialogInterface.OnClickListener() {
                @Override
                public void onClick( DialogInterface dialog, int id) {
                    // OKボタン押下
                    runBoxAction( "delete", position, kujikey, "", "");
                }
            });
            dialog.setNeutralButton( getString( StringIds.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Cancelボタン押下
                }
            });
            AlertDialog alertDialog = dialog.create();
            alertDialog.show();
        }

        /**
         * Writes the change to the boxes table, mirrors it in the static boxes list at position,
         * then rebuilds the adapter. Inserting at 0 puts the new box first, matching the
         * update_date DESC order used when the list is loaded. Delete matches the table row by
         * kujikey but the list entry by index, so position must still point at the same box. Any
         * other action only rebuilds the list.
         */
        private void runBoxAction( String action, int position, String kujikey, String title, String description){
            // くじBOX追加・削除処理

                KujiDatabaseHelper helper = new KujiDatabaseHelper( getActivity() ) ;
                // A writable database is opened for each call and closed before the list is
                // refreshed.
                SQLiteDatabase db_w = helper.getWritableDatabase();
                ContentValues values = new ContentValues() ;
                // 年月日時分秒
                Long today = System.currentTimeMillis();
                // Filled only for an insert; a delete leaves it unused.
                Map<String, String> box = new HashMap<>();
                switch( action ) {
                    case "insert":
                        values.put("kujikey", kujikey);           // くじのキー
                        values.put("title", title);               // くじのタイトル
                        values.put("description", description);   // くじの説明
                        values.put("category", 0);                // 未使用
                        values.put("label", 0);                   // 未使用
                        values.put("create_date", today);         // 作成日
                        values.put("update_date", today);         // 更新日

                        db_w.insert("boxes", null, values);

                        box.put("boxKey", kujikey);
                        box.put("boxName", title);
                        box.put("boxDec", description);
                        boxes.add( position, box);  // リストに追加
                        break ;

                    case "delete": // くじBOXの削除
                        // Deletes by a bound kujikey parameter, so the key is never spliced into
                        // the SQL text.
                        db_w.delete("boxes", "kujikey = ?", new String[]{kujikey});
                        boxes.remove( position ) ; // リストから削除
                        break;
                }
                db_w.close();
                // ADAPTERを作成
                String[] from = { "boxName", "boxDec", "boxKey" };
                int[] to = { ViewIds.box_name, ViewIds.box_dec, ViewIds.box_key  };
                SimpleAdapter adapter = new SimpleAdapter( getActivity(), boxes, LayoutIds.boxes_list, from, to);
                // Clearing the adapter first and then setting a new one over the same list makes
                // the ListView rebuild its rows; invalidateViews then redraws the visible ones.
                listView.setAdapter(null);
                listView.setAdapter(adapter);
                listView.invalidateViews();
        }

        public void menu( View v2 ) {
            // リストダイアログ
            final CharSequence[] items = {getString( StringIds.menu3 ) };

            final AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
            builder.setTitle( getString(StringIds.menu) );
            // リストアイテムを選択した時に呼び出されるコールバック定義
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        Intent intent = new Intent( Intent.ACTION_SEND );
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(StringIds.share_title2) );   // 件名
                        intent.putExtra( Intent.EXTRA_TEXT, getString(StringIds.share_contents3) );  // 本文
                        // A chooser lets the user pick which app receives the plain-text share
                        // with the subject and body from string resources.
                        startActivity(Intent.createChooser(intent, "Select App"));
                    }
                }
            };
            builder.setItems( items, onClickListener );
            // ダイアログを表示
            builder.create().show();
        }

        @Override
        public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
            // A number of 2 selects the menu page, and any other number, including the 1 that page
            // 0 passes, builds the box list.
            int sectionNumber = getArguments().getInt( ARG_SECTION_NUMBER ) ;
            View rootView ;                                                 // Viewの変数を用意して nullかもね

            if( sectionNumber == 2 ){                                                   // 動的なナビゲーションの追加
                rootView = inflater.inflate( LayoutIds.fragment_menu, container, false ) ;   // メニューの表示
                ImageView ikenImage = rootView.findViewById( ViewIds.ikenImageView ) ;
                ikenImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick( View v2 ) {
                        // 動的な画面遷移
                        Intent intent = new Intent( getActivity(), Form.class ) ; // 遷移待機フォーム
                        // Form is started with 2 here and with 3 for the one-time image below,
                        // under the same extra key; that value is the only difference between the
                        // two taps.
                        intent.putExtra( "com.appspot.kiesprj.myappkujibiki.FORM", 2);
                        startActivity(intent);
                    }
                });
                ImageView onetimeimageView = rootView.findViewById( ViewIds.onetimeImageView ) ;
                onetimeimageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick( View v2 ) {
                        Intent intent = new Intent( getActivity(), Form.class ) ; // 遷移待機フォーム
                        intent.putExtra( "com.appspot.kiesprj.myappkujibiki.FORM", 3);
                        startActivity(intent);
                    }
                });


                ImageView loginimageView = rootView.findViewById( ViewIds.loginimageView ) ;
                ImageView loginedimageView = rootView.findViewById( ViewIds.loginedimageView ) ;
                // loginContents defaults to "ng"; any other stored value counts as having logged
                // in. Exactly one of the login and logged-in images therefore stays visible.
                String conts = MyTOP.prefs.getString( "loginContents", "ng" );

                if( ! "ng".equals( conts ) ) {
                    // loginContentsに何かある= ログインしたことがある = 登録リンクは不要 登録済みの表示へ
                    loginimageView.setVisibility(View.GONE ) ;
                }else{
                    // 未登録
                    loginedimageView.setVisibility(View.GONE ) ;
                }

                // Opens the registration page in a browser through an ACTION_VIEW intent.
                loginimageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick( View v2 ) {
                        Uri uri = Uri.parse("https://www.lots-service.example/kuji/");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });
                ImageView menuimageView = rootView.findViewById( ViewIds.menuimageView ) ;
                menuimageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick( View v2 ) {
                        menu( v2 ) ;
                    }
                });
                ImageView privacyPolicyView = rootView.findViewById( ViewIds.privacyPolicyView ) ;

                ///////////////////////////// プライバシーポリシー /////////////////////////////
                privacyPolicyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick( View v2 ) {
                        // Opens the privacy policy page in a browser through an ACTION_VIEW
                        // intent.
                        Uri uri = Uri.parse("https://www.lots-service.example/kuji/privacy_policy");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });

                // ロケールオブジェクトの取得
                Locale locale = Locale.getDefault();
                // ロケール情報を取得
                String localeStr = locale.toString();

                TextView textView = rootView.findViewById( ViewIds.ninjyoText ) ;


                // Both conditions must hold: MyResult.isNetworkConnected reports a connection, and
                // the first-access flag from onCreate is still set.
                if( MyResult.isNetworkConnected( getActivity().getApplicationContext() )   &&   ( MyTOP.firstAccessToday ) ){
                    // 最終アクセス日が本日より前の場合　かつ　ネットワークに接続できる場合

                    // ID取得
                    accessParams = prefs.getString( "user_id", "new" ) ;
                    if( accessParams == "new" ){
                        // ユーザ初回アクセスの場合
                        accessParams = RandomString.randomId( 16 ).toLowerCase() ;
                        // The generated id is lowercased and stored with commit, so later launches
                        // send the same id.
                        prefs.edit().putString( "user_id", accessParams ).commit() ;
                    }
                    // For example, id abc, Android id 1f2e, versionCode 60 and locale ja_JP give
                    // id=abc&android=1f2e&version=60&language=ja_JP.
                    accessParams = "id=" + accessParams
                            + "&android=" + androidId
                            + "&version=" + getVersionCode()
                            + "&language=" + localeStr;

                    try {
                        // The task is given the feedback image and the ninjyo text view, and runs
                        // against the stored status_url or a built-in default. The flag is cleared
                        // only after execute returns; a MalformedURLException is swallowed and
                        // leaves the flag true, so the next build of the menu view tries again.
                        setAccessTask( new StatusUpdateTask( ikenImage, textView ) ) ;
                        getAccessTask().execute( new URL( prefs.getString( "status_url", "https://lots-service.example/api/kuji/top_access" ) ) ) ;
                        MyTOP.firstAccessToday = false ;
                    } catch ( MalformedURLException e) {
                    }
                }

                // Any locale other than exactly ja_JP, such as en_US or a bare ja, gets an English
                // note in place of the text.
                if( ! "ja_JP".equals(localeStr) ){

                    textView .setText( "Thank you!\nThis page is Japanese only" ) ;
                }

            }else{

                // 選択されたメニュー画面を設定してもらう
                rootView = inflater.inflate( LayoutIds.fragment_boxes, container, false ) ;    // ボックスリストの表示

                // データベースヘルパーオブジェクトを取得
                KujiDatabaseHelper helper = new KujiDatabaseHelper( getActivity() ) ;
                // 読み込み用データベースを取得
                SQLiteDatabase db_r = helper.getReadableDatabase();
                // BOXを取得する (SELECT)
                // Query実行メソッドの引数
                // public Cursor query(String table
                //                   , String[] columns
                //                   , String selection, String[] selectionArgs
                //                   , String groupBy, String having
                //                   , String orderBy) の実行
                String orderBy = "update_date" ;
                // Newest update first, the same order that runBoxAction's insert at position 0
                // keeps.
                orderBy += " DESC" ;
                // Null columns select every column in the table's own order, which the index-based
                // reads below depend on.
                Cursor cursor = db_r.query(
                        "boxes", null, null, null, null, null, orderBy ) ;

                List<String> kujikeys     = new ArrayList<String>() ;  // BOXname KUJIKEY
                List<String> boxnames     = new ArrayList<String>() ;  // BOXname TABLE


                List<String> descriptions = new ArrayList<String>();  // BOX information

                // Query結果をリストに格納
                if (cursor.moveToFirst()) {
                    do {
                        // Columns 0 to 2 are read as key, title and description, so this relies on
                        // the boxes table's column order.
                        String kujikey     = cursor.getString(0);
                        String boxname     = cursor.getString(1);
                        String description = cursor.getString(2);
                        kujikeys.add( kujikey );                 // リストにKUJIKEYを追加
                        boxnames.add( boxname );                 // リストにKUJINAMEを追加
                        descriptions.add( description );         // リストにKUJINAMEの説明を追加
                    } while (cursor.moveToNext());  // カーソル（抽選くじ）を次へ
                }
                cursor.close();
                // データベースを閉じる
                db_r.close();

                // Cleared before refilling, so a recreated page does not append duplicates to the
                // shared static list.
                boxes.clear() ;
                for ( int i = 0 ; i < boxnames.size() ; i++) {
                    Map<String, String> box = new HashMap<>();
                    box.put("boxKey", kujikeys.get(i) );         // BOX情報に KEY
                    box.put("boxName", boxnames.get(i));         // BOX情報に 名前
                    box.put("boxDec", descriptions.get(i) );     // BOX情報に 説明
                    boxes.add(box);                                // リストに mapを追加
                }

                // ADAPTERを作成
                String[] from = { "boxName", "boxDec", "boxKey" };
                int[] to = { ViewIds.box_name, ViewIds.box_dec , ViewIds.box_key  };
                // The adapter wraps boxes itself, so row positions in the ListView are indices
                // into that list.
                SimpleAdapter adapter = new SimpleAdapter( getActivity(), boxes, LayoutIds.boxes_list, from, to);
                // ListViewにセット
                listView = rootView.findViewById( ViewIds.box_listview );
                listView.setAdapter( adapter ) ;
                // The empty view is shown in place of the list while boxes has no entries.
                listView.setEmptyView( rootView.findViewById( ViewIds.empty )) ;

                // クリック時の動作
                listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick( AdapterView parent, View view, int position, long id) {

                        // クリックした項目のキーを取り出す
                        String kujikey = boxes.get( position ).get("boxKey");
                        String kujiname = boxes.get( position ).get("boxName") ;
                        String kujidec  = boxes.get( position ).get("boxDec") ;
                        // 動的な画面遷移
                        Intent intent = new Intent( getActivity(), MyForm.class) ;

                        // MyForm receives the box's key, name and description as extras.
                        intent.putExtra( "com.appspot.kiesprj.myappkujibiki.KUJIKEY", kujikey);
                        intent.putExtra( "com.appspot.kiesprj.myappkujibiki.KUJINAME", kujiname);
                        intent.putExtra( "com.appspot.kiesprj.myappkujibiki.KUJIDEC", kujidec);
                        startActivity(intent);
                    }
                });

                // クリック(長押し)時の動作
                listView.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener() {
                    @Override

                    public boolean onItemLongClick( AdapterView parent, View view, int position, long id) {

                        // クリックした項目のキーを取り出す
                        String kujikey = boxes.get( position ).get("boxKey");
                        String kujiname = boxes.get( position ).get("boxName") ;

                        showDeleteBoxDialog( view, kujikey, kujiname, position );
                        return true;
                    }
                });

                FloatingActionButton fab = rootView.findViewById( ViewIds.create_box_bt );                 // 新box作成ボタン
                fab.setOnClickListener( new View.OnClickListener() {
                    /**
                     * Called when a view has been clicked.
                     * @param v The view that was clicked.
                     */
                    @Override
                    public void onClick(View v) {
                        // Opens the create dialog; the new box is saved only from that dialog's
                        // positive button.
                        showCreateBoxDialog( v ) ;              // 新くじ作成ダイアログを表示
                    }
                });
                TextView hintText = rootView.findViewById( ViewIds.hintText ) ;
                // ロケールオブジェクトの取得
                Locale locale = Locale.getDefault();
                // ロケール情報を取得
                String localeStr = locale.toString();
                // Locales other than exactly ja_JP get an empty hint, since both hints are
                // Japanese text.
                if( ! "ja_JP".equals(localeStr) ){
                    hintText .setText( "" ) ;
                }else{
                    Random random = new Random();
                    // nextInt(2) returns 0 or 1 with equal chance, choosing one of the two hints
                    // each time the list page is built.
                    int hint = random.nextInt(2);
                    switch ( hint ){
                        case 0:
                            hintText .setText( "長押しするとBOXが削除できます。" ) ;
                            break;
                        case 1:
                            hintText .setText( "左にスワイプでメニューが見られます。" ) ;
                            break;
                        default:
                            hintText .setText( "長押しするとBOXが削除できます。" ) ;
                    }
                }

            }
            return rootView ;
        }

        //デフォルトメソッドをオーバーライド
        @Override
        public void setMenuVisibility(boolean menuVisible) {
            // Only delegates to the base class.
            super.setMenuVisibility( menuVisible );
        }
    }


}
