/*
 * Shows the lots of one kuji (identified by the key passed in the launching intent) as an editable
 * list, lets the user add, edit and delete them, and starts the draw screen. onCreate reads the
 * "lots" rows through KujiDatabaseHelper into three parallel lists, seeding two default lots when
 * none exist. It then builds lotRows, whose index 0 is a fixed header row used to add new lots,
 * and binds it to the ListView. Item taps and long presses open dialogs that route through
 * dispatchLotAction to applyLotAction. That method writes SQLite first, then mirrors the change in
 * lotRows and rebinds the adapter. The static fields interstitialAd and needRestart are shared
 * with the ad callbacks and with onRestart.
 */
package com.appspot.kiesprj.inputoflots.Activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.daltenia.db.KujiDatabaseHelper;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.StringIds;
import app.resource.ViewIds;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class MyForm extends AppCompatActivity {

  /**
   * Intent extra name used both to receive the kuji key in onCreate and to pass it on to MyResult
   * and Settings.
   */
  public static final String kujiKeyExtraName = "com.appspot.kiesprj.myappkujibiki.KUJIKEY";
  public FirebaseAnalytics analytics;
  /**
   * Static flag checked in onRestart; when true the activity recreates itself so onCreate reloads
   * the lots. It is reset in onCreate and after the restart.
   */
  public static boolean needRestart = false;

  //Admob用のコード
 public AdView adView;
 /**
  * Static and shared by all instances: set when the load started in onCreate succeeds, and set
  * back to null on a failed load or once a shown ad is dismissed or fails to show.
  */
 public static InterstitialAd interstitialAd;

  /**
   * Filled with ANDROID_ID in onCreate.
   */
  public static String deviceId = "";

  public String kujiKey = "" ;
  public String kujiName = "" ;
  public String kujiDescription = "";
  /**
   * lotKeys, lotNames and lotCounts are parallel lists filled in onCreate, so index i of each
   * describes the same lot.
   */
  public List<String> lotKeys = new ArrayList<>();
  public List<String> lotNames = new ArrayList<>();
  public List<String> lotCounts = new ArrayList<>();
  /**
   * Backing list of the adapter. Index 0 is the header row (label bt_text1, empty count and
   * lotkey) and the lots follow, so a ListView position is used directly as an index here.
   */
  public List<Map<String, String>> lotRows = new ArrayList<>();
  public ListView listView;

  /**
   * Stores the ad in the shared static field and returns the same object.
   */
  public static InterstitialAd setInterstitialAd(InterstitialAd interstitialAd) {
    MyForm.interstitialAd = interstitialAd;
    return interstitialAd;
  }
    /**
     * Static entry point the dialog callbacks use to run an edit on a given instance.
     */
    public static void dispatchLotAction(MyForm activity, String action, String lotName, String count, String resultKey, String lotkey, int pos) {
            activity.applyLotAction(action, lotName, count, resultKey, lotkey, pos);
            }
        /**
         * Shows the interstitial only if one has loaded; the callback is attached right after
         * show() so it can clear the field on dismissal or failure.
         */
        public void getAllAd(View view) {

          if (interstitialAd != null) {
              interstitialAd.show(this);
             interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                       @Override
                       public void onAdClicked() {
                           // Called when a click is recorded for an ad.
                           Log.d("TAG", "Ad was clicked.");
                       }
                       @Override
                       public void onAdDismissedFullScreenContent() {
                           // Called when fullscreen content is dismissed.
                           Log.d("TAG", "Ad dismissed fullscreen content.");
                           // Clearing the field makes later calls take the not-ready branch,
                           // because a new ad is loaded only when onCreate runs again.
                           interstitialAd = null;
                       }
                       @Override
                       public void onAdFailedToShowFullScreenContent(AdError adError) {
                           // Called when fullscreen content failed to show.
                           Log.e("TAG", "Ad failed to show fullscreen content.");
                           interstitialAd = null;
                        }
                        @Override
                        public void onAdImpression() {
                          // Called when an impression is recorded for an ad.
                           Log.d("TAG", "Ad recorded an impression.");
                        }
                        @Override
                        public void onAdShowedFullScreenContent() {
                           // Called when ad is shown.
                          Log.d("TAG", "Ad showed fullscreen content.");
                              }
                  });
          } else {
            // With no ad loaded, nothing is shown and the caller carries on.
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
          }
    }

  //ボタン押下時の処理
  public void getResult(View view) {

    // Sums the counts of all lots. The loop starts at 1 to skip the header row, whose count is "".
    // With the two default lots this gives 1+1=2, so the draw is allowed; a single lot with count
    // 1 gives 1 and shows the error toast.
    int totalCount = 0;
    for (int i = 1; i < lotRows.size(); i++) {
      totalCount += Integer.parseInt(lotRows.get(i).get("count"));
    }
    if(totalCount <= 1){
      Toast.makeText(this,getString(StringIds.input_err2),Toast.LENGTH_LONG).show();
    }else{
      Random rand = new Random();
      // nextInt(2) returns 0 or 1, so an ad is attempted on roughly half of the draws. MyResult is
      // started either way.
      int num = rand.nextInt(2);
      if(num == 0){
          getAllAd(view);
      }

   Intent intent = new Intent(this, MyResult.class);
    intent.putExtra(kujiKeyExtraName,kujiKey);
    startActivity(intent);
    }
  }

  //メニューボタン
  public void menu(View view){
    // Item order fixes the indexes used in the switch below: 0 opens Settings, 1 opens Form.
    final CharSequence[] items = { getString(StringIds.menu6), getString(StringIds.menu4)};

    AlertDialog.Builder menuDialog = new AlertDialog.Builder(MyForm.this);
    menuDialog.setTitle(getString(StringIds.settings_button));
    menuDialog.setItems(items, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        switch (which) {
          case 0:
            Log.d("dataaaaaaaaaaa", "0");
            //セッティング画面へ
            Intent intent = new Intent(MyForm.this, Settings.class);
            intent.putExtra(kujiKeyExtraName,kujiKey);
            startActivity(intent);
            break;
          case 1:
            Log.d("dataaaaaaaaaaa", "1");
            Intent form01 = new Intent(MyForm.this, Form.class);
            // Form gets a mode value of 1 and the kuji key under an extra name that differs from
            // kujiKeyExtraName.
            form01.putExtra("com.appspot.kiesprj.myappkujibiki.FORM",1);
            form01.putExtra("com.appspot.kiesprj.myappkujibiki.KUJIKEY_MYFORM",kujiKey);
            startActivity(form01);
            break;
          default:
            break;
        }
      }
    });
    AlertDialog dialog = menuDialog.create();
    dialog.show();
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
        // ソフトキーボードを常に非表示にする
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    setContentView(LayoutIds.activity_create_lots);

    // Obtain FirebaseAnalytics
    analytics = FirebaseAnalytics.getInstance(this);

    // The initialization result is ignored; the banner and interstitial requests below are issued
    // without waiting for it.
    MobileAds.initialize(this, new OnInitializationCompleteListener() {
      @Override
      public void onInitializationComplete(InitializationStatus initializationStatus) {
      }
    });

    //Admobインスタンス初期化
    adView = findViewById(ViewIds.adView);
    // The same AdRequest is reused for the banner here and for the interstitial load at the end of
    // onCreate.
    AdRequest adRequest = new AdRequest.Builder().build();

    adView.loadAd(adRequest);

    // Cleared so that a flag left set earlier does not restart this new instance on its first
    // onRestart.
    needRestart = false;
    deviceId = android.provider.Settings.Secure.getString(getContentResolver(),
            android.provider.Settings.Secure.ANDROID_ID);

    Intent intent = getIntent();
     // kujiKey scopes every lot query and write in this activity; kujiName becomes the toolbar
     // title.
     kujiKey = intent.getStringExtra(kujiKeyExtraName);
     kujiName = intent.getStringExtra("com.appspot.kiesprj.myappkujibiki.KUJINAME");
          kujiDescription = intent.getStringExtra("com.appspot.kiesprj.myappkujibiki.KUJIDEC");


  //ツールバー設定
    Toolbar toolbar = findViewById(ViewIds.toolbar);
  toolbar.setTitle(kujiName);
  toolbar.setNavigationIcon(DrawableIds.abc_ic_ab_back_material);
  toolbar.setNavigationOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      finish(); // 終了処理 今のActivityを終了する
    }
    });

    // With an empty key the whole list setup is skipped and only the toast is shown; the ads are
    // still loaded below.
    if(!"".equals(kujiKey) ){
     KujiDatabaseHelper helper = new KujiDatabaseHelper(this);
     SQLiteDatabase db = helper.getReadableDatabase();

        // Lots come newest first by create_date, which matches applyLotAction placing newly added
        // lots right after the header.
        Cursor cursor = db.query("lots", new String[]
                {"lotkey","lot","count"},
                "kujikey = ?", new String[]{kujiKey}, null, null, "create_date DESC");

      lotKeys.clear();
      lotNames.clear();
      lotCounts.clear();
        //カーソルから取り出す
        if (cursor.moveToFirst()) {
          do {
            String lotKey = cursor.getString(0);
            String lotName = cursor.getString(1);
            int count = cursor.getInt(2);

            lotKeys.add(lotKey);
            lotNames.add(lotName);
            // Counts are kept as strings because SimpleAdapter binds map values as text.
            lotCounts.add("" + count);
          } while (cursor.moveToNext());

        }else{
          //デフォルトレコードを挿入とデフォルトレコード
          ContentValues values = new ContentValues();
          Long now = System.currentTimeMillis();
          String locale = Locale.getDefault().toString();

          // Exact string match on the default locale, so only ja_JP gets the Japanese labels;
          // every other locale, including plain "ja", gets "o" and "x".
          if("ja_JP".equals(locale)){
            lotKeys.add(kujiKey + 1);
            lotNames.add("あたり");
            lotCounts.add("1");

            lotKeys.add(kujiKey + 2);
            lotNames.add("はずれ");
            lotCounts.add("1");

            values.put("lotkey", kujiKey + 1);
            values.put("kujikey", kujiKey);
            values.put("lot", "あたり");
            values.put("count", "1");
            values.put("create_date", now);
            values.put("update_date", now);
            db.insert("lots", null, values);
            values.clear();
            values.put("lotkey", kujiKey + 2);
            values.put("kujikey", kujiKey);
            values.put("lot", "はずれ");
            values.put("count", "1");
            values.put("create_date", now);
            values.put("update_date", now);
            db.insert("lots", null, values);

          }else{
            lotKeys.add(kujiKey + 1);
            lotNames.add("o");
            lotCounts.add("1");
            lotKeys.add(kujiKey + 2);
            lotNames.add("x");
            lotCounts.add("1");
            values.put("lotkey", kujiKey + 1);
            values.put("kujikey", kujiKey);
            values.put("lot", "o");
            values.put("count", "1");
            values.put("create_date", now);
            values.put("update_date", now);
            db.insert("lots", null, values);
            values.clear();
            values.put("lotkey", kujiKey + 2);
            values.put("kujikey", kujiKey);
            values.put("lot", "x");
            values.put("count", "1");
            values.put("create_date", now);
            values.put("update_date", now);
            db.insert("lots", null, values);
          }
        }
        // The cursor and database are closed before the list is built; later edits open their own
        // connection in applyLotAction.
        cursor.close();
        db.close();

//Dbから取得したデータを配置
    lotRows.clear();
    // The header row is tapped to add a lot: a tap at position 0 opens the add dialog, and long
    // presses on it are ignored.
    Map<String, String> lotRow = new HashMap<>();
    lotRow.put("lot",getString(StringIds.bt_text1));
    lotRow.put("count","");
    lotRow.put("lotkey","");
    lotRows.add(lotRow);
    for (int i = 0; i < lotNames.size(); i++) {
      Map<String, String> item = new HashMap<>();
      item.put("lot", lotNames.get(i));
      item.put("count", lotCounts.get(i));
      item.put("lotkey", lotKeys.get(i));
      lotRows.add(item);
    }

  // アダプター
    String[] from = new String[] {"lot","count","lotkey"};
    int[] to = new int[] {ViewIds.lot_txt, ViewIds.count_txt, ViewIds.lotkey_txt};
  // The adapter reads lotRows directly; applyLotAction builds a new adapter over the same list
  // after each change.
  final SimpleAdapter sAdapter = new SimpleAdapter(this, lotRows, LayoutIds.list_item, from, to);
  listView = findViewById(ViewIds.myListView);
  listView.setEmptyView(findViewById(ViewIds.empty));
  listView.setAdapter(sAdapter);

      AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){
        public void onItemClick(AdapterView parent, View view, int pos, long id){
          //クリックした要素を取得する
          String lotName = lotRows.get(pos).get("lot");
          String count = lotRows.get(pos).get("count");
          String lotKey = lotRows.get(pos).get("lotkey");
          showLotEditDialog(view,pos,lotName,count,kujiKey,lotKey);

        }
      };

      listView.setOnItemClickListener(itemClickListener);

      AdapterView.OnItemLongClickListener itemLongClickListener  = new AdapterView.OnItemLongClickListener () {
        public boolean onItemLongClick(AdapterView parent, View view, int pos, long id) {
          //リストの先頭を除き、削除ダイアログを表示
          if(pos != 0){
          String lotName = lotRows.get(pos).get("lot");
          String lotKey = lotRows.get(pos).get("lotkey");
          confirmDelete(view,pos,lotName,kujiKey,lotKey);
          }
          // Returning true consumes the long press, so the item-click listener does not also fire.
          return true;
        }
      };
      listView.setOnItemLongClickListener(itemLongClickListener);

 }else{
    // Shown when the kuji key is empty.
    Toast.makeText(this,"原因がわからない問題が発生しました。お手数ですが再現手順を教えていただけますか？",Toast.LENGTH_LONG).show();
  }

    //interstitialAd読み込み
    InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
       @Override
       public void onAdLoaded(InterstitialAd interstitialAds) {
           // The interstitialAd reference will be null until
           // an ad is loaded.
         interstitialAd = interstitialAds;
         Log.i("TAG", "onAdLoaded");
       }
       @Override
       public void onAdFailedToLoad(LoadAdError loadAdError) {
           // Handle the error
           Log.d("TAG", loadAdError.toString());
         interstitialAd = null;
       }
    });
  }

  @Override
   public void onRestart(){
    super.onRestart();

    // The restart reuses the original intent, so the new instance reloads the lots for the same
    // kuji.
    if(needRestart == true) {
      restartActivity();
      needRestart = false;
    }
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }


  //くじのレコードの削除確認ダイアログ
  public void confirmDelete(View view, final int pos, String lotName, final String kujiKey, final String lotKey) {

    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

//リストの先頭ではないなら、「削除」を表示する
    if(pos != 0 ){
      alertDialog.setTitle(getString(StringIds.dialog_title5));
      //アイコンを設定
      alertDialog.setIcon(DrawableIds.ic_baseline_delete_24);
      // The message is built as resource text, the lot name, then more resource text.
      alertDialog.setMessage(getString(StringIds.dialog_mese5a) + lotName + getString(StringIds.dialog_mese5b));

      alertDialog.setPositiveButton(getString(StringIds.delete),
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                  dispatchLotAction(MyForm.this,"delete","","",kujiKey,lotKey,pos);

                }
              });

      alertDialog.setNegativeButton(getString(StringIds.alldel),
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                  dispatchLotAction(MyForm.this,"deleteAll","","",kujiKey,"",pos);
                }
              });
    }
    //キャンセルボタン
    alertDialog.setNeutralButton(getString(StringIds.cancel),
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {

              }
            });
    alertDialog.create().show();
  }

  /**
   * Position 0 opens an empty add dialog with Save. Any other position opens an edit dialog
   * prefilled with the row's name and count, offering Delete and Save.
   */
  public void showLotEditDialog(View view, final int pos, String lotName, final String count, final String kujiKey, final String lotKey) {

    LayoutInflater factory = LayoutInflater.from(this);
    // The handlers below look the EditTexts up again in this same inflated view, so they read what
    // the user typed.
    final View dialogView = factory.inflate(LayoutIds.dialog, null);
    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
    alertDialog.setIcon(DrawableIds.ic_baseline_create_24);

    if(pos == 0){
      alertDialog.setTitle(getString(StringIds.dialog_title2));
      final EditText et1 = dialogView.findViewById(ViewIds.d_lot_txt);
      et1.setText("");
      final EditText et2 = dialogView.findViewById(ViewIds.d_count_txt);
      et2.setText("");
      alertDialog.setView(dialogView);

      alertDialog.setPositiveButton(getString(StringIds.save),
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                  // OK ボタンをクリックしたときの処理
                  final EditText et1 = dialogView.findViewById(ViewIds.d_lot_txt);
                  final EditText et2 = dialogView.findViewById(ViewIds.d_count_txt);

                  // A blank name only shows a toast; the dialog still closes and nothing is saved.
                  if(et1.getText().toString().trim().equals("")){
                    Toast.makeText(MyForm.this,getString(StringIds.input_err),Toast.LENGTH_LONG).show();
                  }else{

                    // A blank count defaults to 1, and 999 or more is clamped to 999, e.g. "1500"
                    // becomes "999". The value passed on is reread from the EditText after these
                    // adjustments.
                    if(et2.getText().toString().trim().equals("")){
                      et2.setText("1");
                    }
                    if(Integer.parseInt(et2.getText().toString().trim())>= 999){
                      et2.setText("999");
                    }
                    // The lotkey is left empty because applyLotAction generates it for inserts.
                    dispatchLotAction(MyForm.this,"insert",et1.getText().toString().trim(),et2.getText().toString().trim(),kujiKey,"",pos);
                  }
                }
              });
    }else{
      alertDialog.setTitle(getString(StringIds.dialog_title1));
      final EditText et1 = dialogView.findViewById(ViewIds.d_lot_txt);
      et1.setText(lotName);
      final EditText et2 = dialogView.findViewById(ViewIds.d_count_txt);
      et2.setText(count);
      alertDialog.setView(dialogView);

      alertDialog.setNegativeButton(getString(StringIds.delete),
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                  // Deletes this lot by its lotkey and removes row pos from the list.
                  dispatchLotAction(MyForm.this,"delete","","",kujiKey,lotKey,pos);
                }
              });

      alertDialog.setPositiveButton(getString(StringIds.save),
              new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                  //アップデート
                  final EditText et1 = dialogView.findViewById(ViewIds.d_lot_txt);
                  final EditText et2 = dialogView.findViewById(ViewIds.d_count_txt);

                  if(et1.getText().toString().trim().equals("")){
                    Toast.makeText(MyForm.this,getString(StringIds.input_err),Toast.LENGTH_LONG).show();
                  }else{
                    // Same defaulting and clamping as the add dialog.
                    if(et2.getText().toString().trim().equals("")){
                      et2.setText("1");
                    }
                    if(Integer.parseInt(et2.getText().toString().trim())>= 999){
                      et2.setText("999");
                    }
                    dispatchLotAction(MyForm.this,"update",et1.getText().toString().trim(),et2.getText().toString().trim(),kujiKey,lotKey,pos);
                  }
                }
              });
    }
    // Abortボタン
    alertDialog.setNeutralButton(getString(StringIds.cancel),
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {

              }

            });
    alertDialog.create().show();
  }

