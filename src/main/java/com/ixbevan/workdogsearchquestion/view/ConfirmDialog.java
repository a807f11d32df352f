/*
 * A two-button confirm dialog whose layout is inflated in onCreate. The options set through
 * setHideCancell and setTip2 are read only at that point, so they must be set before the dialog is
 * first shown. Each button click reports submit or cancel to the optional DialogCallBack and then
 * dismisses the dialog.
 */
package com.ixbevan.workdogsearchquestion.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixbevan.workdogsearchquestion.R;

/**
 * 自定义的正式模式对话框
 * 
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	private TextView 			tipTV;
	private TextView 			tv_dialog_text2;
	private Button  			sureBtn;
	private Button 				cancelBtn;
	private View   				fengeVertical;

	private String     			tip2;
	private DialogCallBack 		callback;
	private boolean    			needHideCancell = false;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param callback
	 */
	public ConfirmDialog(Context context, DialogCallBack callback) {
		// Applies the confirm_dialog style. The callback may be null, and then a click only
		// dismisses the dialog.
		super(context, R.style.confirm_dialog);
		this.callback = callback;
	}

	/**
	 * 控件初始化
	 */
	private void initView() {

		tipTV = (TextView) findViewById(R.id.tv_dialog_text);
		tv_dialog_text2 = (TextView) findViewById(R.id.tv_dialog_text2);
		// The text goes through Html.fromHtml, so markup in it is rendered; with no setTip2 the
		// second tip stays empty.
		setTip2Text(tip2);
		
		sureBtn  = (Button) findViewById(R.id.bn_sure);
		cancelBtn = (Button) findViewById(R.id.bn_cancel);
		
		// 控制是否显示“取消”按钮
		fengeVertical = findViewById(R.id.view_fengei_line);
		// The vertical divider is hidden together with the cancel button, so no stray line is left
		// beside the single remaining button.
		if (needHideCancell) {
			cancelBtn.setVisibility(View.GONE);
			fengeVertical.setVisibility(View.GONE);
		}

		//注册监听
		sureBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	/**
	 * cancelBtn exists only after onCreate, so call this after show().
	 */
	public void setCancelTip(String cancelTip) {
		cancelBtn.setText(cancelTip);
	}

	public void setHideCancell(boolean needHideCancell) {
		this.needHideCancell = needHideCancell;
	}

	public void setTip2(String tip2) {
		this.tip2 = tip2;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm);
		initView();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bn_sure:
			if (callback != null) {
				callback.submit();
			}
			break;
		case R.id.bn_cancel:
			if (callback != null) {
				callback.cancel();
			}
			break;
		default:
			break;
		}
		// Runs after either button's callback, so the dialog closes whatever the callback does.
		dismiss();
	}

	/**
	 * 设置提示2
	 * @param tip
	 */
	public void setTip2Text(String tip) {
		// Works only once initView has found the view. For example, "<b>3</b> left" is shown with
		// a bold 3.
		tv_dialog_text2.setText(null == tip ? "" : Html.fromHtml(tip));
	}

	public interface DialogCallBack {

		public void submit();
		
		public void cancel();
	}
}
