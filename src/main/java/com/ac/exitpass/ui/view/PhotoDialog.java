/*
 * Lets the user take a photo or pick one from the gallery, has a crop activity cut it to a 256 by
 * 256 square, and then shows the result. Click checks runtime permissions and then starts the
 * camera or the picker through the host activity. setBitmapFromResult takes each result by request
 * code: camera and gallery results go to startPhotoZoom, and the crop result is loaded into an
 * ImageView with Picasso. Two shared Uri fields hold where the camera writes and where the crop
 * writes, and getPhotoPath returns the crop one.
 */
package com.ac.exitpass.ui.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.util.PathUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PhotoDialog extends Dialog {
    private Context context;
    /**
     * These codes tell apart the activity results and permission replies that the host activity
     * receives. The two picker codes separate the GET_CONTENT flow used below 4.4 from the
     * OPEN_DOCUMENT flow used from 4.4 on.
     */
    public static final int REQUEST_CODE_CAMERA = 11;
    public static final int REQUEST_CODE_CROP = 22;
    public static final int REQUEST_CODE_CHOOSE_PHOTO_KITKAT_LESS = 33;
    public static final int REQUEST_CODE_CHOOSE_PHOTO_KITKAT_ABOVE = 44;
    public static final int REQUEST_CODE_PERMISSION_CAMERA = 55;
    public static final int REQUEST_CODE_PERMISSION_STORAGE = 66;

    Activity activity;
    /**
     * These are fixed targets: the camera writes temp_camera.jpg and the crop writes
     * com.ac.exitpass/avatar.jpg, both under the external storage root, so each new photo
     * overwrites the last one.
     */
    private Uri cameraOutPutUri, cropOutPutUri;


    public PhotoDialog(Context context) {
        super(context);
        this.context = context;
        // 7.0及以上的处理方法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraOutPutUri = FileProvider.getUriForFile(context, "com.ac.exitpass.fileprovider", new File(Environment.getExternalStorageDirectory(), "temp_camera.jpg"));
            cropOutPutUri = FileProvider.getUriForFile(context, "com.ac.exitpass.fileprovider", new File(Environment.getExternalStorageDirectory(), "com.ac.exitpass/avatar.jpg"));
        } else {
            cameraOutPutUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_camera.jpg"));
            cropOutPutUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "com.ac.exitpass/avatar.jpg"));
        }
        // The context must be an Activity, because results and permission requests go through it;
        // any other context makes this cast throw ClassCastException.
        activity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo);
        // Binding after setContentView lets the binder find both rows in the inflated layout; it
        // throws if either one is missing.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ll_camera, R.id.ll_select_photo})
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.ll_camera:
                // From 6.0 on, the camera permission is granted at runtime. If it is missing, only
                // the request is sent, and the dialog stays open because only openCamera dismisses
                // it on this path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int camera = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
                    if (camera != PackageManager.PERMISSION_GRANTED) {
                        String[] permissionList = {android.Manifest.permission.CAMERA};
                        ActivityCompat.requestPermissions(activity, permissionList, REQUEST_CODE_PERMISSION_CAMERA);
                    } else {
                        openCamera();
                    }
                } else {
                    openCamera();
                }
                break;
            case R.id.ll_select_photo:
                // Picking a photo needs both storage permissions; if either one is missing, both
                // are requested together.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int read = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
                    int write = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (read != PackageManager.PERMISSION_GRANTED || write != PackageManager.PERMISSION_GRANTED) {
                        String[] permissionList = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        ActivityCompat.requestPermissions(activity, permissionList, REQUEST_CODE_PERMISSION_STORAGE);
                    } else {
                        selectPhoto();
                    }
                } else {
                    selectPhoto();
                }
                // Unlike the camera row, this row closes the dialog whether or not the picker
                // actually started.
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 打开拍照界面
     */
    public void openCamera() {
        // The permission is checked again here because openCamera is public and also runs below
        // 6.0. When the permission is denied, it requests CAMERA and leaves the dialog open.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                // EXTRA_OUTPUT makes the camera write the full image to cameraOutPutUri, so the
                // result Intent is not needed to find the photo later.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutPutUri);
                activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
            } else {
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutPutUri);
                activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
            }
            dismiss();
        } else {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    /**
     * 从相册选择图片
     */
    public void selectPhoto() {
        // This method neither checks permissions nor dismisses the dialog; Click handles both.
        Intent intent = new Intent();
        // 只能选择图片
        intent.setType("image/*");
        // 4.4以下的版本选择图片
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent.setAction(Intent.ACTION_GET_CONTENT);

            // The two versions report back under different codes so setBitmapFromResult can turn
            // an OPEN_DOCUMENT URI into a file-based one before cropping.
            activity.startActivityForResult(intent, REQUEST_CODE_CHOOSE_PHOTO_KITKAT_LESS);
        }
        // 4.4及以上的版本选择图片
        else {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            activity.startActivityForResult(intent, REQUEST_CODE_CHOOSE_PHOTO_KITKAT_ABOVE);
        }
    }

    /**
     * 开始截取图片
     */
    public void startPhotoZoom(Uri uri) {
        //打开系统自带的裁剪图片的intent
        Intent intent = new Intent("com.android.camera.action.CROP");

        //临时添加一个访问图片的权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        //设置要裁剪的图片路径
        intent.setDataAndType(uri, "image/*");
        //开启裁剪
        intent.putExtra("crop", "true");
        //设置裁剪的图片的宽高比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //设置裁剪的图片的宽高的具体像素值
        intent.putExtra("outputX", 256);
        intent.putExtra("outputY", 256);
        // return-data asks for the bitmap inside the result Intent as well, while the image
        // actually shown is read from the EXTRA_OUTPUT file.
        intent.putExtra("return-data", true);
        //设置裁剪图片的存储路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutPutUri);
        intent.putExtra("scale", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * 设置bitmap
     */
    public void setBitmapFromResult(ImageView showImgView, int requestCode, Intent data) {
        cropOutPutUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "com.ac.exitpass/avatar.jpg"));

        // Routing looks only at the request code. For the camera the image is already at
        // cameraOutPutUri, so data is not read.
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (cameraOutPutUri != null) {
                Log.e("---->", "uri:" + cameraOutPutUri);
                startPhotoZoom(cameraOutPutUri);
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE_PHOTO_KITKAT_LESS) {
            if (data != null) {
                Uri uri = data.getData();
                Log.e("---->", "uri:" + uri);
                startPhotoZoom(uri);
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE_PHOTO_KITKAT_ABOVE) {
            if (data != null) {
                Uri uri = data.getData();
                // PathUtils turns the document URI into a filesystem path, and a FileProvider URI
                // or file URI is built from it for the crop activity. If no path is found, the
                // original URI is cropped as is.
                String path = PathUtils.getPath(context, uri);
                if (path != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(context, "com.ac.exitpass.fileprovider", new File(path));
                    } else {
                        uri = Uri.fromFile(new File(path));
                    }
                }
                startPhotoZoom(uri);
            }
        } else if (requestCode == REQUEST_CODE_CROP) {
            // Every crop writes to the same URI, and Picasso caches by URI, so the cached entry is
            // dropped first; otherwise the previous avatar would still be shown.
            Picasso.with(context).invalidate(cropOutPutUri);
            Picasso.with(context).load(cropOutPutUri).into(showImgView);
        }
    }

    public Uri getPhotoPath() {
        return cropOutPutUri;
    }

}
