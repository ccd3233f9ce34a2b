/*
 * Captures photos through the system camera into numbered files in a folder on external storage,
 * then decodes the latest one into a fixed-size thumbnail. takePhoto must run first to set the
 * file path, and the caller's Activity receives the camera result under request code TAKEPHOTOID
 * before getImageThumbnail reads the file. releaseImage frees the bitmap and deletes only the
 * latest file.
 */
package com.qualavel.app.upload;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

public class UploadPhotoTool {
	
	private String mSaveDir = Environment.getExternalStorageDirectory().getPath() + "/vnet1000";   //设置图片的保存路径为sd卡下的vnet1000文件夹
	private Activity mParent;
	
	public final String mFileName = "temp.jpg";   //设置图片文件名称
	public final int TAKEPHOTOID = 1;
	
	private File mFile;
	private String mFilePath;
	private Bitmap mPhoto;
	private int mShot = 0;   //每张照片各用一个文件，留到上传
	
	public UploadPhotoTool(Activity Parent){
		mParent = Parent;
		File saveFile = new File(mSaveDir);
		if(!saveFile.exists()){
			saveFile.mkdirs();
		}
	}

    @TargetApi(Build.VERSION_CODES.FROYO)
	public Bitmap getImageThumbnail(int width, int height){
    	BitmapFactory.Options opts = new BitmapFactory.Options(); 
    	opts.inJustDecodeBounds = true; 
    	
    	mPhoto = BitmapFactory.decodeFile(mFilePath,opts);
    	opts.inJustDecodeBounds = false; 
    	final int a_width = opts.outWidth; 
    	final int a_height = opts.outHeight; 
    	// width and height must be nonzero, because integer division by zero throws.
    	final int a_beWidth = a_width / width; 
    	final int a_beHeight = a_height / height; 
    	// Taking the smaller ratio keeps the decoded image at least as large as the target on both
    	// sides. For example, scaling 3000x2000 to 300x300 gives ratios 10 and 6, so a sample size
    	// of 6 yields about 500x333 before the center crop.
    	final int a_be = a_beWidth<a_beHeight?a_beWidth:a_beHeight; 
    	
    	opts.inSampleSize = a_be > 0 ? a_be : 1; 
    	mPhoto = BitmapFactory.decodeFile(mFilePath ,opts); 
    	mPhoto = ThumbnailUtils.extractThumbnail(mPhoto, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT); 
    	
		return mPhoto;
	}
    
    public String getPhotoPath(){
    	return mFilePath;
    }
    
    public void releaseImage(){
    	if(mPhoto != null){
    		mPhoto.recycle();
    		mPhoto = null;
    	}
    	if(mFile != null){
    		 if(mFile.exists()){
    			 mFile.delete();
    		 }
    	}
    }
	
    public void takePhoto(){
		String a_Status = Environment.getExternalStorageState();
		if (a_Status.equals(Environment.MEDIA_MOUNTED)){
			// The counter restarts at 0 for each new instance, so names like 0_temp.jpg repeat,
			// and the delete clears any leftover file with that name.
			mFile = new File(mSaveDir, mShot++ + "_" + mFileName);
			mFile.delete();
	    	if(!mFile.exists()){
	    		try{
	    			mFile.createNewFile();
	    		}catch(IOException e){
	    			e.printStackTrace();
	    			return;
	    		}
	    	}	
	    	mFilePath = mFile.getPath();
	    	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    	intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));
	    	mParent.startActivityForResult(intent, TAKEPHOTOID);
		}
    }
}
