/*
 * Sends a feedback form with optional pictures as a multipart upload. back shrinks each picture
 * toward 480x800, re-encodes it as JPEG at quality 30, writes it into the cache directory and adds
 * it as a part. It then adds the account, password, type, content and email as text parts and
 * starts a NetUpLoadTask. The reply's success moves the view to the index; otherwise the server
 * message is shown.
 */
package com.ac.exitpass.persenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetUpLoadTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.RegisterBackEntity;
import com.ac.exitpass.ui.impl.BackView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 意见反馈的服务器请求
 */
public class BackPre implements UtilBack {
    private Context context;
    private BackView backView;
    private CustomApplication app;

    public BackPre(Context context, BackView backView) {
        this.context = context;
        this.backView = backView;
        app = CustomApplication.getInstance();
    }

    public void back(){
         /*请求参数集合*/
        Map<String , RequestBody> filePart=new HashMap<String , RequestBody>();


        // The path list is read from the view on each pass; an empty list sends the form with only
        // text parts.
        for (int i = 0; i < backView.getPath().size(); i++) {
                /*图片压缩*/
            Bitmap bitmap = getSmallBitmap(String.valueOf(backView.getPath().get(i)), 480,800);
        /*图片压缩操作后得到byte[]直接再转为file*/
            byte[] bytes = Bitmap2Bytes(bitmap);
            // Each picture gets its own back<i> folder in the cache, so two pictures with the same
            // file name, e.g. two image.jpg, go to back0 and back1 without overwriting each other.
            File file = getFileFromBytes(bytes, new File(context.getCacheDir(), "back" + i + "/" + new File(backView.getPath().get(i)).getName()).getPath());

            // The part key below folds the file name into the field name: for i=0 and a.jpg it is
            // file"; filename="a.jpg, and for i=1 and b.jpg it is file1"; filename="b.jpg. Once
            // the key is written inside quotes as a form-data name, the part also carries a
            // filename.
            RequestBody requestBody=RequestBody.create(MediaType.parse("image/jpg"), file);
                /*filePart其中file+数字+file.getName()为网络请求文件的key值*/
            filePart.put("file"+(i==0?"":i)+"\"; filename=\""+file.getName(),requestBody);

            Log.e("----file-----", file.toString());
        }

        filePart.put("Account",RequestBody.create(null,app.getValue("account")));
        filePart.put("Pwd",RequestBody.create(null,app.getValue("password")));
        filePart.put("Type",RequestBody.create(null,backView.getType()));
        filePart.put("Content", RequestBody.create(null,backView.getContent()));
        filePart.put("Email",RequestBody.create(null,backView.getMail()));

        new NetUpLoadTask<>(context, "api_feedback.aspx",null,this).execute(filePart);
    }

    public static Bitmap getSmallBitmap(String filePath,int reqWidth, int reqHeight){
        // 首先不加载图片,仅获取图片尺寸
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 当为true的时候表示解码器返回空（无图片），但是可以得到这个图的高、宽以及MIME类型。
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight, so the sample
        // size can be chosen before any pixels are loaded.
        BitmapFactory.decodeFile(filePath,options);

        // 计算压缩比(SampleSize)
        options.inSampleSize = calculateInSampleSize(options,reqWidth, reqHeight);

        // 当inJustDecodeBounds设为false的时候其实就是一次普通的解码
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath,options);
    }

    /**
     * Bitmap → bytes[]
     * @param bm
     * @return
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 30, baos);

        return baos.toByteArray();
    }

    /**
     * bytes → file
     * @param buf
     * @return
     */
    public static File getFileFromBytes(byte[] buf, String filePath) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            file = new File(filePath);
            // Creates the back<i> folder first; without it, opening the output stream fails.
            file.getParentFile().mkdirs();
            fos =new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(buf);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    // Closing the buffered stream also flushes it and closes the FileOutputStream
                    // beneath it, so fos needs no separate close.
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

        }
        return file;
    }


    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // With the 480x800 target, a 1080x1920 picture gives round(2.4)=2 and round(2.25)=2, so
        // inSampleSize is 2 and it decodes at 540x960. A 3000x4000 picture gives 5 and 6 and takes
        // 5. A picture already within both limits keeps 1.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    @Override
    public void onSuccess(Object obj) {
        Response<ResponseBody> response = (Response<ResponseBody>) obj;
        try {
            String result = response.body().string();
            DebugUtil.error("--BackPre-->",result);
            Gson gson = new Gson();
            RegisterBackEntity registerBack = gson.fromJson(result, RegisterBackEntity.class);
            if (registerBack.isSuccess()){
                backView.moveToIndex();
            }else{
                backView.showToast(registerBack.getMsg());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        backView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        backView.finishActivity();
    }
}
