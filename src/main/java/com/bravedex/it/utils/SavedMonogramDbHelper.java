/*
 * Stores saved monograms in one SQLite table, one row per MonogramItem with its image path, date,
 * and pattern, font, shape and text settings. saveMonogram inserts or overwrites a row by id with
 * replace, getAllMonograms reads every row back into MonogramItem objects by column name,
 * deleteMonogram removes one row by id, and getCount counts rows. Flags are stored as NUMERIC
 * integers. The read and count methods close the database they open, and the next call reopens it
 * through the helper.
 */
package com.bravedex.it.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import model.MonogramItem;

public class SavedMonogramDbHelper extends SQLiteOpenHelper {

    /**
     * Schema version 1; raising it runs onUpgrade, which drops all saved rows.
     */
    private static String DATABASE_NAME = "monogram_it_ldb";
    private static int DATABASE_VERSION = 1;

    private SQLiteDatabase database;

    private String tableName = "tb_saved_monogram";
    private String columnId = "sm_id";
    private String columnImagePath = "sm_image_path";
    private String columnSavedDate = "sm_saved_date";

    private String columnCategoryId = "sm_category_id";
    private String columnIsFromGallery = "sm_isFromGallery";
    private String columnGalleryImagePath = "sm_galleryImagePath";

    private String columnIsPatternSelected = "sm_isPatternSelected";
    private String columnPatternIndex = "sm_patternIndex";
    private String columnPatternColorIndex = "sm_patternColorIndex";

    private String columnIsFontSelected = "sm_isFontSelected";
    private String columnFontName = "sm_fontName";
    private String columnFontIndex = "sm_fontIndex";
    private String columnFontColorIndex = "sm_fontColorIndex";

    private String columnIsShapeSelected = "sm_isShapeSelected";
    private String columnShapeIndex = "sm_shapeIndex";
    private String columnShapeColorIndex = "sm_shapeColorIndex";

    private String columnIsTextExist = "sm_isTextExist";
    private String columnShapeText = "sm_shapeText";
    private String columnFontSize = "sm_font_size";


    private final Context context;

    /**
     * Result list reused by every getAllMonograms call. It is cleared and refilled, so callers
     * share one instance and a later call changes a list returned earlier.
     */
    private final ArrayList<MonogramItem> monograms = new ArrayList<MonogramItem>();

    /**
     * sm_id is INTEGER PRIMARY KEY and so aliases the rowid. Column order doesn't matter because
     * rows are read by name. The three index columns declared TEXT receive ints and are read back
     * with getInt, which converts the stored values.
     */
    private final String createTableSql = "CREATE TABLE " + tableName + " (" +
            columnFontSize + " NUMERIC, " +
            columnGalleryImagePath + " TEXT, " +
            columnIsFromGallery + " NUMERIC, " +
            columnIsTextExist + " NUMERIC, " +
            columnIsShapeSelected + " NUMERIC, " +
            columnIsFontSelected + " NUMERIC, " +
            columnIsPatternSelected + " NUMERIC, " +
            columnCategoryId + " NUMERIC, " +
            columnId + " INTEGER PRIMARY KEY, " +
            columnImagePath + " TEXT, " +
            columnSavedDate + " TEXT, " +
            columnPatternIndex + " TEXT, " +
            columnPatternColorIndex + " NUMERIC, " +
            columnFontName + " TEXT, " +
            columnFontIndex + " TEXT, " +
            columnFontColorIndex + " NUMERIC, " +
            columnShapeIndex + " TEXT, " +
            columnShapeText + " TEXT, " +
            columnShapeColorIndex +  " NUMERIC" +")";

