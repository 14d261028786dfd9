/*
 * Binds MyCallBillActivity's toolbar, title, list and status-pad views by id, and routes taps on
 * the back button to its Click method; unbind clears those fields again. bind has to finish before
 * onCreate sets the title or builds the adapter, because those steps read the bound fields.
 */
package com.ac.exitpass.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;
import com.ac.exitpass.ui.view.LoadMoreListView;

public class MyCallBillActivity$$ViewBinder<T extends com.ac.exitpass.ui.activity.MyCallBillActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The list is looked up under lv_call_bill; if that id is missing, findRequiredView throws
    // with the quoted description.
    view = finder.findRequiredView(source, R.id.lv_call_bill, "field 'loadMoreLvCallBill'");
    target.loadMoreLvCallBill = finder.castView(view, R.id.lv_call_bill, "field 'loadMoreLvCallBill'");
    view = finder.findRequiredView(source, R.id.ll_statusPad, "field 'llStatusPad'");
    target.llStatusPad = finder.castView(view, R.id.ll_statusPad, "field 'llStatusPad'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
    target.ivStatus = finder.castView(view, R.id.iv_status, "field 'ivStatus'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    // Only the back button gets a listener here, matching the single id in the activity's
    // @OnClick.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls only the view fields; the back listener set in bind stays attached.
    target.toolbar = null;
    target.tvTitle = null;
    target.loadMoreLvCallBill = null;
    target.llStatusPad = null;
    target.ivStatus = null;
    target.tvStatus = null;
  }
}
