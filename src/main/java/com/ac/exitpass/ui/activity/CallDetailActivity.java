/*
 * Shows the call history for one phone number taken from the launching intent. The screen has a
 * header with the name, a round avatar and a blurred background, both drawn from the application's
 * image cache, and a load-more list filled in pages of 25 through CallLogQueryHandler. Each query
 * result comes back through one listener. That listener appends a page, or puts a single row at
 * the top after LinphoneCallActivity reports a newly inserted call log through a static listener.
 * This activity sets that static listener in init and clears it in onDestroy. A rate lookup for
 * the number also stores its next-money value in the application under "current_rate".
 */
package com.ac.exitpass.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.data.CallLogQueryHandler;
import com.ac.exitpass.model.entity.CallLogBackEntity;
import com.ac.exitpass.model.entity.RateEntity;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.adapter.CallDetailAdapter;
import com.ac.exitpass.ui.adapter.CallDetailPhoneAdapter;
import com.ac.exitpass.ui.impl.CallDetailView;
import com.ac.exitpass.ui.view.LoadMoreListView;
import com.ac.exitpass.util.CircleTransform;
import com.ac.exitpass.util.SearchUtil;

import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.blur.StackBlur;

public class CallDetailActivity extends BaseActivity implements CallDetailView {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.iv_bg)
    ImageView ivBg;
    @Bind(R.id.lv_phones)
    ListView lvPhones;
    @Bind(R.id.lv_detail)
    LoadMoreListView loadMoreDetail;

    private CallLogQueryHandler callLogQueryHandler;
    private CallDetailAdapter callDetailAdapter;
    private CallDetailPhoneAdapter callDetailPhoneAdapter;
    private CustomApplication mApplication;
    private String calledPhone;

    /**
     * Set when an insert is reported and cleared by the next query result, which then adds only
     * its first row at the top instead of appending the whole result.
     */
    private boolean isNewNumberInsert = false;
    private final int PAGE_SIZE = 25;
    /**
     * Holds every row loaded so far; the adapter is handed this same list after each result.
     */
    private List<CallLogBackEntity.DataEntity> callLogList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_detail);
        ButterKnife.bind(this);
        // init must come before initView, because initView uses mApplication and
        // callLogQueryHandler, which init creates.
        init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static listener so that later call-log inserts no longer call into this
        // destroyed activity.
        LinphoneCallActivity.callDetailLinphoneCallCallLogListener = null;
    }

    public void init() {
        mApplication = CustomApplication.getInstance();
        calledPhone = this.getIntent().getStringExtra("phone");
        callLogQueryHandler = new CallLogQueryHandler(this.getContentResolver());
        callDetailAdapter = new CallDetailAdapter(this);
        callDetailPhoneAdapter = new CallDetailPhoneAdapter(this);
        lvPhones.setAdapter(callDetailPhoneAdapter);

        ArrayList<String> phoneList = this.getIntent().getStringArrayListExtra("phoneList");

        // Without a phoneList extra, the phone adapter shows only the single number from the
        // "phone" extra.
        if (phoneList == null) {
            callDetailPhoneAdapter.setList(calledPhone);
        } else {
            callDetailPhoneAdapter.setList(phoneList);
        }

        loadMoreDetail.setAdapter(callDetailAdapter);
        if (Build.VERSION.SDK_INT >= 21) {// 5.0及以上
            loadMoreDetail.setNestedScrollingEnabled(true);
        }
        loadMoreDetail.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoad() {
                // 模拟一个加载延时，执行真正加载数据是在querylisdeners里面
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the adapter's item count as the start, so the next page continues
                        // after the rows already shown. For example, after one full page the count
                        // is 25 and the request is for 25 rows from 25.
                        callLogQueryHandler.queryCallLogDataByPhone(calledPhone, callDetailAdapter.getCount(), PAGE_SIZE);
                    }
                }, 500);
            }
        });

        callLogQueryHandler.setQueryCallLogByPhoneListener(new CallLogQueryHandler.QueryCallLogByPhoneListener() {
            @Override
            public void queryCallLogByPhoneComplete(List<CallLogBackEntity.DataEntity> callLogList) {

                // With the flag set, the result is treated as the reply to the one-row query made
                // after an insert. Its first row goes to index 0, so the newest call appears above
                // the older pages.
                if (isNewNumberInsert) {
                    isNewNumberInsert = false;
                    CallDetailActivity.this.callLogList.add(0, callLogList.get(0));
                } else {
                    CallDetailActivity.this.callLogList.addAll(callLogList);
                }

                // The adapter gets the accumulated list, not just this result, so earlier pages
                // stay visible.
                callDetailAdapter.setCallLogList(CallDetailActivity.this.callLogList);
                // Ends the list's loading state so the next scroll to the bottom can trigger
                // onLoad again.
                loadMoreDetail.loadMoreComplete();
            }
        });


        // 插入完通话记录
        LinphoneCallActivity.callDetailLinphoneCallCallLogListener = new LinphoneCallActivity.CallDetailLinphoneCallCallLogListener() {
            @Override
            public void insertCallLogComplete() {

                isNewNumberInsert = true;

                // Requests a single row from offset 0 and relies on the flag above to route it to
                // the top of the list.
                callLogQueryHandler.queryAllCallLogData(0, 1);
            }
        };

        // 根据电话号码查询费率
        SearchUtil searchUtilForRate = new SearchUtil();
        searchUtilForRate.setSearchListener(new SearchUtil.SearchListener<RateEntity.DataEntity>() {
            @Override
            public void searchComplete(List<RateEntity.DataEntity> resultList) {
                // Only the first match is used; a null first entry stores null under
                // "current_rate".
                if (resultList != null && resultList.size() > 0) {
                    mApplication.setValue("current_rate", resultList.get(0) != null ? resultList.get(0).getNextMoney() : null);
                }
            }
        });

        // Numbers longer than 10 characters are cut to their first 9 for the rate lookup. For
        // example, a 12-character number sends characters 0 to 8, while a 10-character number is
        // sent whole.
        searchUtilForRate.searchRatesOfCode(
                calledPhone.length() > 10
                        ? calledPhone.substring(0, 9) : calledPhone
        );
    }

    private void initView() {

        // 当日志无姓名时，标题呈现电话号码
        if (this.getIntent().getStringExtra("name") != null) {
            // Names longer than 3 characters are shortened to the first 3 plus "..". For example,
            // "abcdef" becomes "abc..".
            tvTitle.setText(this.getIntent().getStringExtra("name").length() > 3
                    ? this.getIntent().getStringExtra("name").substring(0, 3) + ".." : this.getIntent().getStringExtra("name"));
        } else {
            // 电话号码
            tvTitle.setText(this.getIntent().getStringExtra("phone").length() > 3
                    ? this.getIntent().getStringExtra("phone").substring(0, 3) + ".." : this.getIntent().getStringExtra("phone"));
        }

        tvName.setText(this.getIntent().getStringExtra("name"));

        // 用账号映射出的号码在缓存中查找头像
        Bitmap bitmap = mApplication.getImageCache(
                new StringBuilder(mApplication.findNumberThroughAccount(calledPhone, true))
                        .append("user_avatar_url_key")
                        .toString()
        );

        if (bitmap != null) {
            // The blur works on a mutable copy, so the cached bitmap used for the round avatar is
            // not the one being blurred.
            Bitmap bgBitmap = bitmap.copy(bitmap.getConfig(), true);
            ivAvatar.setImageBitmap(new CircleTransform().transform(bitmap));
            Bitmap newBgBitmap = StackBlur.blurNatively(bgBitmap, 20, true);
            // setBackground exists only from API 16 on; older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT > 15) {
                ivBg.setBackground(new BitmapDrawable(getResources(), newBgBitmap));
            } else {
                ivBg.setBackgroundDrawable(new BitmapDrawable(getResources(), newBgBitmap));
            }
        } else {
            ivAvatar.setImageResource(R.mipmap.ic_avatar);
        }

        // Loads the first page from offset 0; later pages come through onLoad.
        callLogQueryHandler.queryCallLogDataByPhone(calledPhone, 0, PAGE_SIZE);

    }

    @OnClick(R.id.iv_back)
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.onBackPressed();
                break;
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Gives the presenter side the number that was read from the intent in init.
     */
    @Override
    public String getCalledNo() {
        return calledPhone;
    }

    @Override
    public void finishActivity() {
        this.finish();
    }

}
