/*
 * Maps Character objects to rows of tbl_myanmar_characters and back, using the idx column as the
 * key. toContentValues feeds both insertCharacter and updateCharacter. saveCharacter chooses
 * between them by asking the shared ComicDatabase whether the idx is already stored. getCharacters
 * reads rows back through queryCharacters, and clearCharacters empties the table and then closes
 * the database handle.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.bit.yotepya.gmodel.Character;

import logging.AppLog;

import java.util.ArrayList;

public class MyanmarCharacterDao extends BaseDao<Character> {

    private String logTag = "MyanmarCharactersDao";
    private String idxColumn = "idx";
    private String tableName = "tbl_myanmar_characters";

    public MyanmarCharacterDao(ComicDatabase db) {
        super(db);
    }

    /**
     * Only idx, name and series are written, and getId() goes into idx, so the object's id is the
     * table key.
     */
    private ContentValues toContentValues(Character object) {
        ContentValues values = new ContentValues();
        values.put("idx", object.getId());
        values.put("name", object.getName());
        values.put("series", object.getSeries());
        return values;
    }

    /**
     * Columns are found by name, so the table's column order does not matter. If a column is
     * missing, getColumnIndex gives -1 and the getter throws. The exception is logged, and the
     * characters read before it are still returned, so the result is never null.
     */
    private ArrayList<Character> queryCharacters(String query) {
        ArrayList<Character> characterObjects = new ArrayList<>();
        Character character;
        Cursor cur = db.getDatabase().rawQuery(query, null);
        try {
            if (cur.moveToFirst()) {
                do {
                    character = new Character();
                    character.setId(cur.getInt(cur.getColumnIndex("idx")));
                    character.setName(cur.getString(cur.getColumnIndex("name")));
                    character.setSeries(cur.getInt(cur.getColumnIndex("series")));

                    characterObjects.add(character);
                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            AppLog.log(logTag,"ERRor"+e.toString());
        } finally {
            cur.close();
        }
        return characterObjects;
    }

    // returns the new row id, or the number of updated rows
    public long saveCharacter(Character object) {
        //update or insert
        if (!db.existsRecord(tableName, idxColumn, object.getId() + "")) {
            // The id is turned into text for the lookup, e.g. 12 becomes "12". An absent row is
            // inserted, which yields the new rowid, or -1 if SQLite rejects it.
            return insertCharacter(object);
        } else {
            return updateCharacter(object);
        }
    }

    public void clearCharacters(){
        String sql = "DELETE FROM " + tableName;
        db.getDatabase().execSQL(sql);
        // The shared ComicDatabase is closed straight after the delete, not left open for the
        // caller.
        db.close();
    }

    public ArrayList<Character> getCharacters() {
        // series != 0 drops rows whose series is 0. Under SQL NULL rules it also drops rows whose
        // series is NULL, because that comparison is not true.
        String sql = "SELECT * FROM " + tableName + " WHERE series !=0";
        return queryCharacters(sql);
    }


    public long insertCharacter(Character object) {
        return db.getDatabase().insert(tableName, null, toContentValues(object));
    }

    public long updateCharacter(Character object) {
        // The id is passed as a bound argument, so the result is the number of rows whose idx
        // equals it, e.g. 0 when none does.
        return db.getDatabase().update(tableName, toContentValues(object), idxColumn + "=?",
                new String[]{String.valueOf(object.getId())});
    }
}
