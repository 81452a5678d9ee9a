/*
 * Collects four photos for driver verification (license, driver, car and a second car shot) and
 * uploads them with vehicle details passed in by the previous screen. Each photo slot's click
 * opens a sheet offering camera or gallery. The tapped ImageView is kept in iv so that
 * onActivityResult knows which slot the returned image belongs to. It shows the image there and
 * writes it to that slot's fixed file under photoPath. Saving checks that all four views show an
 * image, runs the upload on executorService, and reports back through handler, which dismisses the
 * progress dialog and, on success, opens the login screen.
 */
package com.cytaria.hemaiwuliu.activity;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.bean.DriverInfo;
import com.cytaria.hemaiwuliu.controller.Usercontroller;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;
import com.cytaria.hemaiwuliu.ioc.OnClick;
import com.cytaria.hemaiwuliu.util.NetWorkUtils;
import com.cytaria.hemaiwuliu.util.StringUtils;
import com.cytaria.hemaiwuliu.util.T;
import com.cytaria.hemaiwuliu.weight.ActionSheetDialog;
import com.cytaria.hemaiwuliu.weight.HeadDialog;
import com.cytaria.hemaiwuliu.weight.MyDialogs;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.aty_driver_register_next)
public class DriverAuthentiActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell a
     * camera result from a gallery result.
     */
    private static final int PHOTO_CAPTURE = 17;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 20;

    @HMWLObject(R.id.driver_save)
    private Button save;
    @HMWLObject(R.id.photo_driving_license)
    private ImageView driverLicense;
    @HMWLObject(R.id.photo_driver)
    private ImageView driver;
    @HMWLObject(R.id.photo_car)
    private ImageView car;

    @HMWLObject(R.id.photo_car_other)
    private ImageView photo_car_other;
    @HMWLObject(R.id.car_info1)
    private TextView carInfo1;
    @HMWLObject(R.id.car_info2)
    private TextView carInfo2;
    @HMWLObject(R.id.car_info3)
    private TextView carInfo3;
    private HeadDialog pressDialog;

    /**
     * Vehicle and owner details read from the launching Intent in initViewStatic and sent
     * unchanged as query parameters in getDriverInfo.
     */
    String car_model = "";
    String car_user = "";
    String car_num = "";
    String car_user_id = "";
    String car_brand_style = "";
    String car_brand_length = "";
    public static String picPath = null;
    File c_dirve = null;
    File c_license = null;
    File c_photo1 = null;
    File c_photo2 = null;
    private DriverInfo driverInfo;

    private ImageView iv;

    /**
     * Static, so every instance shares the same folder; the four upload files use fixed names
     * inside it, so a new pick for a slot overwrites the previous one.
     */
    private static String photoPath = StringUtils.getSDPath() + "/CytaRia/";

    /**
     * The "MMddhhmmss" name is formatted once, when the activity is constructed, so every camera
     * capture in one instance writes to the same photoName file.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("MMddhhmmss");
    Date dt = new Date();
    private String photoName = photoPath + sdf.format(dt) + ".jpg";

    /**
     * Only a starting value; takePhoto replaces it with a Uri for photoName before launching the
     * camera.
     */
    Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
            "image.jpg"));

    @OnClick(R.id.driver_save)
    public void save(View v) {
        // Validation and file preparation happen in dosave; this handler only forwards the click.
        dosave();
    }

    @OnClick({ R.id.photo_driving_license, R.id.photo_driver, R.id.photo_car, R.id.photo_car_other })
    public void uploadPic(View v) {
        // Each slot id is forwarded to takePic as-is; takePic looks up the view by that id and
        // stores it in iv.
        switch (v.getId()) {
        case R.id.photo_driving_license:
            takePic(R.id.photo_driving_license);
            break;
        case R.id.photo_driver:
            takePic(R.id.photo_driver);
            break;
        case R.id.photo_car:
            takePic(R.id.photo_car);
            break;
        case R.id.photo_car_other:
            takePic(R.id.photo_car_other);
            break;
        default:
            break;
        }
    }

    private void dosave() {
        // A slot counts as filled when its ImageView has a drawable, which onActivityResult sets
        // when it stores a picked or captured image.
        if (driverLicense.getDrawable() != null && driver.getDrawable() != null
                && car.getDrawable() != null && photo_car_other.getDrawable() != null) {
            SharedPreferences sp = getSharedPreferences("login_info", MODE_PRIVATE);
            // The user id comes from the "login_info" preferences and falls back to "" when no
            // "id" is stored.
            String id = sp.getString("id", "");
            try {
                // Ensures the folder and all four files exist before upload, so the files map
                // never points at a missing path. If creation fails, the toast is shown and
                // nothing is sent.
                new File(photoPath).mkdirs();
                c_dirve = new File(photoPath + "driver.jpg");
                if (!c_dirve.exists()) {
                    c_dirve.createNewFile();
                }

                c_license = new File(photoPath + "driverLicense.jpg");
                if (!c_license.exists()) {
                    c_license.createNewFile();
                }
                c_photo1 = new File(photoPath + "car.jpg");
                if (!c_photo1.exists()) {
                    c_photo1.createNewFile();
                }
                c_photo2 = new File(photoPath + "photo_car_other.jpg");
                if (!c_photo2.exists()) {
                    c_photo2.createNewFile();
                }
            } catch (Exception e) {
                e.printStackTrace();
                T.showShort(this, "图片保存失败，请重新选择图片");
                return;
            }
            getDriverInfo(id, car_user, car_user_id, c_dirve, car_brand_style, car_brand_length,
                    c_license, c_photo1, c_photo2, car_model, car_num);
        } else {
            T.showShort(this, "缺少图片信息，请补充完善");
        }

    }

    private void getDriverInfo(final String id, final String c_name, final String c_card,
            final File c_dirve, final String c_style, final String c_long, final File c_license,
            final File c_photo1, final File c_photo2, final String c_total, final String c_number) {
        // Without a network connection, only a toast is shown and no dialog is opened, so handler
        // never needs to dismiss one.
        if (!NetWorkUtils.checkNetWork(this)) {
            T.showShort(this, "网络出现问题");
        } else {

            pressDialog = MyDialogs.showDialog(this, "正在上传验证信息...");
            // The request runs off the UI thread. The result is stored in driverInfo, and only a
            // message code reaches handler, which runs on the thread that created it.
            executorService.submit(new Runnable() {

                @Override
                public void run() {
                    StringBuffer bs = new StringBuffer();
                    // Builds the text fields as a query string starting with "?", e.g.
                    // "?id=7&c_name=…&c_number=…", which DriverRegister receives alongside the
                    // files map.
                    bs.append("?id=" + id);
                    bs.append("&c_name=" + c_name);
                    bs.append("&c_card=" + c_card);
                    bs.append("&c_style=" + c_style);
                    bs.append("&c_long=" + c_long);
                    bs.append("&c_total=" + c_total);
                    bs.append("&c_number=" + c_number);
                    String bss = bs.toString();
                    // Maps each server field name to its local file; the keys pair c_dirve with
                    // driver.jpg, c_license with driverLicense.jpg, c_photo1 with car.jpg and
                    // c_photo2 with photo_car_other.jpg.
                    Map<String, Object> files = new HashMap<String, Object>();
                    files.put("c_dirve", c_dirve);

                    files.put("c_license", c_license);

                    files.put("c_photo1", c_photo1);
                    files.put("c_photo2", c_photo2);

                    driverInfo = Usercontroller.DriverRegister(bss, files);
                    // A null result from DriverRegister is treated as failure (98); any non-null
                    // DriverInfo counts as success (97).
                    if (driverInfo != null) {
                        handler.sendEmptyMessage(97);
                    } else {
                        handler.sendEmptyMessage(98);
                    }

                }
            });
        }
    }

    // 97 上传成功，98 上传失败
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            case 97:
                // pressDialog was assigned in getDriverInfo before the task was submitted, so it
                // exists when either code arrives.
                pressDialog.dismiss();
                T.showShort(DriverAuthentiActivity.this, "信息上传成功，请等待审核");
                Intent intent = new Intent(DriverAuthentiActivity.this, LoginActivity.class);
                startActivity(intent);
                break;
            case 98:
                pressDialog.dismiss();
                T.showShort(DriverAuthentiActivity.this, "信息上传失败，请稍后重试");
                break;

            default:
                break;
            }
        }
    };

    @Override
    public void initViewStatic(Bundle savedInstanceState) {

        // Expects the launching Intent to carry extras with these six keys. A missing key yields
        // null, and null is then sent as the text "null" in the query string.
        car_model = getIntent().getExtras().getString("car_model");
        car_user = getIntent().getExtras().getString("car_user");
        car_num = getIntent().getExtras().getString("car_num");
        car_user_id = getIntent().getExtras().getString("car_user_id");
        car_brand_style = getIntent().getExtras().getString("car_brand_style");
        car_brand_length = getIntent().getExtras().getString("car_brand_length");
        carInfo1.setText(car_user);
        carInfo2.setText(car_user_id);
        carInfo3.setText(car_num);
    }

    public void takePic(final int id) {

        // The chosen view is kept in a field because the camera and gallery results arrive later
        // in onActivityResult, with no slot id of their own.
        iv = (ImageView) findViewById(id);

        // The sheet cannot be dismissed by cancel or by touching outside, so the user must pick
        // one of the two sources.
        new ActionSheetDialog(this).builder().setTitle("请选择获取方式").setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("拍照获取", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        takePhoto();
                    }
                })
                .addSheetItem("相册获取", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        pickPhoto();

                    }
                }).show();

    }

    private void takePhoto() {
        // The camera writes to external storage, so it is launched only when that storage is
        // mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 调用系统中自带的照相机
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 创建一个文件夹
            File file = new File(photoPath);
            if (!file.exists()) {
                file.mkdir();
            }
            // 照相获取图片
            File photo = new File(photoName);
            // EXTRA_OUTPUT asks the camera to save the full image to photoName; onActivityResult
            // then decodes it from that path, not from the returned Intent.
            imageUri = Uri.fromFile(photo);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, PHOTO_CAPTURE);

        } else {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    private void pickPhoto() {
        Intent intent = new Intent();

        /* 开启Pictures画面Type设定为image */

        intent.setType("image/*");
        // The crop and return-data extras may make the picker return the bitmap itself in the
        // "data" extra instead of a Uri; onActivityResult handles both forms.
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra("crop", true);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String sdStatus = Environment.getExternalStorageState();
        switch (requestCode) {
        case PHOTO_CAPTURE:
            // Reading photoName needs mounted storage; without it the result is only logged and
            // the slot stays unchanged.
            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                Log.i("内存卡错误", "请检查您的内存卡");
                return;
            }
            if (resultCode == RESULT_OK) {
                BitmapFactory.Options op = new BitmapFactory.Options();
                // Decodes at a quarter of each side; e.g. a 3264x2448 photo loads as 816x612,
                // which is far less memory than full size.
                op.inSampleSize = 4;
                Bitmap pic = BitmapFactory.decodeFile(photoName, op);
                if (pic == null) // 相机没有写出照片
                    break;
                int width = pic.getWidth();
                int height = pic.getHeight();
                int newWidth = 904;
                int newHeight = 640;
                // The two axes are scaled independently, so aspect ratio is not kept; e.g. 816x612
                // gives factors 904/816≈1.108 and 640/612≈1.046, ending exactly at 904x640.
                float scaleWidth = ((float) newWidth) / width;
                float scaleHeight = ((float) newHeight) / height;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                pic = Bitmap.createBitmap(pic, 0, 0, width, height, matrix, true);
                iv.setImageBitmap(pic);
                FileOutputStream outputStream = null;

                try {
                    File file1 = null;
                    // Maps the active slot to the fixed file name that dosave later uploads for
                    // that slot.
                    if (iv.getId() == R.id.photo_driving_license) {
                        file1 = new File(photoPath + "driverLicense.jpg");
                    }
                    if (iv.getId() == R.id.photo_driver) {
                        file1 = new File(photoPath + "driver.jpg");
                    }
                    if (iv.getId() == R.id.photo_car) {
                        file1 = new File(photoPath + "car.jpg");
                    }
                    if (iv.getId() == R.id.photo_car_other) {
                        file1 = new File(photoPath + "photo_car_other.jpg");
                    }
                    file1.createNewFile();
                    BufferedOutputStream bos = new BufferedOutputStream(
                            new FileOutputStream(file1));
                    // Quality 100 here for the upload copy; the camera's own file at photoName is
                    // then overwritten below with the same scaled bitmap at quality 50.
                    pic.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                    bos.close();

                    outputStream = new FileOutputStream(photoName);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // outputStream is non-null only if the try block reached its last line, so a
                // failure while writing the upload file also skips rewriting photoName.
                if (pic != null && outputStream != null) {
                    pic.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            break;
        case SELECT_PIC_BY_PICK_PHOTO:
            // A cancelled picker or an empty result leaves the slot untouched.
            if (resultCode == RESULT_OK && data != null) {

                Uri mImageCaptureUri = data.getData();
                if (mImageCaptureUri != null) {
                    try {
                        // Loads the picked image sampled down toward 904x640, then scales it to
                        // 904x640.
                        Bitmap image = getSampledBitmap(mImageCaptureUri, 904, 640);
                        if (image != null) {
                            // Same independent-axis stretch as the camera branch, so any picked
                            // image is stored at exactly 904x640.
                            int width = image.getWidth();
                            int height = image.getHeight();
                            int newWidth = 904;
                            int newHeight = 640;
                            float scaleWidth = ((float) newWidth) / width;
                            float scaleHeight = ((float) newHeight) / height;
                            Matrix matrix = new Matrix();
                            matrix.postScale(scaleWidth, scaleHeight);
                            image = Bitmap.createBitmap(image, 0, 0, width, height, matrix, true);

                            iv.setImageBitmap(image);
                            File file1 = null;

                            if (iv.getId() == R.id.photo_driving_license) {
                                file1 = new File(photoPath + "driverLicense.jpg");
                            }
                            if (iv.getId() == R.id.photo_driver) {
                                file1 = new File(photoPath + "driver.jpg");
                            }
                            if (iv.getId() == R.id.photo_car) {
                                file1 = new File(photoPath + "car.jpg");
                            }
                            if (iv.getId() == R.id.photo_car_other) {
                                file1 = new File(photoPath + "photo_car_other.jpg");
                            }

                            // Made here too: the camera may not have made the folder yet.
                            file1.getParentFile().mkdirs();
                            // createNewFile does nothing if the file exists; the FileOutputStream
                            // below truncates it, so the previous image for this slot is replaced.
                            file1.createNewFile();
                            BufferedOutputStream bos = new BufferedOutputStream(
                                    new FileOutputStream(file1));
                            image.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            bos.flush();
                            bos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // This branch runs only when the picker returned no Uri. It updates the view
                    // and writes the small bitmap to the slot's upload file under photoPath.
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // "data" holds the small bitmap the picker returned because of the
                        // return-data extra; it is stored without scaling, unlike the other two
                        // paths.
                        Bitmap bm = extras.getParcelable("data");
                        // Any slot id other than the first three falls through to
                        // photo_car_other.jpg.
                        File temp = new File(photoPath + (iv.getId() == R.id.photo_driving_license ? "driverLicense.jpg"
                                : iv.getId() == R.id.photo_driver ? "driver.jpg" : iv.getId() == R.id.photo_car ? "car.jpg" : "photo_car_other.jpg"));
                        // The old file is deleted and recreated, so the new JPEG is written to an
                        // empty file.
                        if (temp.exists()) {
                            temp.delete();
                        }
                        temp.getParentFile().mkdirs();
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

                        // The view is updated after the write is attempted, so dosave's drawable
                        // check passes even if the write above failed.
                        iv.setImageBitmap(bm);
                    }
                }

            }
            break;
        default:
            break;
        }

    }
}
