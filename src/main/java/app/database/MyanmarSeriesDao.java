/*
 * Stores Series objects in tbl_myanmar_series, keyed by idx, and reads the active ones back.
 * saveSeries asks the shared ComicDatabase whether the idx exists, then calls insertSeries or
 * updateSeries. Both of those take their row from toContentValues. getActiveSeries loads every row
 * through querySeries and filters them in memory. clearSeries deletes all rows and then closes the
 * database handle.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.bit.yotepya.gmodel.Series;

import logging.AppLog;

import java.util.ArrayList;

public class MyanmarSeriesDao extends BaseDao<Series> {

    private String logTag = "MyanmarSeriesDao";
    private String idxColumn = "idx";
    /**
     * Static, so every instance of this class shares the same table name.
     */
    private static String tableName = "tbl_myanmar_series";

    public MyanmarSeriesDao(ComicDatabase db) {
        super(db);
    }

    /**
     * Nine columns are written, and querySeries reads the same names back, so a column added here
     * needs a matching read there.
     */
    private ContentValues toContentValues(Series object) {
        ContentValues values = new ContentValues();
        values.put("idx", object.getIdx());
        values.put("title", object.getTitle());
        values.put("description", object.getDescription());
        values.put("photo", object.getPhoto());
        values.put("thumbnail", object.getThumbnail());
        values.put("active", object.getActive());
        values.put("episodes", object.getEpisodes());
        values.put("comics_char_idx", object.getComics_char_idx());
        values.put("rent", object.getRent());
        return values;
    }

    /**
     * Columns are looked up by name, so table order is irrelevant. The returned list is never
     * null: a missing column makes getColumnIndex give -1 and the getter throw, which ends the
     * loop early.
     */
    private ArrayList<Series> querySeries(String query) {
        ArrayList<Series> seriesObjects = new ArrayList<>();
        Series series;
        Cursor cur = db.getDatabase().rawQuery(query, null);
        try {
            if (cur.moveToFirst()) {
                do {
                    series = new Series();
                    series.setIdx(cur.getInt(cur.getColumnIndex("idx")));
                    series.setTitle(cur.getString(cur.getColumnIndex("title")));
                    series.setDescription(cur.getString(cur.getColumnIndex("description")));
                    series.setPhoto(cur.getString(cur.getColumnIndex("photo")));
                    series.setThumbnail(cur.getString(cur.getColumnIndex("thumbnail")));
                    series.setActive(cur.getInt(cur.getColumnIndex("active")));
                    series.setEpisodes(cur.getInt(cur.getColumnIndex("episodes")));
                    series.setComics_char_idx(cur.getInt(cur.getColumnIndex("comics_char_idx")));
                    series.setRent(cur.getInt(cur.getColumnIndex("rent")));

                    seriesObjects.add(series);
                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            // keep whatever was read before the failure
        } finally {
            cur.close();
        }
        return seriesObjects;
    }


    // returns the new row id, or the number of updated rows
    public long saveSeries(Series object) {
        //update or insert
        if (!db.existsRecord(tableName, idxColumn, object.getIdx() + "")) {
            // No stored row has this idx, so insert returns the new rowid, or -1 if SQLite rejects
            // the row.
            return insertSeries(object);
        } else {
            // The row exists, so the update count is returned, normally 1 for a single matching
            // idx.
            return updateSeries(object);
        }
    }

    public void clearSeries(){
        String sql = "DELETE FROM " + tableName;
        db.getDatabase().execSQL(sql);
        // The shared ComicDatabase is closed right after the delete.
        db.close();
    }


    /**
     * The whole table is loaded and then filtered in Java. Only active exactly 1 is kept, so rows
     * with 0 or any other value such as 2 are dropped. The kept count is logged under
     * ActiveSeriesSize.
     */
    public ArrayList<Series> getActiveSeries() {
        String sql = "SELECT * FROM " + tableName;
        ArrayList<Series> series = querySeries(sql);
        ArrayList<Series> activeSeries = new ArrayList<>();
        for (Series s : series) {
            if (s.getActive() == 1) {
                activeSeries.add(s);
            }
        }

        AppLog.log("ActiveSeriesSize", "" + activeSeries.size());
        return activeSeries;
    }


    public long insertSeries(Series object) {
        return db.getDatabase().insert(tableName, null, toContentValues(object));
    }

    public long updateSeries(Series object) {
        // The idx is matched through a bound argument, so the update touches only rows whose idx
        // equals the object's.
        return db.getDatabase().update(tableName, toContentValues(object), idxColumn + "=?",
                new String[]{String.valueOf(object.getIdx())});
    }
}
