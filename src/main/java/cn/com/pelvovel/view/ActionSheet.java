/*
 * Builds an iOS-style sheet as a Dialog from the actionsheet layout, anchored to the bottom of the
 * screen and shown before it is returned. Its three buttons report fixed indexes 0, 1 and 2 to the
 * caller's OnActionSheetSelected and then dismiss the dialog. The back key and the optional cancel
 * listener form a separate path from those buttons. Both public methods build the same sheet step
 * for step.
 */
package cn.com.pelvovel.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelvovel.R;

/**
 * 仿 iOS 的 action sheet，从屏幕底部探出
 */
public class ActionSheet {
	
	/**
	 * 点击后触发
	 */
	public static interface OnActionSheetSelected {
		
		/**
		 * 点击后触发
		 * @param whichButton 索引，从 0 开始，0~2
		 */
		void onClick(int whichButton);
	}
	
	/**
	 * Private so the class is used only through its static methods.
	 */
	private ActionSheet() {
	}
	
	/**
	 * 展现ActionSheet
	 * @param context 上下文
	 * @param actionSheetSelected 点击事件监听器
	 * @param cancelListener 取消事件监听器
	 * @param title 标题
	 * @return 已显示的对话框
	 */
	public static Dialog showSheet(final Context context, final OnActionSheetSelected actionSheetSelected,
			DialogInterface.OnCancelListener cancelListener, String title) {
		final Dialog dlg = new Dialog(context, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.actionsheet, null);
		
		TextView textView = layout.findViewById(R.id.title);
		// A null or empty title leaves the title text that the layout already defines.
		if(!TextUtils.isEmpty(title)) {
			textView.setText(title);		//设置标题
		}
		// Asks for a minimum width far larger than a display, so the sheet stretches as wide as
		// the dialog window lets it.
		final int cFullFillWidth = 10000;
		layout.setMinimumWidth(cFullFillWidth);
		layout.findViewById(R.id.item_popupwindows_camera).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// The listener runs before dismiss, while the dialog is still showing.
						// actionSheetSelected must be non-null, or the click throws here.
						actionSheetSelected.onClick(0);
						dlg.dismiss();
					}
				});
		layout.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						actionSheetSelected.onClick(1);
						dlg.dismiss();
					}
				});
		layout.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// The cancel button reports index 2 through onClick, not through
						// cancelListener, because dismiss() does not fire an OnCancelListener.
						actionSheetSelected.onClick(2);
						dlg.dismiss();
					}
				});

		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		// A large negative y offset with bottom gravity pushes the window to the bottom edge.
		final int cMakeBottom = -1000;
		lp.y = cMakeBottom;
		lp.gravity = Gravity.BOTTOM;
		// Applies the edited x, y and gravity to the window before the content is set and the
		// dialog is shown.
		dlg.onWindowAttributesChanged(lp);
		// A touch outside the sheet does not close it, but the back key still cancels it and
		// reaches cancelListener if one was given.
		dlg.setCanceledOnTouchOutside(false);
		if (cancelListener != null){
			dlg.setOnCancelListener(cancelListener);
		}

		dlg.setContentView(layout);
		dlg.show();

		return dlg;
	}
	
	/**
	 * 打开支付方式的选择框
	 * @param context 上下文
	 * @param actionSheetSelected 点击事件监听器
	 * @param cancelListener 取消事件监听器
	 * @param title 标题
	 * @return 已显示的对话框
	 */
	public static Dialog showPayTypeSheet(final Context context, final OnActionSheetSelected actionSheetSelected,
			DialogInterface.OnCancelListener cancelListener, String title) {
		// Builds the same sheet as showSheet, with the same layout, the same button ids and the
		// same 0 to 2 indexes.
		final Dialog dlg = new Dialog(context, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.actionsheet, null);

		TextView textView = layout.findViewById(R.id.title);
		if(!TextUtils.isEmpty(title)) {
			textView.setText(title);
		}
		final int cFullFillWidth = 10000;
		layout.setMinimumWidth(cFullFillWidth);
		layout.findViewById(R.id.item_popupwindows_camera).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						actionSheetSelected.onClick(0);
						dlg.dismiss();
					}
				});
		layout.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						actionSheetSelected.onClick(1);
						dlg.dismiss();
					}
				});
		layout.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						actionSheetSelected.onClick(2);
						dlg.dismiss();
					}
				});

		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		final int cMakeBottom = -1000;
		lp.y = cMakeBottom;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(false);
		if (cancelListener != null){
			dlg.setOnCancelListener(cancelListener);
		}

		dlg.setContentView(layout);
		dlg.show();

		return dlg;
	}
	
}
