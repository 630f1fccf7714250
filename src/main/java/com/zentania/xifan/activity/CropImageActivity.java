/*
 * Shows the image named by the "imagePath" extra in a crop view, together with its EXIF data. On
 * save, it writes the cropped bitmap with quality argument 100 to cropimg.jpg at the external
 * storage root. It then returns that file's absolute path under "cropImagePath" with result code
 * 20. Cancel only finishes, so the caller gets the default canceled result.
 */
package com.zentania.xifan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.edmodo.cropper.CropImageView;
import com.zentania.xifan.R;
import com.zentania.xifan.utils.BitmapUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 图片裁剪界面
 */
public class CropImageActivity extends Activity {

	/** 返回成功的标识 */
	private static final int CROPRESULTCODE = 20;
	/** 裁剪的图片控件 */
	private CropImageView cropImageView;
	/** 保存的按钮 */
	private Button saveButton;
	private Bitmap croppedImage;
	private ExifInterface exif;
	/** 源图片的path */
	private String imagePath;
	private File file;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		// initData must run first, because initView hands the loaded bitmap and EXIF object to the
		// crop view.
		initData();
		initView();
	}

	/** 初始化数据 */
	private void initData() {
		Intent intent = getIntent();
		imagePath = intent.getStringExtra("imagePath");
		bitmap = BitmapUtil.getUsableImage(this, imagePath);
		try {
			// If reading EXIF fails, exif stays null, and that null is what the crop view
			// receives.
			exif = new ExifInterface(imagePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 初始化View */
	private void initView() {
		cropImageView = (CropImageView) findViewById(R.id.civ_crop_img);
		cropImageView.setImageBitmap(bitmap, exif);
		saveButton = (Button) findViewById(R.id.btn_save_crop_img);
		saveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				croppedImage = cropImageView.getCroppedImage();
				// The file name is fixed, so every save replaces the previous crop; any old file
				// is deleted before writing.
				file = new File(Environment.getExternalStorageDirectory(),
						"cropimg.jpg");
				if (file.exists()) {
					file.delete();
				}
				try {
					// A failed write is logged and returns no path; the cropper stays open.
					BitmapUtil.bitmap2File(file.getPath(), 100, croppedImage);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("cropImagePath", file.getAbsolutePath());
				// The code is 20 rather than RESULT_OK, so callers must compare against this value
				// to pick up the path.
				CropImageActivity.this.setResult(CROPRESULTCODE, intent);
				CropImageActivity.this.finish();

			}
		});
		Button cancelButton = (Button) findViewById(R.id.btn_cancel_crop_img);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CropImageActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CropImageActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CropImageActivity");
		MobclickAgent.onPause(this);
	}
}
