package com.renbetor.apps.xlibrary.misc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageFunc {
	/**
	 * Receives a bitmap finished by a background download; it is called on an ImageLoader pool
	 * thread, not the caller's thread, and only when decoding succeeded.
	 */
	public interface IImageCallback{
		public void imageLoaded(Bitmap img);
	}
	
	/**
	 * Soft references let the VM clear cached bitmaps under memory pressure; every read and write
	 * locks the map itself because download tasks insert entries from pool threads.
	 */
	private static HashMap<String, SoftReference<Bitmap>> mImageCache = new HashMap<String, SoftReference<Bitmap>>();

	/** The bitmap cached for url, or null; an entry whose bitmap was cleared is removed. */
	private static Bitmap cachedBitmap(String url) {
		synchronized (mImageCache) {
			if (mImageCache.containsKey(url)) {
				SoftReference<Bitmap> rBitmap = mImageCache.get(url);
				Bitmap iBitmap = rBitmap.get();

				if (iBitmap != null) {
					return iBitmap;
				} else {
					mImageCache.remove(url);
				}
			}
		}
		return null;
	}

	public static Bitmap getBitmap(String url, IImageCallback cb, int newWidth,
			int newHeight, boolean cache) {

		Bitmap iBitmap = cachedBitmap(url);
		if (iBitmap != null) {
			return iBitmap;
		}

		// Any string without "http:" is used as a file path as it stands.
		String newURL = url;
		if (newURL.contains("http:")) {
			String fileName = changeUrl2FileName(newURL);
			newURL = FileFunc.getFolder("images") + fileName;
		}

		Bitmap bitmap = decodeSampledBitmap(newURL, newWidth, newHeight);
		if (bitmap != null) {
			// Only small requests are cached: with cache true, a size of 100x400 is stored because
			// 100 < 128, while 128x128 is not. The key is the original url, matching the lookup at
			// the top rather than the file path.
			if (cache && (newWidth < 128 || newHeight < 128)) {
				synchronized (mImageCache) {
					mImageCache.put(url, new SoftReference<Bitmap>(bitmap));
				}
			}

			return bitmap;
		} else {
			// newURL is passed as the path the download writes to, and ImageLoader also uses it to
			// merge concurrent requests for the same file.
			if (url.indexOf("http://") >= 0) {
				ImageLoader.getInstance().startUploadTask(url, newWidth,
						newHeight, cache, cb, newURL);
			}
		}

		return null;
	}
	
	/**
	 * Same cache lookup and path mapping as getBitmap, but a missing or undecodable file just
	 * yields null, and decoding uses decodeSampledBitmap2, which loads full size and then scales.
	 */
	public static Bitmap getBitmap2(String url, int newWidth,
			int newHeight, boolean cache) {

		Bitmap iBitmap = cachedBitmap(url);
		if (iBitmap != null) {
			return iBitmap;
		}

		String newURL = url;
		if (newURL.contains("http:")) {
			String fileName = changeUrl2FileName(newURL);
			newURL = FileFunc.getFolder("images") + fileName;
		}
		
		Log.d("ooxx",";images:"+newURL);

		Bitmap bitmap = decodeSampledBitmap2(newURL, newWidth, newHeight);
		if (bitmap != null) {
			if (cache && (newWidth < 128 || newHeight < 128)) {
				synchronized (mImageCache) {
					mImageCache.put(url, new SoftReference<Bitmap>(bitmap));
				}
			}

			return bitmap;
		}

		return null;
	}

	/**
	 * Two passes: the first decode, with inJustDecodeBounds set, only fills op.outWidth/outHeight;
	 * inSampleSize then picks a reduction, and the second decode reads the pixels. Requests are
	 * capped at 720x1280 first. A missing file, any exception or OutOfMemoryError gives null.
	 */
	public static Bitmap decodeSampledBitmap(String fname, int reqWidth, int reqHeight){
		if(!new File(fname).exists())
			return null;
		if(reqWidth>720)
			reqWidth=720;
		if(reqHeight>1280)
			reqHeight=1280;
		
		final BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		op.inPurgeable = true;

		try {
			BitmapFactory.decodeFile(fname, op);
			op.inSampleSize = inSampleSize(op, reqWidth, reqHeight);
			op.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(fname, op);
		}catch(Exception ex){
			return null;
		} catch (OutOfMemoryError e) {
			// System.gc() is only a hint after running out of memory; the caller just sees null.
			System.gc();
			return null;
		} 
	}
	
	/**
	 * Worked example: a 1000x500 file requested at 0x250 derives reqWidth = 1000*250/500 = 500.
	 * The image exceeds 500x250, and since reqWidth > reqHeight the scale is 250/500 = 0.5, giving
	 * a 500x250 result. A file already within the request keeps scale 1.
	 */
	public static Bitmap decodeSampledBitmap2(String fname, int reqWidth, int reqHeight){
		if(!new File(fname).exists())
			return null;
		if(reqWidth>720)
			reqWidth=720;
		if(reqHeight>1280)
			reqHeight=1280;
		
		final BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = false;
		op.inPurgeable = true;

		try {
			// With inJustDecodeBounds false, this one decode returns the full pixels and also
			// fills outWidth/outHeight used below.
			Bitmap bitmap=BitmapFactory.decodeFile(fname, op);
			
			int originalWidth = op.outWidth;
			int originalHeight = op.outHeight;

			if (reqWidth == 0 && reqHeight == 0) {
				reqWidth = originalWidth;
				reqHeight = originalHeight;
			} else if (reqWidth == 0)
				reqWidth = originalWidth * reqHeight / originalHeight;
			else if (reqHeight == 0)
				reqHeight = originalHeight * reqWidth / originalWidth;

			float scale = 1;
			if (!(originalHeight <= reqHeight && originalWidth <= reqWidth)) {
				// Part of the image may be displayed so scale based on the
				// smaller number
				scale = reqWidth > reqHeight ? (float) reqHeight / originalHeight
						: (float) reqWidth / originalWidth;
			}

			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			return Bitmap.createBitmap(bitmap, 0, 0, originalWidth,
					originalHeight, matrix, true);
		}catch(Exception ex){
			return null;
		} catch (OutOfMemoryError e) {
			System.gc();
			return null;
		} 
	}

	/**
	 * Example: a 2000x1000 image requested at 500x0 derives reqHeight = 500*1000/2000 = 250. Since
	 * width > height, the sample is round(1000/250) = 4. The loop tests 2,000,000/16 = 125,000
	 * against the cap 500*250 = 125,000, which is not greater, so 4 is returned. With both
	 * requests 0, the original size is the target and the result is 1.
	 */
	private static int inSampleSize(BitmapFactory.Options op, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int width = op.outWidth;
		final int height = op.outHeight;

		if(reqWidth == 0 && reqHeight == 0) {
			reqHeight = height;
			reqWidth = width;
		}else if(reqHeight==0) {
			reqHeight=reqWidth*height/width;
		}

		int inSampleSize;
		if (width <= reqWidth && height <= reqHeight) {
			inSampleSize = 1;
		} else if (width > height) {
			inSampleSize = Math.round((float) height / reqHeight);
		} else {
			inSampleSize = Math.round((float) width / reqWidth);
		}

		final int totalPixels = width * height;
		final int totalReqPixelsCap = reqWidth * reqHeight;

		// Raise the sample size until the shifted pixel count fits the requested area
		while (totalPixels / (1 << inSampleSize) > totalReqPixelsCap) 
			inSampleSize++;

		return inSampleSize;
	}

	/**
	 * An empty fileName means the mapped name in the images folder. Any existing file is deleted
	 * first, so a failed attempt leaves no stale copy. It returns false for an empty url, a
	 * non-200 response (getRequest gives null) or any exception, and an exception also deletes the
	 * partly written file.
	 */
	public static boolean downloadBitmap(String url, String fileName){
		File file;
		String destName=fileName;
		if(url.length()==0)return false;
		
		if(destName.length()==0){
			fileName = changeUrl2FileName(url);
			destName = FileFunc.getFolder("images") + fileName;
		}
		file = new File(destName);
    	if(file.exists())
    		file.delete();
    	
    	byte[] buf = new byte[4096];
    	
    	InputStream in = null;
    	FileOutputStream fos = null;
    	try {
    		in = getRequest(url);
    		if (in == null) {  
    			return false;
    		} 
        
    		file.createNewFile();
    		fos = new FileOutputStream(file);
    		int count = 0; 
            while ((count = in.read(buf)) != -1) {  
    			fos.write(buf, 0, count);  
    		} 
            fos.flush();  
            // Closing here covers success; closeQuietly in the finally block covers the
            // early-return and exception paths.
            fos.close();  
            in.close();
            
            return true;
		} catch (Exception e) {
			file.delete();
			return false;
		} finally {
			closeQuietly(fos);
			closeQuietly(in);
		}
	}

	/**
	 * Null-tolerant close that swallows the IOException.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Draws the foreground horizontally centred and bottom-aligned: on a 100x80 background a 40x20
	 * foreground lands at x = (100-40)>>1 = 30, y = 80-20 = 60. The foreground is recycled, so
	 * callers must not use it afterwards.
	 */
	public static Drawable doodle(Bitmap background, Bitmap forground) {
		Bitmap newBitmap = Bitmap.createBitmap(background.getWidth(),
				background.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);

		Paint paint = null;

		canvas.drawBitmap(background, 0, 0, paint);
		canvas.drawBitmap(forground, (background.getWidth() - forground.getWidth()) >> 1, background.getHeight()-forground.getHeight(), paint);
		forground.recycle();
		return new BitmapDrawable(newBitmap) ;
	}

	public static Bitmap drawable2Bitmap(Drawable d) {
		// Throws ClassCastException for any Drawable that is not a BitmapDrawable.
		BitmapDrawable bd = (BitmapDrawable) d;
		return bd.getBitmap();
	}

	/**
	 * A saturation-0 colour matrix maps each pixel to grey. The output is RGB_565, which has no
	 * alpha channel, and the input bitmap is left untouched.
	 */
	public static Bitmap toGray(Bitmap bmp) {

		int width = bmp.getWidth(), height = bmp.getHeight();

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.RGB_565);
		Canvas c = new Canvas(bitmap);
		Paint p = new Paint();
		ColorMatrix cm = new ColorMatrix();

		cm.setSaturation(0);
		p.setColorFilter(new ColorMatrixColorFilter(cm));
		c.drawBitmap(bmp, 0, 0, p);

		return bitmap;
	}

	/**
	 * Only shrinks, and only when rate <= 0.95: a 1000-wide bitmap with width 600 scales by 0.6,
	 * while a 980-wide one with width 1000 is returned unchanged. On success the input is
	 * recycled, so only the returned bitmap is usable. If scaling fails, the input comes back when
	 * it is not recycled; otherwise null.
	 */
	public static Bitmap toFixed(Bitmap bmp, int width) {
		float rate = (float) width / bmp.getWidth();
		if (rate > 0.95f)
			return bmp;

		Matrix matrix = new Matrix();
		matrix.postScale(rate, rate);
		Bitmap bitmapOrg = null;
		
		try{
		bitmapOrg = Bitmap.createBitmap(bmp, 0, 0,
				bmp.getWidth(), bmp.getHeight(), matrix, true);
		}catch(Exception ex){
			
		}catch(OutOfMemoryError e){
			System.gc();
		}
		
		if(bitmapOrg != null){
			if (!bmp.isRecycled()) {
	            bmp.recycle();
	            System.gc();
	        }
		}else{
			if( !bmp.isRecycled())
				return bmp;
		}
		
		return bitmapOrg;
	}

	/**
	 * First fills a rounded rectangle; SRC_IN then keeps source pixels only where that shape has
	 * coverage, so the corners stay transparent. Only the paint colour's opaque alpha matters
	 * under SRC_IN, not its RGB.
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, float roundPixels) {
		 Bitmap roundConcorBitmap = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);  
         Canvas canvas = new Canvas(roundConcorBitmap);
         final int color =0xff424242;  
         Paint paint = new Paint(); 
         Rect rect = new Rect(0, 0,bitmap.getWidth(), bitmap.getHeight());
         RectF rectF = new RectF(rect);
         paint.setAntiAlias(true);
         canvas.drawARGB(0, 0, 0, 0);
         paint.setColor(color); 
         canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);  
         paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
         canvas.drawBitmap(bitmap, rect, rect, paint);
         
         return roundConcorBitmap;
	}
	
	public static Bitmap toCircle(Bitmap bitmap) {
		 Bitmap roundConcorBitmap = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);  
        Canvas canvas = new Canvas(roundConcorBitmap);
        final int color =0xff424242;  
        Paint paint = new Paint(); 
        Rect rect = new Rect(0, 0,bitmap.getWidth(), bitmap.getHeight());
        
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color); 
       
        // The radius is half the width, so for a 100x60 bitmap the circle centred at (50,30) with
        // radius 50 is cut off by the top and bottom edges.
        canvas.drawCircle(bitmap.getWidth()>>1,bitmap.getHeight()>>1, bitmap.getWidth() >>1 , paint);
        
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
        canvas.drawBitmap(bitmap, rect, rect, paint);
        
        return roundConcorBitmap;
	}
	
	/**
	 * Connection errors from getRequest propagate to the caller; the stream is closed in finally
	 * whatever createFromStream does.
	 */
	public static Drawable getDrawableFromUrl(String url) throws Exception{
		InputStream in = getRequest(url);
		try {
			Drawable d = Drawable.createFromStream(in, "00xx");
			return d;
		} finally {
			closeQuietly(in);
		}
	}
	
	/**
	 * Drops the entry and returns its bitmap without recycling it; the result is null when the key
	 * is absent or the reference was already cleared.
	 */
	public static Bitmap removeBitmapFromMemory(String URL){
		synchronized (mImageCache) {
			if(mImageCache.containsKey(URL)){
				SoftReference<Bitmap> rBitmap = mImageCache.get(URL);
				Bitmap iBitmap = rBitmap.get();
				
				mImageCache.remove(URL);
				return iBitmap;
			}
		}
		
		return null;
	}
	  
    /**
     * GET with 15-second connect and read timeouts; the body stream is returned only for status
     * 200, and every other status yields null for the caller to treat as failure.
     */
    private static InputStream getRequest(String url) throws Exception {  
        URL getUrl = new URL(url);  
        HttpURLConnection conn = (HttpURLConnection) getUrl  
                .openConnection();  
        conn.setRequestMethod("GET");  
        conn.setConnectTimeout(15000);  
        conn.setReadTimeout(15000);  
        
        InputStream inputStream = null;  
        
        if (conn.getResponseCode() == 200) {  
            inputStream = conn.getInputStream();  
        }  
        
        return inputStream;  
    } 
    
    public static String changeUrl2FileName(String url){
    	String fileName=url.replace("/", "").replace(":", "");
    	String[] suffix={".jpg?",".jpeg?",".png?"};
    	String fix="";
    	for(int i=0;i<suffix.length;i++){
    		if(fileName.indexOf(suffix[i])>0){
    			fix=suffix[i];
    			break;
    		}	
    	}
    	if(fix.length()==0){
    		int pos = fileName.lastIndexOf(".");
    		if(pos>0)
    			return fileName.substring(0,pos);
    		else return fileName;
    		
    	}
    	
    	
    	String[] fn = fileName.split(fix.substring(0, fix.length()-1)+"\\?");
    	String fName="";
    	for(int i=0;i<fn.length;i++){
    		fName+=fn[i];
    	}
    	
    	fName+=fix.substring(0, fix.length()-1);
    	return fName;
    }
  
    private static Drawable byteToDrabable(byte[] data) throws Exception{
    	return Drawable.createFromStream(new ByteArrayInputStream(data), "00xx");
    }
    private static Bitmap byteToBitmap(byte[] data) throws Exception{
    	return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
    
    private static byte[] Bitmap2Byte(Bitmap b){
    	ByteArrayOutputStream baos=new ByteArrayOutputStream();  
    	// PNG is lossless, so the quality argument 100 has no effect.
    	b.compress(Bitmap.CompressFormat.PNG, 100, baos); 
    	return baos.toByteArray();    	
    }
    
	/**
	 * Runs downloads on a fixed pool sized to X.AndroidOS.getCoreCount(), or 3 when that returns
	 * 0. It merges requests that target the same local file so each file downloads once at a time.
	 */
	public static class ImageLoader {
		private static final int MAXTHREADS = 3;

		/**
		 * volatile makes the double-checked locking in getInstance publish a fully built loader to
		 * other threads.
		 */
		private static volatile ImageLoader mInstance = null;
		private static final Object mSync = new Object();

		private ArrayList<DownloadTask> mTaskList = new ArrayList<DownloadTask>();
		private ExecutorService mServices;

		public ImageLoader() {
			int coreCount = X.AndroidOS.getCoreCount();
			mServices = Executors
					.newFixedThreadPool(coreCount == 0 ? MAXTHREADS : coreCount);
		}

		public static ImageLoader getInstance() {
			if (mInstance == null) {
				synchronized (mSync) {
					if (mInstance == null)
						mInstance = new ImageLoader();
				}
			}

			return mInstance;
		}

		/**
		 * mTaskList keeps queued tasks so stop() can flag them. stop() shuts the pool down and
		 * drops the instance, so the next getInstance starts a new pool.
		 */
		public void startUploadTask(String url, int reqWidth, int reqHeight,
				boolean cacheInMemory, IImageCallback cb, String fileName) {
			DownloadTask ulTask = new DownloadTask(url, reqWidth, reqHeight,
					cacheInMemory, cb, fileName);
			// The duplicate check and the add happen under one lock, so two requests for the same
			// path cannot both start a download.
			synchronized (mTaskList) {
				for (DownloadTask task : mTaskList) {
					if (task.mPath.equals(fileName)) {
						// The running download serves this request too, once its file is down.
						task.mWaiting.add(ulTask);
						return;
					}
				}
				mTaskList.add(ulTask);
			}
			mServices.submit(ulTask);
		}

		/**
		 * The stop flag is read only before each download attempt, so a transfer already in
		 * progress completes. shutdown lets submitted tasks run but rejects new ones, and clearing
		 * mInstance makes the next getInstance create a fresh loader.
		 */
		public void stop() {
			synchronized (mTaskList) {
				while (mTaskList.size() != 0) {
					DownloadTask task = mTaskList.remove(0);
					task.stopTask();
				}
			}
			mServices.shutdown();
			mInstance = null;
		}

		/**
		 * The constructor's fileName parameter receives the remote URL from startUploadTask and is
		 * stored in mUrl; path is the local file it writes.
		 */
		class DownloadTask implements Runnable {
			private static final int TRYTIMES = 2;

			private String mUrl = "";
			private boolean mIsWorking = false;

			private String mPath = "";

			private int mWidth;
			private int mHeight;

			private IImageCallback mICallback;
			private boolean mCacheInMemory;
			/**
			 * Requests that joined this download; they are read only after this task has left
			 * mTaskList.
			 */
			private ArrayList<DownloadTask> mWaiting = new ArrayList<DownloadTask>();

			public DownloadTask(String fileName, int width, int height,
					boolean cacheInMemory, IImageCallback cb, String path) {
				mUrl = fileName;
				mWidth = width;
				mHeight = height;

				mCacheInMemory = cacheInMemory;
				mICallback = cb;

				mPath = path;

				mIsWorking = true;
			}

			public void stopTask() {
				mIsWorking = false;
			}

			/**
			 * Decodes at this task's own size and, when caching was requested, stores the result
			 * under the remote URL with no 128-pixel limit. The callback runs on the pool thread,
			 * only for a non-null image.
			 */
			public void hasDown() {
				Bitmap image = decodeSampledBitmap(mPath, mWidth, mHeight);
				if (image != null && mCacheInMemory) {
					synchronized (mImageCache) {
						mImageCache.put(mUrl, new SoftReference<Bitmap>(image));
					}
				}

				if (image != null)
					mICallback.imageLoaded(image);
			}

			@Override
			public void run() {
				// At most TRYTIMES (2) attempts. If both fail, no callback fires for this task,
				// and waiting tasks still call hasDown, which finds no file and stays silent.
				int retrytimes = 0;

				while (retrytimes < TRYTIMES) {
					retrytimes++;

					if (!mIsWorking)
						return;

					try {
						// downloadBitmap reports failure by returning false, which causes a retry.
						if (!downloadBitmap(mUrl, mPath))
							continue;

						hasDown();
						break;
					} catch (Exception ex) {
						 Log.d("ooxx",ex.getMessage());
						continue;
					}
				}

				synchronized (mTaskList) {
					mTaskList.remove(this);
				}
				// Nothing joins once this task has left the list; each request that joined decodes
				// the file at its own size and gets its own callback.
				for (DownloadTask task : mWaiting) {
					try {
						task.hasDown();
					} catch (Exception ex) {
					}
				}
			}
		}
	}
}
