package app.database;

import android.content.Context;

/**
 * Subclasses reach the database and its context through these fields; db and database are the
 * names some subclasses use for dbHelper.
 */
public abstract class BaseDao<E> {
    protected ComicDatabase dbHelper, db, database;
    protected Context context;
    public BaseDao(ComicDatabase dbHelper) {
        this.dbHelper = dbHelper;
        this.db = dbHelper;
        this.database = dbHelper;
        this.context = dbHelper.context;
    }
}
