/*
 * Verifies a downloaded file by computing its MD5 digest as a hex string and comparing it with an
 * expected value. A missing or unreadable file counts as a mismatch.
 */
package com.qualavel.app.upgrade;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	public static boolean checkMd5(String Md5, String file){
		boolean result = true;
		
		Log.e("Get md5:", Md5);
		String strMd5 = createMd5(file);
		if(strMd5 == null){
			Log.e("==>", "MD5 is null.");
			return false;
		}
		// 十六进制结果会省略前导0，因此也与去掉前导0后的值比较
		if((Md5.compareTo(strMd5) == 0) || Md5.replaceFirst("^0+", "").compareTo(strMd5) == 0){
			result  = true;
		}else{
			result  =  false;
		} 
		
		return result;
	}
	
	private static String createMd5(String path){
		String strMd5Result=null;
		File file = new File(path);
		
		MessageDigest mMDigest;
        FileInputStream Input;
        byte[] buffer = new byte[1024];
        
		if(file.exists()){
			try {
				mMDigest = MessageDigest.getInstance("MD5");
				Input = new FileInputStream(file);
				int len = 0;
				while((len = Input.read(buffer, 0, 1024))!=-1){
					mMDigest.update(buffer, 0, len);
				}
				Input.close();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				return null;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			
			// Signum 1 makes the 16-byte digest read as a non-negative number, so no minus sign
			// appears in the hex string.
			BigInteger bigInteger = new BigInteger(1, mMDigest.digest());
			strMd5Result = bigInteger.toString(16);
		}
		
		return strMd5Result;
	}
}
