/*
 * Stores Episode objects in tbl_comic_home_item_list with the same insert-or-update flow as
 * EpisodeDao, but with a smaller column set and an update that has no downloaded guard. The only
 * read, getActiveEpisodes, loads the whole table and keeps the active rows in memory.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.bit.yotepya.gmodel.Episode;

import java.util.ArrayList;

public class HomeItemDao extends BaseDao<Episode> {

    private String tableName = "tbl_comic_home_item_list";
    private String idColumn = "idx";

    public HomeItemDao(ComicDatabase dbHelper) {
        super(dbHelper);
    }

    /**
     * Writes fewer columns than EpisodeDao. Fields such as isBought, prefix_code or order_number
     * are not stored, so episodes read back from this table carry their default values;
     * download_count is stored only here.
     */
    private ContentValues toContentValues(Episode cbObj) {
        ContentValues values = new ContentValues();
        values.put("idx", cbObj.getIdx());
        values.put("episode_uniq_idx",cbObj.getEpisode_uniq_idx());
        values.put("title", cbObj.getTitle());
        values.put("series_id", cbObj.getSeries_id());
        values.put("series_title", cbObj.getSeries_title());
        values.put("series_description", cbObj.getSeries_description());
        values.put("series_thumbnail", cbObj.getSeries_thumbnail());
        values.put("series_photo", cbObj.getSeries_photo());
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
        values.put("file_size", cbObj.getFile_size());
        values.put("active", cbObj.getActive());
        values.put("downloaded", cbObj.getDownloaded());
        values.put("download_count", cbObj.getDownload_count());
        values.put("rent",cbObj.getRent());
        return values;
    }

    /**
     * Maps every row to a new Episode, and no rows gives an empty list. With no catch, a mapping
     * error reaches the caller after the cursor is closed, instead of returning a partial list as
     * EpisodeDao does.
     */
    private ArrayList<Episode> queryEpisodes(String query) {
        ArrayList<Episode> resultValues = new ArrayList<Episode>();
        Cursor crsr = dbHelper.getDatabase().rawQuery(query, null);

        try {
            if (crsr.moveToFirst()) {
                do {
                    Episode comicBookObj = new Episode();
                    comicBookObj.setIdx(crsr.getInt(crsr.getColumnIndex("idx")));
                    comicBookObj.setEpisode_uniq_idx(crsr.getString(crsr.getColumnIndex("episode_uniq_idx")));
                    comicBookObj.setTitle(crsr.getString(crsr.getColumnIndex("title")));
                    comicBookObj.setSeries_id(crsr.getInt(crsr.getColumnIndex("series_id")));
                    comicBookObj.setSeries_title(crsr.getString(crsr.getColumnIndex("series_title")));
                    comicBookObj.setSeries_description(crsr.getString(crsr.getColumnIndex("series_description")));
                    comicBookObj.setSeries_thumbnail(crsr.getString(crsr.getColumnIndex("series_thumbnail")));
                    comicBookObj.setSeries_photo(crsr.getString(crsr.getColumnIndex("series_photo")));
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
                    comicBookObj.setFile_size(crsr.getString(crsr.getColumnIndex("file_size")));
                    comicBookObj.setActive(crsr.getInt(crsr.getColumnIndex("active")));
                    comicBookObj.setDownloaded(crsr.getInt(crsr.getColumnIndex("downloaded")));
                    comicBookObj.setDownload_count(crsr.getInt(crsr.getColumnIndex("download_count")));
                    comicBookObj.setRent(crsr.getInt(crsr.getColumnIndex("rent")));
                    resultValues.add(comicBookObj);
                } while (crsr.moveToNext());
            }
        } finally {
            crsr.close();
        }
        return resultValues;
    }

    /**
     * Inserts when the idx is new, otherwise updates; returns insert's row id (-1 on failure) or
     * the count of changed rows.
     */
    public long save(Episode cbObj) {
        if (!dbHelper.existsRecord(tableName, idColumn, "" + cbObj.getIdx())) {
            return insert(cbObj);
        } else {
            return update(cbObj);
        }
    }

    /**
     * Filters in Java rather than in SQL. Only episodes whose active is exactly 1 are kept, in the
     * order SQLite returned them, since the query has no ORDER BY; rows with active 1, 0, 1 give a
     * two-element list.
     */
    public ArrayList<Episode> getActiveEpisodes() {
        ArrayList<Episode> result = new ArrayList<Episode>();
        String SELECT_QUERY = "SELECT * FROM " + tableName;
        ArrayList<Episode> queryResult = queryEpisodes(SELECT_QUERY);
        for (Episode episode: queryResult){
            if(episode.getActive() == 1){
                result.add(episode);
            }
        }
        return result;
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    public long insert(Episode cbObj) {
        SQLiteDatabase database = dbHelper.getDatabase();
        return database.insert(tableName, null, toContentValues(cbObj));
    }

    /**
     * Overwrites whatever row has this idx, with no downloaded check. The result is the number of
     * rows changed, which is 0 both when none matched and after a printed constraint violation.
     */
    public long update(Episode cbObj) {
        String idx = cbObj.getIdx() + "";
        String where = idColumn + "=" + "'" + idx + "'";
        int updatedRowId = 0;
        try {
            updatedRowId = dbHelper.getDatabase().update(tableName, toContentValues(cbObj), where, null);
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }
        return updatedRowId;
    }

}
