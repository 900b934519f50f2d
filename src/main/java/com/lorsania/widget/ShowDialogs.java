/*
 * Static factories that build, but do not show, Dialogs in one shared style: each sets a layout,
 * then writes the title into dialog_title and the text into a TextView whose id depends on the
 * layout. Callers call show() and wire any buttons themselves.
 */
package com.lorsania.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.lorsania.R;

public class ShowDialogs {
	
	/*******
	 * 双按钮对话框
	 * 
	 * @param context
	 * @param title
	 * @param text
	 * @return
	 */
	public static Dialog createDubDialog(Context context, String title,
			String text) {
		// setContentView must come before findViewById, since the views are looked up in that
		// layout; if the layout lacks either id, the lookup gives null and setText throws.
		Dialog dlgs = new Dialog(context, R.style.edit_AlertDialog_style);
		dlgs.setContentView(R.layout.doublebutton_dialog);
		TextView titles = (TextView) dlgs.findViewById(R.id.dialog_title);
		titles.setText(title);
		TextView dialogtext = (TextView) dlgs
				.findViewById(R.id.doubleedit_dialog_input);
		dialogtext.setText(text);
		return dlgs;
	}
	/*********
	 * 编辑对话框
	 * 
	 * @param context
	 * @param spaceStr
	 * @return
	 */
	public static Dialog creatEditDialog(Context context, String spaceStr) {
		return null;

	}
	/*****
	 * 单个文字对话框
	 * @param context
	 * @param title
	 * @param text
	 * @return
	 */
	public static Dialog createSigDialog(Context context,String title,String text){
		// Same steps as createDubDialog with the signbutton layout, whose text view id is
		// edit_dialog_input.
		Dialog dlgs = new Dialog(context, R.style.edit_AlertDialog_style);
		dlgs.setContentView(R.layout.signbutton);
		TextView titles = (TextView) dlgs.findViewById(R.id.dialog_title);
		titles.setText(title);
		TextView dialogtext = (TextView) dlgs
				.findViewById(R.id.edit_dialog_input);
		dialogtext.setText(text);
		return dlgs;
	}
	
	/**
	 * feedback_dialog uses the same edit_dialog_input id as signbutton.
	 */
	public static Dialog feedBackDialog(Context context,String title,String text){
		Dialog dlgs=new Dialog(context,R.style.edit_AlertDialog_style);
		dlgs.setContentView(R.layout.feedback_dialog);
		TextView dialogtitle=(TextView) dlgs.findViewById(R.id.dialog_title);
		dialogtitle.setText(title);
		TextView edittext=(TextView) dlgs.findViewById(R.id.edit_dialog_input);
		edittext.setText(text);
		return dlgs;
	}
	
	/**
	 * The about layout uses edit_dialog_input1 for its text, unlike the other layouts.
	 */
	public static Dialog cAboutDialog(Context context,String title,String text){
		Dialog dlgs=new Dialog(context,R.style.edit_AlertDialog_style);
		dlgs.setContentView(R.layout.about_dialog);
		TextView dialogtitle=(TextView) dlgs.findViewById(R.id.dialog_title);
		dialogtitle.setText(title);
		TextView edittext=(TextView) dlgs.findViewById(R.id.edit_dialog_input1);
		edittext.setText(text);
		return dlgs;
	}

	/*********
	 * 删除图片 获取激活码 对话框
	 * 
	 * @param context
	 * @param title
	 * @return
	 */
	public static Dialog createDelDialog(Context context, String title) {
		return null;
	}

}
