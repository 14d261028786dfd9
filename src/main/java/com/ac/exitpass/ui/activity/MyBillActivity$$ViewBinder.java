/*
 * Wires MyBillActivity's annotated fields and its click handler to views in the inflated layout.
 * bind looks up each required id on source, casts it into the target's field, and attaches
 * debounced listeners that forward to Click; unbind nulls the same fields afterwards. bind has to
 * run before the activity touches any of these fields, which is why onCreate calls
 * ButterKnife.bind right after setContentView.
 */
package com.ac.exitpass.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;
import com.ac.exitpass.ui.view.LoadMoreListView;

public class MyBillActivity$$ViewBinder<T extends com.ac.exitpass.ui.activity.MyBillActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the description string when the id is
    // absent from the layout, so every id listed here must exist in activity_my_bill.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.lv_bill, "field 'loadMoreLvBill'");
    target.loadMoreLvBill = finder.castView(view, R.id.lv_bill, "field 'loadMoreLvBill'");
    view = finder.findRequiredView(source, R.id.ll_statusPad, "field 'llStatusPad'");
    target.llStatusPad = finder.castView(view, R.id.ll_statusPad, "field 'llStatusPad'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
    target.ivStatus = finder.castView(view, R.id.iv_status, "field 'ivStatus'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a fast double tap runs Click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    // Both clickable views share the single Click method, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.tv_toRecharge, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared; the click listeners set in bind are not removed here.
    target.toolbar = null;
    target.tvTitle = null;
    target.swipeRefreshLayout = null;
    target.loadMoreLvBill = null;
    target.llStatusPad = null;
    target.ivStatus = null;
    target.tvStatus = null;
  }
}
