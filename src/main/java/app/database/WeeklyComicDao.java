/*
 * Caches Episode objects for the weekly comic list in tbl_weekly_comic, keyed by idx. saveEpisode
 * asks the shared ComicDatabase whether the idx exists and then calls insertEpisode or
 * updateEpisode, both built from toContentValues. getAllEpisodes reads every row back through
 * queryEpisodes. An Episode's two download counters are stored as a single summed column.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.bit.yotepya.gmodel.Episode;

import java.util.ArrayList;

public class WeeklyComicDao extends BaseDao<Episode> {

    private String idxColumn = "idx";
    private String tableName = "tbl_weekly_comic";

    public WeeklyComicDao(ComicDatabase db) {
        super(db);
    }

    /**
     * Twenty columns are written, and queryEpisodes reads nineteen of them back by position, so
     * the table's column order must match this sequence.
     */
    private ContentValues toContentValues(Episode object) {
        ContentValues values = new ContentValues();
        values.put("idx",object.getIdx());
        values.put("episode_uniq_idx",object.getEpisode_uniq_idx());
        values.put("title",object.getTitle());
        values.put("series_id",object.getSeries_id());
        values.put("series_title",object.getSeries_title());
        values.put("series_description",object.getSeries_description());
        values.put("series_thumbnail",object.getSeries_thumbnail());
        values.put("series_photo",object.getSeries_photo());
        values.put("author",object.getAuthor());
        values.put("summary",object.getSummary());
        values.put("price",object.getPrice());
        values.put("thumb",object.getThumb());
        values.put("image",object.getImage());
        values.put("publisher_id",object.getPublisher_id());
        values.put("created_at",object.getCreated_at());
        values.put("rating",object.getRating());
        values.put("rate_count",object.getRate_count());
        values.put("file_url",object.getFile_url());
        values.put("active",object.getActive());
        // Only the sum is stored. For example, a free count of 3 plus a trans count of 4 gives
        // download_count 7, and the split between them cannot be recovered on read.
        values.put("download_count", object.getFree_download_count() + object.getTrans_download_count());

        return values;
    }

    /**
     * Indexes 0 to 18 assume the table's columns follow the same order as toContentValues writes
     * them. download_count is the only column looked up by name. Exceptions are not caught, but
     * finally always closes the cursor.
     */
    private ArrayList<Episode> queryEpisodes(String query){
        ArrayList<Episode> episodes =new ArrayList<>();
        Episode episode;
        Cursor cur=db.getDatabase().rawQuery(query,null);
        try{
            if(cur.moveToFirst()){
                do{
                    episode=new Episode();
                    episode.setIdx(cur.getInt(0));
                    episode.setEpisode_uniq_idx(cur.getString(1));
                    episode.setTitle(cur.getString(2));

                    episode.setSeries_id(cur.getInt(3));
                    episode.setSeries_title(cur.getString(4));
                    episode.setSeries_description(cur.getString(5));
                    episode.setSeries_thumbnail(cur.getString(6));
                    episode.setSeries_photo(cur.getString(7));

                    episode.setAuthor(cur.getString(8));
                    episode.setSummary(cur.getString(9));
                    episode.setPrice(cur.getString(10));
                    episode.setThumb(cur.getString(11));
                    episode.setImage(cur.getString(12));

                    episode.setPublisher_id(cur.getInt(13));
                    episode.setCreated_at(cur.getString(14));
                    episode.setRating(cur.getString(15));
                    episode.setRate_count(cur.getString(16));
                    episode.setFile_url(cur.getString(17));
                    episode.setActive(cur.getInt(18));
                    // Sets the single combined count, not the free and trans counters that
                    // toContentValues added together.
                    episode.setDownload_count(cur.getInt(cur.getColumnIndex("download_count")));
                    episodes.add(episode);
                }while(cur.moveToNext());
            }

        }finally{
            cur.close();
        }
        return episodes;
    }


    // returns the new row id, or the number of updated rows
    public long saveEpisode(Episode object){
        //update or insert
        if(!db.existsRecord(tableName, idxColumn, object.getIdx() + "")){
            // A new idx is inserted, returning the new rowid, or -1 if SQLite rejects the row.
            return insertEpisode(object);
        }else{
            // An existing idx goes through updateEpisode, which reports 0 both for no match and
            // for a constraint failure.
            return updateEpisode(object);
        }
    }


    /**
     * No WHERE clause, so inactive episodes (active 0) are returned too, in whatever order SQLite
     * yields the rows.
     */
    public ArrayList<Episode> getAllEpisodes(){
        String query="SELECT * FROM "+ tableName;
        ArrayList<Episode> es=queryEpisodes(query);

        return es;
    }

    public long insertEpisode(Episode object){
        return db.getDatabase().insert(tableName, null, toContentValues(object));
    }

    public long updateEpisode(Episode object){
        long updateResult;
        // The id is quoted straight into the WHERE text, e.g. idx='42', with no bound arguments
        // passed to update.
        String updateWhere=idxColumn+"="+"\'"+object.getIdx()+"\'";
        try{
            updateResult=db.getDatabase().update(tableName, toContentValues(object), updateWhere,null);
        }catch (SQLiteConstraintException e){
            e.printStackTrace();
            // A constraint violation is printed and turned into 0, so callers cannot tell it apart
            // from an update that matched no row.
            updateResult=0;
        }

        return updateResult;

    }
}
