/*
 * Uploads a new avatar image as a multipart request and sets an introducer code. Each of the two
 * calls sets method before starting its task. onSuccess parses the reply as PhotoEntity or
 * CustomBackEntity depending on method. On success it stores the returned photo URL or the
 * upper-cased code in the application and tells the view; otherwise it shows the server's message.
 */
package com.ac.exitpass.persenter;

import android.content.Context;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.NetUpLoadTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.CustomBackEntity;
import com.ac.exitpass.model.entity.PhotoEntity;
import com.ac.exitpass.ui.impl.PersonInfoView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class PersonInfoPre implements UtilBack {
    private Context context;
    private PersonInfoView personInfoView;
    private CustomApplication app;
    private final int METHOD_UPLOAD_AVATAR = 1;
    private final int METHOD_SET_INTRODUCER_CODE = 2;
    /**
     * Defaults to the upload constant, so a reply arriving before either call is read as an upload
     * reply.
     */
    private int method = METHOD_UPLOAD_AVATAR;
    /**
     * Kept so that onSuccess stores exactly the code that was sent, once it has been upper-cased.
     */
    private String introducerCode;

    public PersonInfoPre(Context context, PersonInfoView personInfoView) {
        this.context = context;
        this.personInfoView = personInfoView;
        app = CustomApplication.getInstance();
    }

    public void upLoadAvatar() {
        DebugUtil.debug("上传头像");
        method = METHOD_UPLOAD_AVATAR;
        File file = new File(String.valueOf(personInfoView.getPhotoPath()).substring(7));
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/jpg"), file);
        Map<String, RequestBody> map = new HashMap<>();
        // Text parts are created with a null media type, so they carry only the raw account and
        // password strings.
        map.put("Account", RequestBody.create(null, app.getValue("account")));
        map.put("Pwd", RequestBody.create(null, app.getValue("password")));
        // The key smuggles a filename into the part name. Once it is placed inside a quoted name,
        // file a.jpg gives name="PhotoEntity";filename="a.jpg".
        map.put("PhotoEntity\";filename=\"" + file.getName(), requestFile);
        new NetUpLoadTask<Map<String, RequestBody>, Integer, Object>(
                context,
                "api_changePhoto.aspx", null, this).execute(map);
    }

    public void setIntroducerCode(String introducerCode) {
        method = METHOD_SET_INTRODUCER_CODE;
        this.introducerCode = introducerCode;
        Map<String, String> map = new HashMap<>();
        map.put("account", app.getValue("account"));
        map.put("pwd", app.getValue("password"));
        // The code is upper-cased before sending, and the same conversion is used when storing it,
        // so the stored value matches what the server received.
        map.put("IntroducerCode", introducerCode.toUpperCase());
        new NetPostTask<Map<String, String>, Integer, Object>(
                context,
                "api_AddIntroducer.aspx", null, this).execute(map);
    }

    @Override
    public void onSuccess(Object o) {
        Response<ResponseBody> response = (Response<ResponseBody>) o;
        try {
            String string = response.body().string();
            DebugUtil.error("--PersonInfoPre-->", string);

            if (method == METHOD_UPLOAD_AVATAR) {
                Gson gson = new Gson();
                PhotoEntity photoEntity = gson.fromJson(string, PhotoEntity.class);
                if (photoEntity.isSuccess()) {
                    DebugUtil.debug("上传头像成功" + photoEntity.getPhoto());

                    // The new photo URL is stored twice: in the value store, and in the image
                    // cache under a key made from the stored phone value plus a fixed suffix.
                    app.setValue("user_my_avatar_url_key", photoEntity.getPhoto());
                    app.putImageCache(
                            app.getValue("phone") + "user_avatar_url_key",
                            photoEntity.getPhoto());
                    personInfoView.moveToIndex();
                } else {
                    personInfoView.showToast(photoEntity.getMsg());
                }
            } else if (method == METHOD_SET_INTRODUCER_CODE) {
                Gson gson = new Gson();
                CustomBackEntity customBackEntity = gson.fromJson(string, CustomBackEntity.class);
                if (customBackEntity.isSuccess()) {
                    app.setValue("introducerCode", introducerCode.toUpperCase());
                    personInfoView.setIntroducerCodeSuccess();
                } else {
                    // The server's message is followed by fixed text asking the user to enter the
                    // correct invitation code.
                    personInfoView.showToast(customBackEntity.getMsg() + ",请输入正确的邀请码");
                }
            }

        } catch (IOException e) {
            // Read errors are only printed, so the view receives no result for either call.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        personInfoView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        personInfoView.finishActivity();
    }
}
