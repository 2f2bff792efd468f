package app.resource;

import com.appspot.kiesprj.inputoflots.R;

/**
 * Holds one int ID per string name that the code uses, each taken from the R class that aapt generates
 * from res/. As in the drawable table, the fields are static but not final.
 */
public abstract class StringIds {
	public static int alldel = R.string.alldel;
	public static int box = R.string.box;
	public static int bt_text1 = R.string.bt_text1;
	public static int cancel = R.string.cancel;
	public static int create = R.string.create;
	public static int create_box_dialog = R.string.create_box_dialog;
	public static int dec = R.string.dec;
	public static int delete = R.string.delete;
	public static int dialog_mese5a = R.string.dialog_mese5a;
	public static int dialog_mese5b = R.string.dialog_mese5b;
	public static int dialog_title1 = R.string.dialog_title1;
	public static int dialog_title2 = R.string.dialog_title2;
	public static int dialog_title5 = R.string.dialog_title5;
	public static int dialog_title6 = R.string.dialog_title6;
	public static int input_err = R.string.input_err;
	public static int input_err2 = R.string.input_err2;
	public static int menu = R.string.menu;
	public static int menu3 = R.string.menu3;
	public static int menu4 = R.string.menu4;
	public static int menu6 = R.string.menu6;
	public static int result = R.string.result;
	public static int save = R.string.save;
	public static int settings_button = R.string.settings_button;
	public static int share_contents3 = R.string.share_contents3;
	public static int share_title2 = R.string.share_title2;
	public static int tab1 = R.string.tab1;
	public static int tab2 = R.string.tab2;
	public static int tab3 = R.string.tab3;
	public static int yse_delete = R.string.yse_delete;
}
