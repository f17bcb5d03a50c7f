/*
 * Keeps listening records in one SQLite table and hands them out for upload. insert and insertAll
 * add rows, and takeAll reads every row in insert order and clears the table in the same
 * transaction. All of these, and close, are synchronized on the DAO, so a take never interleaves
 * with an insert.
 */
package app.stats.db

import android.content.ContentValues
import android.database.sqlite.SQLiteOpenHelper

/**
 * Listening records waiting for upload, kept in SQLite until they are taken for a submit.
 */
class StatsDao(private val helper: SQLiteOpenHelper) : AutoCloseable {
    class StatRecord(val played: Long, val buffered: Long, val paused: Boolean) {
        /**
         * The class is not a data class and defines no equals, so records compare by identity.
         */
        override fun toString(): String = "StatRecord(played=$played, buffered=$buffered, paused=$paused)"
    }

    @Volatile
    private var closed = false

    fun isClosed(): Boolean = closed

    @Synchronized
    fun insert(record: StatRecord) {
        helper.writableDatabase.insert(TABLE, null, record.toValues())
    }

    @Synchronized
    fun insertAll(records: List<StatRecord>) {
        val db = helper.writableDatabase
        // One transaction makes the batch all or nothing. If an insert throws, endTransaction
        // rolls back because setTransactionSuccessful was never reached.
        db.beginTransaction()
        try {
            records.forEach { db.insert(TABLE, null, it.toValues()) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Returns every stored record and removes them from the table in one transaction.
     */
    @Synchronized
    fun takeAll(): List<StatRecord> {
        val db = helper.writableDatabase
        val result = mutableListOf<StatRecord>()
        db.beginTransaction()
        try {
            // Ordering by rowid returns records in insert order. The column indexes 0 to 2 used
            // below follow this projection.
            db.query(TABLE, arrayOf(COL_PLAYED, COL_BUFFERED, COL_PAUSED), null, null, null, null, "rowid").use { c ->
                while (c.moveToNext()) {
                    result.add(StatRecord(c.getLong(0), c.getLong(1), c.getInt(2) != 0))
                }
            }
            // The delete runs inside the transaction, so if reading fails the rows stay for the
            // next take.
            db.delete(TABLE, null, null)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        return result
    }

    @Synchronized
    override fun close() {
        closed = true
        helper.close()
    }

    private fun StatRecord.toValues() = ContentValues().apply {
        put(COL_PLAYED, played)
        put(COL_BUFFERED, buffered)
        // SQLite has no boolean type, so paused is stored as 1 or 0 and read back as true for any
        // nonzero value.
        put(COL_PAUSED, if (paused) 1 else 0)
    }

    companion object {
        const val TABLE = "stat_records"
        const val COL_PLAYED = "played"
        const val COL_BUFFERED = "buffered"
        const val COL_PAUSED = "paused"
    }
}
