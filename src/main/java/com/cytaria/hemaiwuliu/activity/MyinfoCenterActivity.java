/*
 * Shows the logged-in account's profile screen and lets the user replace the head picture.
 * onCreate reads the stored id, starts the profile load in getDate, then wires the views in
 * initView. Background tasks on executorService store their result in the shared user or
 * uploadStatus fields and post a code from 0x61 to 0x66 to handler, which updates views on the
 * main thread. A head tap opens a camera-or-gallery sheet; onActivityResult stretches the picture
 * to 640x640, writes it to head.jpg under photoPath and hands it to toUploadHead.
 */
package com.cytaria.hemaiwuliu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.bean.User;
import com.cytaria.hemaiwuliu.controller.DriverController;
import com.cytaria.hemaiwuliu.controller.Usercontroller;
import com.cytaria.hemaiwuliu.util.NetWorkUtils;
import com.cytaria.hemaiwuliu.util.StringUtils;
import com.cytaria.hemaiwuliu.util.T;
import com.cytaria.hemaiwuliu.weight.ActionSheetDialog;
import com.cytaria.hemaiwuliu.weight.ActionSheetDialog.OnSheetItemClickListener;
import com.cytaria.hemaiwuliu.weight.ActionSheetDialog.SheetItemColor;
import com.cytaria.hemaiwuliu.weight.CircleImageView;
import com.cytaria.hemaiwuliu.weight.HeadDialog;
import com.cytaria.hemaiwuliu.weight.MyDialogs;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 货主信息界面
 * 
 */
