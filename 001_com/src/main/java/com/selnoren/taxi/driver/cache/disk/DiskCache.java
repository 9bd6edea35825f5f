/*
 * Stores downloaded image bytes as files and decodes them back into bitmaps scaled toward a target
 * size. The constructor picks a file-name generator and a cache directory once. get and save both
 * map their key through that same generator into that directory, so a file saved under a URL is
 * found by get for a task with that URL. save streams bytes to a temporary file and renames it
 * into place, while get subsamples the decode and then corrects EXIF rotation.
 */
package com.selnoren.taxi.driver.cache.disk;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;

import com.selnoren.taxi.driver.cache.disk.naming.FileNameGenerator;
import com.selnoren.taxi.driver.cache.disk.naming.HashFileNameGenerator;
import com.selnoren.taxi.driver.display.ImageTask;
import com.selnoren.taxi.driver.imageloader.ImageLoaderConfig;
import com.selnoren.taxi.driver.log.ImageLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 硬盘缓存
 */
public class DiskCache {
	
	/**
	 * Set once at construction: the custom directory if it can be used, else the external app
	 * cache, else the context cache directory, else a fixed path under /data/data.
	 */
	private File cacheDir;
	private FileNameGenerator nameGenerator;
	
	private final String storagePermission = "android.permission.WRITE_EXTERNAL_STORAGE";
	private final String noMediaFileName = ".nomedia";
	private final int bufferSize = 32*1024;
	private final String tempSuffix = ".tmp";
	
	private ImageLoaderConfig.Builder config;
	
	public DiskCache(ImageLoaderConfig.Builder config){
		// config must be stored first because both init steps below read from it.
		this.config = config;
		initNameGenerator();
		initCacheDir();
	}
	
	/**
	 * 根据exif信息旋转
	 * @param exif
	 * @param bitmap
	 * @return
	 */
	private Bitmap rotateBitmap(ExifInterface exif,Bitmap bitmap){
		try{
			// Orientations other than the three rotations, including mirrored ones, leave the
			// matrix as identity.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			ImageLog.i("image orientation:"+orientation);
			Matrix matrix = new Matrix();
			if(orientation == ExifInterface.ORIENTATION_ROTATE_90){
				matrix.postRotate(90);
			}else if(orientation == ExifInterface.ORIENTATION_ROTATE_180){
				matrix.postRotate(180);
			}else if(orientation == ExifInterface.ORIENTATION_ROTATE_270){
				matrix.postRotate(270);
			}
			// A null input throws here, and the catch returns the bitmap passed in, so a failed
			// decode stays null.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}catch(Exception e){
			ImageLog.e(e.toString());
		}
		return bitmap;
	}
	
	//硬盘缓存文件命名器
	private void initNameGenerator(){
		// When getFileNameGenerator is set it supplies disk file names; otherwise the URL hash is used.
		if(config.getFileNameGenerator() != null){
			nameGenerator = config.getFileNameGenerator();
			return;
		}
		nameGenerator = new HashFileNameGenerator();
	}
	
	//初始化缓存目录
	private void initCacheDir(){
		//自定义缓存目录
		if(!TextUtils.isEmpty(config.getCacheDir())){
			// A path that can't be created yields null, so the system fallback below still runs.
			cacheDir = createCustomCacheDir();
		}
		//系统缓存目录
		if(cacheDir == null){
			createSystemCacheDir();
		}
		//防止gallery读取
		if(cacheDir != null){
			createNoMediaFile();
			ImageLog.i("init cache dir '" + cacheDir.getAbsolutePath()+"'");
		}
	}
	
	//自定义缓存文件夹
	private File createCustomCacheDir(){
		File dir = new File(config.getCacheDir());
		//不存在同时不能创建此路径
		if(!dir.exists() && !dir.mkdirs()){
			ImageLog.w("Unable to create directory '" + config.getCacheDir()+"'");
			dir = null;
		}
		return dir;
	}
	
