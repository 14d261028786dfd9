/*
 * Sends contact-group add, alter, delete and list requests as POST tasks that carry the stored
 * account and password, and turns each reply into a toast or into a list handed to the GroupView.
 * Each request passes a wrapper from back() as its callback. The wrapper writes its own request
 * code into the shared method field just before it delegates to onSuccess, which branches on that
 * field. Add, alter and delete replies parse as CustomBackEntity and only show a toast. A list
 * reply parses as ContactGroupEntityList and reaches the view only on success.
 */
package com.ac.exitpass.persenter;

import android.content.Context;
import android.widget.Toast;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.domain.NetPostTask;
import com.ac.exitpass.domain.UtilBack;
import com.ac.exitpass.model.entity.ContactGroupEntity;
import com.ac.exitpass.model.entity.ContactGroupEntityList;
import com.ac.exitpass.model.entity.CustomBackEntity;
import com.ac.exitpass.ui.impl.GroupView;
import com.ac.exitpass.util.DebugUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**通讯录管理层---联系组表
 */

public class GroupPre implements UtilBack{
    private Context context;
    private GroupView groupView;
    private CustomApplication app;
    /**
     * Request code of the reply being handled, written by the back() wrapper and read only in
     * onSuccess. Any value other than the three edit codes runs the list branch.
     */
    private int method; // 方法编号
    private static final int METHOD_ADD_GROUP = 508; //添加联系人组
    private static final int METHOD_ALTER_GROUP = 889; //修改联系人组
    private static final int METHOD_DELETE_GROUP = 409; //删除联系人组
    private static final int METHOD_GET_GROUP = 130; //返回所有联系人组

    public GroupPre(Context context, GroupView groupView){
        this.context = context;
        this.groupView = groupView;
        app = CustomApplication.getInstance();
    }
    /**
     * 添加联系人组
     */
    public void addGroup(ContactGroupEntity contactGroupEntity){
        Map<String,String> map = new HashMap<>();
        map.put("account",app.getValue("account"));
        map.put("Pwd",app.getValue("password"));
        // The whole group entity goes as one JSON string under a single form field, not as
        // separate fields.
        map.put("LinkmanGroup",new Gson().toJson(contactGroupEntity));
        new NetPostTask<Map<String,String>, Integer, Object>(context,"api_AddLinkmanGroup.aspx",null,back(METHOD_ADD_GROUP)).execute(map);
    }
    /**
     * 修改联系人组
     */
    public void alterGroup(ContactGroupEntity contactGroupEntity){
        Map<String,String> map = new HashMap<>();
        map.put("account",app.getValue("account"));
        map.put("Pwd",app.getValue("password"));
        map.put("LinkmanGroup",new Gson().toJson(contactGroupEntity));
        new NetPostTask<Map<String,String>, Integer, Object>(context,"api_AlterLinkmanGroup.aspx",null,back(METHOD_ALTER_GROUP)).execute(map);
    }
    /**
     * 删除联系人组
     */
    public void deleteGroup(String groupName){
        Map<String,String> map = new HashMap<>();
        map.put("account",app.getValue("account"));
        map.put("Pwd",app.getValue("password"));
        // Delete and list requests name the group by its name alone instead of sending a JSON
        // entity.
        map.put("GroupName",groupName);
        new NetPostTask<Map<String,String>, Integer, Object>(context,"api_DelLinkmanGroup.aspx",null,back(METHOD_DELETE_GROUP)).execute(map);
    }
    /**
     * 返回所有联系人组
     */
    public void getGroup(String groupName){
        Map<String,String> map = new HashMap<>();
        map.put("account",app.getValue("account"));
        map.put("Pwd",app.getValue("password"));
        map.put("GroupName",groupName);
        new NetPostTask<Map<String,String>, Integer, Object>(context,"api_GetAllLinkmanGroup.aspx",null,back(METHOD_GET_GROUP)).execute(map);
    }

    /**
     * 请求接连发出时，每个回复按它自己的请求处理
     */
    private UtilBack back(final int requestMethod) {
        // Each call captures requestMethod in its own wrapper, so the code is copied into method
        // on the reply's callback rather than at send time. A list request sent right after an add
        // request still has its reply parsed as a list.
        return new UtilBack() {
            @Override
            public void onSuccess(Object result) {
                // Only onSuccess needs the code. The failure and dialog callbacks act the same for
                // every request, so they delegate without touching method.
                method = requestMethod;
                GroupPre.this.onSuccess(result);
            }

            @Override
            public void onFailed() {
                GroupPre.this.onFailed();
            }

            @Override
            public void onLoaddingDialogFinish() {
                GroupPre.this.onLoaddingDialogFinish();
            }
        };
    }

    @Override
    public void onSuccess(Object result) {
        // The task result is cast to a Retrofit response. body().string() reads and consumes the
        // body, so it is read once and kept in string for both logging and parsing.
        Response<ResponseBody> response = (Response<ResponseBody>) result;
        try {
            String string = response.body().string();
            DebugUtil.error("--GroupPre-->",string);
            if(method == METHOD_ADD_GROUP){//添加联系组
                CustomBackEntity customBackEntity = new Gson().fromJson(string,CustomBackEntity.class);
                DebugUtil.error("--GroupPre-->",customBackEntity.getMsg());
                if(customBackEntity.isSuccess()){
                    Toast.makeText(context,"添加群组成功",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context,"添加群组失败！",Toast.LENGTH_SHORT).show();
                }
            }else if(method == METHOD_ALTER_GROUP){//修改联系组
                CustomBackEntity customBackEntity = new Gson().fromJson(string,CustomBackEntity.class);
                DebugUtil.error("--GroupPre-->",customBackEntity.getMsg());
                if(customBackEntity.isSuccess()){
                    Toast.makeText(context,"修改群组成功",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context,"修改群组失败！！",Toast.LENGTH_SHORT).show();
                }
            }else if(method == METHOD_DELETE_GROUP){//删除联系组
                CustomBackEntity customBackEntity = new Gson().fromJson(string,CustomBackEntity.class);
                DebugUtil.error("--GroupPre-->",customBackEntity.getMsg());
                if(customBackEntity.isSuccess()){
                    Toast.makeText(context,"已删除群组",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context,"删除失败！",Toast.LENGTH_SHORT).show();
                }
            }else{//默认方法=METHOD_GET_GROUP(返回所有联系人组)
                // This branch runs for METHOD_GET_GROUP and for any unrecognised code. A failed
                // list reply only logs the server message and leaves the view unchanged.
                ContactGroupEntityList contactGroupEntityList = new Gson().fromJson(string,ContactGroupEntityList.class);
                if(contactGroupEntityList.isSuccess()){
                    groupView.setContactGroupEntityList(contactGroupEntityList);
                }else{
                    DebugUtil.error("--GroupPre-->",contactGroupEntityList.getMsg());
                }
            }
        } catch (IOException e) {
            // A body read error is printed and dropped, with no toast and no view call.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed() {
        // Every request shows the same text, because the failure callback carries no request code.
        groupView.showToast("网络出错");
    }

    @Override
    public void onLoaddingDialogFinish() {
        // The same view callback runs whichever request's dialog finished.
        groupView.finishActivity();
    }
}
