/*
 * Opens the app's province.db, copying it from the APK assets into the database folder on first
 * use. When the file exists it is opened directly. Otherwise it is streamed from assets, and the
 * method calls itself once more to open the new copy; it returns null if the copy fails.
 */
package com.selviro.heiniubus.uitl;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SQLUtils {
    /** 
     * 打开数据库，不存在时先从assets复制
     * @param context
     */  
    public static SQLiteDatabase openDatabase(Context context) {  
        Log.e("tag", context.getFilesDir().getAbsolutePath());  
        SQLiteDatabase db = null;  
        File dbPath = context.getDatabasePath("province.db");  
        //查看数据库文件是否存在  
        if(dbPath.exists()){  
            //存在则直接返回打开的数据库  
            return SQLiteDatabase.openOrCreateDatabase(dbPath, null);  
        }else{  
            //不存在先创建文件夹  
            File path = dbPath.getParentFile();            
            // mkdirs fails when the folder already exists; the copy is tried either way.
            if (path.mkdirs()) {  
                Log.e("test", "创建成功");  
            } else {  
                Log.e("test","创建失败");  
            };  
            try {    
                //得到资源      
                AssetManager am = context.getAssets();    
                //得到数据库的输入流      
                InputStream is = am.open("province.db");    
                //用输出流写到本地文件      
                FileOutputStream fos = new FileOutputStream(dbPath);    
                byte[] buffer = new byte[1024];    
                int count = 0;        
                // read returns -1 at end of stream, which ends the loop; each pass writes only the
                // count bytes just read, not the whole 1024-byte buffer.
                while ((count = is.read(buffer)) > 0) {  
                    fos.write(buffer, 0, count);    
                }   
                fos.flush();  
                fos.close();  
                is.close();  
            } catch (IOException e) {  
                e.printStackTrace();    
                dbPath.delete();//删除复制了一半的文件，下次重新复制
                // db is still null here, so callers must check the result for null.
                return db;  
            }   
            // 复制完成之后再次调用打开数据库文件的方法     
            db = openDatabase(context);  
        }  
        return db;  
    }  
}
