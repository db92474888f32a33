/*
 * Static file and preference helpers: directory creation, a key-value setting file, line-based
 * reads and writes, copy, rename, delete and size, plus SharedPreferences reads and saves. The
 * setting file holds one "key_SEP_value" line per key. readFromSettingFile scans it for a key.
 * WriteToSettingFile rewrites it into a temporary file through WriteLineData, then deleteFile and
 * renameFile move that copy into place. Most methods catch their own exceptions, log them through
 * ComSdLog and report failure as false, an empty string, an empty list or zero; mkdir_p alone
 * declares IOException.
 */
package com.gmail.marine.and.shark.cm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class ComFile 
{
    /**
     * ディレクトリ作成 再帰的に作成を行う
     * 
     * @param dir
     * @return boolean
     * @throws IOException
     */
    public static boolean mkdir_p(File dir) throws IOException 
    {
        // true only when this call created the directory; an existing directory gives false, while
        // an existing non-directory or a failed mkdirs throws, so false is not an error.
        boolean is_dirtybit = false;
   
        if(!dir.exists()) 
        {
        	// ディレクトリ作成
            boolean success = dir.mkdirs();
            if(!success) 
            {
                throw new IOException("File.mkdirs() failed.");
            }
            else
            {
            	// ディレクトリ作成ok
            	is_dirtybit = true;
            }
        }
        else	// 既に作成済み
        {
            if(!dir.isDirectory()) 
            {
                throw new IOException("Cannot create path. " +
                                            dir.toString() + " already exists " + 
                                            "and is not a directory.");
            }
        }
        
        // 作成成否
        return is_dirtybit;
    }

	/**
	 * mkdir_pのオーバロード
	 * @param dirpath
	 * @return
	 * @throws IOException
	 */
	public static boolean mkdir_p(String dirpath) throws IOException
	{
	        // ディレクトリ作成
			return mkdir_p(new File(dirpath));
	}
 
	
	// 設定ファイルからキーに対応する値を読み込む
	public static String readFromSettingFile(String fname , String key)
	{
		BufferedReader  br     = null;
		InputStreamReader  isr = null;
		FileInputStream  fis = null;
		// Stays "" when the file is missing, the key is absent or reading fails, so callers cannot
		// tell these cases apart.
		String ret = "";
		String buf = "";
		String[] split;

		
        File objFile = new File(fname);

		// ファイルが存在する場合のみ
		if(objFile.exists())
		{
			// ファイルを開く
			try
			{
				fis= new FileInputStream(objFile);
				isr = new InputStreamReader(fis ,"UTF-8");
				br =  new BufferedReader(isr);
				
			    // 設定ファイルからデータ検索
				while( (buf = br.readLine()) != "" && buf != null )
			    {
					// 区切りで分割
					split = buf.split(ComDefine.DELIMITER_SEP);
					 
					// 配列の0(検索文字列)がキーと一致する場合
					if(split.length == 2 && split[0].equals(key))
					{
						// Only lines that split into exactly two parts count, so "k_SEP_v"
						// matches, while "k_SEP_" (split drops the trailing empty part) and
						// "k_SEP_a_SEP_b" are passed over; the first matching line wins.
						ret = split[1];
						break;
					}		
			    }

		        // 読み込み終了
		        try
		        {
		        	br.close();
		        	isr.close();
		        	fis.close();
		        }
		        catch(Exception e)
		        {
		        	ComSdLog.put("Closing Error[" + e + "]","ERROR");
		        }				
			}
			catch(Exception e)
			{
				ComSdLog.put(key + "が読み取れません" + e + "]","ERROR");
				try
				{
					if(fis != null) fis.close();
				}
				catch(IOException e2)
				{
				}
			}
			
			// Removes spaces and a stray carriage return around the value.
			ret = ret.trim();
		}
		
		return ret;
	}
	
	/**
	 * Copies the file line by line into fname + ".txt", writing the new value for each line whose
	 * key matches and copying lines with other keys unchanged. Lines without the delimiter are
	 * left out of the copy. If no line has the key, the pair is appended at the end. Returns true
	 * only when the copy has replaced the original.
	 */
	public static boolean WriteToSettingFile(String fname , String key,String value)
	{
		boolean blnRet   = false;
		
		// 書き込みフラグ
		boolean blnWrite = false;
		
        File objFile = new File(fname);

	    // 書き込みバッファ
		String buf = "";
  		// For "conf", the temporary file is "conf.txt".
  		String NewFile = fname+".txt";
		FileInputStream  fis = null;
		
        try
        {
        	// テンポラリを削除
        	if(!deleteFile(NewFile)) return blnRet;

    		 // ファイルが存在しない(一回目の起動のみ)
    		 if(!objFile.exists())
    		 {
    	 		// A missing file is created holding only the new pair, then read and copied below
    	 		// like any other, so the pair reaches the result through the matching-key branch.
    	 		try
    	 		{
        				WriteLineData(fname,key + ComDefine.DELIMITER_SEP + value,true);
    	 		}
    	 		catch(Exception e)
    	 		{
    	 			// File作成失敗
            		ComSdLog.put(fname + "File作成失敗","ERROR");
    	 		}

    		 }
    		 
			fis    = new FileInputStream(objFile);
			InputStreamReader  isr = new InputStreamReader(fis ,"UTF-8");
			BufferedReader  br2 =  new BufferedReader(isr);

			// 設定ファイルからデータ検索
			while(true)
		    {
				buf = br2.readLine();

				// ファイル終端の場合
				if(buf == null)
				{
					// 書き込みされていない場合
					if(!blnWrite)
					{
						// blnWrite is still false only when no line carried the key.
						WriteLineData(NewFile,key + ComDefine.DELIMITER_SEP + value,true);
					}
					
					
			        // 読み込み終了
			        try
			        {
			        	br2.close();
			        	isr.close();
			        	fis.close();
			        	
						// The original is deleted before the rename, so between the two calls only
						// the .txt copy exists, and a failed rename leaves just that copy and
						// returns false.
						if(!deleteFile(fname)) return blnRet;
						
			        	if(!renameFile(NewFile,fname)) return blnRet;
			        	
			        	blnRet = true;
			        }
			        catch(Exception e)
			        {
			        	ComSdLog.put("Closing Error[" + e + "]","ERROR");
			        }	
			        
			        break;
				}
				
				// 区切りを含む行の場合
				if(buf.contains(ComDefine.DELIMITER_SEP))
				{
					String[] split = buf.split(ComDefine.DELIMITER_SEP);
					
					// 見つかった場合は書き込み
					if(split[0].equals(key))
					{
		        		// 対象の値を書き込み
			        	WriteLineData(NewFile,key + ComDefine.DELIMITER_SEP + value,true);
			        	
			        	// Records that the key was written, so it is not appended again at end of
			        	// file.
			        	blnWrite = true;
					}
					else
					{
	        			// 対象以外の行を書き込み
			        	WriteLineData(NewFile,buf,true);
					}				
				}						
		    }
			
        }
        catch(Exception e)
        {
        	ComSdLog.put("ファイル書込みエラー" + e + "]","ERROR");
        	try
        	{
        		if(fis != null) fis.close();
        	}
        	catch(IOException e2)
        	{
        	}
        }
		return blnRet;
	}	
	
	/**
	 * 1行書き込み
	 * @param fname
	 * @param strLineData
	 * @param Appendmode
	 * @return
	 */
	public static boolean WriteLineData(String fname,String strLineData,boolean Appendmode)
	{
        boolean ret = true;

    	if(ret == true)
    	{
			File file = new File(fname);
	
			// ファイル作成	
			if(!file.exists())
			{
				// ファイルが存在しない場合のみ
		 		try
		 		{
				  // Creates an empty file when it is missing; if creation fails, nothing is
				  // written and false is returned.
				  file.createNewFile();
		        }
		        catch(IOException e)
		        {
		          ComSdLog.put(fname + "File作成失敗","ERROR");
		          ret = false;
		        }
			}
	
			if(ret == true)
			{
				FileOutputStream fos = null;
				try
				{
					// Appendmode true adds to the end of the file and false truncates it first;
					// each call writes one line ending in "\n" and opens and closes the file
					// itself.
					fos = new FileOutputStream(file, Appendmode);
					OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
					BufferedWriter bw = new BufferedWriter(osw);
			
					if(Appendmode)
					{
						bw.append(strLineData + "\n");
					}
					else
					{
						bw.write(strLineData + "\n");
					}
					
					bw.flush();
	
			        // 書き込み終了
			        try
			        {
			        	bw.close();
			        	osw.close();
						fos.close();
					}
			        catch(Exception e)
			        {
			        	ComSdLog.put("Closing Error[" + e + "]","ERROR");
			        }      
				}
				catch(Exception e)
				{
					// A write failure is logged at INFO level and returns false.
					ComSdLog.put(fname + "File書き込み失敗[" + e + "]","INFO");
					ret = false;
					try
					{
						if(fos != null) fos.close();
					}
					catch(IOException e2)
					{
					}
				}
			}
    	}

		return ret;	
	}
	
	/**
	 * 一行づつ配列格納
	 * @param filename
	 * @return
	 */
	public static ArrayList<String> GetLineData(String filename)
	{
		// Holds each line without its terminator; a missing or unreadable file gives an empty
		// list, or the lines read so far, with the stack trace printed rather than logged.
		ArrayList<String> array = new ArrayList<String>();
		
		try
		{
			BufferedReader buffReader   = new BufferedReader ( new FileReader(filename) );
	      while ( true )
	      {
	        String s = buffReader.readLine() ;
	        if ( s == null )
	          break;

	 
	        // Appends the line to the list
	        array.add(s);
	      }
	      buffReader.close();
	    }
	    catch ( FileNotFoundException e )
	    {
	      e.printStackTrace() ;
	    }
	    catch ( java.io.IOException e )
	    {
	      e.printStackTrace() ;
	    }	    
		
		return array;
	}

    /**
     * リネームメソッド
     * @param srcFileName
     * @param dstFileName
     * @return
     */
    public static boolean renameFile(String srcFileName, String dstFileName) 
    {
		boolean blnRet = false;
		
			// リネーム処理
		    File srcFile = new File(srcFileName);
		    File dstFile = new File(dstFileName);
		    // renameTo reports failure only as false, which covers a missing source as well as a
		    // rename the system refuses.
		    if (srcFile.renameTo(dstFile))  
		    {
		 		dstFile = null;
		 		blnRet = true;
		    }
		
        return blnRet;
    }
    
    /**
     * ファイルコピーメソッド
     * @param srcFileName
     * @param dstFileName
     */
    public static void copyFile(String srcFileName, String dstFileName) 
    {
        File srcFile = new File(srcFileName);
        File dstFile = new File(dstFileName);
        InputStream  input  = null;
        OutputStream output = null;
 
        try 
        {
            input  = new FileInputStream(srcFile);
            output = new FileOutputStream(dstFile);
            // A 4 KiB buffer: a 5000-byte file is copied as a 4096-byte write and then a 904-byte
            // write.
            int DEFAULT_BUFFER_SIZE = 1024 * 4;
            byte[] buf = new byte[DEFAULT_BUFFER_SIZE];
            
            // 読み込み待ち
            while(!srcFile.canRead())
            {
            	ComSdLog.put(srcFileName + "Read待ち","INFO");
            }
            
            while (true) 
            {
                int n = input.read( buf );
                // n = 読み込んだバイト数
                if ( -1 == n ) 
                {
                    break;
                }
 
                // 呼び出し時のバイト数をオフセット指定
                output.write( buf, 0, n );
            }
            
            // クローズ
            try
            {
                input.close();
                output.close();
            }
            catch(Exception e)
            {
            	ComSdLog.put("Closing Error[" + e + "]","ERROR");
            }
        } catch(Exception e) {
            // Failure is only logged; copyFile returns nothing, so callers cannot detect a partial
            // copy.
            ComSdLog.put("File copy 失敗","ERROR");
            try
            {
                if(input != null) input.close();
                if(output != null) output.close();
            }
            catch(IOException e2)
            {
            }
        }
    }
 
    /**
     * ファイル削除 ファイル存在時のみ削除
     * @param FileName
     * @return
     */
    public static boolean deleteFile(String FileName) 
    {
        boolean ret = false;
        try 
        {
            File file;
         	// オブジェクト指定
            file = new File(FileName);
            // 存在した場合だけ削除
            if(file.exists())
            {
            	// A missing file counts as deleted, so the method returns true unless the delete
            	// call fails or throws.
            	if(!file.delete()) return ret;
            }
            file = null;//後始末
            
        	ret = true;
                                 
        } catch(Exception e) 
        {
        	ComSdLog.put("ファイル削除に失敗しました[" + e + "]","ERROR");
        }
        
        return ret;
    }

    /**
     * ファイル一括削除
     * @param FileName
     * @return
     */
    public static boolean deleteFiles(String FileName) 
    {
    	Integer idx;
    	String[] tmpFile;
    	File delFolder; 
    	File delFile;
		
    	// リターン値
    	boolean ret = false;
        try 
        {
            // ディレクトリを対象とする
            delFolder = new File(FileName);  
            
            // Deletes only the direct entries of the directory and ignores each delete result, so
            // true means the listing ran, not that every entry is gone; a path that is not a
            // directory returns true with nothing deleted.
            if (delFolder.isDirectory())
            {
            	tmpFile = delFolder.list();
            	for (idx = 0; idx < tmpFile.length; idx ++)
            	{
            		// ファイルオブジェクト作成 ディレクトリ＋ファイル名
            		delFile = new File(FileName,tmpFile[idx]);
            		delFile.delete();
            	}
            }
        	ret = true;
                                 
        } catch(Exception e) 
        {
        	ComSdLog.put("ファイル削除に失敗しました[" + e + "]","ERROR");
        }
        
        return ret;
    }
    
    /**
     * ファイルが存在するかどうか調べる
     * @param filePath
     * @return
     */
    public static boolean IsFileExist(String filePath)
    {
        return new File(filePath).exists();
    }
    
    /**
     * ログファイルの現在のファイルサイズを取得
     * @return sizeOfLogFile
     */
    public static Integer GetFileSize(String FileName)
    {
    	int actualSize=0;//バイト単位で取得したログファイルのサイズ

    	//ログファイル
    	File LogFile=new File(FileName);

    	//ログファイルが存在しない場合は、0を返す
    	if(LogFile.exists() == false)
    	{
    		// A missing file gives 0, and a failure while opening or reading also leaves 0, so 0
    		// does not prove an empty file.
    		return 0;
    	}

    	try
    	{
      	 	//ログファイルのファイルストリームを作成
      	 	FileInputStream actualFis=new FileInputStream(LogFile);
  
      		//ストリームから得たファイルのサイズを変数に記録(バイト単位)
      	  	actualSize=actualFis.available();

      		try
      		{
      			actualFis.close();
      		}
      		catch(Exception e)
      		{
      			e.printStackTrace();
      		}
    	}
    	catch(Exception e)
    	{
    		ComSdLog.put("[" + e + "]Can't get filesize of Log","ERROR");
    	}
    	
    	// バイナリサイズを返す
    	return actualSize;
    }


    /**
     * Shared Preferenceから値取得 ゲット
     * @param context
     * @param strKey
     * @return
     */
    public static String GetStringSharedPrefValue(Context context,String strKey)
    {
    	// ゲット用
    	String strHigh;
    	
	    // pref取得
        SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(context);
        
        // 値の取得
        strHigh = pref.getString(strKey, "");
        
        // Reads the default preferences; a missing key gives "".
        return strHigh;
    }

    
    /**
     * Shared Preferenceから値取得 ゲット
     * @param context
     * @param strKey
     * @return
     */
    public static Integer GetIntSharedPrefValue(Context context,String strKey)
    {
    	// ゲット用
    	Integer intHigh = 0;
    	
	    // pref取得
        SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(context);
        
        // 値の取得
        intHigh = pref.getInt(strKey, 0);
        
        // A missing key gives 0.
        return intHigh;
    }
    
    /**
     * Shared Preferenceに値を保存 セット
     * @param context
     * @param strKey
     * @param strValue
     */
    public static boolean SavePrefValue(Context context,String strKey,String strValue)
    {
    	// リターン値
    	boolean blnRet = false;
    	
    	try
    	{
			// pref取得
		    SharedPreferences pref =
		            PreferenceManager.getDefaultSharedPreferences(context);
	
		    // Editor取得
		    SharedPreferences.Editor editor = pref.edit();
		    editor.putString(strKey, strValue);
		    // commit's result is ignored, so true means no exception was thrown, not that the
		    // write was confirmed.
		    editor.commit();
    	 
		    // OK
		    blnRet = true;
    	}
    	catch(Exception e)
    	{
    	}
    	
    	return blnRet;
    }
    
    /**
     * Shared Preferenceに値を保存 セット
     * @param context	コンテキスト
     * @param strKey	保存値キー
     * @param intValue	保存値
     */
    public static boolean SavePrefValue(Context context, String strKey, int intValue )
    {
    	// リターン値
    	boolean blnRet = false;
    	
    	try
    	{
			// pref取得
		    SharedPreferences pref =
		            PreferenceManager.getDefaultSharedPreferences(context);
	
		    // Editor取得
		    SharedPreferences.Editor editor = pref.edit();
		    editor.putInt(strKey, intValue );
		    // Same steps as the string overload, storing the value as an int so
		    // GetIntSharedPrefValue can read it back.
		    editor.commit();
    	 
		    // OK
		    blnRet = true;
    	}
    	catch(Exception e)
    	{
    	}
    	
    	return blnRet;
    }
    
}
