/*
 * Manages one local SQLite database through Android's SQLiteOpenHelper. It holds the CREATE TABLE
 * statements for twelve tables, runs all of them when the file is first created, and adds columns
 * and tables step by step when an older schema version is opened. Callers get one shared helper
 * from getInstance. Its constructor opens a writable handle at once, so creation or upgrade
 * happens at construction rather than at the first query. The other methods either empty one table
 * with DELETE or check whether any row has a given value in one column.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

import logging.AppLog;

/**
 * Because it extends SQLiteOpenHelper, the framework calls onCreate when the file has no schema
 * and onUpgrade when the stored version is below DATABASE_VERSION, both during a
 * getWritableDatabase or getReadableDatabase call.
 */
public class ComicDatabase extends SQLiteOpenHelper {

    /**
     * Compared with the version stored in the file. Raising it makes the next open run onUpgrade
     * with the stored value as oldVersion, so a schema change needs a new block there and a
     * matching edit to the CREATE string used on fresh installs.
     */
    private static final int DATABASE_VERSION = 10;
    private static final String DATABASE_NAME = "wz.db";
    /**
     * Shared handle that the constructor and each clear or lookup method reassign before use, so
     * its value is only the most recent one fetched.
     */
    private SQLiteDatabase database;
    /**
     * Lazily built shared helper returned by getInstance.
     */
    private static ComicDatabase instance = null;
    Context context;

    /**
     * Builds the helper only on the first call. Later calls return the same object and ignore
     * their context argument, so the first context passed stays for the instance's whole life.
     */
    public static ComicDatabase getInstance(Context context) throws SQLException {
        if (instance == null) {
            instance = new ComicDatabase(context);
        }
        return instance;
    }

    /**
     * Public, so code can still build extra helpers that bypass getInstance.
     */
    public ComicDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        context.getSharedPreferences("yotepya", Context.MODE_PRIVATE);
        // Forces the file open here, so onCreate or onUpgrade runs during construction and any
        // failure there comes out of this constructor.
        database = this.getWritableDatabase();

