/*
 * Builds and shows an AlertDialog whose OK and Cancel buttons call overridable hooks, so a
 * subclass only overrides onOKClick or onCancelClick. The constructors prepare the builder with a
 * title, a message and an optional content view. One of the Show methods then adds the buttons,
 * creates the dialog and shows it. The protected constructor inflates a layout and keeps the view
 * with the given id as editView or textView, depending on its type.
 */
package com.gmail.marine.and.shark.cm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class ComDialogEx 
{
	// フィールド
	protected LayoutInflater objLayout;
	protected AlertDialog.Builder objBuilder;
	
	protected AlertDialog objDialog;
	protected final View viewMain;
	
	protected EditText editView;
	protected TextView textView;
	/**
	 * The view found in the inflated layout; its type decides whether editView or textView is set,
	 * and a view that is neither leaves both null.
	 */
	protected final Object objView;

	// テキストボックス追加ダイアログ
	public ComDialogEx(Context context, String strTitle, String strMessage)
	{
		// No content view is set here; ShowEdit later puts the EditText created below into the
		// dialog, while the other Show methods show only the title and the message.
		viewMain = null;
		textView  = null;
		objView  = null;
		editView = new EditText(context);
		objBuilder = new AlertDialog.Builder(context);
		objBuilder.setTitle(strTitle);
		objBuilder.setMessage(strMessage);
		objBuilder.setView(viewMain);
	}

	// コンストラクタ
	protected ComDialogEx(Context context, String strTitle, String strMessage, int layout_id, int view_id)
	{
		objLayout = LayoutInflater.from(context);
		
		viewMain = objLayout.inflate(layout_id, null);
		objView = viewMain.findViewById(view_id);
		
		// EditText extends TextView, so the EditText test has to come first, or an edit box would
		// be stored as textView.
		if(objView instanceof EditText)
		{
			editView = (EditText)viewMain.findViewById(view_id);
		}
		
		else if(objView instanceof TextView)
		{
			textView = (TextView)viewMain.findViewById(view_id);
		}	
		
		objBuilder = new AlertDialog.Builder(context);
		objBuilder.setTitle(strTitle);
		// メッセージがある場合のみ設定
		if(!TextUtils.isEmpty(strMessage)) objBuilder.setMessage(strMessage);
		objBuilder.setView(viewMain);
	}

	// ダイアログ表示
	public void Show()
	{
		// Buttons are set at show time, so calling a Show method again replaces them on the same
		// builder and creates a new dialog.
		objBuilder.setPositiveButton(R.string.OkStr, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface di,int id)
			{
				onOKClick(di, id);
			}	
		});

		// A null listener makes Cancel only dismiss the dialog; ShowEx is the only method that
		// sends Cancel to onCancelClick.
		objBuilder.setNegativeButton(R.string.CancelStr, null);
		objDialog = objBuilder.create();
		objDialog.show();

	}

	// =============================
	// setter/getter
	// =============================
	public View GetLayoutView()
	{
		return this.viewMain;
	}
	
	/**
	 * Adds no negative button, so OK is the only button.
	 */
	public void ShowOKOnly()
	{
		objBuilder.setPositiveButton(R.string.OkStr, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface di,int id)
			{
				onOKClick(di, id);
			}	
		});

		objDialog = objBuilder.create();
		objDialog.show();

	}
	
	// エディットボックス表示
	public void ShowEdit()
	{
		// Replaces any view given by the constructor with the edit box, so the inflated layout is
		// not shown.
		objBuilder.setView(editView);

		objBuilder.setPositiveButton(R.string.OkStr, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface di,int id)
			{
				onOKClick(di, id);
			}	
		});

		objBuilder.setNegativeButton(R.string.CancelStr, null);
		objDialog = objBuilder.create();
		objDialog.show();

	}
	
	// ダイアログ表示
	public void ShowEx(String strOK, String strCancel)
	{
		objBuilder.setPositiveButton(strOK, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface di,int id)
			{
				onOKClick(di, id);
			}	
		});

		objBuilder.setNegativeButton(strCancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface di,int id)
			{
				onCancelClick(di, id);
			}	
		});

		objDialog = objBuilder.create();
		objDialog.show();

	}
	
	// イベントハンドラ
	public void onOKClick(DialogInterface di,int id)
	{
		// 継承先で実装
	}
	
	public void onCancelClick(DialogInterface di,int id)
	{
		// 継承先で実装
	}
}
