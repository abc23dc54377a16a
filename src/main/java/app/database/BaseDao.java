package app.database;

import android.content.Context;

/**
 * Subclasses reach the database and its context through these fields.
 */
public abstract class BaseDao<E> {
    protected ComicDatabase dbHelper;
    protected Context context;
    public BaseDao(ComicDatabase dbHelper) {
        this.dbHelper = dbHelper;
        this.context = dbHelper.context;
    }
}
