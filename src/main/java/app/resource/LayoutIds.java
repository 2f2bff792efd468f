package app.resource;

import com.appspot.kiesprj.inputoflots.R;

/**
 * Holds one int ID per layout name that the code uses, each taken from the R class that aapt generates
 * from res/. As in the drawable table, the fields are static but not final.
 */
public abstract class LayoutIds {
	public static int activity_create_lots = R.layout.activity_create_lots;
	public static int activity_form = R.layout.activity_form;
	public static int activity_my_form = R.layout.activity_my_form;
	public static int activity_my_result = R.layout.activity_my_result;
	public static int activity_settings = R.layout.activity_settings;
	public static int boxes_list = R.layout.boxes_list;
	public static int dialog = R.layout.dialog;
	public static int dialog_box = R.layout.dialog_box;
	public static int fragment_boxes = R.layout.fragment_boxes;
	public static int fragment_menu = R.layout.fragment_menu;
	public static int list_item = R.layout.list_item;
}
