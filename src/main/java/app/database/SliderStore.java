/*
 * Stores SliderObj entries in a SQLite table and reads them back, following the same steps as the
 * rent slider store apart from the table name. save routes by idx to updateSlider or insertSlider,
 * which share toContentValues. getAllSliders and getActiveSliders both load every row through
 * querySliders. Each save and each insert logs through AppLog.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.bit.yotepya.gmodel.SliderObj;

import java.util.ArrayList;

import logging.AppLog;

public class SliderStore extends BaseDao<SliderObj> {

    /**
     * This table name is the only difference from the rent slider store, so the two keep separate
     * slider sets with the same columns.
     */
    private String tableName = "tbl_comic_slider";
    private String keyColumn = "idx";

    public SliderStore(ComicDatabase database) {
        super(database);
    }

    private ContentValues toContentValues(SliderObj item) {
        ContentValues dataToInsert = new ContentValues();
        dataToInsert.put("idx", item.getIdx());
        dataToInsert.put("caption", item.getCaption());
        // image_url is written to the photo column, and querySliders reads it back from there.
        dataToInsert.put("photo", item.getImage_url());
        dataToInsert.put("url", item.getUrl());
        dataToInsert.put("type", item.getType());
        dataToInsert.put("inner_type", item.getInner_type());
        dataToInsert.put("inner_type_parameter", item.getInner_type_parameter());
        dataToInsert.put("active", item.getActive());
        return dataToInsert;
    }

    private ArrayList<SliderObj> querySliders(String query) {
        ArrayList<SliderObj> list = new ArrayList<>();
        Cursor c = database.getDatabase().rawQuery(query, null);

        SliderObj slider;
        try {
            // An empty result skips the loop and returns an empty list, and finally closes the
            // cursor on every path.
            if (c.moveToFirst()) {
                do {
                    slider = new SliderObj();
                    slider.setIdx(c.getInt(c.getColumnIndex("idx")));
                    slider.setCaption(c.getString(c.getColumnIndex("caption")));
                    slider.setImage_url(c.getString(c.getColumnIndex("photo")));
                    slider.setUrl(c.getString(c.getColumnIndex("url")));
                    slider.setType(c.getInt(c.getColumnIndex("type")));
                    slider.setInner_type(c.getInt(c.getColumnIndex("inner_type")));
                    slider.setInner_type_parameter(c.getString(c.getColumnIndex("inner_type_parameter")));
                    slider.setActive(c.getInt(c.getColumnIndex("active")));
                    list.add(slider);
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return list;
    }

    // Updates the row when one with the same idx exists, inserts it otherwise.
    public long save(SliderObj item) {
        AppLog.log("CRUD", "RUN");
        String key = item.getIdx() + "";
        // An update returns the number of rows changed while an insert returns the new row ID or
        // -1, so the meaning of the result depends on which branch ran.
        if (database.existsRecord(tableName, keyColumn, key)) {
            return updateSlider(item);
        } else {
            return insertSlider(item);
        }
    }

    public ArrayList<SliderObj> getAllSliders() {
        return querySliders("SELECT * FROM " + tableName);
    }

    public ArrayList<SliderObj> getActiveSliders() {
        ArrayList<SliderObj> activeList = new ArrayList<>();
        // Loads all rows and then keeps, in Java rather than SQL, those whose active value is
        // exactly 1.
        ArrayList<SliderObj> list = querySliders("SELECT * FROM " + tableName);
        for (SliderObj slider : list) {
            if (slider.getActive() == 1) {
                activeList.add(slider);
            }
        }
        return activeList;
    }

    public long insertSlider(SliderObj item) {
        AppLog.log("insert", toContentValues(item).toString());
        return database.getDatabase().insert(tableName, null, toContentValues(item));
    }

    public long updateSlider(SliderObj item) {
        // For idx 5 the clause becomes idx='5'. A constraint failure is printed and returned as 0,
        // like an update that matched nothing, while other exceptions propagate.
        String whereClause = keyColumn + "=" + "'" + item.getIdx() + "'";
        try {
            return database.getDatabase().update(tableName, toContentValues(item), whereClause, null);
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
