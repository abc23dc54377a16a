/*
 * Holds the latest rent-series listing in tbl_rent_series_latest and serves it as two views. One
 * view is uncategorized rent series, newest first; the other is categorized series, in category
 * order. Rows enter only through saveSeries, which always inserts. They leave through querySeries,
 * which maps most columns by position.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.bit.yotepya.gmodel.Series;

import java.util.ArrayList;

public class RentSeriesLatestDao extends BaseDao<Series> {
    private String idxColumn = "idx";
    private String tableName = "tbl_rent_series_latest";

    public RentSeriesLatestDao(ComicDatabase dbHelper) {
        super(dbHelper);
    }

    /**
     * Writes twelve columns, including the category fields; there is no comics_char_idx here,
     * unlike the Myanmar series tables.
     */
    private ContentValues toContentValues(Series object) {
        ContentValues cv = new ContentValues();
        cv.put("idx", object.getIdx());
        cv.put("title", object.getTitle());
        cv.put("description", object.getDescription());
        cv.put("photo", object.getPhoto());
        cv.put("thumbnail", object.getThumbnail());
        cv.put("active", object.getActive());
        cv.put("episodes", object.getEpisodes());
        cv.put("rent", object.getRent());
        cv.put("category_name", object.getCategory_name());
        cv.put("category_order", object.getCategory_order());
        cv.put("series_order", object.getSeries_order());
        cv.put("category_id", object.getCategory_id());
        return cv;
    }

    /**
     * Every field except rent is read by its position in SELECT *, so the table's column order
     * must line up with indexes 0 to 11; rent alone is found by name. There is no catch, so any
     * exception reaches the caller after finally closes the cursor.
     */
    private ArrayList<Series> querySeries(String sql){
        ArrayList<Series> seriesList = new ArrayList<>();
        Series series;
        Cursor cur = db.getDatabase().rawQuery(sql, null);
        try{
            if(cur.moveToFirst()){
                do{
                    series = new Series();
                    series.setIdx(cur.getInt(0));
                    series.setTitle(cur.getString(1));
                    series.setDescription(cur.getString(2));
                    series.setPhoto(cur.getString(3));
                    series.setThumbnail(cur.getString(4));
                    series.setActive(cur.getInt(5));
                    series.setEpisodes(cur.getInt(6));
                    series.setRent(cur.getInt(cur.getColumnIndex("rent")));
                    series.setCategory_name(cur.getString(8));
                    series.setCategory_order(cur.getInt(9));
                    series.setSeries_order(cur.getInt(10));
                    series.setCategory_id(cur.getInt(11));
                    seriesList.add(series);
                }while(cur.moveToNext());
            }
        }finally {
            cur.close();
        }
        return seriesList;
    }

    // return new row id
    public long saveSeries(Series object){
        // There is no existence check, so every call inserts. A repeated idx either adds another
        // row or, if the table constrains idx, makes insert return -1.
        return insertSeries(object);
    }

    public ArrayList<Series> getRentSeries(){
        // Keeps rows with rent 1 and a NULL or empty category_name, highest idx first. A rent
        // series that has a category shows up only in getCategorizedSeries.
        String sql = "SELECT * FROM " + tableName +
                " WHERE rent=1 AND (category_name IS NULL OR category_name = '') ORDER BY idx DESC";
        return querySeries(sql);
    }

    public ArrayList<Series> getCategorizedSeries(){
        // NOTNULL is SQLite's postfix form of IS NOT NULL. These rows come back whatever their
        // rent value, grouped by category_order and then sorted by series_order within each group.
        String sql = "SELECT * FROM " + tableName +
                " WHERE category_name NOTNULL AND category_name != '' ORDER BY category_order, series_order";
        return querySeries(sql);
    }

    public long insertSeries(Series object){
        return db.getDatabase().insert(tableName, null, toContentValues(object));
    }
}
