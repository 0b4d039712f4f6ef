/*
 * Annotation screen started with a screenshot path, a position, a question id and a work id in its
 * intent. initViews shows the screenshot behind a CropView2, lets a seek bar from an inflated
 * popup layout set that view's background alpha, wires the toolbar buttons, and routes the crop
 * view's touches to an InkRecorder fetched for the work id. Confirm saves the view's paths,
 * recaptures the crop region of the window over the screenshot file, and returns that path and the
 * position through setResult. Close, confirm and onDestroy all call savePaths.
 */
package com.brasavia.PizhuAnswer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brasavia.common.config.AppCompanyType;
import com.brasavia.common.config.AppConfig;

import app.layout.ColorRes2;
import app.layout.IdRes2;
import app.layout.LayoutIds;
import app.ink.InkMP4Recorder;
import app.ink.InkRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class PizhuAnswerActivity extends Activity implements View.OnClickListener {

    private PopupWindow popupWindow;
    private View popupView;
    private CropView2 cropView;

    private ImageView closeButton;
    private ImageView alphaButton;
    private TextView undoButton;
    private TextView cleanButton;
    private TextView cancelButton;
    private TextView confirmButton;
    private ImageView backgroundImage;
    /**
     * Screenshot path from the intent; on confirm this same file is overwritten with the crop
     * capture.
     */
    private String cachePicPath;
    private Bitmap currentBitmap;
    /**
     * True while the user drags the alpha seek bar; the delayed hide reads it so the popup is not
     * dismissed mid-drag.
     */
    private boolean tracking;
    /**
     * Keeps hide tasks from stacking: it is set when one is scheduled and cleared when that task
     * runs on the UI thread.
     */
    private boolean autoHidePending = false;
    private Timer hideTimer;
    private int[] cropViewLocation;
    private RelativeLayout headLayout;

    private SharedPreferences prefs;
    /**
     * Slot index from the intent (default 0), returned unchanged in the result so the launcher's
     * callback knows which entry it belongs to.
     */
    private int position;
    private InkRecorder touchHandler;
    /**
     * 截取裁剪区域的屏幕内容并保存到指定路径
     */
    private String saveBitmap(Bitmap bitmap, String filePath) {
        // The bitmap only acts as a gate: the file gets a fresh capture of the window, not this
        // bitmap. A null bitmap (an undecodable screenshot) returns null without touching the
        // file.
        if (bitmap != null) {
            FileOutputStream fOut = null;
            File file = new File(filePath);
            try {
                if (!file.exists())
                    file.createNewFile();
                fOut = new FileOutputStream(file);

                // The y offset adds the status bar and head bar heights to the corner's y, and
                // both axes get a 6 px inset. For example, status bar 24, head 48 and corner
                // (10,20) give x 16 and y 98.
                Bitmap fbbitmap  = ScreenCapture.captureRegion(PizhuAnswerActivity.this,
                        cropView.cornerPoints[0][0]+6,getStatusBarHeight(PizhuAnswerActivity.this)+headLayout.getHeight()+cropView.cornerPoints[0][1]+6,cropView.cropWidth, cropView.cropHeight);

                // PNG is lossless, so the quality argument has no effect; the launcher later
                // re-encodes this file as JPEG.
                fbbitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
                return filePath;
            } catch (IOException e) {
                e.printStackTrace();
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (IOException ignored) {
                    }
                }
                // A null return here becomes a null "result" extra in the returned intent.
                return null;
            }
        }
        return null;
    }


    /**
     * Looks up the platform dimen "status_bar_height" by name. If it isn't found, the id is 0 and
     * the height stays 0, which shifts the capture region up.
     */
    private int getStatusBarHeight(Context context){
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 用于延迟自动隐藏透明度条的 TimerTask
     */
    private void scheduleHide() {
        // The flag is set before scheduling, so onStopTrackingTouch won't queue a second task
        // while this one waits.
        autoHidePending = true;
        // Fires on the Timer's own thread after 3000 ms, so the view work is posted back with
        // runOnUiThread.
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                PizhuAnswerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // tracking 为 false 时隐藏 popwindow
                        if (tracking == false && popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        // Cleared even when the popup stayed open during a drag, so the next
                        // stop-tracking schedules a fresh hide.
                        autoHidePending = false;
                    }
                });
            }
        }, 3000);
    }

    /**
     * Builds white with the given alpha as "#AAffffff", padding to two hex digits: 10 gives "0a"
     * and #0affffff. Callers pass 255-progress with progress in 0..255, so the string always has
     * the length parseColor accepts.
     */
    public int alphaToColor(int alpha) {
        String alphaHexCode;
        alphaHexCode = Integer.toHexString(alpha);
        if (alphaHexCode.length() <= 1) {
            alphaHexCode = "0" + alphaHexCode;
        }
        String colorHexCode = "#" + alphaHexCode + "ffffff";
        return Color.parseColor(colorHexCode);
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        // 从 intent 中获取图片
        cachePicPath = getIntent().getStringExtra("cachePicPath");
        position = getIntent().getIntExtra("position",0);
        String question_id =getIntent().getStringExtra("id");
        String workid = getIntent().getStringExtra("workId");
        // Inflated without a parent; only its seek bar and arrow are used here.
        popupView = LayoutInflater.from(PizhuAnswerActivity.this).inflate(LayoutIds.alpha_popwindow, null);
        SeekBar seekBar =(SeekBar) popupView.findViewById(IdRes2.seekBar);
        // Progress maps inversely to alpha: progress p gives background alpha 255-p, so 255 leaves
        // the crop view transparent and 0 makes it opaque white.
        seekBar.setMax(255);
        seekBar.setProgress(getDefaultAlpha());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                cropView.setBackgroundColor(alphaToColor(255-progress));
                // apply() writes the preference asynchronously, so each progress change during a
                // drag doesn't block the UI thread.
                prefs = getSharedPreferences("PizhuAnswerActivity", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("progress", progress);
                editor.apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                // Schedule only when no hide is already waiting; the pending task will then run
                // and see tracking false.
                if (autoHidePending == false) {
                    scheduleHide();
                }
            }
        });

        hideTimer = new Timer();

        headLayout = (RelativeLayout)findViewById(IdRes2.rl_head);
        backgroundImage = (ImageView) findViewById(IdRes2.iv_backgroud);
        if (AppConfig.getCompanyType() == AppCompanyType.Telit) {
            headLayout.setBackgroundResource(ColorRes2.orange);
        } else {
            headLayout.setBackgroundResource(ColorRes2.myAccentColor);
        }
        // Glide loads the screenshot asynchronously; without a path the background stays empty.
        if (cachePicPath != null) {
            Glide.with(this).load(Uri.fromFile(new File(cachePicPath))).into(backgroundImage);
        }
        cropView = (CropView2) findViewById(IdRes2.cropView);
        cropView.setQuestionId(question_id);
        closeButton = (ImageView) findViewById(IdRes2.tv_close);
        alphaButton = (ImageView) findViewById(IdRes2.iv_alpha);
        undoButton = (TextView) findViewById(IdRes2.iv_undo);
        cleanButton = (TextView) findViewById(IdRes2.iv_clean);
        cancelButton = (TextView) findViewById(IdRes2.tv_cancel);
        confirmButton = (TextView) findViewById(IdRes2.tv_confirm);

        closeButton.setOnClickListener(this);
        alphaButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // The starting alpha is 255-255 = 0, so the screenshot shows through fully.
        cropView.setBackgroundColor(alphaToColor(255-getDefaultAlpha()));
        touchHandler = InkMP4Recorder.getInstance(workid);
        touchHandler.requestProjection(Boolean.FALSE);
        // The cast requires the recorder returned for the work id to also implement
        // View.OnTouchListener; otherwise this line throws ClassCastException.
        cropView.setOnTouchListener((View.OnTouchListener) touchHandler);
    }

    private int getDefaultAlpha() {
        return 255;
    }

    /**
     * Switches between drawing mode (undo and clean shown) and crop mode (cancel and confirm
     * shown), closing the alpha popup if it is open.
     */
    private void setCropping(boolean isCroping) {
        undoButton.setVisibility(isCroping ? View.GONE : View.VISIBLE);
        cleanButton.setVisibility(isCroping ? View.GONE : View.VISIBLE);
        cancelButton.setVisibility(isCroping ? View.VISIBLE : View.GONE);
        confirmButton.setVisibility(isCroping ? View.VISIBLE : View.GONE);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        cropView.setCroping(isCroping);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes2.tv_close) {
            // Close keeps the drawing but sets no result, so the launcher gets null data and calls
            // no callback.
            cropView.savePaths();
            this.finish();

        } else if (id == IdRes2.iv_alpha) {

        } else if (id == IdRes2.iv_undo) {
            touchHandler.resetPauseTimer();
            cropView.undo();
        } else if (id == IdRes2.iv_clean) {
            touchHandler.resetPauseTimer();
            cropView.clearPaths();

        } else if (id == IdRes2.tv_cancel) {
            confirmButton.setEnabled(true);
            setCropping(false);
        } else if (id == IdRes2.tv_confirm) {
            // Hidden and disabled together, so a second tap cannot run the save and capture again
            // before finish takes effect.
            confirmButton.setVisibility(View.INVISIBLE);
            cropView.savePaths();

            confirmButton.setEnabled(false);

            if (cachePicPath != null) {
                // If decoding fails, currentBitmap stays null, saveBitmap returns null and the
                // result extra is null.
                currentBitmap = BitmapFactory.decodeFile(cachePicPath);
                if (currentBitmap != null) {
                    currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
                }
                backgroundImage.setImageBitmap(currentBitmap);
                Intent intent = new Intent();
                intent.putExtra("result", saveBitmap(currentBitmap, cachePicPath));
                intent.putExtra("position",position);
                // Result code 0 is RESULT_CANCELED; the launcher's handler looks at the request
                // code and data, not at this code.
                setResult(0, intent);
            }
            touchHandler.delayPause();
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, and initViews after it, because
        // findViewById needs the inflated layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_pizhuanswer);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
        if (hideTimer != null) {
        		// Cancelling drops any pending hide task, whose UI-thread post would otherwise
        		// reach a finished activity.
        		hideTimer.cancel();
        		hideTimer = null;
        }
        if (currentBitmap != null) {
            currentBitmap.recycle();
        }
        // Paths are saved here again after close or confirm already did, so savePaths runs twice
        // on those routes.
        cropView.savePaths();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // View positions are known only after layout, so the arrow is placed on focus: its left
        // margin centres it under the alpha button minus 12, e.g. x 600 and width 48 give 612.
        if (hasFocus) {
            cropViewLocation = new int[2];
            cropView.getLocationOnScreen(cropViewLocation);
            ImageView arrrow = (ImageView) popupView.findViewById(IdRes2.arrow);
            int[] location = new int[2];
            alphaButton.getLocationOnScreen(location);
            RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) arrrow.getLayoutParams();
            ivParams.setMargins(location[0] + alphaButton.getWidth() / 2 - 12, 0, 0, 0);
            arrrow.setLayoutParams(ivParams);
        }
    }

}
