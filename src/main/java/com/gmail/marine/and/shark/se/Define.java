/*
 * Constants shared by the activities: table and column names, the column lists appended to CREATE
 * TABLE statements, shared-preference keys, and fixed timing and mode values. The column names
 * also serve as the keys of the list-row maps in the record screens.
 */
package com.gmail.marine.and.shark.se;

import com.gmail.marine.and.shark.cm.ComDefine;

public class   Define extends ComDefine {

    // データベースアクセス用
    public static final String DB_TABLE_EXAM_REC = "EXAM_REC";
    /**
     * Used as the primary-key column in both tables, and as the "id" key in the list maps that the
     * delete code matches against.
     */
    public static final String DB_FIELD_ID = "id";
    public static final String DB_FIELD_REGTIME = "regtime";
    public static final String DB_FIELD_INTERVAL_IDX = "interval_idx";
    public static final String DB_FIELD_INTERVAL_TIME = "interval_time";
    /**
     * Appended after "CREATE TABLE IF NOT EXISTS EXAM_REC", this produces the statement with
     * columns id INTEGER PRIMARY KEY, regtime STRING, interval_idx INTEGER and interval_time
     * STRING.
     */
    public static final String DB_FIELD_MEMBER =
            " ( " + DB_FIELD_ID + " INTEGER PRIMARY KEY , " +
                    DB_FIELD_REGTIME + " STRING , " +
                    DB_FIELD_INTERVAL_IDX + " INTEGER , " +
                    DB_FIELD_INTERVAL_TIME + " STRING " + ") " ;

    // 視力検査記録用
    public static final String DB_TABLE_EYECHECK_REC = "EYECHECK_REC";
    public static final String DB_FIELD_RIGHT_EYE = "right_eye";
    public static final String DB_FIELD_LEFT_EYE = "left_eye";
    public static final String DB_FIELD_BOTH_EYES = "both_eyes";
    /**
     * Appended after the EYECHECK_REC table name, this produces columns id INTEGER PRIMARY KEY,
     * regtime STRING, right_eye STRING, left_eye STRING and both_eyes STRING.
     */
    public static final String DB_FIELD_MEMBER_EYECHECK =
            " ( " + DB_FIELD_ID + " INTEGER PRIMARY KEY , " +
                    DB_FIELD_REGTIME + " STRING , " +
                    DB_FIELD_RIGHT_EYE + " STRING , " +
                    DB_FIELD_LEFT_EYE + " STRING," +
                    DB_FIELD_BOTH_EYES + " STRING " + ") " ;

    // 共有設定ファイル
    public static final String KEY_VIEW_TRIAL_MODE = "VIEW_TRIAL_MODE";   // 確認後、時間間隔をあけた再表示
    /**
     * ActivitySetting stores the spinner's selected position under this key as an int.
     */
    public static final String KEY_VIEW_INTERVAL_IDX = "VIEW_INTERVAL_IDX";    // 次の表示までの時間間隔の選択インデックス
    public static final String KEY_VIEW_IMAGE = "VIEW_IMAGE";    // 画像のIndexを指定する

    // 再表示まで時間間隔を指定(ミリ秒単位)
    public static final Integer DEF_VIEW_INTERVAL = 600000;

    // 次のアクティビティに値を渡す
    public static final int APP_TRAINING = 0;
    public static final int APP_EYECHECK = 1;

    // 指定間ユーザ入力がなかったら終了する
    public static final int INPUT_PASS_TIMEOUT = 60000;

    // 共有するフアイル名
    public static final String SHARE_FILE = "share_file.png";

}
