/*
 * Keeps a list of string-keyed row maps and a SimpleAdapter that binds them to a ListView row
 * layout. The row layout id, the view ids and the map keys come from a constructor or the setters.
 * SetAdapterLayout must run after them, because it passes their current values into a new adapter
 * backed by arrayList. ListSort reorders that same list in place and then notifies the adapter, so
 * SetAdapterLayout or setAdapter must have run before it.
 */
package com.gmail.marine.and.shark.cm;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

//==========================================================
// ListViewのラッパー的に定義する
//==========================================================
public class ClsListView 
{
	// フィールド
	public Activity mActivity;
	public SimpleAdapter adapter;		// アダプター
	/**
	 * Every constructor replaces this null with a new empty list, so rows can be added right away;
	 * after setArrayList, SetAdapterLayout has to run again to build an adapter on the new list.
	 */
	public ArrayList<HashMap<String, String>> arrayList = null;
	public HashMap<String, String> map;
	
	private int layout_list_row_Rid;	// レイアウト
	/**
	 * Paired with field_HashKey by index: the value stored under field_HashKey[i] is shown in the
	 * view with id field_Rid[i].
	 */
	private int[] field_Rid;			// 行に設定するView
	private String[] field_HashKey;
	
	private boolean blnTitle = false;
	
	// コンストラクタ
	public ClsListView(Activity ACTIVITY, int row_id)
	{
		mActivity = ACTIVITY;
		layout_list_row_Rid = row_id;
		arrayList = new ArrayList<HashMap<String, String>>();
	}
	
	// コンストラクタ
	public ClsListView(Activity ACTIVITY, int row_id, int[] rowid, String[] rowkey)
	{
		mActivity = ACTIVITY;
		layout_list_row_Rid = row_id;
		field_Rid = rowid;
		field_HashKey = rowkey;
		arrayList = new ArrayList<HashMap<String, String>>();
	}
	
	// コンストラクタ SQLITE
	public ClsListView(Activity ACTIVITY, String SQLPATH, HashMap<String, String> HMSQL)
	{
		mActivity = ACTIVITY;
		arrayList = new ArrayList<HashMap<String, String>>();
	}
	
	// ==============
	// setter/getter
	// ==============
	public void setActivity(Activity actMain)
	{
		this.mActivity = actMain;
	}
	
	public void setAdapter(SimpleAdapter adapter)
	{
		this.adapter = adapter;
	}

	public SimpleAdapter getAdapter()
	{
		return this.adapter;
	}

	public void setArrayList(ArrayList<HashMap<String, String>> arrayList)
	{
		this.arrayList = arrayList;
	}

	public ArrayList<HashMap<String, String>> getArrayList()
	{
		return arrayList;
	}
	
	public void setKeyValue(String strKey, String strValue)
	{
		this.map.put(strKey, strValue);
	}
	
	// ==========================
	// 行のレイアウトを設定する
	// ==========================
	public void setRowLayout(int row_id)
	{
		layout_list_row_Rid = row_id;
	}
	
	// ================================================
	// 行に設定するViewを設定する(テキスト固定)
	// ================================================
	public void setRowFieldID(int[] field_RowID)
	{
		field_Rid = field_RowID;
	}
	
	public void setRowFieldKey(String[] field_HashKey)
	{
		this.field_HashKey = field_HashKey;
	}
	
	/**
	 * Builds a new adapter on each call from the fields as they stand now; the ListView must then
	 * be given getAdapter() to show it.
	 */
	public void SetAdapterLayout()
	{
		// リストのアダプター設定 
		adapter = new SimpleAdapter(mActivity , arrayList , layout_list_row_Rid ,field_HashKey,field_Rid)
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent) 
			{
				// The base adapter fills the row's views from the map at this position using the
				// key and id pairs.
				View row = super.getView(position, convertView, parent);
				ListView listview = (ListView)parent;
				long[] positions = listview.getCheckItemIds();
				if(position % 2 == 1)
				{
				}
				else
				{
				}
				
				return row;
			 };
		};
	}
	
	// ====================
	// 指定したキーでソート
	// ====================
	public void ListSort(final String strKey, final Boolean blnKind)
	{
		// ===========================
		// ソート条件文字列
		// ===========================
		Comparator<HashMap<String, String>> comparator = new Comparator<HashMap<String, String>>() 
		{
			// blnKind true sorts in descending order and false in ascending order, ignoring case:
			// for "b" and "A", ascending puts "A" first. Every row map must hold strKey, since a
			// null value makes the comparison throw.
			@Override
			public int compare(HashMap<String, String> arg0,HashMap<String, String> arg1) 
			{
				if(blnKind) return arg1.get(strKey).compareToIgnoreCase(arg0.get(strKey));
				else        return arg0.get(strKey).compareToIgnoreCase(arg1.get(strKey));
			}
		};
		
		// =========
		// ソート
		// =========
		Collections.sort(this.arrayList, comparator);
 		
		// ======================
		// 変更を通知
		// ======================
		adapter.notifyDataSetChanged();
	}
}
