/*
 * Gives the app one ORMLite helper on a SQLite file, with generic save, query, clear and delete
 * calls keyed by entity class. Every public call goes through dao(), which creates the class's
 * table the first time this instance meets the class and returns its DAO. Failures are logged and
 * answered with an empty list, null or 0 instead of being thrown.
 */
package com.SolteZo.common.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's database: ORMLite over SQLite. A table is made the first time its entity class is
 * used. Errors are logged and answer as "nothing" (empty list, null, 0).
 */
public class OrmDbHelper extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "ticket.db";
    private static OrmDbHelper instance;
    /**
     * Entity classes whose table this instance has already ensured; it is read and written only
     * inside the synchronized dao().
     */
    private final Set<Class<?>> ready = new HashSet<>();
    private final Context appContext;

    private OrmDbHelper(Context context) {
        // Schema version 1 with empty onCreate and onUpgrade, so tables come into being only
        // through dao().
        super(context, DB_NAME, null, 1);
        appContext = context;
    }

    public static synchronized OrmDbHelper getInstance(Context context) {
        // A new helper is built when the application context object differs from the one held,
        // compared by identity.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new OrmDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource cs) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion) {
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> Dao<T, Object> dao(Class<T> clazz) throws SQLException {
        if (!ready.contains(clazz)) {
            TableUtils.createTableIfNotExists(getConnectionSource(), clazz);
            ready.add(clazz);
        }
        // The cast through Dao<T, ?> lets callers use one Object id type for every entity.
        return (Dao<T, Object>) (Dao<T, ?>) getDao(clazz);
    }

    private static void log(Exception e) {
        android.util.Log.e("OrmDbHelper", "db error", e);
    }

    public <T> void save(Class<T> clazz, List<T> list) {
        try {
            final Dao<T, Object> dao = dao(clazz);
            // All createOrUpdate calls run as one batch task, and each row is inserted or updated
            // by its id.
            dao.callBatchTasks(() -> {
                for (T t : list) {
                    dao.createOrUpdate(t);
                }
                return null;
            });
        } catch (Exception e) {
            log(e);
        }
    }

    public <T> void clearTable(Class<T> clazz) {
        try {
            // Called first so that the table exists before it is cleared.
            dao(clazz);
            TableUtils.clearTable(getConnectionSource(), clazz);
        } catch (SQLException e) {
            log(e);
        }
    }

    public <T> List<T> query(Class<T> clazz) {
        try {
            return dao(clazz).queryForAll();
        } catch (SQLException e) {
            log(e);
            return new ArrayList<>();
        }
    }

    /** The first row whose column equals the value, or null. */
    public <T> T queryForFirst(Class<T> clazz, String column, String value) {
        try {
            return dao(clazz).queryBuilder().where().eq(column, value).queryForFirst();
        } catch (SQLException e) {
            log(e);
            return null;
        }
    }

    /** All rows whose column equals the value. */
    public <T> List<T> queryForAll(Class<T> clazz, String column, boolean value) {
        try {
            return dao(clazz).queryBuilder().where().eq(column, value).query();
        } catch (SQLException e) {
            log(e);
            return new ArrayList<>();
        }
    }

    /** Rows whose column lies between start and end (both included), ordered by it. */
    public <T> List<T> queryForAll(Class<T> clazz, String column, long start, long end) {
        try {
            // With start 10 and end 20, a row at 20 comes back last, after the rows from 10 to 19.
            return dao(clazz).queryBuilder().orderBy(column, true).where().between(column, start, end).query();
        } catch (SQLException e) {
            log(e);
            return new ArrayList<>();
        }
    }

    /** Deletes the rows whose column is at most the value; answers how many went. */
    public <T> int deleteForLe(Class<T> clazz, String column, long value) {
        try {
            DeleteBuilder<T, Object> db = dao(clazz).deleteBuilder();
            db.where().le(column, value);
            return db.delete();
        } catch (SQLException e) {
            log(e);
            return 0;
        }
    }
}
