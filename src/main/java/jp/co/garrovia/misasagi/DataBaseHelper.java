/*
 * Keeps a local copy of the prebuilt SQLite database bundled in the assets, stamped with a version
 * number. createEmptyDataBase checks the copy through checkDataBaseExists, which deletes a file of
 * the wrong version, and if none is usable it copies the asset over and stamps the version. It
 * must run before openDataBase, which just returns the base helper's connection to that same file.
 */
package jp.co.garrovia.misasagi;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * アセットフォルダのデータベースにアクセスするためのヘルパークラスです。
 * 
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    //データベース名
    private static String DB_NAME = "misasagi";

    /**
     * File name of the bundled copy inside the assets folder; the local copy is stored under
     * DB_NAME instead.
     */
    private static String DB_NAME_ASSET = "misasagi.db";
    
    private final Context mContext;
    
    private SQLiteDatabase mDatabase;
    
    /**
     * Local file path, resolved once in the constructor from DB_NAME; the check, the copy and the
     * version stamp all use it.
     */
    private final File mDatabasePath;

    /**
     * Written into each fresh copy; a local file holding any other version is deleted and copied
     * again, so raising it forces a new copy.
     */
    private static final int DATABASE_VERSION = 4;

	/**
	 * コンストラクタ。
	 * 
	 * @param context
	 *            コンテキスト
	 */
	public DataBaseHelper(final Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
		mContext = context;
        mDatabasePath = mContext.getDatabasePath(DB_NAME);
	}

    @Override
	public void onCreate(final SQLiteDatabase db) {
        //assets/misasagi.dbをロードする手続きをcreateEmptyDataBaseで行うので、
        // Helperを作るタイミングでcreateEmptyDataBaseを呼出すようにする。
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db,
                             final int oldVersion,
                             final int newVersion){
    }    
    
    /**
     * assetsのデータベースをローカルにコピーします。 期待されるバージョンで存在する場合何もしません。
     * @throws IOException
     */
    public void createEmptyDataBase() throws IOException {
          
    	//すでにデータベースが存在する場合はコピー動作を終了
        if (checkDataBaseExists()) {
        	Log.v("koko", "\u3059\u3067\u306b\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u306f\u4f5c\u6210\u3055\u308c\u3066\u3044\u308b");
        } else {
                 //アプリのデフォルトシステムパスにディレクトリを作る
                 this.getReadableDatabase().close();
                 Log.v("koko", "\u7a7a\u306e\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u304c\u30a2\u30d7\u30ea\u306e\u30c7\u30d5\u30a9\u30eb\u30c8\u30b7\u30b9\u30c6\u30e0\u30d1\u30b9\u306b\u4f5c\u3089\u308c\u308b");
                 SQLiteDatabase db = null;
                 try {
                 	 copyDataBaseFromAsset();

                     //コピー後のデータベースにバージョンを設定
                     String myPath = mDatabasePath.getAbsolutePath();
                     try {
                     	 db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
                     } catch (SQLiteException e) {
                     }
                     if (db != null) {
                         // Without this stamp the copy keeps the asset's own version, and the next
                         // check would delete it unless that happened to be 4.
                         db.setVersion(DATABASE_VERSION);
						db.close();
                     }
                     
                 } catch (IOException e) {
                         // Rethrown as an Error, so callers catching IOException do not see it.
                         throw new Error("Error copying database");
                 }

        }
     }

	private String getDatabaseDir() {
        return Environment.getDataDirectory()
              + "/data/" + mContext.getPackageName()
              + "/databases/";
    }

	/**
     *　ローカルに期待されるバージョンのデータベースファイルが存在するかを確認します。
     * @return
     */
    private boolean checkDataBaseExists() {
        String myPath = mDatabasePath.getAbsolutePath();
        Log.v("koko", myPath);
        SQLiteDatabase db = null;
        
        try {
        	// With no file yet this open throws, leaving db null and returning false.
        	db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
        	
        }
        if (db == null) { 
        	return false;
        } else {
        	// db.getVersion()で期待されるバージョンでないと削除
             if (db.getVersion() == DATABASE_VERSION) {
        		 db.close();
        		 return true;
             } else {
        		db.close();
        		File  f = new File(myPath);
        		f.delete();
            	return false;
        	} 
        }
     }

        /** 
         * assetsのデータベースファイルをローカルシステムにコピーします。
         * @throws IOException
         */

        private void copyDataBaseFromAsset() throws IOException {
            // Copies the asset byte for byte in 1024-byte chunks over any file at the local path.
            InputStream mInput = mContext.getAssets().open(DB_NAME_ASSET);
            OutputStream mOutput = new FileOutputStream(mDatabasePath);

            try {
            byte[] mBuffer = new byte[1024];
            int mSize = 0;
            while ((mSize = mInput.read(mBuffer)) > 0) {
                    mOutput.write(mBuffer, 0, mSize);
            }
            
            Log.v("koko", "\u30b3\u30d4\u30fc");
            mOutput.flush();
            } finally {
			mOutput.close();
            mInput.close();	
            }
            
        }
        
		/**
		 * DBを開きます。
		 * 
		 * @return SQLiteDatabase SQLiteDatabaseインスタンス
		 * @throws SQLException
		 */
		public SQLiteDatabase openDataBase() throws SQLException {
					// If this runs before createEmptyDataBase, the base helper leaves an empty
					// file already at version 4, which the check then accepts and never replaces.
					return this.getReadableDatabase();
		}

		/**
		 * DBを閉じます。
		 */
		@Override
		public synchronized void close() {
		    if (mDatabase != null)
		            mDatabase.close();
		    super.close();
		}
}