public class MyinfoCenterActivity extends BaseActivity implements
		View.OnClickListener {

	private Button mBack;
	private TextView mSender, mAddressee, mOrder, mNews, mSetup;
	private TextView tv_integral, tv_tel;
	/**
	 * Login id read from the login_info preferences; it is an empty string when none is stored,
	 * and it is still sent to every server call below.
	 */
	String id;
	/**
	 * Shared by the load and sign tasks: each background task replaces it before posting to
	 * handler, so handler always reads the latest server reply.
	 */
	private User user;
	private CircleImageView mImage;
	private RadioButton rb_sign;
	private Intent intent;
	/**
	 * Copy of the server state, set when the profile loads; the sign listener only acts while it
	 * is "0".
	 */
	String status;
	/**
	 * Created in getDate and toUploadHead and dismissed by the handler cases that end those calls;
	 * getSign shows no dialog.
	 */
	private HeadDialog pressDialog;
	/**
	 * The hh pattern is 12-hour, so the same time in the morning and the evening gives the same
	 * digits.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("MMddhhmmss");
	Date dt = new Date();
	/**
	 * Fixed for the life of this activity, so every capture in one visit writes the same file,
	 * e.g. <sdcard>/CytaRia/0315093012.jpg. Static photoPath is set before this instance field runs,
	 * so the prefix is already present.
	 */
	private String photoName = photoPath + sdf.format(dt) + ".jpg";
	Uri imageUri = Uri.fromFile(new File(
			Environment.getExternalStorageDirectory(), "image.jpg"));
	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery result.
	 */
	private static final int PHOTO_CAPTURE = 17;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 20;
	/**
	 * Static, so it is built once per process from StringUtils.getSDPath, before any instance
	 * field that adds to it.
	 */
	private static String photoPath = StringUtils.getSDPath() + "/CytaRia/";
	/**
	 * Written by the upload task and read right after in the same task to pick code 0x65 or 0x66.
	 */
	boolean uploadStatus;

	/**
	 * Made on the main thread with the activity, so handleMessage runs on that thread and may
	 * touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Profile loaded: fills phone, points and sign state, and starts the head image
			// download.
			case 0x61:
				pressDialog.dismiss();
				tv_tel.setText(user.getTel());
				tv_integral.setText(user.getIntegral() + "");
				status = user.getState();
				// setChecked calls the listener set in initView when the state changes; status is
				// then not "0", so this does not sign in by itself.
				if (user.getState().equals("0")) {
					rb_sign.setChecked(false);
				} else {
					rb_sign.setChecked(true);
				}
				if (!StringUtils.isEmpty(user.getPhoto())){
					// The stored photo path is appended as is, so it must begin with "/" to form a
					// valid URL.
					String url = "http://203.0.113.10" + user.getPhoto();
					imageLoader.displayImage(url, mImage);
				}
				break;
			case 0x62:
				pressDialog.dismiss();
				T.showShort(MyinfoCenterActivity.this, "数据加载失败");
				break;
			// Sign succeeded: user now holds the reply from MySign, so the points shown are the
			// updated value.
			case 0x63:
				tv_integral.setText(user.getIntegral() + "");
				T.showShort(MyinfoCenterActivity.this, "签到成功");
				break;
			// MySign returned null; this is shown as already signed in, not as a network error.
			case 0x64:
				T.showShort(MyinfoCenterActivity.this, "已签到");
				break;
			case 0x65:
				pressDialog.dismiss();
				T.showShort(MyinfoCenterActivity.this, "上传成功！");
				break;
			case 0x66:
				pressDialog.dismiss();
				T.showShort(MyinfoCenterActivity.this, "上传失败，请稍后重试");

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_myinfo);
		SharedPreferences sharedPreferences = getSharedPreferences("login_info",
				Context.MODE_PRIVATE);
		id = sharedPreferences.getString("id", "");
		// getDate is called before initView; this works because handler messages are processed on
		// the main thread only after onCreate returns, by which time the views are set.
		getDate(id);
		initView();
	}

	/**
	 * Looks mImage up again by the clicked view's id, so the chosen picture is shown in the view
	 * that was tapped.
	 */
	public void changHead(View v) {
		mImage = (CircleImageView) findViewById(v.getId());
		new ActionSheetDialog(this).builder().setTitle("请选择获取方式").setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("拍照获取", SheetItemColor.Blue, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {					
						takePhoto();
					}
				}).addSheetItem("相册获取", SheetItemColor.Blue, new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						pickPhoto();
					}
				}).show();
	}

	/**
	 * The camera writes its full-size picture to photoName, the file onActivityResult later
	 * decodes.
	 */
	private void takePhoto() {// 照相取得图像
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			File file = new File(photoPath);
			if (!file.exists()) {
				// mkdir creates only the last folder, so this needs the storage root to exist.
				file.mkdir();
			}
			File photo = new File(photoName);
			imageUri = Uri.fromFile(photo);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, PHOTO_CAPTURE);
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The reply may carry a content Uri or only a small bitmap under "data"; onActivityResult
	 * handles both.
	 */
	private void pickPhoto() {// 从相册选择图像
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.putExtra("crop", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	private void initView() {
		mImage = (CircleImageView) findViewById(R.id.head_info);
		rb_sign = (RadioButton) findViewById(R.id.tv_sign);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_integral = (TextView) findViewById(R.id.tv_integral);
		mSender = (TextView) findViewById(R.id.tv_sender);			// 我的发件
		mAddressee = (TextView) findViewById(R.id.tv_addressee);	// 我的收件
		mOrder = (TextView) findViewById(R.id.all_order);			// 我的订单
		mNews = (TextView) findViewById(R.id.tv_news);				// 我的消息
		mSetup = (TextView) findViewById(R.id.tv_setup);			// 我的设置
		mBack = (Button) findViewById(R.id.btn_back);

		mSender.setOnClickListener(this);
		mAddressee.setOnClickListener(this);
		mOrder.setOnClickListener(this);
		mNews.setOnClickListener(this);
		mSetup.setOnClickListener(this);
		mBack.setOnClickListener(this);

		rb_sign.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Fires on every check change; the load handler's check (status not "0") does not sign in.
				if ("0".equals(status))
					getSign(id, status);
			}
		});
	}

	@Override
	public void initViewStatic(Bundle savedInstanceState) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_sender:
			intent = new Intent(this, SenderActivity.class);
			intent.putExtra("number", 1);
			startActivity(intent);
			break;
		case R.id.tv_addressee:
			intent = new Intent(this, SenderActivity.class);
			intent.putExtra("number", 0);
			startActivity(intent);
			break;
		// Back only closes this screen; any load or upload already submitted keeps running.
		case R.id.btn_back:
			finish();
			break;
		case R.id.all_order:
			intent = new Intent(this, RecordGoodsActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_news:
			intent = new Intent(this, MyNewsActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_setup:
			intent = new Intent(this, MySetActivity.class);
			startActivity(intent);
			break;
		}
	}

	// 将服务器的数据加载到界面
	public void getDate(final String id) {
		if (!NetWorkUtils.checkNetWork(this)) {
			T.showShort(this, "网络出现问题");
		} else {
			pressDialog = MyDialogs.showDialog(this, "数据加载中");
			executorService.submit(new Runnable() {
				public void run() {
					// Runs off the main thread; a null reply means the load failed and is reported
					// by code 0x62.
					user = Usercontroller.MyDate(id);
					if (user != null) {
						handler.sendEmptyMessage(0x61);
					} else {
						handler.sendEmptyMessage(0x62);
					}
				}
			});
		}
	}

	// 每天的签到
	public void getSign(final String id, final String status) {
		if (!NetWorkUtils.checkNetWork(this)) {
			T.showShort(this, "网络出现问题");
		} else {
			executorService.submit(new Runnable() {
				public void run() {
					user = Usercontroller.MySign(id, status);
					if (user != null) {
						handler.sendEmptyMessage(0x63);
					} else {
						handler.sendEmptyMessage(0x64);
					}
				}
			});
		}
	}

	// 上传货主头像
	public void toUploadHead(final String id, final File photo) {
		if (!NetWorkUtils.checkNetWork(this)) {
			T.showShort(this, "网络出现问题");
		} else {
			pressDialog = MyDialogs.showDialog(this, "正在上传头像信息...");
			executorService.submit(new Runnable() {
				public void run() {
					uploadStatus = DriverController.UploadHead(id, photo);
					if (uploadStatus) {
						handler.sendEmptyMessage(0x65);
					} else {
						handler.sendEmptyMessage(0x66);
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Read once here and checked only for camera results.
		String sdStatus = Environment.getExternalStorageState();
		switch (requestCode) {
		case PHOTO_CAPTURE:
			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
				Log.i("内存卡错误", "请检查您的内存卡");
				return;
			}
			if (resultCode == Activity.RESULT_OK) {
				BitmapFactory.Options op = new BitmapFactory.Options();
				// Decodes at a quarter of each side, e.g. a 3264x2448 photo gives an 816x612
				// bitmap.
				op.inSampleSize = 4; // 图片大小
				Bitmap pic = BitmapFactory.decodeFile(photoName, op);
				if (pic == null) // 相机没有写出照片
					break;
				int width = pic.getWidth();
				int height = pic.getHeight();
				int newWidth = 640;
				int newHeight = 640;
				// Each side is scaled separately, so the aspect ratio is not kept: 640/816 is
				// about 0.78 and 640/612 about 1.05, giving 640x640.
				float scaleWidth = ((float) newWidth) / width;
				float scaleHeight = ((float) newHeight) / height;
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
				pic = Bitmap.createBitmap(pic, 0, 0, width, height, matrix,
						true);
				try {
					// The same head.jpg is overwritten by every upload from either the camera or
					// the gallery path.
					File file = new File(photoPath + "head" + ".jpg");
					file.createNewFile();
					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(file));
					pic.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					bos.flush();
					bos.close();
					// The upload starts before the bitmap is shown; its result comes back later
					// through handler.
					toUploadHead(id, file);

					mImage.setImageBitmap(pic);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		case SELECT_PIC_BY_PICK_PHOTO:
			if (resultCode == Activity.RESULT_OK && null != data) {
				Uri mImageCaptureUri = data.getData();
				if (mImageCaptureUri != null) {
					try {
						// Whatever size comes back is then stretched to exactly 640x640 by the
						// matrix below.
						Bitmap image = getSampledBitmap(mImageCaptureUri, 640, 640);
						if (image != null) {
							int width = image.getWidth();
							int height = image.getHeight();
							int newWidth = 640;
							int newHeight = 640;
							float scaleWidth = ((float) newWidth) / width;
							float scaleHeight = ((float) newHeight) / height;
							Matrix matrix = new Matrix();
							matrix.postScale(scaleWidth, scaleHeight);
							image = Bitmap.createBitmap(image, 0, 0, width,
									height, matrix, true);
							mImage.setImageBitmap(image); // 将图片显示
							File file = new File(photoPath + "head" + ".jpg");
							// Made here too: only takePhoto made the folder before.
							file.getParentFile().mkdirs();
							file.createNewFile();
							BufferedOutputStream bos = new BufferedOutputStream(
									new FileOutputStream(file));
							image.compress(Bitmap.CompressFormat.JPEG, 100, bos);
							bos.flush();
							bos.close();
							
							toUploadHead(id, file);// 将本地图片转换为文件并上传

							mImage.setImageBitmap(image);
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// No Uri: falls back to the bitmap in the "data" extra and saves it under
					// photoName, the name the camera also uses.
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap bm = extras.getParcelable("data");
						File temp = new File(photoName);
						if (temp.exists()) {
							// Deleted and created again so the compressed bitmap replaces any
							// earlier camera picture of this visit.
							temp.delete();
						}
						try {
							temp.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
						try {
							FileOutputStream fos = new FileOutputStream(temp);
							bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Runs even when writing the file failed above, so an empty or partial
						// file may be sent.
						toUploadHead(id, temp);

						mImage.setImageBitmap(bm);
					}
				}
			}
			break;
		}
	}

}
