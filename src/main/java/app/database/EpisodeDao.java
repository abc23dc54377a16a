/*
 * Reads and writes Episode rows in tbl_comic_book. save picks insert or update depending on
 * whether a row with the same idx exists, and both writes build their column map with
 * toContentValues. Reads map cursor rows back through queryEpisodes for lists or queryEpisode for
 * a single object. The update guard leaves rows with downloaded = 1 unchanged, both delete methods
 * close dbHelper after running, and countRented adds the rent column when its query fails.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.bit.yotepya.gmodel.Episode;

import logging.AppLog;

import java.util.ArrayList;

public class EpisodeDao extends BaseDao<Episode> {

    /**
     * Every query and write in this class targets this table, and idColumn is the key that save
     * and update match on.
     */
    private String tableName = "tbl_comic_book";
    private String idColumn = "idx";
    private String TAG = "ComicBookDao";

    public EpisodeDao(ComicDatabase dbHelper) {
        super(dbHelper);
    }

    /**
     * Builds the column map shared by insert and update; every key must be a column of
     * tbl_comic_book and must match the name the readers look up.
     */
    private ContentValues toContentValues(Episode cbObj) {
        AppLog.log("cbObj", "" + cbObj.toString());
        ContentValues values = new ContentValues();
        values.put("idx", cbObj.getIdx());
        values.put("episode_uniq_idx", cbObj.getEpisode_uniq_idx());
        values.put("title", cbObj.getTitle());
        values.put("series_id", cbObj.getSeries_id());
        values.put("series_title", cbObj.getSeries_title());
        values.put("series_description", cbObj.getSeries_description());
        values.put("series_thumbnail", cbObj.getSeries_thumbnail());
        values.put("series_photo", cbObj.getSeries_photo());
        values.put("series_language_id", cbObj.getSeries_language_id());
        values.put("author", cbObj.getAuthor());
        values.put("summary", cbObj.getSummary());
        values.put("price", cbObj.getPrice());
        values.put("thumb", cbObj.getThumb());
        values.put("image", cbObj.getImage());
        values.put("publisher_id", cbObj.getPublisher_id());
        values.put("created_at", cbObj.getCreated_at());
        values.put("rating", cbObj.getRating());
        values.put("rate_count", cbObj.getRate_count());
        values.put("file_url", cbObj.getFile_url());
        values.put("active", cbObj.getActive());
        values.put("downloaded", cbObj.getDownloaded());
        values.put("prefix_code", cbObj.getPrefix_code());
        values.put("isBought", cbObj.isBought());
        values.put("sc_orientation_type", cbObj.getSc_orientation_type());
        // isBought was put above as a boolean; when it is true, it is replaced by the integer 1,
        // the only value the readers treat as bought. A false value stays stored as the boolean.
        if (cbObj.isBought()) {
            values.put("isBought", 1);
        }
        values.put("downloaded_at", cbObj.getDownloaded_at());
        values.put("file_size", cbObj.getFile_size());
        values.put("episodes_count", cbObj.getEpisodes_count());
        values.put("order_number", cbObj.getOrder_number());
        values.put("rent",cbObj.getRent());

        return values;
    }

    /**
     * Runs a query with no bound arguments and maps each row, in cursor order, to a new Episode,
     * so no rows gives an empty list. An exception while mapping is printed and the rows mapped
     * before it are returned, so the list can come back short. An exception from rawQuery itself
     * is thrown before the try and reaches the caller.
     */
    private ArrayList<Episode> queryEpisodes(String query) {

        ArrayList<Episode> resultValues = new ArrayList<Episode>();
        Cursor crsr = dbHelper.getDatabase().rawQuery(query, null);

        try {
            if (crsr.moveToFirst()) {
                do {
                    Episode comicBookObj = new Episode();
                    // getColumnIndex gives -1 for a column the query did not return, and reading
                    // index -1 throws, which the catch below turns into a truncated list.
                    comicBookObj.setIdx(crsr.getInt(crsr.getColumnIndex("idx")));
                    comicBookObj.setEpisode_uniq_idx(crsr.getString(crsr.getColumnIndex("episode_uniq_idx")));
                    comicBookObj.setTitle(crsr.getString(crsr.getColumnIndex("title")));
                    comicBookObj.setSeries_id(crsr.getInt(crsr.getColumnIndex("series_id")));
                    comicBookObj.setSeries_title(crsr.getString(crsr.getColumnIndex("series_title")));
                    comicBookObj.setSeries_description(crsr.getString(crsr.getColumnIndex("series_description")));
                    comicBookObj.setSeries_thumbnail(crsr.getString(crsr.getColumnIndex("series_thumbnail")));
                    comicBookObj.setSeries_photo(crsr.getString(crsr.getColumnIndex("series_photo")));
                    comicBookObj.setSeries_language_id(crsr.getInt(crsr.getColumnIndex("series_language_id")));
                    comicBookObj.setAuthor(crsr.getString(crsr.getColumnIndex("author")));
                    comicBookObj.setSummary(crsr.getString(crsr.getColumnIndex("summary")));
                    comicBookObj.setPrice(crsr.getString(crsr.getColumnIndex("price")));
                    comicBookObj.setThumb(crsr.getString(crsr.getColumnIndex("thumb")));
                    comicBookObj.setImage(crsr.getString(crsr.getColumnIndex("image")));
                    comicBookObj.setPublisher_id(crsr.getInt(crsr.getColumnIndex("publisher_id")));
                    comicBookObj.setCreated_at(crsr.getString(crsr.getColumnIndex("created_at")));
                    comicBookObj.setRating(crsr.getString(crsr.getColumnIndex("rating")));
                    comicBookObj.setRate_count(crsr.getString(crsr.getColumnIndex("rate_count")));
                    comicBookObj.setFile_url(crsr.getString(crsr.getColumnIndex("file_url")));
                    comicBookObj.setActive(crsr.getInt(crsr.getColumnIndex("active")));
                    comicBookObj.setDownloaded(crsr.getInt(crsr.getColumnIndex("downloaded")));
                    comicBookObj.setPrefix_code(crsr.getString(crsr.getColumnIndex("prefix_code")));
                    comicBookObj.setSc_orientation_type(crsr.getInt(crsr.getColumnIndex("sc_orientation_type")));
                    // Only a stored 1 maps to bought; 0 or any other number maps to not bought.
                    if (crsr.getInt(crsr.getColumnIndex("isBought")) == 1)
                        comicBookObj.setBought(true);
                    else
                        comicBookObj.setBought(false);
                    comicBookObj.setDownloaded_at(crsr.getString(crsr.getColumnIndex("downloaded_at")));
                    comicBookObj.setFile_size(crsr.getString(crsr.getColumnIndex("file_size")));
                    comicBookObj.setEpisodes_count(crsr.getInt(crsr.getColumnIndex("episodes_count")));
                    comicBookObj.setOrder_number(crsr.getInt(crsr.getColumnIndex("order_number")));
                    comicBookObj.setRent(crsr.getInt(crsr.getColumnIndex("rent")));

                    resultValues.add(comicBookObj);
                } while (crsr.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            crsr.close();
        }
        return resultValues;
    }

    /**
     * Fills one Episode from a query with bound arguments and never returns null. With no matching
     * row, the caller gets a new Episode with default field values. With several rows, each pass
     * overwrites the same object, so the last row wins. There is no catch, so mapping errors reach
     * the caller after the cursor is closed.
     */
    private Episode queryEpisode(String query, String... args) {
        Episode comicBookObj = new Episode();
        Cursor crsr = dbHelper.getDatabase().rawQuery(query, args);
        try {
            if (crsr.moveToFirst()) {
                do {
                    comicBookObj.setIdx(crsr.getInt(crsr.getColumnIndex("idx")));
                    comicBookObj.setEpisode_uniq_idx(crsr.getString(crsr.getColumnIndex("episode_uniq_idx")));
                    comicBookObj.setTitle(crsr.getString(crsr.getColumnIndex("title")));
                    comicBookObj.setSeries_id(crsr.getInt(crsr.getColumnIndex("series_id")));
                    comicBookObj.setSeries_title(crsr.getString(crsr.getColumnIndex("series_title")));
                    comicBookObj.setSeries_description(crsr.getString(crsr.getColumnIndex("series_description")));
                    comicBookObj.setSeries_thumbnail(crsr.getString(crsr.getColumnIndex("series_thumbnail")));
                    comicBookObj.setSeries_photo(crsr.getString(crsr.getColumnIndex("series_photo")));
                    comicBookObj.setSeries_language_id(crsr.getInt(crsr.getColumnIndex("series_language_id")));
                    comicBookObj.setAuthor(crsr.getString(crsr.getColumnIndex("author")));
                    comicBookObj.setSummary(crsr.getString(crsr.getColumnIndex("summary")));
                    comicBookObj.setPrice(crsr.getString(crsr.getColumnIndex("price")));
                    comicBookObj.setThumb(crsr.getString(crsr.getColumnIndex("thumb")));
                    comicBookObj.setImage(crsr.getString(crsr.getColumnIndex("image")));
                    comicBookObj.setPublisher_id(crsr.getInt(crsr.getColumnIndex("publisher_id")));
                    comicBookObj.setCreated_at(crsr.getString(crsr.getColumnIndex("created_at")));
                    comicBookObj.setRating(crsr.getString(crsr.getColumnIndex("rating")));
                    comicBookObj.setRate_count(crsr.getString(crsr.getColumnIndex("rate_count")));
                    comicBookObj.setFile_url(crsr.getString(crsr.getColumnIndex("file_url")));
                    comicBookObj.setActive(crsr.getInt(crsr.getColumnIndex("active")));
                    comicBookObj.setDownloaded(crsr.getInt(crsr.getColumnIndex("downloaded")));
                    comicBookObj.setPrefix_code(crsr.getString(crsr.getColumnIndex("prefix_code")));
                    comicBookObj.setSc_orientation_type(crsr.getInt(crsr.getColumnIndex("sc_orientation_type")));
                    if (crsr.getInt(crsr.getColumnIndex("isBought")) == 1)
                        comicBookObj.setBought(true);
                    else
                        comicBookObj.setBought(false);
                    comicBookObj.setDownloaded_at(crsr.getString(crsr.getColumnIndex("downloaded_at")));
                    comicBookObj.setFile_size(crsr.getString(crsr.getColumnIndex("file_size")));
                    comicBookObj.setEpisodes_count(crsr.getInt(crsr.getColumnIndex("episodes_count")));
                    comicBookObj.setOrder_number(crsr.getInt(crsr.getColumnIndex("order_number")));
                    comicBookObj.setRent(crsr.getInt(crsr.getColumnIndex("rent")));
                } while (crsr.moveToNext());
            }
        } finally {
            crsr.close();
        }
        return comicBookObj;
    }

    /**
     * Inserts when no row has this idx, otherwise updates; idx 42 is checked as the string "42".
     * The result differs by branch: insert returns a new row id or -1, while update returns the
     * number of changed rows, which is 0 when the stored row has downloaded = 1.
     */
    public long save(Episode cbObj) {

        AppLog.log("daoEpisode", cbObj.toString());

        if (!dbHelper.existsRecord(tableName, idColumn, "" + cbObj.getIdx())) {
            return insert(cbObj);
        } else {
            return update(cbObj);
        }
    }

    /**
     * Deletes by the episode's idx and then closes dbHelper; it returns true even when no row
     * matched.
     */
    public boolean deleteByIdx(Episode cbObj) {
        String DELETE_SQL = "DELETE FROM " + tableName + " WHERE " + "idx" + " = '" + cbObj.getIdx() + "'";
        dbHelper.getDatabase().execSQL(DELETE_SQL);
        dbHelper.close();
        return true;
    }


    /**
     * Removes every episode of the series, then closes dbHelper as deleteByIdx does.
     */
    public void deleteBySeriesId(int seriesId) {
        String DELETE_SQL = "DELETE FROM " + tableName + " WHERE " + "series_id" + " = '" + seriesId + "'";
        dbHelper.getDatabase().execSQL(DELETE_SQL);
        dbHelper.close();
    }

    /**
     * Rented episodes are rows with rent exactly 1, listed with the highest order_number first.
     */
    public ArrayList<Episode> getRentedEpisodes(){
        String SELECT_QUERY = "SELECT * FROM " + tableName +" WHERE rent=1 ORDER BY order_number DESC";
        return queryEpisodes(SELECT_QUERY);
    }

    /**
     * The value is bound as a query argument. String.valueOf turns a null argument into the text
     * "null", which is then matched literally, and no match yields an empty Episode rather than
     * null.
     */
    public Episode findByUniqIdx(String episode_uniq_idx) {
        String SELECT_QUERY = "SELECT * FROM " + tableName + " WHERE episode_uniq_idx=?";
        return queryEpisode(SELECT_QUERY, String.valueOf(episode_uniq_idx));
    }

    /**
     * Same lookup as findByUniqIdx, but on the idx key column, with the id passed as text.
     */
    public Episode findByIdx(String idx) {
        String SELECT_QUERY = "SELECT * FROM " + tableName + " WHERE " + "idx" + "=?";
        return queryEpisode(SELECT_QUERY, String.valueOf(idx));
    }

    /**
     * All episodes of one series, highest order_number first.
     */
    public ArrayList<Episode> getEpisodesBySeries(int seriesId) {
        String SELECT_QUERY = "SELECT * FROM " + tableName + " WHERE series_id ='" + seriesId + "' ORDER BY order_number DESC";
        return queryEpisodes(SELECT_QUERY);
    }

    /**
     * count(*) always yields one row, so the cursor is read without checking moveToFirst. Any
     * SQLiteException is taken to mean the rent column is absent: the column is added and the same
     * count runs again, and an error in that retry reaches the caller.
     */
    public int countRented() {
        String SELECT_QUERY = "SELECT count(*) FROM " + tableName + " WHERE rent=1";
        try{
            Cursor cursor = dbHelper.getDatabase().rawQuery(SELECT_QUERY, null);
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        }catch (SQLiteException e){
            // Rows that existed before the column was added hold NULL in rent and are not counted,
            // so the retry on a fresh column returns 0.
            dbHelper.getDatabase().execSQL("ALTER TABLE tbl_comic_book ADD COLUMN rent INTEGER");
            Cursor cursor = dbHelper.getDatabase().rawQuery(SELECT_QUERY, null);
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            return count;

        }
    }

    //get downloaded comic series
    public ArrayList<Episode> getDownloadedSeries() {
        // SELECT * with GROUP BY yields one row per series_id. SQLite picks which episode of each
        // group supplies the other columns, including the downloaded_at used for ordering.
        String SELECT_QUERY = "SELECT * FROM " + tableName + " GROUP BY series_id ORDER BY downloaded_at DESC";

        return queryEpisodes(SELECT_QUERY);
    }

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 when the row could not be inserted.
     */
    public long insert(Episode cbObj) {
        AppLog.log("ComicDao Insert", new com.google.gson.Gson().toJson(cbObj));
        SQLiteDatabase database = dbHelper.getDatabase();
        return database.insert(tableName, null, toContentValues(cbObj));
    }

    /**
     * Returns the number of rows changed, not a row id, whatever the variable name says; a
     * constraint violation is printed and reported as 0.
     */
    public long update(Episode cbObj) {
        AppLog.log("ComicDao update", new com.google.gson.Gson().toJson(cbObj));
        String idx = cbObj.getIdx() + "";
        // Matches the idx only while downloaded is not 1, so a downloaded episode keeps its stored
        // values. A row whose downloaded is NULL is also skipped, since NULL != 1 is not true in
        // SQL.
        String where = idColumn + "=" + "'" + idx + "' AND downloaded != 1";
        int updatedRowId = 0;
        try {
            updatedRowId = dbHelper.getDatabase().update(tableName, toContentValues(cbObj), where, null);
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }
        return updatedRowId;
    }

}
