/*
 * Shows the records of the EYECHECK_REC table (date and right, left and both-eye results) as a
 * list with a heading row, and deletes a record on long-press. The flow is the same as in the
 * exam-record screen: onCreate builds the ClsListView and calls SearchDatabase, which fills
 * arrayList with a heading map and then one map per row. onCreateContextMenu stores the pressed
 * row's id in GlobalInfo.del_id. onContextItemSelected then deletes that id from the table and
 * from arrayList. SearchDatabase sets dbStr, which the delete path reopens, so loading has to come
 * first.
 */
package com.gmail.marine.and.shark.se;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gmail.marine.and.shark.cm.ClsListView;
import com.gmail.marine.and.shark.cm.ComUtil;

import java.util.HashMap;
import java.util.Map;

public class ActivityRecordEyeCheck extends Activity {

    // アクティビティ
    ListView lv;                                                // リストビュー用
    ListView lv_header;
    /**
     * Holds the maps keyed "id", "regtime", "right_eye", "left_eye" and "both_eyes" plus the
     * adapter shared by loading and deleting.
     */
    ClsListView clsListview;
    GlobalInfo globalInfo;                                      // グローバル変数

    /**
     * Database path set by SearchDatabase and reused when deleting.
     */
    private String dbStr = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.record_eyecheck);

        // グローバル変数
        globalInfo= (GlobalInfo)this.getApplication();


        // リストビュー
        // レイアウトIDを配列として渡す
        // R.layout.list_row は各アイテムのIDを含むレイアウトを指定
        // new String[] { "xxx", "yyy" } は取り出したいデータのキーを指定
        // new int[] { xxx, yyy } で取り出したデータを表示するViewのIDを指定
        int[] rowid = new int[] { R.id.regtime, R.id.right_eye, R.id.left_eye, R.id.both_eyes };
        // These Define constants resolve to "regtime", "right_eye", "left_eye" and "both_eyes",
        // the same literal keys that SearchDatabase puts into each map; changing one side alone
        // would leave a column blank.
        String[] rowkey = new String[]{Define.DB_FIELD_REGTIME, Define.DB_FIELD_RIGHT_EYE, Define.DB_FIELD_LEFT_EYE,Define.DB_FIELD_BOTH_EYES};

        // リストビューの表示用クラス
        clsListview = new ClsListView(this, R.layout.list_row_eyecheck, rowid, rowkey);

        // 設定のデータベースから一覧を取得
        SearchDatabase();

        // アダプタに設定する
        clsListview.SetAdapterLayout();
        // リストビューのインスタンスを取得
        lv = (ListView)findViewById(R.id.listView1);
        // コンテキストメニューを登録する(長押しでコンテキストメニュー有効)
        registerForContextMenu(lv);
        // リストビューにアダプタを設定
        lv.setAdapter(clsListview.adapter);

    }

    // コンテキストメニュー作成時に呼ばれる
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // 長押しした Viewのコンテキストをとる
        AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo)menuInfo;

        // リストView型のidを取得する
        int idx = acmi.position;                            // アイテムを表す ViewのIndex 番号。
        ListView lv = (ListView)v;
        // Position 0 is the heading map, whose id is "", and every other position is a record map.
        Map record = (Map)lv.getItemAtPosition(idx);
        // Define.DB_FIELD_ID is "id", the same key that SearchDatabase uses and that the delete
        // loop compares against.
        globalInfo.del_id = (String)record.get(Define.DB_FIELD_ID) ;

        // 見出し行は削除できないのでメニューを出さない
        if ("".equals(globalInfo.del_id)) return;

        //コンテキストメニューを作成する
        menu.setHeaderTitle(getString(R.string.delete_line));
        // Item id 1 triggers the delete and item id 2 shows the cancel toast;
        // onContextItemSelected switches on these numbers.
        menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.delete));		// 1：削除
        menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.CancelStr));
    }

    // コンテキストメニュー選択変更時に呼ばれる
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // 長押しした Viewのコンテキストをとる
        AdapterView.AdapterContextMenuInfo acmi = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        SQLiteDatabase db = null;

        // Unknown item ids are passed to the superclass.
        switch(item.getItemId()) {
            case 1:
                // 削除が押された
                try {
                    // Uses dbStr, which SearchDatabase set when the screen was created.
                    db = SQLiteDatabase.openOrCreateDatabase(dbStr, null);

                    // 一致したレコードを削除する
                    db.delete(Define.DB_TABLE_EYECHECK_REC, "id = " + globalInfo.del_id, null);

                    db.close();

                    // リストが更新されたので表示も更新させる
                    for(int i=0; i<clsListview.getArrayList().size(); i++) {
                        // キーが一致したインデックスを削除
                        if(clsListview.getArrayList().get(i).get("id").toString().equals(globalInfo.del_id)) {
                            // Removes the single map whose "id" equals del_id; ids are primary
                            // keys, so the loop breaks after the first match.
                            clsListview.getArrayList().remove(i);
                            break;
                        }
                    }
                    // Makes the ListView redraw without the deleted row.
                    clsListview.adapter.notifyDataSetChanged();

                    // 削除しましたメッセージを表示する
                    ComUtil.ShowToastShort(this, getString(R.string.delete_msg));

                } catch(Exception e) {
                    // エラーメッセージを表示させる
                    ComUtil.ShowToast(this, getString(R.string.delete_err));

                } finally {
                    // Closes the database even when the delete or the list update throws.
                    if(db != null) db.close();
                }
                // Returning true marks the selection as handled.
                return true;

            case 2:
                // キャンセルメッセージを表示させる
                ComUtil.ShowToast(this, getString(R.string.CancelStr));

                return true;
        }

        return super.onContextItemSelected(item);
    }

    // 設定のデータベースから一覧を取得
    public void SearchDatabase() {
        // データの読み込み
        SQLiteDatabase db = null;
        Cursor c = null;
        // Declared before the try block but assigned inside it, right after the query succeeds.
        int index_id,index_regtime,index_right_eye,index_left_eye,index_both_eyes;

        try {
            // データベースを開く
            // アプリ独自のディレクトリ名とパッケージ名にに対応
            dbStr = Define.DATADIR + getPackageName() + Define.DBDIR + Define.DB_FILENAME;
            // Creates the database file if it does not exist.
            db = SQLiteDatabase.openOrCreateDatabase(dbStr, null);

            // 存在しない場合のみテーブルを作成
            String query_table1 =
                    "CREATE TABLE IF NOT EXISTS " +
                            Define.DB_TABLE_EYECHECK_REC + Define.DB_FIELD_MEMBER_EYECHECK;
            // IF NOT EXISTS leaves an existing table and its records untouched; a new table yields
            // only the heading row.
            db.execSQL(query_table1);

            // 全レコードを取得する
            String query_select = "SELECT * FROM " + Define.DB_TABLE_EYECHECK_REC;
            c = db.rawQuery(query_select, null);

            // 取得した項目（フィールド）のインデックスを取得する
            index_id = c.getColumnIndex(Define.DB_FIELD_ID);
            index_regtime = c.getColumnIndex(Define.DB_FIELD_REGTIME);
            index_right_eye = c.getColumnIndex(Define.DB_FIELD_RIGHT_EYE);
            index_left_eye = c.getColumnIndex(Define.DB_FIELD_LEFT_EYE);
            index_both_eyes = c.getColumnIndex(Define.DB_FIELD_BOTH_EYES);

            // 見出し
            clsListview.map = new HashMap<String, String>();
            // The empty id marks this map as the heading row, for which no delete menu is offered.
            clsListview.map.put("id", "");
            clsListview.map.put("regtime", getString(R.string.title_date));
            clsListview.map.put("right_eye", getString(R.string.title_right));
            clsListview.map.put("left_eye", getString(R.string.title_left));
            clsListview.map.put("both_eyes", getString(R.string.title_both));
            // The heading is added first, so it always occupies list position 0.
            clsListview.arrayList.add(clsListview.map);

            while (c.moveToNext()) {
                // Each record needs its own map, because arrayList holds references to the maps.
                clsListview.map = new HashMap<String, String>();
                // 取得した項目のインデックスからデータを取得する
                clsListview.map.put("id", c.getString(index_id));
                clsListview.map.put("regtime",  c.getString(index_regtime));
                clsListview.map.put("right_eye", c.getString(index_right_eye));
                clsListview.map.put("left_eye", c.getString(index_left_eye));
                // Values are shown as stored, with no unit appended, unlike the interval time in
                // the exam list.
                clsListview.map.put("both_eyes", c.getString(index_both_eyes));
                // 一時的なArrayListにより表示する項目を抜き出す
                clsListview.arrayList.add(clsListview.map);
            }
        } catch(Exception e) {
            // 読み込みに失敗した場合はそれまでの内容で表示する

        } finally {
            // Always releases the cursor and database; on failure the list keeps the heading and
            // any rows read so far.
            if(c != null) c.close();
            if(db != null) db.close();
        }

    }

    // グラフ表示ボタン(未実装)
    public void ClickGraph(View v){
    }

    // 閉じるボタンを押す
    public void ClickClose(View v){
        // Closes the screen; deletions are already written to the database.
        finish();
    }

}
