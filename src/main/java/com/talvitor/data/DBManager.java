/*
 * Declares the Room database that holds the tables for the three entity classes, storing Date
 * values through DateConverters, and hands out one shared instance. Callers reach the tables only
 * through the three abstract DAO getters, which Room's implementation class fills in.
 */
package com.talvitor.data;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.content.Context;

import com.talvitor.data.db.DateConverters;
import com.talvitor.data.db.dao.FartDao;
import com.talvitor.data.db.dao.FartQuoteDao;
import com.talvitor.data.db.dao.FartStatusDao;
import com.talvitor.data.db.entities.FartEntity;
import com.talvitor.data.db.entities.FartQuoteEntity;
import com.talvitor.data.db.entities.FartStatusEntity;

@Database(entities = {FartEntity.class, FartQuoteEntity.class, FartStatusEntity.class}, version = 1)
@TypeConverters({DateConverters.class})
abstract class DBManager extends RoomDatabase {

    private static volatile DBManager instance;
    private static final String DB_NAME = "fartr_db";

    public abstract FartDao getFartDao();

    public abstract FartQuoteDao getFartQuoteDao();

    public abstract FartStatusDao getFartStatusDao();

    // Synchronized so that concurrent first calls build only one database. The Context passed on
    // the first call is the one used, and the arguments of later calls are ignored.
    static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context, DBManager.class, DB_NAME).build();
        }
        return instance;
    }
}
