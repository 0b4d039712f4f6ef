/*
 * Captures a view, or a blank placeholder, into a timestamped image in the answer directory and
 * starts PizhuAnswerActivity on it through ActivityLauncher. When the owner forwards the result
 * with request code 4, the returned image is re-encoded in place as JPEG, downscaled if large, and
 * its path and position go to the AnswerCallback. launch is debounced by a counter that a Handler
 * resets one second later.
 */
package com.brasavia.PizhuAnswer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import app.config.flags.HomeworkFilePaths;

import com.drabelia.mkbase.launcher.ActivityLauncher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PizhuAnswerLauncher {
	private AnswerCallback listener = null;
	private Activity activity;
	private int position = -1;
	/**
	 * Counts launch calls in the current window. Only the call that takes it from 0 to 1 proceeds,
	 * and the delayed reset sets it back to 0.
	 */
	private int launchGuard;

	public PizhuAnswerLauncher(Activity activity, AnswerCallback listener){
		this.activity = activity;
		this.listener = listener;
		init();
	}

	public void launch(String workid, String questionid, final View hideSurfaceView, final int piccount, final int position,final ActivityLauncher.Callback callback){

		// A second tap within a second raises it to 2 and returns, so only one annotation screen
		// starts.
		if(++launchGuard != 1)
			return;

		// The name ends in .jpg, though saveBitmap writes PNG data here.
		String screenshotPath = HomeworkFilePaths.getAnswerDir() + "/" +
				System.currentTimeMillis() + ".jpg";
		Bitmap bitmap = null;
		// With no view, a 200x300 white placeholder is written instead.
		if (hideSurfaceView == null){
			bitmap = ScreenCapture.createBlankBitmap();
		}else{
			bitmap = ScreenCapture.captureView(activity, hideSurfaceView);
		}
		// saveBitmap recycles the bitmap after writing, so it must not be used after this call.
		ScreenCapture.saveBitmap(bitmap,activity,screenshotPath);

		this.position = position;
		Intent intent = new Intent(activity, PizhuAnswerActivity.class);
		intent.putExtra("cachePicPath", screenshotPath);
		intent.putExtra("piccount", piccount);
		intent.putExtra("position", this.position);
		intent.putExtra("id", questionid);
		intent.putExtra("workId",workid);
		ActivityLauncher.with(activity)
		.startActivityForResult(intent,callback);

		// new Handler() binds to the calling thread's looper, so launch must run on a thread that
		// has one, such as the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				launchGuard = 0;
			}
		},1000);

	}

	

		  /**
		   * Close sets no result and so sends no data, so only confirm reaches the callback, with
		   * a single-element list.
		   */
		  public void onActivityResult(int requestCode, int resultCode, Intent data) {
              if (requestCode == 4) {
                  if (data != null) {
							SystemClock.sleep(300);
                      String cachePicPath = compressImage(data.getStringExtra("result")); //返回的图片路径
                      if (listener != null) {
                          List<String> list = new ArrayList<String>();
                          list.add(cachePicPath);
                          listener.onResult(data.getIntExtra("position",0), list);
                      }
                  }
              }
          }
	  /**
	   * Decodes bounds first, picks inSampleSize from the pixel count against a 2,000,000-pixel
	   * budget, decodes, then overwrites the same file as JPEG quality 80. It returns the path, or
	   * "" when decoding fails or the write throws an IOException other than
	   * FileNotFoundException.
	   */
	  public String compressImage(String filePath) {
		    Bitmap bitmap = null;  
		    BitmapFactory.Options options = new BitmapFactory.Options();  
		    options.inJustDecodeBounds = true;  
		    bitmap = BitmapFactory.decodeFile(filePath,options);  
		    options.inJustDecodeBounds = false;  
		    // Only the product w*h is used below, so the swapped assignments don't change the
		    // result.
		    int w = options.outHeight;  
		    int h = options.outWidth;  
		    int r = w * h;  
		    float hh = 1;  
		    int x =  r;
		    // For example, 2500x1000 is 2,500,000 pixels, giving 1.25 and, after ceil,
		    // inSampleSize 2. Images at or under the budget decode at full size.
		    if(x>2000000){
		    	hh = x/(float)2000000;
		    }else{
		    	hh=1;
		    }
		    options.inSampleSize = (int)Math.ceil(hh); 
		    options.inJustDecodeBounds = false;  
		    bitmap = BitmapFactory.decodeFile(filePath,options);  
		    
		    if(bitmap!=null){
		    	 ByteArrayOutputStream baos = new ByteArrayOutputStream();  
			      int options2 = 80; 
			      bitmap.compress(Bitmap.CompressFormat.JPEG, options2, baos);//把压缩后的数据存放到baos中  	 
			      
			      OutputStream out = null;
				try {
					out = new FileOutputStream(new File(filePath));
					 baos.writeTo(out);
					 out.close();
					 baos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					filePath = "";
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			      // The bitmap is recycled after the encoded bytes are written; only the path
			      // leaves this method.
			      bitmap.recycle();   
		    }else{
		    	return ""; 
		    }
		     
		return filePath;
		  }
	private void init(){
	}

}
