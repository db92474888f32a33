/*
 * Settings screen that loads two integer shared-preference values into a spinner and a checkbox,
 * and writes them back only when OK is pressed. The spinner position is saved under
 * KEY_VIEW_INTERVAL_IDX and the checkbox is saved as 1 or 0 under KEY_VIEW_TRIAL_MODE. ClickClose
 * closes the screen without saving, so any edits are dropped.
 */
package com.gmail.marine.and.shark.se;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.gmail.marine.and.shark.cm.ComFile;

public class ActivitySetting extends Activity {

    // アクティビティ設定
    private Spinner spn_interval;
    /**
     * Checked state maps to the trial-mode preference: checked is saved as 1, unchecked as 0.
     */
    private CheckBox chk_interval;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting);

        // 確認コンボボックス
        spn_interval = (Spinner)findViewById(R.id.spn_time_interval);
        // 保存されている選択インデックス
        int int_interval = ComFile.GetIntSharedPrefValue(this, Define.KEY_VIEW_INTERVAL_IDX);
        // The saved index is used directly as the spinner position, so it has to lie within the
        // spinner's item range.
        spn_interval.setSelection(int_interval);

        chk_interval = (CheckBox)findViewById(R.id.chk_time_interval);
        // Any value above zero counts as checked; zero or a negative value leaves the box
        // unchecked.
        if (ComFile.GetIntSharedPrefValue(this, Define.KEY_VIEW_TRIAL_MODE) > 0) {
            chk_interval.setChecked(true);
        } else {
            chk_interval.setChecked(false);
        }
    }

    // OKボタンを押す(時間間隔設定)
    public void ClickOK(View v){
        // チェックボックスの状態を保存する
        if (chk_interval.isChecked()) {
            ComFile.SavePrefValue(getApplicationContext(), Define.KEY_VIEW_TRIAL_MODE, 1);
        } else {
            ComFile.SavePrefValue(getApplicationContext(), Define.KEY_VIEW_TRIAL_MODE, 0);
        }

        // 設定画面の選択時間インデックスを保存する
        int int_interval = spn_interval.getSelectedItemPosition();
        // Saves the spinner position, not the displayed value; onCreate restores that position on
        // the next visit.
        ComFile.SavePrefValue(getApplicationContext(), Define.KEY_VIEW_INTERVAL_IDX, int_interval);

        // こちらで画面を閉じる
        finish();
    }

    // 閉じるボタンを押す
    public void ClickClose(View v){
        // こちらで画面を閉じる
        finish();
    }

}
