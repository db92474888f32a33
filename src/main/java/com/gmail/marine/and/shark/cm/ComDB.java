/*
 * Static helpers over one SQLite database handle. Constructing an instance opens or creates the
 * file at the given path and stores the handle in the static field. Every static method therefore
 * works on the database opened most recently and must not be called before a constructor has run.
 * Each helper catches its own exceptions and reports failure by returning false or null instead of
 * throwing.
 */
package com.gmail.marine.and.shark.cm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class ComDB 
{
    // **********
    // フィールド
    // **********
	protected static SQLiteDatabase   db; 
	/**
	 * Set only when the open succeeded; the handle is static and shared, but this flag belongs to
	 * each instance.
	 */
	protected        boolean          m_blnDB_Open = false; // 定数初期化

    protected ComDB(String strDB_Path)
    {
    	try
    	{
    		// データベースを開く
    		db = SQLiteDatabase.openOrCreateDatabase(strDB_Path, null);
    		
    		// 外部メソッド用
    		m_blnDB_Open = true;  
    	}
    	catch(Exception e)
    	{
    		// オープン失敗時
    	}
    }

    // ****************
    // 汎用SQLSELECT文
    // ****************
    public static String DBSelect(String strQuery,String targetCol)
    {
    	StringBuilder sb = new StringBuilder();
    	Cursor cursor = null;
    	try{
		// SQLite3クエリを実行
        cursor = db.rawQuery(strQuery, null);
        
        while(cursor.moveToNext()) 
        {
        	int index = cursor.getColumnIndex(targetCol);
        	// The column is read as an int, so the result holds one integer per row, each followed
        	// by a newline: rows 3 and 7 give "3\n7\n", and no rows give an empty string.
        	sb.append(cursor.getInt(index)).append("\n");
        }
 
        // カーソルを閉じる
        cursor.close();
		}
		catch(Exception e)
		{
			// 失敗時はカーソルを閉じて null を返す
			if(cursor != null) cursor.close();
			// null marks a failed query, unlike the empty string returned for a query with no
			// rows.
			return null;
		}
		
        return sb.toString();
 	
    }
 
    // ********************
    // DB テーブルドロップ
    // ********************
    public static boolean DropTable(String strTable)
    {
    	boolean blnRet = false;
		try
    	{
			// テーブルが存在すれば削除
			String query_table1 = "DROP TABLE IF EXISTS " + strTable;
			// IF EXISTS lets a missing table drop without error, so true means the table is now
			// absent.
			db.execSQL(query_table1);

	 		// 成功
	 		blnRet = true;
	 	}
    	catch(Exception e)
    	{
			// テーブル削除失敗
 	 	}
    	return blnRet;
    }
 
    // *******************
    // テーブル作成
    // *******************
    public static boolean CreateTable(String strTable,String strFieldInfo)
    {
    	boolean blnRet = false;
    	try
    	{
    		// SQL構文作成
            String query_table1 = "CREATE TABLE " + strTable + " (" + strFieldInfo  + ") ";

    	    // スキーマ作成
            db.execSQL(query_table1);
 
            // The statement has no IF NOT EXISTS, so an existing table makes execSQL throw and the
            // method returns false.
            blnRet = true;
    	}
		catch(Exception e)
    	{
            // 失敗
    	}
    	return blnRet;
    }
 
    // ********************
    // DBとデータ更新処理
    // ********************
    public static boolean Update(ArrayList<String> array, String strTable,String strField)
	{
 		// Each string is one record of comma-separated values, bound in order to the columns
 		// listed in strField. The record "a,b" becomes INSERT INTO t(f1,f2)VALUES(?,?) with "a"
 		// and "b" bound. Rows inserted before a failure stay in the table, and the method then
 		// returns false.
 		boolean blnRet = false;
 		StringBuilder sb = new StringBuilder();

 		try
 		{
			// レコード追加
			for(int i=0;i<array.size();i++)
			{
				// 行ごとに値リストを作り直す
				sb.setLength(0);
				// split drops trailing empty strings, so "a,b," yields two values and two
				// placeholders, not three.
				String[] cutbuf = array.get(i).split(",");
				
				for(int ii=0;ii<cutbuf.length;ii++)
				{
					// SQL構文用文字列作成用
					if(ii == cutbuf.length - 1)
					{
						sb.append("?");
					}
					else
					{
						sb.append("?").append(",");
					}
					
				}
				String query_record = "INSERT INTO "+ strTable 
						+"(" + strField +")"
						+ "VALUES("+sb.toString()+")";
				
				// The placeholder count always equals cutbuf.length, because sb is rebuilt from it
				// for each record.
				db.execSQL(query_record, cutbuf);
			}
 
	 		// 成功
	 		blnRet = true;
 		}
 		catch(Exception e)
 		{
				// データ更新失敗
 		}
 		
 		return blnRet;
	}
 
  }
