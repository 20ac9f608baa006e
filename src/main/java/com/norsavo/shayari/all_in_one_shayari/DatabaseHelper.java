/*
 * Serves text rows from a prebuilt SQLite file bundled in the app assets. The constructor works
 * out the app's databases directory, copies the asset there if no file exists yet, and opens it
 * through the helper. Each table getter then reopens that copied file directly and returns a
 * cursor over every row of one fixed table, keeping that handle in the database field. close()
 * releases both that handle and the helper's own.
 */
package com.norsavo.shayari.all_in_one_shayari;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Used three ways: as the asset file name, as the helper's database name, and as the file name
     * joined to databasePath.
     */
    private static String DATABASE_NAME = "shayrihindi.sqlite";
    /**
     * Static, so all instances share it; each constructor rewrites it before
     * copyDatabaseIfNeeded() or any getter joins it with DATABASE_NAME.
     */
    private static String databasePath = "";
    private final Context context;
    /**
     * Last handle opened by a table getter or canOpenDatabase(); null until then, and close()
     * closes it but leaves the reference in place.
     */
    private SQLiteDatabase database;

    /**
     * True after the first successful copy, so later starts skip copying and keep the file already
     * on disk even if the asset changes.
     */
    private boolean databaseExists() {
        return new File(databasePath + DATABASE_NAME).exists();
    }

    private void copyDatabaseFromAssets() throws IOException {
        InputStream input = this.context.getAssets().open(DATABASE_NAME);
        OutputStream output = new FileOutputStream(databasePath + DATABASE_NAME);
        byte[] buffer = new byte[1024];
        // Copies in 1024-byte chunks until read() returns -1; for example a 2500-byte asset is
        // written as 1024, 1024 and 452 bytes, then flushed and both streams closed.
        while (true) {
            int read = input.read(buffer);
            if (read > 0) {
                output.write(buffer, 0, read);
            } else {
                output.flush();
                output.close();
                input.close();
                return;
            }
        }
    }

    // Copies the bundled database out of the assets on first start.
    private void copyDatabaseIfNeeded() {
        if (!databaseExists()) {
            // Opening through the helper first makes it create the database file and its
            // directory, so the FileOutputStream target exists; close() releases that handle
            // before the file is overwritten.
            getReadableDatabase();
            close();
            try {
                copyDatabaseFromAssets();
            } catch (IOException e) {
                // The IOException becomes an Error that the constructor does not catch, so
                // construction fails with it.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    /**
     * Left empty because the tables come from the asset copy, not from SQL run here; onUpgrade is
     * likewise empty with the fixed version 1.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
        // API 17 and later take the directory from ApplicationInfo.dataDir, older releases build
        // it from the package name; both paths end with a slash so DATABASE_NAME appends directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            StringBuilder sb = new StringBuilder();
            sb.append(context.getApplicationInfo().dataDir);
            sb.append("/databases/");
            databasePath = sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("/data/data/");
            sb.append(context.getPackageName());
            sb.append("/databases/");
            databasePath = sb.toString();
        }
        this.context = context;
        // databasePath and context must be set before this, since the copy checks and writes that
        // path and reads assets through context; getWritableDatabase() then opens the copied file
        // via the helper.
        copyDatabaseIfNeeded();
        getWritableDatabase();
    }

    /**
     * Each table getter closes the handle stored before, then opens a new handle on the copied file
     * and stores it in database. The returned cursor reads through that handle.
     */
    Cursor getSharab() {
        StringBuilder sb = new StringBuilder();
        sb.append(databasePath);
        sb.append(DATABASE_NAME);
        // Closing first drops both the previous getter's handle and the helper's own, so a cursor
        // returned by an earlier getter must be finished before this call.
        close();
        // CREATE_IF_NECESSARY means a missing file is created empty instead of failing, in which
        // case the query below throws SQLiteException for the unknown table.
        this.database = SQLiteDatabase.openDatabase(sb.toString(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
        // Returns every row and column of the table; the caller owns the cursor, which stays
        // usable only until the next getter or close() shuts this handle.
        return this.database.rawQuery("select * from sharab", null);
    }

    Cursor getBewfashayari() {
        StringBuilder sb = new StringBuilder();
        sb.append(databasePath);
        sb.append(DATABASE_NAME);
        close();
        this.database = SQLiteDatabase.openDatabase(sb.toString(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return this.database.rawQuery("select * from bewfashayari", null);
    }

    Cursor getBirthday() {
        StringBuilder sb = new StringBuilder();
        sb.append(databasePath);
        sb.append(DATABASE_NAME);
        close();
        this.database = SQLiteDatabase.openDatabase(sb.toString(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return this.database.rawQuery("select * from birthday", null);
    }

    Cursor getFunnyshayari() {
        StringBuilder sb = new StringBuilder();
        sb.append(databasePath);
        sb.append(DATABASE_NAME);
        close();
        this.database = SQLiteDatabase.openDatabase(sb.toString(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return this.database.rawQuery("select * from funnyshayari", null);
    }

    Cursor getGodshayri() {
        StringBuilder sb = new StringBuilder();
        sb.append(databasePath);
        sb.append(DATABASE_NAME);
        close();
        this.database = SQLiteDatabase.openDatabase(sb.toString(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return this.database.rawQuery("select * from godshayri", null);
    }

    Cursor getInspiration() {
        StringBuilder sb = new StringBuilder();
        sb.append(databasePath);
        sb.append(DATABASE_NAME);
        close();
        this.database = SQLiteDatabase.openDatabase(sb.toString(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return this.database.rawQuery("select * from inspiration", null);
    }

    Cursor getLifetips() {
        StringBuilder sb = new StringBuilder();
        sb.append(databasePath);
        sb.append(DATABASE_NAME);
        close();
        this.database = SQLiteDatabase.openDatabase(sb.toString(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return this.database.rawQuery("select * from lifetips", null);
    }

    /**
     * Closes the handle from the last getter, then super.close() closes the one the helper opened
     * in the constructor.
     */
    @Override
    public synchronized void close() {
        SQLiteDatabase openDatabase = this.database;
        if (openDatabase != null) {
            openDatabase.close();
        }
        super.close();
    }

    Cursor getLoveshayri() {
        StringBuilder sb = new StringBuilder();
        sb.append(databasePath);
        sb.append(DATABASE_NAME);
        close();
        this.database = SQLiteDatabase.openDatabase(sb.toString(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return this.database.rawQuery("select * from loveshayri", null);
    }

    Cursor getBestwishes() {
        StringBuilder sb = new StringBuilder();
        sb.append(databasePath);
        sb.append(DATABASE_NAME);
        close();
        this.database = SQLiteDatabase.openDatabase(sb.toString(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return this.database.rawQuery("select * from bestwishes", null);
    }

    Cursor getMemories() {
        StringBuilder sb = new StringBuilder();
        sb.append(databasePath);
        sb.append(DATABASE_NAME);
        close();
        this.database = SQLiteDatabase.openDatabase(sb.toString(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return this.database.rawQuery("select * from memories", null);
    }

    Cursor getOthers() {
        StringBuilder sb = new StringBuilder();
        sb.append(databasePath);
        sb.append(DATABASE_NAME);
        close();
        this.database = SQLiteDatabase.openDatabase(sb.toString(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return this.database.rawQuery("select * from others", null);
    }

    Cursor getPolitics() {
        StringBuilder sb = new StringBuilder();
        sb.append(databasePath);
        sb.append(DATABASE_NAME);
        close();
        this.database = SQLiteDatabase.openDatabase(sb.toString(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return this.database.rawQuery("select * from politics", null);
    }

    Cursor getFriendship() {
        StringBuilder sb = new StringBuilder();
        sb.append(databasePath);
        sb.append(DATABASE_NAME);
        close();
        this.database = SQLiteDatabase.openDatabase(sb.toString(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return this.database.rawQuery("select * from friendship", null);
    }

    Cursor getRomantic() {
        StringBuilder sb = new StringBuilder();
        sb.append(databasePath);
        sb.append(DATABASE_NAME);
        close();
        this.database = SQLiteDatabase.openDatabase(sb.toString(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return this.database.rawQuery("select * from romantic", null);
    }

    public boolean canOpenDatabase() {
        close();
        this.database = SQLiteDatabase.openDatabase(databasePath + DATABASE_NAME, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        // openDatabase reports failure by throwing SQLiteException, so when it returns this is
        // true; it also replaces database as the table getters do.
        return this.database != null;
    }

    Cursor getSad() {
        StringBuilder sb = new StringBuilder();
        sb.append(databasePath);
        sb.append(DATABASE_NAME);
        close();
        this.database = SQLiteDatabase.openDatabase(sb.toString(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return this.database.rawQuery("select * from sad", null);
    }
}
