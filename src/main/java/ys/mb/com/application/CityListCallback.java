/*
 * Handles the server's reply to the city list request that MyApplication.fetchCityList enqueues.
 * It replaces the stored cities with the received list and moves the next update due time forward
 * by a configured number of weeks. It then prints every state-1 city to standard output. A failed
 * request leaves both the database and the due time as they were, so checkCityUpdate will request
 * the list again on a later launch.
 */
package ys.mb.com.application;

import android.database.Cursor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ys.mb.com.common.CityPrefs;
import ys.mb.com.common.DateUtil;
import ys.mb.com.entity.CityEntity;
import app.fenvevik.R;
import ys.mb.com.network.ReceiveDataWrapper;
import java.util.Calendar;

class CityListCallback implements Callback<ReceiveDataWrapper.CityListResponse> {
    final MyApplication app;

    CityListCallback( MyApplication app ) {
        this.app = app;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.CityListResponse> call, Response<ReceiveDataWrapper.CityListResponse> response){
        // The stored cities are cleared before the new ones are saved, so the received list
        // replaces the stored one rather than being added to it.
        if(response!=null&&response.body()!=null&&response.body().data!=null){
            app.getDatabase().clearCities();
            app.getDatabase().saveCities(response.body().data.cityInfos);
            // The updateInterval string resource is parsed as a count of weeks and passed to
            // DateUtil.addUnits. A value that is not an integer makes parseInt throw
            // NumberFormatException.
            String dueTime = DateUtil.formatDate("", DateUtil.addUnits(Calendar.WEEK_OF_YEAR,
                    Integer.parseInt(app.getApplicationContext().getString(R.string.updateInterval))));
            CityPrefs.getInstance().setUpdateTime( dueTime );

            Cursor cursor = app.getDatabase().getCityByState( 1 );
            while( cursor.moveToNext() ) {
                System.out.print( cursor.getInt(cursor.getColumnIndex(CityEntity.ID)) + ";name:" +
                        cursor.getString(cursor.getColumnIndex(CityEntity.NAME)) + ";code:" +
                        cursor.getString(cursor.getColumnIndex(CityEntity.CODE)) + ";state:" +
                        cursor.getInt(cursor.getColumnIndex(CityEntity.STATE)) );
            }
            cursor.close();
        }
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.CityListResponse> call, Throwable throwable) {

    }
}
