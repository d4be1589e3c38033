/*
 * Opens the version-1 SQLite file ysmb.db. onCreate and onUpgrade create or change no tables, so
 * the tables that CityDao reads are not made here.
 */
package ys.mb.com.citydb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CityDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "ysmb.db";
    private static final int DB_VERSION = 1;
    /**
     * Kept so subclasses can reach it through getContext.
     */
    private Context context;

    public CityDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    protected Context getContext() {
        return context;
    }
}
