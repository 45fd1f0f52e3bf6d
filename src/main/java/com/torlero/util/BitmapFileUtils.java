/*
 * Image helpers built on BitmapFactory's two-pass decode: one pass reads only the bounds, a sample
 * size is worked out from them, and a second pass decodes a smaller RGB_565 bitmap.
 * loadSampledBitmap does this for a file on disk. compressAndSave first squeezes a bitmap to JPEG
 * data under a size limit, decodes that data shrunk toward thumbnail size, and writes the result
 * through saveBitmap. photoDir names a folder under external storage, ends with a slash so a file
 * name can be appended, and is not created by this class.
 */
package com.torlero.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Holds only static members and is used without creating instances.
 */
public class BitmapFileUtils {
	
		
   /**
    * Decodes pathName downsampled so the longer side ends up near 480 (landscape) or 800
    * (portrait). parentWIdth and parentHeight are not used. Returns null if decoding fails.
    */
   public static Bitmap loadSampledBitmap(String pathName, int parentWIdth,
           int parentHeight) {
       // Stays null if the second decode throws, and also if it simply returns null for an
       // unreadable file.
       Bitmap mPreviewBitmap = null;

       BitmapFactory.Options mBitmapOptions = new BitmapFactory.Options();
       // This first pass only fills outWidth/outHeight and allocates no pixels. The flag must be
       // reset before the real decode.
       mBitmapOptions.inJustDecodeBounds = true;
       BitmapFactory.decodeFile(pathName, mBitmapOptions);
       mBitmapOptions.inJustDecodeBounds = false;
       
       // If the bounds pass can't read the file, these are -1. Neither branch below then fires,
       // and the scale stays 1.
       float width = mBitmapOptions.outWidth;
       float height = mBitmapOptions.outHeight;
       
       // downsample so the image fits roughly into 480x800
       float maxWidth=480f;
       // The portrait limit is checked only when the height is greater than the width.
       float maxHeight=800f;
       int scale0=1;
       // Example: 2000x1000 gives 2000/480 = 4.16, truncated to 4, so the result is about 500x250.
       // A square image matches neither branch and keeps scale 1.
       if (width>height&&width>maxWidth) {
		scale0=(int)(mBitmapOptions.outWidth/maxWidth);
	}else if (width<height&&height>maxHeight) {
		// Portrait example: 1000x3000 gives 3000/800 = 3.75, truncated to 3. The decoder rounds
		// this down to a power of two, 2, so the result is about 500x1500.
		scale0=(int)(mBitmapOptions.outHeight/maxHeight);
	}
       // Keeps inSampleSize at least 1.
       mBitmapOptions.inSampleSize = (int) (scale0<=0?1:scale0);
       // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha.
       mBitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
       // These two flags only take effect on older Android releases; newer ones ignore them.
       mBitmapOptions.inPurgeable = true;
       mBitmapOptions.inInputShareable = true;

       try {
           
           // The real decode with the computed sample size. Its result, or null, is what the
           // method returns.
           mPreviewBitmap = BitmapFactory.decodeFile(pathName, mBitmapOptions);
           
         
       } catch (Exception e) {
       }
       return mPreviewBitmap;
   }
   @SuppressLint("NewApi")
	public static boolean saveBitmap(Bitmap bitmap, String filePath){
       // Starts true and turns false only on an exception. The boolean returned by compress is not
       // used to decide the result.
       boolean isSucess =true;
       FileOutputStream out = null;
       try {
		// Creates or truncates the file at filePath. A missing parent folder raises
		// FileNotFoundException.
		out = new FileOutputStream(filePath);
		// Quality 100 is the highest JPEG setting, so this write adds as little extra loss as JPEG
		// allows.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
	    out.flush();
	    // Closed here on success and again in finally; closing an already closed FileOutputStream
	    // has no effect.
	    out.close();
		} catch (FileNotFoundException e) {
			isSucess=false;
			e.printStackTrace();
		} catch (IOException e) {
			isSucess=false;
			e.printStackTrace();
		} finally {
			// closes the file also when writing failed
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	    return isSucess;
   }
   @SuppressLint("NewApi")
	public static boolean compressAndSave(Bitmap bitmap, String filePath){
	       boolean isSucess =true;
	       
	       // JPEG quality for the next retry. It starts at the full 100.
	       int options = 100;
	       ByteArrayOutputStream baos = new ByteArrayOutputStream();
	       // The first encode goes into memory, so its size can be tested without touching the
	       // file.
	       bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	       Log.e("size", "\u9358\u5b2c\u7f09\u9353\u5d85\u6d58\u9417\u56e7\u74e7\u947a\u509b\u7966\u6fb6\u0443\u76ac : " +baos.toByteArray().length    );
	       // lower the JPEG quality step by step until the data is at most 20 KB
	       while (baos.toByteArray().length / 1024 > 20 && options > 0) {
	            baos.reset();
	            // Quality steps 90, 80, ... 0. If quality 0 is still too large, the loop ends
	            // there anyway. The check uses integer division, so 21503 bytes (21503/1024 = 20)
	            // already passes.
	            options-=10;
	            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
	        }
	       // Wraps the final compressed bytes, the ones that met the limit or came from quality 0.
	       ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
	       

	       
	       BitmapFactory.Options mBitmapOptions = new BitmapFactory.Options();
	       mBitmapOptions.inJustDecodeBounds = true;
	       
	       // This bounds pass consumes isBm, so the real decode below reads a fresh stream over
	       // the same bytes.
	       BitmapFactory.decodeStream(isBm,null,mBitmapOptions);
	       mBitmapOptions.inJustDecodeBounds = false;
	       
	       float width = mBitmapOptions.outWidth;
	       float height = mBitmapOptions.outHeight;
	       
	       // Thumbnail bounds, far smaller than the 480x800 used by loadSampledBitmap.
	       float maxWidth=80f;
	       float maxHeight=120f;
	       int scale0=1;
	       // Example: a 640x480 image gives 640/80 = 8, already a power of two, so it decodes at
	       // about 80x60.
	       if (width>height&&width>maxWidth) {
			scale0=(int)(mBitmapOptions.outWidth/maxWidth);
		}else if (width<height&&height>maxHeight) {
			// Portrait example: 480x640 gives 640/120 = 5.33, truncated to 5 and rounded down by
			// the decoder to 4, which gives about 120x160.
			scale0=(int)(mBitmapOptions.outHeight/maxHeight);
		}
	       mBitmapOptions.inSampleSize = (int) (scale0<=0?1:scale0);
	       mBitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
	       mBitmapOptions.inPurgeable = true;
	       mBitmapOptions.inInputShareable = true;

	       // Decodes the compressed bytes, not the original bitmap, so the saved file carries the
	       // loss from the quality steps and then a second JPEG encode at 100 in saveBitmap.
	       bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, mBitmapOptions);
	       
	       Log.e("size", "\u9358\u5b2c\u7f09\u935a\u5ea1\u6d58\u9417\u56e7\u74e7\u947a\u509b\u7966\u6fb6\u0443\u76ac : " + baos.toByteArray().length);
	       Log.e("size", "\u9358\u5b2c\u7f09\u704f\u5fd3\u6d58\u935a\u5ea3\u6b91\u6fb6\u0443\u76ac : " + bitmap.getByteCount());
	       // The result is saveBitmap's. Reassigning bitmap above changes only the local
	       // reference, never the caller's bitmap.
	       isSucess = saveBitmap(bitmap, filePath);
	    return isSucess;
	}
	
	
	/**
	 * Built once, when the class loads.
	 */
	public static String photoDir = Environment.getExternalStorageDirectory()+"/Photo_LJ/";
		 
	 
		
}
