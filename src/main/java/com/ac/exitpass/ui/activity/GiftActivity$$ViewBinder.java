/*
 * Connects a GiftActivity to its layout. bind looks up each view by id, casts it to its field's
 * type and stores it on the target, then sends iv_back clicks to the activity's Click method.
 * unbind nulls the same five fields, so the activity no longer holds its views, but the back
 * button keeps its listener.
 */
package com.ac.exitpass.ui.activity;

import android.view.View;

import com.ac.exitpass.R;

public class GiftActivity$$ViewBinder<T extends com.ac.exitpass.ui.activity.GiftActivity>
    implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with a message naming the given field when the id is not in the
    // layout, so a missing view fails at bind time instead of surfacing later as a null field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.lv_detail, "field 'lvDetail'");
    target.lvDetail = finder.castView(view, R.id.lv_detail, "field 'lvDetail'");
    view = finder.findRequiredView(source, R.id.ll_progress, "field 'llProgress'");
    target.llProgress = finder.castView(view, R.id.ll_progress, "field 'llProgress'");
    // The back button is not kept in a field; it only gets a debouncing listener, which suppresses
    // rapid repeated clicks before calling Click.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.Click(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.tvMoney = null;
    target.lvDetail = null;
    target.llProgress = null;
  }
}