        AppLog.log("DB Version", String.valueOf(DATABASE_VERSION));
    }

    /*
     * to create table from the raw string
     */
    private final String createComicSliderSql =
            "CREATE TABLE IF NOT EXISTS tbl_comic_slider ('idx' INTEGER NOT NULL ," +
                    "'caption' VARCHAR," +
                    "'photo' VARCHAR, " +
                    "'url' VARCHAR , " +
                    "'type' INTEGER , " +
                    "'inner_type' INTEGER ," +
                    "'inner_type_parameter' VARCHAR," +
                    "'active' INTEGER ," +
                    "PRIMARY KEY ('idx'))";

    /**
     * Same columns as tbl_comic_slider. Because idx is the primary key, inserting an idx already
     * present fails unless the insert resolves the conflict.
     */
    private final String createComicRentSliderSql =
            "CREATE TABLE IF NOT EXISTS tbl_comic_rent_slider ('idx' INTEGER NOT NULL ," +
                    "'caption' VARCHAR," +
                    "'photo' VARCHAR, " +
                    "'url' VARCHAR , " +
                    "'type' INTEGER , " +
                    "'inner_type' INTEGER ," +
                    "'inner_type_parameter' VARCHAR," +
                    "'active' INTEGER ," +
                    "PRIMARY KEY ('idx'))";

    /**
     * Has no primary key or unique constraint, so inserting the same idx twice stores two rows;
     * clearWeeklyComic empties the whole table. On databases older than version 3, download_count
     * is added by onUpgrade.
     */
    private final String createWeeklyComicSql =
            "CREATE TABLE IF NOT EXISTS tbl_weekly_comic ('idx' VARCHAR NOT NULL, " +
                    "'episode_uniq_idx' VARCHAR NOT NULL, " +
                    "'title' VARCHAR NOT NULL, " +
                    "'series_id' INTEGER, " +
                    "'series_title' VARCHAR, " +
                    "'series_description' VARCHAR, " +
                    "'series_thumbnail' VARCHAR, " +
                    "'series_photo' VARCHAR, " +
                    "'author' VARCHAR NOT NULL, " +
                    "'summary' VARCHAR, " +
                    "'price' VARCHAR, " +
                    "'thumb' VARCHAR, " +
                    "'image' VARCHAR, " +
                    "'publisher_id' INTEGER, " +
                    "'created_at' VARCHAR, " +
                    "'rating' FLOATT NOT NULL, " +
                    "'rate_count' FLOAT NOT NULL, " +
                    "'file_url' VARCHAR, " +
                    "'active' INTEGER NOT NULL, " +
                    "'download_count' INTEGER)";
    /**
     * On upgraded installs, onUpgrade adds downloaded_at (version 2), series_language_id (4),
     * episodes_count and order_number (6), and rent (7); on fresh installs they come from this
     * statement, so both places must change together.
     */
    private final String createComicBookSql =
            "CREATE TABLE IF NOT EXISTS tbl_comic_book ('idx' VARCHAR NOT NULL, " +
                    "'episode_uniq_idx' VARCHAR NOT NULL, " +
                    "'title' VARCHAR NOT NULL, " +
                    "'series_id' INTEGER, " +
                    "'series_title' VARCHAR, " +
                    "'series_description' VARCHAR, " +
                    "'series_thumbnail' VARCHAR, " +
                    "'series_photo' VARCHAR, " +
                    "'author' VARCHAR NOT NULL, " +
                    "'summary' VARCHAR, " +
                    "'price' VARCHAR, " +
                    "'thumb' VARCHAR, " +
                    "'image' VARCHAR, " +
                    "'publisher_id' INTEGER, " +
                    "'created_at' VARCHAR, " +
                    "'rating' FLOATT NOT NULL, " +
                    "'rate_count' FLOAT NOT NULL, " +
                    "'file_url' VARCHAR, " +
                    "'active' INTEGER NOT NULL, " +
                    "'downloaded' INTEGER NOT NULL, " +
                    "'prefix_code' VARCHAR, " +
                    "'sc_orientation_type' INTEGER, " +
                    "'isBought' INTEGER, " +
                    "'currentchapter' INTEGER, " +
                    "'file_size' VARCHAR, " +
                    "'downloaded_at' VARCHAR, " +
                    "'series_language_id' INTEGER, " +
                    "'episodes_count' INTEGER, " +
                    "'order_number' INTEGER, " +
                    "'rent' INTEGER)";
    /**
     * rent is NOT NULL here, but the version 7 step adds it as a plain nullable INTEGER, so older
     * rows on upgraded databases hold NULL in rent.
     */
    private final String createComicHomeItemSql =
            "CREATE TABLE IF NOT EXISTS tbl_comic_home_item_list ('idx' VARCHAR NOT NULL, " +
                    "'episode_uniq_idx' VARCHAR NOT NULL, " +
                    "'title' VARCHAR NOT NULL, " +
                    "'series_id' INTEGER, " +
                    "'series_title' VARCHAR, " +
                    "'series_description' VARCHAR, " +
                    "'series_thumbnail' VARCHAR, " +
                    "'series_photo' VARCHAR, " +
                    "'author' VARCHAR NOT NULL, " +
                    "'summary' VARCHAR, " +
                    "'price' VARCHAR, " +
                    "'thumb' VARCHAR, " +
                    "'image' VARCHAR, " +
                    "'publisher_id' INTEGER, " +
                    "'created_at' VARCHAR, " +
                    "'rating' FLOATT NOT NULL, " +
                    "'rate_count' FLOAT NOT NULL, " +
                    "'file_url' VARCHAR, " +
                    "'file_size' VARCHAR, " +
                    "'active' INTEGER NOT NULL, " +
                    "'downloaded' INTEGER NOT NULL, " +
                    "'download_count' INTEGER, " +
                    "'rent' INTEGER NOT NULL)";

    /**
     * Created directly by the version 7 step with this current text, so it never goes through any
     * ALTER step.
     */
    private final String createComicRentHomeItemSql =
            "CREATE TABLE IF NOT EXISTS tbl_comic_rent_home_item_list ('idx' VARCHAR NOT NULL, " +
                    "'episode_uniq_idx' VARCHAR NOT NULL, " +
                    "'title' VARCHAR NOT NULL, " +
                    "'series_id' INTEGER, " +
                    "'series_title' VARCHAR, " +
                    "'series_description' VARCHAR, " +
                    "'series_thumbnail' VARCHAR, " +
                    "'series_photo' VARCHAR, " +
                    "'author' VARCHAR NOT NULL, " +
                    "'summary' VARCHAR, " +
                    "'price' VARCHAR, " +
                    "'thumb' VARCHAR, " +
                    "'image' VARCHAR, " +
                    "'publisher_id' INTEGER, " +
                    "'created_at' VARCHAR, " +
                    "'rating' FLOATT NOT NULL, " +
                    "'rate_count' FLOAT NOT NULL," +
                    "'file_url' VARCHAR, " +
                    "'file_size' VARCHAR, " +
                    "'active' INTEGER NOT NULL, " +
                    "'downloaded' INTEGER NOT NULL, " +
                    "'download_count' INTEGER, " +
                    "'rent' INTEGER NOT NULL)";

    /**
     * rent (version 7) and category_name, category_order, series_order (9) and category_id (10)
     * are NOT NULL here but are added as nullable columns on upgraded installs, so readers may
     * find NULL there.
     */
    private final String createSeriesLatestSql =
            "CREATE TABLE IF NOT EXISTS tbl_series_latest ('idx' VARCHAR NOT NULL, " +
                    "'title' VARCHAR NOT NULL, " +
                    "'description' VARCHAR NOT NULL, " +
                    "'photo' VARCHAR NOT NULL, " +
                    "'thumbnail' VARCHAR NOT NULL, " +
                    "'active' INTEGER NOT NULL, " +
                    "'episodes' INTEGER, " +
                    "'rent' INTEGER NOT NULL, " +
                    "'category_name' VARCHAR NOT NULL, " +
                    "'category_order' INTEGER NOT NULL, " +
                    "'series_order' INTEGER NOT NULL, " +
                    "'category_id' INTEGER NOT NULL)";

    /**
     * First created by the version 7 step using this current text, so on that path it already has
     * the category columns that the version 9 and 10 steps try to add.
     */
    private final String createRentSeriesLatestSql =
            "CREATE TABLE IF NOT EXISTS tbl_rent_series_latest ('idx' VARCHAR NOT NULL, " +
                    "'title' VARCHAR NOT NULL, " +
                    "'description' VARCHAR NOT NULL, " +
                    "'photo' VARCHAR NOT NULL, " +
                    "'thumbnail' VARCHAR NOT NULL, " +
                    "'active' INTEGER NOT NULL, " +
                    "'episodes' INTEGER, " +
                    "'rent' INTEGER NOT NULL, " +
                    "'category_name' VARCHAR NOT NULL, " +
                    "'category_order' INTEGER NOT NULL, " +
                    "'series_order' INTEGER NOT NULL, " +
                    "'category_id' INTEGER NOT NULL)";
    /**
     * Created by the version 5 step on upgraded installs; since that step uses this text, it
     * already includes rent.
     */
    private final String createMyanmarSeriesSql =
            "CREATE TABLE IF NOT EXISTS tbl_myanmar_series ('idx' VARCHAR NOT NULL, " +
                    "'title' VARCHAR NOT NULL, " +
                    "'description' VARCHAR NOT NULL, " +
                    "'photo' VARCHAR NOT NULL, " +
                    "'thumbnail' VARCHAR NOT NULL, " +
                    "'active' INTEGER NOT NULL, " +
                    "'episodes' INTEGER, " +
                    "'comics_char_idx' INTEGER NOT NULL, " +
                    "'rent' INTEGER NOT NULL)";

    private final String createMyanmarRentSeriesSql =
            "CREATE TABLE IF NOT EXISTS tbl_myanmar_rent_series ('idx' VARCHAR NOT NULL, " +
                    "'title' VARCHAR NOT NULL, " +
                    "'description' VARCHAR NOT NULL, " +
                    "'photo' VARCHAR NOT NULL, " +
                    "'thumbnail' VARCHAR NOT NULL, " +
                    "'active' INTEGER NOT NULL, " +
                    "'episodes' INTEGER, " +
                    "'comics_char_idx' INTEGER NOT NULL, " +
                    "'rent' INTEGER NOT NULL)";
    /**
     * Has no key, so nothing stops duplicate idx rows.
     */
    private final String createMyanmarCharactersSql =
            "CREATE TABLE IF NOT EXISTS tbl_myanmar_characters ('idx' VARCHAR NOT NULL, " +
                    "'name' VARCHAR NOT NULL, " +
                    "'series' INTEGER NOT NULL)";
    private final String createMyanmarRentCharactersSql =
            "CREATE TABLE IF NOT EXISTS tbl_myanmar_rent_characters ('idx' VARCHAR NOT NULL, " +
                    "'name' VARCHAR NOT NULL, " +
                    "'series' INTEGER NOT NULL)";

    /**
     * Deletes every row but keeps the table. After the close, the next get call on the helper
     * opens a new connection.
     */
    public void clearWeeklyComic() {
        database = this.getWritableDatabase();
        database.execSQL("DELETE FROM tbl_weekly_comic");
        database.close();
    }

    /**
     * Returns a writable handle without storing it in the database field.
     */
    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /*
     * to check if any given tables has the row value
     */
    public boolean existsRecord(String tableName, String fieldName, String fieldValue) {
        database = this.getReadableDatabase();
        boolean recordExists = false;
        String query = "SELECT * FROM " + tableName + " WHERE " + fieldName + " = ?";
        // rawQuery sits outside the try, so an unknown table or column throws straight to the
        // caller instead of returning false.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(fieldValue)});
        try {
            // moveToFirst is true only when at least one row matched; the selected columns
            // themselves are never read.
            if (cursor.moveToFirst()) {
                recordExists = true;
            }
        } catch (Exception e) {
            // An error while moving the cursor is printed and the method returns false.
            e.printStackTrace();
        } finally {
            // Closes the cursor on every path through the try, including after a caught exception.
            cursor.close();
        }
        return recordExists;
    }

    /**
     * Opens a writable handle, empties the table, and closes it, as clearWeeklyComic does.
     */
    public void clearComicHomeItemList() {
        database = this.getWritableDatabase();
        database.execSQL("DELETE FROM tbl_comic_home_item_list");
        database.close();
    }

    /**
     * This method and the three clear methods after it delete every row but leave the handle open.
     */
    public void clearComicRentSlider() {
        database = this.getWritableDatabase();
        database.execSQL("DELETE FROM tbl_comic_rent_slider");
    }

    public void clearComicSlider() {
        database = this.getWritableDatabase();
        database.execSQL("DELETE FROM tbl_comic_slider");
    }

    public void clearComicRentHomeItemList() {
        database = this.getWritableDatabase();
        database.execSQL("DELETE FROM tbl_comic_rent_home_item_list");
    }

    /**
     * Runs only when the file has no schema yet. It builds all twelve tables at their current
     * shape, so a fresh install never goes through onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createComicSliderSql);
        db.execSQL(createComicRentSliderSql);
        db.execSQL(createWeeklyComicSql);
        db.execSQL(createComicBookSql);
        db.execSQL(createComicHomeItemSql);
        db.execSQL(createComicRentHomeItemSql);
        db.execSQL(createSeriesLatestSql);
        db.execSQL(createRentSeriesLatestSql);
        db.execSQL(createMyanmarSeriesSql);
        db.execSQL(createMyanmarRentSeriesSql);
        db.execSQL(createMyanmarCharactersSql);
        db.execSQL(createMyanmarRentCharactersSql);
        AppLog.log("DatabaseHelper", "OnCreate");
    }

    /**
     * Each block tests only oldVersion, so upgrading from version 1 runs every block in order,
     * while upgrading from 9 runs just the version 10 block. No block checks for version 8, so
     * going from 7 to 8 changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {

        // The blocks for versions 2 to 4 each catch their own SQLiteException, so a column that
        // already exists only prints a stack trace and the upgrade goes on.
        if (oldVersion < 2) {
            try {
                db.execSQL("ALTER TABLE tbl_comic_book ADD downloaded_at VARCHAR(100)");
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 3) {
            try {
                db.execSQL("ALTER TABLE tbl_weekly_comic ADD download_count INTEGER");
            } catch (SQLiteException e1) {
                e1.printStackTrace();
            }
        }
        if (oldVersion < 4) {
            try {
                db.execSQL("ALTER TABLE tbl_comic_book ADD series_language_id INTEGER");
            } catch (SQLiteException e1) {
                e1.printStackTrace();
            }
        }
        // These statements have no try, so any failure here leaves onUpgrade with an exception and
        // the database open fails. The two CREATE strings hold their current columns, rent
        // included.
        if (oldVersion < 5) {
            db.execSQL("ALTER TABLE tbl_comic_home_item_list ADD file_size VARCHAR");
            db.execSQL(createMyanmarSeriesSql);
            db.execSQL(createMyanmarCharactersSql);
        }
        if (oldVersion < 6) {
            // No try here either; a duplicate column makes the open throw.
            db.execSQL("ALTER TABLE tbl_comic_book ADD COLUMN episodes_count INTEGER");
            db.execSQL("ALTER TABLE tbl_comic_book ADD COLUMN order_number INTEGER");
        }
        if (oldVersion < 7) {
            // IF NOT EXISTS in each statement makes it do nothing when the table already exists.
            db.execSQL(createComicRentSliderSql);
            db.execSQL(createComicRentHomeItemSql);
            db.execSQL(createRentSeriesLatestSql);
            db.execSQL(createMyanmarRentSeriesSql);
            db.execSQL(createMyanmarRentCharactersSql);
            // All four ALTERs share one try. If one throws (for example, a duplicate column), the
            // ones after it are skipped for this upgrade. tbl_myanmar_series comes last: when the
            // version 5 block created it in this upgrade, it already has rent.
            try {
                db.execSQL("ALTER TABLE tbl_comic_home_item_list ADD COLUMN rent INTEGER");
                db.execSQL("ALTER TABLE tbl_series_latest ADD COLUMN rent INTEGER");
                db.execSQL("ALTER TABLE tbl_comic_book ADD COLUMN rent INTEGER");
                db.execSQL("ALTER TABLE tbl_myanmar_series ADD COLUMN rent INTEGER");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 9) {
            try {
                db.execSQL("ALTER TABLE tbl_series_latest ADD COLUMN category_name VARCHAR");
                db.execSQL("ALTER TABLE tbl_series_latest ADD COLUMN category_order INTEGER");
                db.execSQL("ALTER TABLE tbl_series_latest ADD COLUMN series_order INTEGER");

                // When the version 7 step created tbl_rent_series_latest in this same upgrade, it
                // already has category_name, so this ALTER throws and the catch skips the two
                // lines after it. Those columns already exist, and the three tbl_series_latest
                // ALTERs above have already run.
                db.execSQL("ALTER TABLE tbl_rent_series_latest ADD COLUMN category_name VARCHAR");
                db.execSQL("ALTER TABLE tbl_rent_series_latest ADD COLUMN category_order INTEGER");
                db.execSQL("ALTER TABLE tbl_rent_series_latest ADD COLUMN series_order INTEGER");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (oldVersion < 10) {
            try {
                db.execSQL("ALTER TABLE tbl_series_latest ADD COLUMN category_id INTEGER");

                // For the same reason, on that path this ALTER throws because category_id is
                // already there, and the catch only prints the trace.
                db.execSQL("ALTER TABLE tbl_rent_series_latest ADD COLUMN category_id INTEGER");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Logs the two version numbers only after every block that applies has finished.
        AppLog.log("oldVersion" + oldVersion, "newVersion" + newVersion);
    }

    /**
     * Empties the table and leaves the handle open, like clearSeriesLatest below.
     */
    public void clearRentSeriesLatest() {
        database = this.getWritableDatabase();
        database.execSQL("DELETE FROM tbl_rent_series_latest");
    }

    public void clearSeriesLatest() {
        database = this.getWritableDatabase();
        database.execSQL("DELETE FROM tbl_series_latest");
    }
}
