/*
 * Checks a server for a newer app version and downloads it, reporting outcomes to the caller's
 * Handler as messages whose what field is an UpdateAppActivity.MyMsg ordinal. updateApp fills
 * mNewAppInfo's version fields from the server JSON, compares its version code with that of the
 * installed app, and posts NEED_UPDATE_MSG or NOT_NEED_UPDATE_MSG. downloadApp streams the file
 * from mNewAppInfo's download path into mAppSavePath on a background thread, checks storage space,
 * verifies the MD5 and posts the result. Before these calls the caller must set the save path and
 * mNewAppInfo's info path and download path.
 */
package com.qualavel.app.upgrade;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import com.qualavel.app.UpdateAppActivity;
import com.qualavel.app.net.NetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyAppUpdate extends Activity {
	private	MyAppInfo	mCurAppInfo;
	private MyAppInfo	mNewAppInfo;
	private String		mAppSavePath;
	private NetManager	netManager = null;
	
	private Handler		mMsgHandler;
	private Context		mParent;
	
	/**
	 * Reads the installed app's version code, version name and app name once, here; the new-app
	 * info starts empty.
	 */
	public	MyAppUpdate(Context parent, Handler msgHandler){
		mParent = parent;
		netManager = new NetManager(mParent);
		mMsgHandler = msgHandler;
		
		mCurAppInfo = new MyAppInfo();
		mNewAppInfo = new MyAppInfo();
		
		mCurAppInfo.setmAppVercode(CurrentAppInfo.getVerCode(mParent));
		mCurAppInfo.setmVerName(CurrentAppInfo.getVerName(mParent));
		mCurAppInfo.setmAppName(CurrentAppInfo.getAppName(mParent));
	}
	
	protected void downAppFile(final String url) {  
        new Thread(){  
            @Override  
            public void run() {  
                HttpClient client = new DefaultHttpClient();  
                HttpGet get = new HttpGet(url);   
                HttpResponse response;  
                try {  
                    response = client.execute(get);  
                    HttpEntity entity = response.getEntity();  
                    // A negative length means the server sent no length, and spaceAvaliable always
                    // accepts it because any negative value is below the free space.
                    long length = entity.getContentLength();   
                    InputStream is = entity.getContent();  
                    if (is == null) {
                    	sendMessage(UpdateAppActivity.MyMsg.DOWNLOAD_ERROR_MSG.ordinal());
                    	return;
                    }
                    if(spaceAvaliable(length)){
                    	File file = new File(mAppSavePath);
                    	FileOutputStream fileOutputStream = new FileOutputStream(file);
                    	byte[] buf = new byte[1024];
                    	int ch = 0;
                    	// The loop stops at end of stream, when read returns -1; the save file is
                    	// overwritten, not appended to.
                    	while((ch = is.read(buf)) > 0){
                            fileOutputStream.write(buf, 0, ch);
                    	}
                    	is.close();
                    	fileOutputStream.close();
                    	// This runs on the worker thread, so the MD5 check does not block the
                    	// caller; the Handler carries the result to its own thread.
                    	haveDownLoad();
                    }else{  
                    	sendMessage(UpdateAppActivity.MyMsg.SDCARD_SPACE_NOT_ENOUGH.ordinal());
                    } 
                } catch (ClientProtocolException e) {  
                    e.printStackTrace();  
                    sendMessage(UpdateAppActivity.MyMsg.DOWNLOAD_ERROR_MSG.ordinal());
                } catch (IOException e) {  
                    e.printStackTrace();  
                    sendMessage(UpdateAppActivity.MyMsg.DOWNLOAD_ERROR_MSG.ordinal());
                }  
            }  
        }.start();  
    }  
	
	public void downloadApp(){
		downAppFile(mNewAppInfo.getmAPPDownloadPath());
	}
	
	public long getInternalSDcardAvailableSpace(){  
        File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());  
		long blockSize = stat.getBlockSize();  
		long availableBlocks = stat.getAvailableBlocks();  
		// Free bytes on the external storage directory: for example, 1,000 free blocks of 4,096
		// bytes give 4,096,000 bytes.
		return availableBlocks * blockSize;  
	}
	
	public MyAppInfo getmNewAppInfo(){
		return mNewAppInfo;
	}

	private boolean	getServerAppVer(){
		boolean	res = false;
		try{
			// Only the first array element is read, and verCode arrives as a string that is parsed
			// to an int.
			JSONArray jsonArray = new JSONArray(GetUpdateInfo.getUpdataVerJSON(mNewAppInfo.getmAppInfoFilePath()));
			if (jsonArray != null && jsonArray.length() > 0){
				JSONObject obj = jsonArray.getJSONObject(0);
				try{
					// If a later key is missing, the fields already set stay changed but res stays
					// false, so needUpdate reports -1.
					mNewAppInfo.setmAppVercode(Integer.parseInt(obj.getString("verCode")));
					mNewAppInfo.setmVerName(obj.getString("verName"));
					mNewAppInfo.setmMD5(obj.getString("md5"));
					mNewAppInfo.setmAppName(obj.getString("apkname"));
					res = true;
				}
				catch(Exception e){
					Log.e("", e.getMessage());
				}
			}
		}
		catch(Exception e){
			Log.e("", e.getMessage());
		}
		
		return res;
	}

	protected void haveDownLoad(){
		if(MD5.checkMd5(mNewAppInfo.getmMD5(), mAppSavePath)){
        	sendMessage(UpdateAppActivity.MyMsg.DOWNLOAD_OVER_OK_MSG.ordinal());
        }else{
        	sendMessage(UpdateAppActivity.MyMsg.DOWNLOAD_ERROR_MSG.ordinal());
        }
	}
	
	// 1：需要更新，0：已是最新版本，-1：获取服务器版本失败
	private int needUpdate(){
		int res = 0;
		if (getServerAppVer()){
			// For example, a server verCode of 12 against an installed 11 gives 1; an equal or
			// lower code gives 0.
			if (mNewAppInfo.getmAppVercode() > mCurAppInfo.getmAppVercode()){
				res = 1;
			}
		}
		else{
			Log.e("=>", "Get server app ver fail.");
			res = -1;
		}
		
		return res;
	}
	
	/**
	 * The what field holds the enum ordinal, so the receiver decodes by MyMsg order, and
	 * reordering that enum changes what each message means.
	 */
	private void sendMessage(int what){
		Message msg = new Message();
		msg.what = what; 
		mMsgHandler.sendMessage(msg);
	}
	
	public void setmAppSavePath(String mAppSavePath) {
		this.mAppSavePath = mAppSavePath;
	}

	public void setmNewAppInfo(MyAppInfo mNewAppInfo) {
		this.mNewAppInfo = mNewAppInfo;
	}
	
	private boolean spaceAvaliable(long need) { 
		return need <= getInternalSDcardAvailableSpace(); 
	}  

	public void updateApp(){
		// This needs Wi-Fi with the network available, or a mobile connection; with neither, no
		// message is sent at all.
		if ((netManager.isNetworkAvailable() && netManager.isWifiConnected()) || netManager.isMobileConnected()){
			int res = needUpdate();
	        switch (res) {
	            case -1:  
	            	// A server failure reaches the Handler as "no update needed", and only the
	            	// toast tells the two cases apart.
	            	sendMessage(UpdateAppActivity.MyMsg.NOT_NEED_UPDATE_MSG.ordinal());
	            	Toast.makeText(mParent, "无法连接到服务器!", Toast.LENGTH_LONG).show();
	                break;
	            case 0:  
	            	sendMessage(UpdateAppActivity.MyMsg.NOT_NEED_UPDATE_MSG.ordinal());
	            	Toast.makeText(mParent, "当前版本已为最新版本", Toast.LENGTH_LONG).show();
	                break;
	            case 1:  
	                sendMessage(UpdateAppActivity.MyMsg.NEED_UPDATE_MSG.ordinal());
	                break;
	            default:  
	                break;  
	        }  
		}
	}
}
