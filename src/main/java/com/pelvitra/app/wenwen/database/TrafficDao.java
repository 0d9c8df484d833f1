/*
 * Maps Traffic objects to rows of the TRAFFIC table for greenDAO: the column layout, the SQL that
 * creates and drops the table, and the conversions in both directions. Properties gives each
 * column an ordinal, and bindValues and readEntity use those same positions (statement parameter
 * ordinal+1, cursor offset+ordinal). After an insert greenDAO calls updateKeyAfterInsert, which
 * writes the new row id back into the entity; hasKey and getKey then let greenDAO tell new
 * entities from stored ones and cache them by that id.
 */
package com.pelvitra.app.wenwen.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "TRAFFIC". The date is stored as milliseconds since the epoch, so le/ge on
 * Properties.Date compare in time order.
 */
public class TrafficDao extends AbstractDao<Traffic, Long> {

    public static final String TABLENAME = "TRAFFIC";

    /**
     * Properties of entity Traffic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position: it must match the cursor offsets in
         * readEntity and, plus one, the statement parameters in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Traffic = new Property(1, long.class, "traffic", false, "TRAFFIC");
        public final static Property Type = new Property(2, long.class, "type", false, "TYPE");
        public final static Property Date = new Property(3, java.util.Date.class, "date", false, "DATE");
    }


    public TrafficDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // DaoMaster's OpenHelper passes false, so the CREATE fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRAFFIC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TRAFFIC\" INTEGER NOT NULL ," + // 1: traffic
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"DATE\" INTEGER);"); // 3: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRAFFIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Traffic entity) {
        // Clearing first means any parameter left unbound below is NULL rather than a value from
        // the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving a null id unbound makes _id NULL, so SQLite's AUTOINCREMENT assigns the next row
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTraffic());
        stmt.bindLong(3, entity.getType());

        Date date = entity.getDate();
        // A null date stays NULL in the DATE column, and readEntity turns it back into null.
        if (date != null) {
            stmt.bindLong(4, date.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Traffic entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTraffic());
        stmt.bindLong(3, entity.getType());

        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(4, date.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the columns start after others in a joined cursor; at offset 0 the key is
        // column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Traffic readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked before reading, because Cursor.getLong on NULL does not
        // yield null.
        Traffic entity = new Traffic( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // traffic
            cursor.getLong(offset + 2), // type
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)) // date
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Traffic entity, int offset) {
        // Fills an existing object from the row, for cases where greenDAO reuses an entity instead
        // of building a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTraffic(cursor.getLong(offset + 1));
        entity.setType(cursor.getLong(offset + 2));
        entity.setDate(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
     }

    @Override
    protected final Long updateKeyAfterInsert(Traffic entity, long rowId) {
        // rowId is the id SQLite gave the new row, e.g. 7, so the entity can be updated or deleted
        // by key straight after the insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Traffic entity) {
        // A null entity yields a null key here instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Traffic entity) {
        // An entity with a null id has never been stored, since an insert always sets the id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh and update these entities in place.
        return true;
    }

}