    public SavedMonogramDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
        super.onOpen(database);
        // Runs on every open, so the connection always uses rollback journaling instead of
        // write-ahead logging.
        database.disableWriteAheadLogging();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration: an upgrade discards every saved monogram and recreates the empty table.
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        onCreate(db);
    }


    /**
     * Reads all rows in table order, and an empty table gives an empty list. If any step throws,
     * the error is logged and the rows collected so far are returned.
     */
    public ArrayList<MonogramItem> getAllMonograms() {
        try {
            monograms.clear();
            String selectQuery = "SELECT  * FROM  " + tableName;
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    MonogramItem monogramItem = new MonogramItem();
                    monogramItem.setId(cursor.getInt(cursor.getColumnIndex(columnId)));
                    monogramItem.setImagePath(cursor.getString(cursor.getColumnIndex(columnImagePath)));
                    monogramItem.setSavedDate(cursor.getString(cursor.getColumnIndex(columnSavedDate)));
                    monogramItem.setCategoryId(cursor.getInt(cursor.getColumnIndex(columnCategoryId)));

                    monogramItem.setIsFromGallery(cursor.getInt(cursor.getColumnIndex(columnIsFromGallery)));
                    monogramItem.setGalleryImagePath(cursor.getString(cursor.getColumnIndex(columnGalleryImagePath)));

                    monogramItem.setIsPatternSelected(cursor.getInt(cursor.getColumnIndex(columnIsPatternSelected)));
                    monogramItem.setPatternIndex(cursor.getInt(cursor.getColumnIndex(columnPatternIndex)));
                    monogramItem.setPatternColorIndex(cursor.getInt(cursor.getColumnIndex(columnPatternColorIndex)));

                    monogramItem.setIsFontSelected(cursor.getInt(cursor.getColumnIndex(columnIsFontSelected)));
                    monogramItem.setFontName(cursor.getString(cursor.getColumnIndex(columnFontName)));
                    monogramItem.setFontIndex(cursor.getInt(cursor.getColumnIndex(columnFontIndex)));
                    monogramItem.setFontColorIndex(cursor.getInt(cursor.getColumnIndex(columnFontColorIndex)));

                    monogramItem.setIsShapeSelected(cursor.getInt(cursor.getColumnIndex(columnIsShapeSelected)));
                    monogramItem.setShapeIndex(cursor.getInt(cursor.getColumnIndex(columnShapeIndex)));
                    monogramItem.setShapeColorIndex(cursor.getInt(cursor.getColumnIndex(columnShapeColorIndex)));

                    monogramItem.setIsTextExist(cursor.getInt(cursor.getColumnIndex(columnIsTextExist)));
                    monogramItem.setShapeText(cursor.getString(cursor.getColumnIndex(columnShapeText)));
                    monogramItem.setFontSize(cursor.getInt(cursor.getColumnIndex(columnFontSize)));

                    monograms.add(monogramItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return monograms;
        } catch (Exception e) {
            Log.e(AppConstants.logTag, "getAllSavedMonogram " + e);
        }
        return monograms;
    }

    @Override
    public synchronized void close() {
        if(database!=null)
        {
            database.close();
        }
        super.close();
    }

    /**
     * Opens the database only for the count and closes it again.
     */
    public long getCount() {
        SQLiteDatabase db = getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, tableName);
        db.close();
        return count;
    }

    /**
     * Removes the row with this id and returns true only if one was deleted; an unknown id returns
     * false. getCount opens and closes the database, and then a writable handle is opened again
     * for the delete.
     */
    public boolean deleteMonogram(int monogramId) {
        getCount();
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = columnId + "=?";
        String[] whereArgs = new String[]{String.valueOf(monogramId)};
        return db.delete(tableName, whereClause, whereArgs) > 0;
    }

    /**
     * An id of 0 or less leaves sm_id out, so SQLite assigns a new rowid. A positive id makes
     * replace delete any row with that id and insert the new values, which acts as an update.
     * Returns the row id, -1 if replace fails, or 0 if an exception is thrown first; e.g. saving
     * an item with id 0 into an empty table returns 1.
     */
    public long saveMonogram(MonogramItem monogramItem) {

        long result = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            if (monogramItem.getId() > 0) {
                values.put(columnId, monogramItem.getId());
            }
            values.put(columnImagePath, monogramItem.getImagePath());
            values.put(columnSavedDate, monogramItem.getSavedDate());
            values.put(columnCategoryId, monogramItem.getCategoryId());
            values.put(columnIsFromGallery, monogramItem.getIsFromGallery());
            values.put(columnGalleryImagePath, monogramItem.getGalleryImagePath());
            values.put(columnIsPatternSelected, monogramItem.getIsPatternSelected());
            values.put(columnPatternIndex, monogramItem.getPatternIndex());
            values.put(columnPatternColorIndex, monogramItem.getPatternColorIndex());
            values.put(columnIsFontSelected, monogramItem.getIsFontSelected());
            values.put(columnFontName, monogramItem.getFontName());
            values.put(columnFontIndex, monogramItem.getFontIndex());
            values.put(columnFontColorIndex, monogramItem.getFontColorIndex());
            values.put(columnIsShapeSelected, monogramItem.getIsShapeSelected());
            values.put(columnShapeIndex, monogramItem.getShapeIndex());
            values.put(columnShapeColorIndex, monogramItem.getShapeColorIndex());
            values.put(columnIsTextExist, monogramItem.getIsTextExist());
            values.put(columnShapeText, monogramItem.getShapeText());
            values.put(columnFontSize, monogramItem.getFontSize());

            result = db.replace(tableName, null, values);
            db.close();

        } catch (Exception e) {
            Log.e(AppConstants.logTag, "onSaveMonogram " + e);
        }

        return result;
    }
}
