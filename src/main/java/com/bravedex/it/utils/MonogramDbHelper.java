/*
 * Opens a prebuilt SQLite database shipped in the app's assets and stores saved monogram designs
 * in it as ScreenState rows. prepareDatabase must run before other calls on a fresh install,
 * because onCreate and onUpgrade create no tables; it copies the asset file into the databases
 * directory. Saving, listing and counting each open a connection from the helper and close it
 * afterwards.
 */
package com.bravedex.it.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.bravedex.it.settings.ScreenState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MonogramDbHelper extends SQLiteOpenHelper {

    /**
     * Static and set by each constructor call, so databaseExists and copyDatabase use the path
     * from the most recent instance.
     */
    private static String dbPath = "";
    private static String dbName = "monogram_it_ldb";
    /**
     * onUpgrade does nothing, so raising this version leaves the tables as they were copied.
     */
    private static int dbVersion = 1;
    private SQLiteDatabase database;
    private final Context context;
    // Monograms Table Columns names
    private String tableName = "tb_saved_monogram";
    private String idColumn = "sm_id";
    private String imagePathColumn = "sm_image_path";
    private String savedDateColumn = "sm_saved_date";
    private String categoryIdColumn = "sm_category_id";
    private String isFromGalleryColumn = "sm_isFromGallery";
    private String galleryImagePathColumn = "sm_galleryImagePath";
    private String isPatternSelectedColumn = "sm_isPatternSelected";
    private String patternIndexColumn = "sm_patternIndex";
    private String patternColorIndexColumn = "sm_patternColorIndex";
    private String isFontSelectedColumn = "sm_isFontSelected";
    private String fontNameColumn = "sm_fontName";
    private String fontIndexColumn = "sm_fontIndex";
    private String fontColorIndexColumn = "sm_fontColorIndex";
    private String isShapeSelectedColumn = "sm_isShapeSelected";
    private String shapeIndexColumn = "sm_shapeIndex";
    private String shapeColorIndexColumn = "sm_shapeColorIndex";
    private String isTextExistColumn = "sm_isTextExist";
    private String shapeTextColumn = "sm_shapeText";
    private String fontSizeColumn = "sm_font_size";
    /**
     * Reused by getAllMonograms, which clears it on each call, so a list returned earlier is
     * emptied and refilled by the next call.
     */
    private final ArrayList<ScreenState> monograms = new ArrayList<>();

    public MonogramDbHelper(Context context) {
        super(context, dbName, null, dbVersion);
        this.context = context;

        // API 17 and later take the data directory from ApplicationInfo; older versions build the
        // /data/data path from the package name.
        if (Build.VERSION.SDK_INT >= 17) {
            dbPath = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            dbPath = "/data/data/" + context.getPackageName() + "/databases/";
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * prepare for an app to use this SQLite Database Helper
     */
    public void prepareDatabase() {
        boolean databaseExists = databaseExists();
        if (databaseExists) {
            return;
        }

        // Opening the database first creates the databases directory and a file there, so
        // FileOutputStream can open the path. That connection is closed before the copy
        // overwrites the file, so the next query opens the copied database.
        this.getWritableDatabase();
        this.close();
        try {
            copyDatabase();
        } catch (IOException e) {
            // A copy failure is rethrown as Error, which catch blocks for Exception in callers
            // won't catch.
            throw new Error("Error copying database");
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean databaseExists() {
        File dbFile = new File(dbPath + dbName);
        return dbFile.exists();
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     */
    private void copyDatabase() throws IOException {
        Log.d("==>", "==>Copy started");
        // The asset and the target file share the name held in dbName.
        InputStream myInput = context.getAssets().open(dbName);
        String outFileName = dbPath + dbName;
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // Copies 1024 bytes at a time; read returns -1 at the end of the asset, which stops the
        // loop.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
        Log.d("==>", "==>Copy completed");
    }

    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        super.close();
    }

    /**
     * Writes every ScreenState field to its column with replace, so a row whose id matches an
     * existing one overwrites it. The id is set only when getRetryLimit is above 0; otherwise the
     * database assigns one. Returns the row id, -1 if replace fails, or 0 if an exception is
     * thrown.
     */
    public long saveMonogram(ScreenState monogram) {
        SQLiteDatabase db = null;
        long monogramId = 0;

        try {
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            if (monogram.getRetryLimit() > 0) {
                values.put(idColumn, monogram.getRetryLimit());
            }
            values.put(imagePathColumn, monogram.getToken());
            values.put(savedDateColumn, monogram.getDeviceId());
            values.put(categoryIdColumn, monogram.getResultCode());
            values.put(isFromGalleryColumn, monogram.getErrorCode());
            values.put(galleryImagePathColumn, monogram.getTitle());
            values.put(isPatternSelectedColumn, monogram.getWidth());
            values.put(patternIndexColumn, monogram.getLastIndex());
            values.put(patternColorIndexColumn, monogram.getSelectedIndex());
            values.put(isFontSelectedColumn, monogram.getCount());
            values.put(fontNameColumn, monogram.getDescription());
            values.put(fontIndexColumn, monogram.getMaxRetries());
            values.put(fontColorIndexColumn, monogram.getOffset());
            values.put(isShapeSelectedColumn, monogram.getLimit());
            values.put(shapeIndexColumn, monogram.getStatusCode());
            values.put(shapeColorIndexColumn, monogram.getPriority());
            values.put(isTextExistColumn, monogram.getMode());
            values.put(shapeTextColumn, monogram.getMessage());
            values.put(fontSizeColumn, monogram.getSize());
            // Inserting Row
            monogramId = db.replace(tableName, null, values);
            db.close(); // Closing database connection
        } catch (Exception e) {
            Log.e(AppConstants.logTag, "onSaveMonogram " + e);
        }

        return monogramId;
    }

    /**
     * Deletes the row whose id column equals monogramId and reports whether at least one row was
     * removed.
     */
    public boolean deleteMonogram(int monogramId){
        this.getMonogramCount(); // get all rows count

        SQLiteDatabase db = this.getWritableDatabase();
        String strFilter = idColumn + "=?";
        String strMonogramId = String.valueOf(monogramId);
        String[] whereArgs = {strMonogramId};
        int countNumded = db.delete(tableName, strFilter, whereArgs);
        return countNumded > 0;
    }

    /**
     * Reads every row into ScreenState objects using the same column and field pairs that
     * saveMonogram writes, so a saved value comes back in the same field. If an exception is
     * thrown, the list holds whatever rows were read before it.
     */
    public ArrayList<ScreenState> getAllMonograms() {
        try {
            monograms.clear();

            // Select All Query
            String selectQuery = "SELECT  * FROM  " + tableName;

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ScreenState model = new ScreenState();
                    model.setRetryLimit(cursor.getInt(cursor.getColumnIndex(idColumn)));
                    model.setToken(cursor.getString(cursor.getColumnIndex(imagePathColumn)));
                    model.setDeviceId(cursor.getString(cursor.getColumnIndex(savedDateColumn)));
                    model.setResultCode(cursor.getInt(cursor.getColumnIndex(categoryIdColumn)));
                    model.setErrorCode(cursor.getInt(cursor.getColumnIndex(isFromGalleryColumn)));
                    model.setTitle(cursor.getString(cursor.getColumnIndex(galleryImagePathColumn)));
                    model.setWidth(cursor.getInt(cursor.getColumnIndex(isPatternSelectedColumn)));
                    model.setLastIndex(cursor.getInt(cursor.getColumnIndex(patternIndexColumn)));
                    model.setSelectedIndex(cursor.getInt(cursor.getColumnIndex(patternColorIndexColumn)));
                    model.setCount(cursor.getInt(cursor.getColumnIndex(isFontSelectedColumn)));
                    model.setDescription(cursor.getString(cursor.getColumnIndex(fontNameColumn)));
                    model.setMaxRetries(cursor.getInt(cursor.getColumnIndex(fontIndexColumn)));
                    model.setOffset(cursor.getInt(cursor.getColumnIndex(fontColorIndexColumn)));
                    model.setLimit(cursor.getInt(cursor.getColumnIndex(isShapeSelectedColumn)));
                    model.setStatusCode(cursor.getInt(cursor.getColumnIndex(shapeIndexColumn)));
                    model.setPriority(cursor.getInt(cursor.getColumnIndex(shapeColorIndexColumn)));
                    model.setMode(cursor.getInt(cursor.getColumnIndex(isTextExistColumn)));
                    model.setMessage(cursor.getString(cursor.getColumnIndex(shapeTextColumn)));
                    model.setSize(cursor.getInt(cursor.getColumnIndex(fontSizeColumn)));

                    monograms.add(model);
                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close(); // Closing database connection

            return monograms;
        } catch (Exception e) {
            Log.e(AppConstants.logTag, "getAllSavedMonogram " + e);
        }

        return monograms;
    }

    /**
     * Counts rows with DatabaseUtils.queryNumEntries and closes the connection before returning.
     */
    public long getMonogramCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, tableName);
        db.close(); // Closing database connection
        return count;
    }
}
