/*
 * Stores Episode objects as rows of one SQLite table and reads them back. save looks up the
 * episode's idx and routes to updateEpisode or insertEpisode, and both build their column values
 * through toContentValues. getActiveEpisodes reads every row through queryEpisodes and keeps the
 * active ones. The column names written in toContentValues and read in queryEpisodes must match
 * each other and the table.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.bit.yotepya.gmodel.Episode;

import java.util.ArrayList;

public class RentEpisodeStore extends BaseDao<Episode> {

    /**
     * Every method here reads or writes this table, and save and updateEpisode use keyColumn to
     * find a row.
     */
    private String tableName = "tbl_comic_rent_home_item_list";
    private String keyColumn = "idx";

    public RentEpisodeStore(ComicDatabase database) {
        super(database);
    }

    /**
     * Maps each Episode field to a column of the same name, 23 columns in all. queryEpisodes reads
     * the same names back, so a column added here must also be read there.
     */
    private ContentValues toContentValues(Episode item) {
        ContentValues dataToInsert = new ContentValues();


        dataToInsert.put("idx", item.getIdx());
        dataToInsert.put("episode_uniq_idx", item.getEpisode_uniq_idx());
        dataToInsert.put("title", item.getTitle());
        dataToInsert.put("series_id", item.getSeries_id());
        dataToInsert.put("series_title", item.getSeries_title());
        dataToInsert.put("series_description", item.getSeries_description());
        dataToInsert.put("series_thumbnail", item.getSeries_thumbnail());
        dataToInsert.put("series_photo", item.getSeries_photo());
        dataToInsert.put("author", item.getAuthor());
        dataToInsert.put("summary", item.getSummary());
        dataToInsert.put("price", item.getPrice());
        dataToInsert.put("thumb", item.getThumb());
        dataToInsert.put("image", item.getImage());
        dataToInsert.put("publisher_id", item.getPublisher_id());
        dataToInsert.put("created_at", item.getCreated_at());
        dataToInsert.put("rating", item.getRating());
        dataToInsert.put("rate_count", item.getRate_count());
        dataToInsert.put("file_url", item.getFile_url());
        dataToInsert.put("file_size", item.getFile_size());
        dataToInsert.put("active", item.getActive());
        dataToInsert.put("downloaded", item.getDownloaded());
        dataToInsert.put("download_count", item.getDownload_count());
        dataToInsert.put("rent", item.getRent());
        return dataToInsert;
    }

    private ArrayList<Episode> queryEpisodes(String query) {
        ArrayList<Episode> list = new ArrayList<>();
        // The string runs as given with no bound arguments, so callers must pass complete SQL.
        Cursor c = database.getDatabase().rawQuery(query, null);

        Episode episode;

        try {
            // moveToFirst returns false for an empty result, so an empty table gives an empty list
            // rather than one blank Episode.
            if (c.moveToFirst()) {
                do {

                    episode = new Episode();
                    // getColumnIndex returns -1 for a column missing from the result, and reading
                    // index -1 throws, so the query must select every column read below.
                    episode.setIdx(c.getInt(c.getColumnIndex("idx")));
                    episode.setEpisode_uniq_idx(c.getString(c.getColumnIndex("episode_uniq_idx")));
                    episode.setTitle(c.getString(c.getColumnIndex("title")));
                    episode.setSeries_id(c.getInt(c.getColumnIndex("series_id")));
                    episode.setSeries_title(c.getString(c.getColumnIndex("series_title")));
                    episode.setSeries_description(c.getString(c.getColumnIndex("series_description")));
                    episode.setSeries_thumbnail(c.getString(c.getColumnIndex("series_thumbnail")));
                    episode.setSeries_photo(c.getString(c.getColumnIndex("series_photo")));
                    episode.setAuthor(c.getString(c.getColumnIndex("author")));
                    episode.setSummary(c.getString(c.getColumnIndex("summary")));
                    episode.setPrice(c.getString(c.getColumnIndex("price")));
                    episode.setThumb(c.getString(c.getColumnIndex("thumb")));
                    episode.setImage(c.getString(c.getColumnIndex("image")));
                    episode.setPublisher_id(c.getInt(c.getColumnIndex("publisher_id")));
                    episode.setCreated_at(c.getString(c.getColumnIndex("created_at")));
                    episode.setRating(c.getString(c.getColumnIndex("rating")));
                    episode.setRate_count(c.getString(c.getColumnIndex("rate_count")));
                    episode.setFile_url(c.getString(c.getColumnIndex("file_url")));
                    episode.setFile_size(c.getString(c.getColumnIndex("file_size")));
                    episode.setActive(c.getInt(c.getColumnIndex("active")));
                    episode.setDownloaded(c.getInt(c.getColumnIndex("downloaded")));
                    episode.setDownload_count(c.getInt(c.getColumnIndex("download_count")));
                    episode.setRent(c.getInt(c.getColumnIndex("rent")));

                    list.add(episode);
                } while (c.moveToNext());
            }
        } finally {
            // Closing in finally releases the cursor even when a getter throws partway through a
            // row.
            c.close();
        }
        return list;

    }

    // Updates the row when one with the same idx exists, inserts it otherwise.
    public long save(Episode item) {
        // The numeric idx becomes its decimal string for the existsRecord lookup, so 42 gives
        // "42".
        String key = item.getIdx() + "";

        // The two branches return different kinds of number: the update path gives the count of
        // changed rows, and the insert path gives the new row ID, or -1 on error.
        if (database.existsRecord(tableName, keyColumn, key)) {
            return updateEpisode(item);
        } else {
            return insertEpisode(item);
        }

    }

    public ArrayList<Episode> getActiveEpisodes() {
        ArrayList<Episode> activeList = new ArrayList<>();
        // Every row is loaded and then filtered in memory rather than with a WHERE clause.
        ArrayList<Episode> list = queryEpisodes("SELECT * FROM " + tableName);

        for (Episode episode : list) {
            // Only the exact value 1 counts as active, so a row with active set to 0, 2 or any
            // other value is left out.
            if (episode.getActive() == 1) {
                activeList.add(episode);
            }
        }
        return activeList;

    }

    public long insertEpisode(Episode item) {
        // Returns the new row ID, or -1 when SQLite rejects the row. nullColumnHack is null
        // because toContentValues always supplies columns.
        return database.getDatabase().insert(tableName, null, toContentValues(item));
    }

    public long updateEpisode(Episode item) {
        // Quotes the key into the clause, so idx 42 gives idx='42'.
        String whereClause = keyColumn + "=" + "'" + item.getIdx() + "'";
        try {
            return database.getDatabase().update(tableName, toContentValues(item), whereClause, null);
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
