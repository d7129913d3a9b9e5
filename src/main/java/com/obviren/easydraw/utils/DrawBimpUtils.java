/*
 * Holds, in one process-wide instance, a list of image URIs with a parallel list of info strings,
 * plus a single title URI and text. Images are read back by index: getItemUriToBmp copies the file
 * behind a URI into a Thumbnail folder under the app cache, then revitionImageSize decodes that
 * copy downsampled so neither side exceeds 1000 px. decodeUriAsBitmap is a separate full-size
 * decode through the ContentResolver.
 */
package com.obviren.easydraw.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.obviren.easydraw.MyApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.hybridsquad.android.library.CropFileUtils;

public class DrawBimpUtils {

	/**
	 * Index i here pairs with index i in mBmpInfos, and addData appends to both.
	 */
	private List<Uri> mBmpUris;
	
	private List<String> mBmpInfos;
	
	//缩略图缓存目录
	private String mCacheDirPath;
	
	private Uri mTitleUris;
	
	private String mTitleInfo;
	
	private static DrawBimpUtils mInstance = null;
	
	/**
	 * Creates the instance on the first call, and the constructor reads
	 * MyApplication.getInstance(), so the application must already exist.
	 */
	public static DrawBimpUtils getInstance(){
		if(mInstance == null)
			mInstance = new DrawBimpUtils();
		return mInstance; 
	}
	
	public void addData(Uri uri,String info){
		mBmpUris.add(uri);
		mBmpInfos.add(info);
	}
	
	public Bitmap getItemUriToBmp(int postion) throws IOException{
		Bitmap bmp = null;
		// An index at or past the end gives null, while a negative index reaches List.get and
		// throws IndexOutOfBoundsException.
		if(postion >= getSize()) 
			return bmp;
		Uri uri = mBmpUris.get(postion);
		//缓存中的副本路径
		String newPath = mCacheDirPath+File.separator+"image-"+System.currentTimeMillis()+".jpg";
		//拷贝文件
		if(CropFileUtils.copyFile(uri.getPath(), newPath)){
			
			// Reached only when copyFile reports success; otherwise the method returns null.
			bmp = revitionImageSize(newPath);
		}
		return bmp;
	}
	
	
	public List<Uri> getBmpUris() {
		return mBmpUris;
	}
	public void setBmpUris(List<Uri> mBmpUris) {
		this.mBmpUris = mBmpUris;
	}
	public List<String> getBmpInfos() {
		return mBmpInfos;
	}
	
	public void setBmpInfos(List<String> mBmpInfos) {
		this.mBmpInfos = mBmpInfos;
	}
	
	public Uri getTitleUris() {
		return mTitleUris;
	}

	public void setTitleUris(Uri titleUris) {
		this.mTitleUris = titleUris;
	}

	public String getTitleInfo() {
		return mTitleInfo;
	}
	
	public void setTitleInfo(String titleInfo) {
		this.mTitleInfo = titleInfo;
	}
	
	/**
	 * Counts only the URI list; the info list is not checked.
	 */
	public int getSize(){
		return mBmpUris.size();
	}

	private DrawBimpUtils(){
		mBmpUris = new ArrayList<Uri>();
		mBmpInfos = new ArrayList<String>();
		// Fixed once at construction, and every copy made by getItemUriToBmp goes into this
		// Thumbnail folder.
		mCacheDirPath = MyApplication.getInstance().getCachePath()+File.separator+"Thumbnail";
		File cacheDirFile = new File(mCacheDirPath);
		if(!cacheDirFile.exists())
		cacheDirFile.mkdirs();
	}
	
	  /**
	   * First reads only the bounds, then halves the size until both sides are at most 1000 px.
	   * For example, 3000x2000 needs i=2, giving inSampleSize 4 and about 750x500.
	   */
	  public static Bitmap revitionImageSize(String path) throws IOException {  
	        BufferedInputStream in = new BufferedInputStream(new FileInputStream(  
	                new File(path)));  
	        BitmapFactory.Options options = new BitmapFactory.Options();  
	        options.inJustDecodeBounds = true;  
	        BitmapFactory.decodeStream(in, null, options);  
	        // The bounds pass consumes the stream, so a new one is opened for the real decode.
	        in.close();  
	        int i = 0;  
	        while (true) {  
	            if ((options.outWidth >> i <= 1000)  
	                    && (options.outHeight >> i <= 1000)) {  
	                in = new BufferedInputStream(new FileInputStream(new File(path)));  
	                options.inSampleSize = (int) Math.pow(2.0D, i);  
	                options.inJustDecodeBounds = false;  
	                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);  
	                in.close();
	                return bitmap;  
	            }  
	            i += 1;  
	        }  
	    }  
	    
	    public static Bitmap decodeUriAsBitmap(Context context,Uri uri){  
	        Bitmap bitmap = null;  
	        // A null context or URI returns null without opening anything, and an IOException
	        // while opening or reading also yields null.
	        if(null == context || null == uri) {
	        	return bitmap;
	        }
	        try  
	        {  
	            InputStream in = context.getContentResolver().openInputStream(uri);
	            bitmap = BitmapFactory.decodeStream(in);  
	            in.close();
	        }  
	        catch (IOException e)  
	        {  
	            e.printStackTrace();  
	            bitmap = null;  
	        }  
	        return bitmap;  
	    }  
}
