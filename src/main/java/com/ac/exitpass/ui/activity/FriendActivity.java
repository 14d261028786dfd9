/*
 * Shows the user's recommend value and opens a share panel offering WeChat and QQ. SharePre loads
 * the share details at start, can set the card's title and text through changeShareInfo, and, when
 * the share row is tapped, hands the details to ShareInfo, which builds and opens the panel. The
 * outcome of each share is shown as a toast by the listener, and results from the share apps come
 * back through onActivityResult.
 */
package com.ac.exitpass.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.entity.ShareInfoEntity;
import com.ac.exitpass.persenter.SharePre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.impl.ShareView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class FriendActivity extends BaseActivity implements ShareView {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_share_title)
    TextView tvShareTitle;
    @Bind(R.id.share_text)
    TextView tvShareText;
    @Bind(R.id.ll_share)
    LinearLayout llShare;
    @Bind(R.id.tv_recommend)
    TextView tvRecommend;
    private CustomApplication app;
    private SharePre sharePre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        tvTitle.setText("推荐好友");
        initView();
    }

    private void initView() {
        app = CustomApplication.getInstance();
        // The recommend value is read once on start and is not refreshed while the screen stays
        // open.
        tvRecommend.setText(app.getValue("recommend"));
        sharePre = new SharePre(this, this);
        sharePre.handleShareInfo();
    }

    @OnClick({R.id.iv_back, R.id.ll_share})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_share:
                sharePre.share();
                break;
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void ShareInfo(ShareInfoEntity.DataEntity info) {
        // A null title falls back to a fixed app name and null text to an empty string, so the
        // panel always has both.
        ShareAction shareAction = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)
                .withTitle(info.getShareTitle() == null ? "出境通" : info.getShareTitle())
                .withText(info.getShareContent() == null ? "" : info.getShareContent())
                .withMedia(new UMImage(this, R.mipmap.ic_logo))
                .setCallback(umShareListener);
        // A target link is attached only when the URL is neither null nor empty; otherwise the
        // share carries no link.
        if (info.getShareUrl() != null && !info.getShareUrl().equals(""))
            shareAction.withTargetUrl(info.getShareUrl());
        shareAction.open();
    }

    @Override
    public void changeShareInfo(int resTitleId, int resMessageId) {
        // The presenter passes string resource ids rather than text, so these calls resolve them
        // through the view.
        tvShareTitle.setText(resTitleId);
        tvShareText.setText(resMessageId);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * The listener is a field initialiser, so it already exists when ShareInfo passes it to the
     * share action.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(FriendActivity.this, platform + "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(FriendActivity.this, platform + "分享时出现错误", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(FriendActivity.this, platform + "分享被取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the share apps must be handed to UMShareAPI here, or the listener's
        // success, error and cancel callbacks would not fire.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
