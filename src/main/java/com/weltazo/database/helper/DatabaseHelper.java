/*
 * Keeps one SQLite database through OrmLite with a table each for AppIdTable and PostDateTable
 * rows. Callers get the shared instance from getHelper and fetch DAOs through the two lazy
 * getters, which cache them until close clears them. onCreate builds both tables on first open.
 * onUpgrade drops and rebuilds them when DATABASE_VERSION rises, and dropTable empties them by
 * dropping and recreating both.
 */
package com.weltazo.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.weltazo.database.table.AppIdTable;
import com.weltazo.database.table.PostDateTable;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static DatabaseHelper instance;
    /**
     * Raising this makes onUpgrade run, which drops both tables and loses every stored row.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "ilong_gamedata.db";

    public DatabaseHelper(Context context) {
        super(context, TABLE_NAME, null, DATABASE_VERSION);
    }


    private Dao<AppIdTable, Integer> gameAppIdDAO;
    private Dao<PostDateTable, Integer> postDataDAO;


    /**
     * Double-checked lock, so that concurrent first calls build only one helper; the context from
     * the first call is the one kept.
     */
    public static DatabaseHelper getHelper(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) instance = new DatabaseHelper(context);

            }
        }
        return instance;
    }

    @Override
    public void close() {
        super.close();
        // Cleared so that the next getter call asks getDao again after the helper is closed.
        gameAppIdDAO = null;
        postDataDAO = null;

    }

    public void dropTable(){
        try {
            // Drops through the cached DAOs, so this does nothing unless both getters have run
            // since the last close.
            if(gameAppIdDAO!=null&&postDataDAO!=null){
                TableUtils.dropTable(gameAppIdDAO,true);
                TableUtils.dropTable(postDataDAO,true);


                // Recreated straight after the drop so that later DAO calls find empty tables
                // instead of missing ones.
                TableUtils.createTable(connectionSource,AppIdTable.class);
                TableUtils.createTable(connectionSource,PostDateTable.class);

            }
        }  catch (Exception e){
            e.printStackTrace();
        }
    }

    /***
     * 获取 PostDateTable 的 Dao
     */
    public Dao<PostDateTable, Integer> getPostDataDAO() throws Exception {
        if (postDataDAO == null) {
            postDataDAO = getDao(PostDateTable.class);
        }
        return postDataDAO;
    }

    /***
     * 获取 AppIdTable 的 Dao
     */
    public Dao<AppIdTable, Integer> getgameAppIdDAO() throws Exception {
        if (gameAppIdDAO == null) {
            gameAppIdDAO = getDao(AppIdTable.class);
        }
        return gameAppIdDAO;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource source) {
        try {


            TableUtils.createTable(connectionSource, AppIdTable.class);
            TableUtils.createTable(connectionSource, PostDateTable.class);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores drop errors, so a table that is already gone does not stop the
            // rebuild in onCreate.
            TableUtils.dropTable(connectionSource, AppIdTable.class, true);
            TableUtils.dropTable(connectionSource, PostDateTable.class, true);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