//リスタートメソッド
  public void restartActivity(){
    // Reuses the launching intent, so the new instance gets the same extras.
    Intent intent = getIntent();
    // Transition calls before finish and before start suppress the close and open animations.
    this.overridePendingTransition(0, 0); //アニメーションの切り替えをしない
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); //アニメーションの切り替えをしない
    //現在表示しているアクティビティを破棄する
    finish();
    //現在表示しているアクティビティを再生成する
    this.overridePendingTransition(0, 0); //アニメーションの切り替えをしない
    // Starting after finish() replaces this screen with a fresh instance whose onCreate rereads
    // the database.
    startActivity(intent);
  }

  /**
   * Applies one edit: the database write happens first, then the same change is mirrored in
   * lotRows so the list matches without a reload. Unknown actions change nothing but still rebind
   * the list.
   */
  public final void applyLotAction(String action, String lotName, String count, String resultKey, String lotkey, int pos) {
    KujiDatabaseHelper helper = new KujiDatabaseHelper(this);
    SQLiteDatabase db = helper.getWritableDatabase();
    ContentValues values = new ContentValues();
    Long now = System.currentTimeMillis();
    Map<String, String> wrk = new HashMap<>();

    switch (action) {
      case "insert":
        // The new lotkey is the kuji key followed by the current millisecond time, e.g. "k" at
        // 12345 gives "k12345". The same value is used for the row and for the list entry.
        values.put("lotkey", resultKey + now);
        values.put("kujikey", resultKey);
        values.put("lot", lotName);
        values.put("count", count);
        values.put("create_date", now);
        values.put("update_date", now);
        db.insert("lots", null, values);
        wrk.put("lot", lotName);
        wrk.put("count", count);
        wrk.put("lotkey", resultKey + now);
        Log.d("id", (pos + 1) +"");
        // Inserts at pos+1. Adds come only from the header at pos 0, so the new lot lands at index
        // 1, matching the newest-first database order.
        lotRows.add(pos + 1, wrk);
        break;
      case "delete":
        db.delete("lots", "lotkey = ?", new String[]{lotkey});
        Log.d("id", pos +"");
        // pos must be the clicked row's index; the header is never passed here because both delete
        // dialogs are reachable only for pos != 0.
        lotRows.remove(pos);
        break;
      case "update":
        values.put("lot", lotName);
        values.put("count", count);
        values.put("update_date", now);
        db.update("lots", values, "lotkey = ?", new String[]{lotkey});
        wrk.put("lot", lotName);
        wrk.put("count", count);
        wrk.put("lotkey", lotkey);
        Log.d("id", (pos + 1) +"");
        // Replaces the row in two steps. For rows [H,A,B] and pos 1, adding at 2 gives [H,A,A',B],
        // and removing index 1 gives [H,A',B].
        lotRows.add(pos + 1, wrk);
        Log.d("id", pos +"");
        lotRows.remove(pos);
        break;
      case "deleteAll":
        // Removes every lot of the kuji and rebuilds the list with only the header row, so the
        // header invariant at index 0 holds.
        db.delete("lots", "kujikey = ?", new String[]{resultKey});
        lotRows.clear();
        wrk.put("lot", getString(StringIds.bt_text1));
        wrk.put("count", "");
        wrk.put("lotkey", "");
        lotRows.add(wrk);
        break;
      default:
        break;
    }
    // The database is closed before rebinding, since the list reads only from lotRows.
    db.close();

    String[] from = new String[]{"lot", "count", "lotkey"};
    int[] to = new int[]{ViewIds.lot_txt, ViewIds.count_txt, ViewIds.lotkey_txt};
    SimpleAdapter sAdapter = new SimpleAdapter(this, lotRows, LayoutIds.list_item, from, to);
    // Clearing the adapter and then setting a fresh one forces the ListView to rebind to the
    // changed lotRows.
    listView.setAdapter(null);
    listView.setAdapter(sAdapter);
    listView.invalidateViews();
  }


}
