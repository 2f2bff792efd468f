package app.resource;

import com.appspot.kiesprj.inputoflots.R;

/**
 * Holds one int ID per view name that the code uses, each taken from the R class that aapt generates
 * from res/. As in the drawable table, the fields are static but not final.
 */
public abstract class ViewIds {
	public static int action_settings = R.id.action_settings;
	public static int adView = R.id.adView;
	public static int box_dec = R.id.box_dec;
	public static int box_dec_txt = R.id.box_dec_txt;
	public static int box_key = R.id.box_key;
	public static int box_listview = R.id.box_listview;
	public static int box_name = R.id.box_name;
	public static int box_title_txt = R.id.box_title_txt;
	public static int container = R.id.container;
	public static int count_txt = R.id.count_txt;
	public static int create_box_bt = R.id.create_box_bt;
	public static int d_count_txt = R.id.d_count_txt;
	public static int d_lot_txt = R.id.d_lot_txt;
	public static int empty = R.id.empty;
	public static int form_webview = R.id.form_webview;
	public static int hintText = R.id.hintText;
	public static int ikenImageView = R.id.ikenImageView;
	public static int loginedimageView = R.id.loginedimageView;
	public static int loginimageView = R.id.loginimageView;
	public static int lot_txt = R.id.lot_txt;
	public static int lotkey_txt = R.id.lotkey_txt;
	public static int menuimageView = R.id.menuimageView;
	public static int myListView = R.id.myListView;
	public static int ninjyoText = R.id.ninjyoText;
	public static int onetimeImageView = R.id.onetimeImageView;
	public static int privacyPolicyView = R.id.privacyPolicyView;
	public static int result_txt = R.id.result_txt;
	public static int tabLayout = R.id.tabLayout;
	public static int toolbar = R.id.toolbar;
}