	//初始化系统缓存目录
	private void createSystemCacheDir(){
		//有权限时候才判断外部缓存文件夹是否存在
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			if(hasStoragePermission()){
				cacheDir = createExternalCacheDir();
			}else{
				ImageLog.w("No permmision: " + storagePermission);
			}
		}
		if(cacheDir == null){
			cacheDir = config.getContext().getCacheDir();
		}
		if(cacheDir == null){
			String cacheDirPath = "/data/data/"+config.getContext().getPackageName()+"/cache/";
			ImageLog.w("Can't define system cache directory! '%s' will be used.", cacheDirPath);
			cacheDir = new File(cacheDirPath);
		}
		
	}
	
	//判断应用程序是否有权限写入外部存储
	private boolean hasStoragePermission(){
		int pID = config.getContext().checkCallingOrSelfPermission(storagePermission);
		return pID == PackageManager.PERMISSION_GRANTED;
	}
	
	//在外部存储创建缓存目录
	private File createExternalCacheDir(){
		// Builds <external storage>/Android/data/<package>/cache and creates it when missing.
		File path = new File(Environment.getExternalStorageDirectory(), "Android");
		path = new File(path,"data");
		File appCacheDir = new File(path,config.getContext().getPackageName());
		appCacheDir = new File(appCacheDir,"cache");
		//没有改文件夹并且不能创建，则不用应用
		if(!appCacheDir.exists() && !appCacheDir.mkdirs()){
			ImageLog.w("Unable to create default external cache directory");
			appCacheDir = null;
		}
		return appCacheDir;
	}
	
	//防止gallery读取的文件
	private void createNoMediaFile(){
		try {
			File noMediaFile = new File(cacheDir, noMediaFileName);
			if(!noMediaFile.exists()){
				noMediaFile.createNewFile();
			}
		}catch(Exception e){
			ImageLog.i("Can't create \".nomedia\" file in application default "
					+ "external cache directory");
		}
	}
	
	/**
	 * 获取位图
	 * @param task
	 * @return
	 */
	public Bitmap get(ImageTask task){
		// The URL goes through the same generator that save applies to its key, so both must be
		// given the same string.
		File file = new File(cacheDir,nameGenerator.generate(task.getUrl()));
		return decodeSampled(task, file);
	}
	
	/**
	 * 返回文件名对应的文件转换的位图
	 * @param task
	 * @param file
	 * @return
	 */
	public Bitmap decodeSampled(ImageTask task,File file){
		Bitmap bmp = null;
		// A missing file skips decoding and returns null.
		if(file.exists()){
			try{
				String filePath = file.getAbsolutePath();
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// First pass reads only the dimensions and allocates no pixels.
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, opts);
				float ratio = 1.0f;
				int outWidth = opts.outWidth;
				int outHeight = opts.outHeight;
				//超过imageView的大小，则调整ratio,否则就直接到压缩那一步
				if(opts.outWidth > task.getTarget().getSize().getWidth()
						&& opts.outHeight > task.getTarget().getSize().getHeight()){
					ratio = Math.max((float)task.getTarget().getSize().getWidth() /opts.outWidth ,
							(float)task.getTarget().getSize().getHeight() /opts.outHeight );
					outWidth = (int) (outWidth *ratio );
					outHeight = (int) (outHeight *ratio);
				}
				opts = new BitmapFactory.Options();
				// Truncating 1/ratio rounds the sample size down, so 0.4 gives 2, and ratio 1
				// gives a full-size decode.
				opts.inSampleSize = (int) (1.0 / ratio);
				opts.inJustDecodeBounds = false;
				opts.outWidth = outWidth;
				opts.outHeight = outHeight;
				bmp = BitmapFactory.decodeFile(filePath, opts);
				//根据exif清除图片旋转信息
				ExifInterface exifInterface = new ExifInterface(filePath);
				bmp = rotateBitmap(exifInterface, bmp);
			}catch(Exception e){
				ImageLog.e(e.toString());
			}catch(OutOfMemoryError e){
				ImageLog.e(e.toString());
			}
		}
		return bmp;
	}
	
	/**
	 * 通过key保存文件
	 * @param inputStream 输入流
	 * @param key 文件名
	 */
	public void save(InputStream inputStream,String key){
		ImageLog.d("save... key:"+key);
		File saveFile = new File(cacheDir, nameGenerator.generate(key));
		// Writing to a .tmp sibling and renaming later keeps a partly copied stream from showing
		// up under the name get reads.
		File tempFile = new File(saveFile.getAbsoluteFile() + tempSuffix);
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(tempFile);		//建立文件输出流
			byte[] buffer = new byte[bufferSize];				//缓冲区
			int count;
			// Copies in 32 KB chunks until read returns -1 at end of stream.
			while ((count = inputStream.read(buffer, 0, bufferSize)) != -1) {	//读文件
				outputStream.write(buffer, 0, count);			//向该文件中写内容
			}
			tempFile.renameTo(saveFile);
			ImageLog.d("save "+saveFile.getName()+"("+saveFile.length()/1024.0+" KB) success");
			outputStream.flush();
		}catch(Exception e){
			ImageLog.e(e.toString());
		}catch(OutOfMemoryError e){
			ImageLog.e(e.toString());
		}finally{
			// Both streams are closed here, including the caller's input stream, so it can't be
			// reused after save.
			if(outputStream != null){
				try {
					outputStream.close();
				}catch(IOException e){
					ImageLog.e(e.toString());
				}
			}
			if(inputStream != null){
				try {
					inputStream.close();
				}catch(IOException e){
					ImageLog.e(e.toString());
				}
			}
		}
		
	}
	
}
