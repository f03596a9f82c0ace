/*
 * Lets the user crop a bitmap passed in the intent and saves the cropped part as an image file.
 * Intent extras are read into fields first, and then the view setup gives the crop canvas its
 * scale and bitmap. Confirm saves the canvas's subset bitmap to a new path and returns that path
 * under photo_path; cancel just finishes. The bitmap from the intent is recycled when the activity
 * is destroyed.
 */
package com.valrerio.yyqg1.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.valrerio.yyqg1.R;
import com.valrerio.yyqg1.util.BitmapUtil;
import com.valrerio.yyqg1.view.CropCanvas;

/**
 * 图片裁剪类
 *
 */
@InjectLayer(R.layout.activity_crop_image)
public class CropImageActivity extends Activity implements View.OnClickListener {

    @InjectAll
    Views views;

    private Bitmap mCropBmp;

    private boolean isChangeHead;

    private String mBeCropBmpStr;

    @InjectBefore
    public void initIntentParam(){
        // Must run before initView, because setViewStatus reads the isChangeHead and mCropBmp
        // values set here; a missing isChangeHead extra counts as true.
        Intent intent=getIntent();
        mCropBmp = intent.getParcelableExtra("mCropBmp");
        mBeCropBmpStr = intent.getStringExtra("beCropBmpStr");
        isChangeHead = intent.getBooleanExtra("isChangeHead",true);
    }

    @InjectInit
    public void initView(){
        views.confirm_button.setOnClickListener(this);
        views.cancel_button.setOnClickListener(this);
        setViewStatus();
    }

    public void setViewStatus(){
        // Scale 1,1 when changing the head, otherwise 3,2; without a bitmap extra the canvas is
        // not given one.
        if(isChangeHead){
            views.crop_canvas.setScale(1, 1);
        }else {
            views.crop_canvas.setScale(3, 2);
        }
        if(mCropBmp != null){
            views.crop_canvas.setBitmap(mCropBmp);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.confirm_button:
                Bitmap cropBmp = views.crop_canvas.getSubsetBitmap();
                String imgPath = BitmapUtil.createFilePath();
                // The toast and the result code below both follow this single save result.
                boolean saved = BitmapUtil.saveImage(CropImageActivity.this,cropBmp,imgPath);
                if(saved){
                    Toast.makeText(this, "图片保存成功",Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(this, "图片保存失败",Toast.LENGTH_LONG).show();
                }
                // The path is returned with RESULT_OK only when saveImage succeeded.
                Intent intent = new Intent();
                intent.putExtra("photo_path", imgPath);
                setResult(saved ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
                finish();
                break;
            case R.id.cancel_button:
                finish();
                break;
        }
    }

    class Views {
        public Button cancel_button;
        public Button confirm_button;
        public CropCanvas crop_canvas;
        public TextView login_forget_password;
        public TextView login_password;
    }

    @Override
    protected void onDestroy() {
        if (mCropBmp != null) {
            // Frees the pixel memory of the bitmap from the intent; nothing may draw or read it
            // after this point.
            mCropBmp.recycle();
        }
        super.onDestroy();
    }
}
