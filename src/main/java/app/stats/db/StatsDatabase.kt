/*
 * An SQLiteOpenHelper that names its file after the playback mode and creates the table StatsDao
 * uses. getStatsDao is the only way to build one.
 */
package app.stats.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.stats.PlaybackMode
import java.util.Locale

/**
 * One SQLite file per playback mode, so subscription and ad records are uploaded apart.
 */
class StatsDatabase private constructor(context: Context, mode: PlaybackMode) :
    SQLiteOpenHelper(context, "stats_" + mode.name.lowercase(Locale.US) + ".db", null, 1) {

    /**
     * All columns are NOT NULL. The implicit rowid is what takeAll orders by.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE ${StatsDao.TABLE} (${StatsDao.COL_PLAYED} INTEGER NOT NULL, " +
                "${StatsDao.COL_BUFFERED} INTEGER NOT NULL, ${StatsDao.COL_PAUSED} INTEGER NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        /**
         * Each call builds a new helper and DAO, holding the application context when there is
         * one.
         */
        @JvmStatic
        fun getStatsDao(context: Context, mode: PlaybackMode): StatsDao =
            StatsDao(StatsDatabase(context.applicationContext ?: context, mode))
    }
}
