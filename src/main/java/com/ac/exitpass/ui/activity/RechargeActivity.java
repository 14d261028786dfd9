/*
 * Runs the recharge screen: it shows the stored balance and lets the user choose an amount from a
 * grid and a payment method, then pays through Alipay or WeChat. The RechargePre presenter
 * supplies the amounts through setChargeAmount, and on next reads getMoney and getMethod; order
 * data comes back into zfbRecharge or wxRecharge. Alipay's blocking pay call runs on a new thread,
 * and its result returns to the main thread through mHandler. WeChat order XML is parsed into a
 * PayReq and sent to the WeChat app.
 */
package com.ac.exitpass.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.entity.PayResultEntity;
import com.ac.exitpass.model.entity.RechargeEntity;
import com.ac.exitpass.persenter.RechargePre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.adapter.MoneyAdapter;
import com.ac.exitpass.ui.impl.RechargeView;
import com.ac.exitpass.util.DebugUtil;
import com.ac.exitpass.wxapi.WXPayEntryActivity;
import com.alipay.sdk.app.PayTask;
import com.ta.utdid2.android.utils.StringUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class RechargeActivity extends BaseActivity implements MoneyAdapter.SelectMoneyListener, RechargeView {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.gv_money)
    GridView gvMoney;
    @Bind(R.id.iv_zfb)
    ImageView ivZFB;
    @Bind(R.id.iv_wx)
    ImageView ivWX;
    /**
     * This is static, so every instance shares it and it keeps its value across new activity
     * instances in the same process. 0 means Alipay and 1 means WeChat.
     */
    private static int rechargeType = 0;

    /**
     * Set only through getSelectMoney. It stays null until an amount is picked, and next does
     * nothing while it is null or empty.
     */
    private String money;
    private MoneyAdapter adapter;
    private RechargePre rechargePre;
    private CustomApplication app;
    private IWXAPI api;
    private PayReq mPayReq;
    /**
     * These are the what codes that mHandler switches on.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        tvTitle.setText("充值");
        initView();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The handler is built while the activity is constructed on the main thread, so handleMessage
     * runs there and can show toasts for results posted from the pay thread.
     */
    private Handler mHandler = new Handler(){
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SDK_PAY_FLAG:
                    // The raw Alipay result string is wrapped, and its resultStatus chooses one of
                    // the three toasts.
                    PayResultEntity payResult = new PayResultEntity((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // "9000" 表示支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(RechargeActivity.this, "支付成功",  Toast.LENGTH_SHORT).show();
                    } else {
                        // "8000" 表示支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(RechargeActivity.this, "支付结果确认中",  Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值视为支付失败
                            Toast.makeText(RechargeActivity.this, "支付失败",  Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case SDK_CHECK_FLAG:
                    // msg.obj is appended to the toast text as it stands.
                    Toast.makeText(RechargeActivity.this, "检查结果为：" + msg.obj,  Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    private void initView(){
        rechargePre = new RechargePre(this,this);
        // The amount list arrives later through setChargeAmount, which fills the adapter and
        // attaches it to the grid.
        rechargePre.getChargeAmount();
        app = CustomApplication.getInstance();
        // A missing balance is shown as "0 元"; otherwise the stored value is shown with the same
        // suffix.
        if(app.getValue("balance") == null){
            tvType.setText(0 + " 元");
        }else {
            tvType.setText(app.getValue("balance") + " 元");
        }
        adapter = new MoneyAdapter(this);
        adapter.setSelectMoneyListener(this);
        // The images start with Alipay shown as selected.
        ivZFB.setImageResource(R.mipmap.ic_switch_p);
        ivWX.setImageResource(R.mipmap.ic_switch_n);
        // The click goes through the bound listener into Click. If the static rechargeType is
        // still 1 from an earlier screen, it is reset to 0 to match these images; if it is 0,
        // nothing changes.
        ivZFB.performClick();
    }
    @OnClick({R.id.iv_back,R.id.iv_zfb,R.id.iv_wx,R.id.tv_next})
    public void Click(View view){
        switch (view.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_next:
                // Both null and empty amounts are ignored, so tapping next before picking an
                // amount has no effect.
                if(money != null && !StringUtils.isEmpty(money)) {
                    rechargePre.recharge();
                }
                break;
            case R.id.iv_zfb:
                // A toggle acts only when switching. Tapping the method that is already selected
                // leaves the images and rechargeType unchanged.
                if(rechargeType == 1){
                    ivZFB.setImageResource(R.mipmap.ic_switch_p);
                    ivWX.setImageResource(R.mipmap.ic_switch_n);
                    rechargeType = 0;
                }
                break;
            case R.id.iv_wx:
                if(rechargeType == 0){
                    ivZFB.setImageResource(R.mipmap.ic_switch_n);
                    ivWX.setImageResource(R.mipmap.ic_switch_p);
                    rechargeType = 1;
                }
                break;
        }
    }

    @Override
    public void getSelectMoney(String money) {
        this.money = money;
    }

    @Override
    public int getMethod() {
        return rechargeType;
    }

    @Override
    public String getMoney() {
        return money;
    }

    @Override
    public void zfbRecharge(final String orderInfo) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a separate thread, and its
        // result string is sent back to mHandler under SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                DebugUtil.error("RechargeActivity","zfbRecharge ："+orderInfo);
                PayTask alipay = new PayTask(RechargeActivity.this);
                String result = alipay.pay(orderInfo, false);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void wxRecharge(String orderInfo) {
        try{
            DebugUtil.error("RechargeActivity----------------","wxRecharge ："+orderInfo);
            // Every "&" in the order text is escaped as "&amp;" before parsing.
            String xml = orderInfo.replace("&","&amp;");
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // 禁止 DOCTYPE 声明，防止外部实体解析；解析器不支持该特性时忽略
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder builder=factory.newDocumentBuilder();
            InputSource inputSource = new InputSource(new StringReader(xml));
            Document doc = builder.parse(inputSource);
            Element element=doc.getDocumentElement();

            // Each of the seven tags must be present. If one is missing, item(0) is null, the call
            // throws, and the catch below ends the method before any request is built.
            String appid = element.getElementsByTagName("appid").item(0).getTextContent();
            String nonce_str = element.getElementsByTagName("noncestr").item(0).getTextContent();
            String packageValue = element.getElementsByTagName("package").item(0).getTextContent();
            String partnerid = element.getElementsByTagName("partnerid").item(0).getTextContent();
            String prepayid = element.getElementsByTagName("prepayid").item(0).getTextContent();
            String sign = element.getElementsByTagName("sign").item(0).getTextContent();
            String timestamp = element.getElementsByTagName("timestamp").item(0).getTextContent();
            // The WeChat API is created and registered with the appid taken from the order itself.
            api = WXAPIFactory.createWXAPI(this, appid, false);
            api.registerApp(appid);
            mPayReq = new PayReq();
            mPayReq.appId = appid;
            mPayReq.partnerId = partnerid;
            mPayReq.prepayId = prepayid;
            mPayReq.packageValue = packageValue;
            mPayReq.nonceStr = nonce_str;
            mPayReq.timeStamp = timestamp;
            mPayReq.sign = sign;
            mPayReq.extData = "app data";
            // The same appid is also handed to WXPayEntryActivity through its static setter.
            WXPayEntryActivity.setAppid(appid);
            // These checks only show a toast, and the sendReq below runs in every branch.
            if (!api.isWXAppInstalled()) {
                Toast.makeText(this,"没有安装微信", Toast.LENGTH_LONG).show();
            } else if (!api.isWXAppSupportAPI()) {
                Toast.makeText(this,"当前版本不支持支付功能", Toast.LENGTH_LONG).show();
            }
            api.sendReq(mPayReq);
        }catch (Exception e) {
            e.printStackTrace();
            Log.e("---->", "wei xin : " + e.getMessage());
        }
    }

    @Override
    public void setChargeAmount(List<RechargeEntity.DataBean> dataBeen) {
        // The list is set on the adapter before the adapter is attached, so the grid has data when
        // it first draws.
        adapter.setMoneyList(dataBeen);
        gvMoney.setAdapter(adapter);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(RechargeActivity.this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
