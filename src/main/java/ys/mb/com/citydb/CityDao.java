/*
 * Reads and writes city rows through the helper's database. Lookups by id, state or code return
 * raw cursors over hotcity rows, and the caller must close them. clearCities deletes every row.
 * saveCities inserts one row per entity and leaves out any field that is -1 or empty.
 */
package ys.mb.com.citydb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import ys.mb.com.common.StringUtils;
import ys.mb.com.entity.CityEntity;

public class CityDao extends CityDbHelper{

    public CityDao(Context context) {
        super(context);
    }

    public Cursor getCityById(int cityId){
        // rawQuery binds only strings, so the int is appended to an empty string to make its text
        // form.
        return getReadableDatabase()
                .rawQuery("select * from hotcity where _id=?", new String[]{cityId + ""});
    }

    public Cursor getCityByState(int state){
        return getReadableDatabase()
                .rawQuery("select * from hotcity where state=?", new String[]{state + ""});
    }

    public Cursor getCityByCode(String cityCode){
        return getReadableDatabase()
                .rawQuery("select * from hotcity where code=?", new String[]{cityCode});
    }


    public void clearCities(){
        SQLiteDatabase db = getWritableDatabase();

        // A null where clause deletes every row of the table.
        db.delete(CityEntity.TABLE_NAME,null,null);

        db.close();
    }

    public void saveCities(List<CityEntity> cityEntities) {

        SQLiteDatabase db = getWritableDatabase();
        // Each entity gets its own ContentValues. For example, an entity with id -1, name "X" and
        // no code puts only the name and state columns, so the insert leaves out id and code.
        for (CityEntity cityEntity : cityEntities) {
            ContentValues values = new ContentValues();

            // -1 marks a value that is not set
            if (cityEntity.getId() != -1) {
                values.put(CityEntity.ID, cityEntity.getId());
            }

            if (StringUtils.isNotEmpty(cityEntity.getName())) {
                values.put(CityEntity.NAME, cityEntity.getName());
            }

            if (StringUtils.isNotEmpty(cityEntity.getCode())) {
                values.put(CityEntity.CODE, cityEntity.getCode());
            }

            if (cityEntity.getState() != -1) {
                values.put(CityEntity.STATE, cityEntity.getState());
            }

            db.insert(CityEntity.TABLE_NAME, null, values);
        }

        db.close();
    }

}
