/*
 * Stores SliderObj entries in one SQLite table and reads them back, following the same save, query
 * and active-filter steps as the episode store. save looks up the idx and calls updateSlider or
 * insertSlider, which both use toContentValues. getAllSliders and getActiveSliders read rows
 * through querySliders. Each save and each insert also writes a log line through AppLog.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.bit.yotepya.gmodel.SliderObj;

import java.util.ArrayList;

import logging.AppLog;

public class RentSliderStore extends BaseDao<SliderObj> {

    private String tableName = "tbl_comic_rent_slider";
    private String keyColumn = "idx";
    public RentSliderStore(ComicDatabase database) {
        super(database);
    }

    private ContentValues toContentValues(SliderObj item) {
        ContentValues dataToInsert = new ContentValues();
        dataToInsert.put("idx", item.getIdx());
        dataToInsert.put("caption", item.getCaption());
        // The image URL is stored in the photo column rather than one named image_url, and
        // querySliders reads it back from photo.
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
        // Runs the given SQL with no bound arguments. The cursor is closed in finally even if a
        // column read throws, and an empty result gives an empty list.
        Cursor c = database.getDatabase().rawQuery(query, null);

        SliderObj slider;

        try {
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
        AppLog.log("CRUD","RUN");

        String key = item.getIdx() + "";

        // The update path returns the count of updated rows, but the insert path returns the new
        // row ID, or -1.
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
        ArrayList<SliderObj> list = querySliders("SELECT * FROM " + tableName);

        for (SliderObj slider : list) {
            // Only rows with active equal to 1 are kept, while getAllSliders returns the same rows
            // unfiltered.
            if (slider.getActive() == 1) {
                activeList.add(slider);
            }
        }
        return activeList;

    }

    public long insertSlider(SliderObj item) {
        // toContentValues is called twice, once to build the log text and once more for the insert
        // itself.
        AppLog.log("insert",toContentValues(item).toString());

        return database.getDatabase().insert(tableName, null, toContentValues(item));
    }

    public long updateSlider(SliderObj item) {
        // For idx 5 the clause is idx='5'. A constraint failure below returns 0, the same as when
        // no row matches.
        String whereClause = keyColumn + "=" + "'" + item.getIdx() + "'";
        try {
            return database.getDatabase().update(tableName, toContentValues(item), whereClause, null);
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
