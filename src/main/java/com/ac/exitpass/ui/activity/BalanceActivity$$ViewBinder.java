/*
 * Connects BalanceActivity's fields and Click handler to its layout. Each single view is looked up
 * by id in source and cast into the matching target field. The back button and the three tab views
 * get debouncing listeners that pass the tapped view to target.Click. unbind clears the fields and
 * leaves the listeners in place.
 */
package com.ac.exitpass.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ac.exitpass.R;

public class BalanceActivity$$ViewBinder<T extends com.ac.exitpass.ui.activity.BalanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.lv_detail, "field 'lvDetail'");
    target.lvDetail = finder.castView(view, R.id.lv_detail, "field 'lvDetail'");
    // ll_progress is the loading indicator that the activity shows while a page is being fetched.
    view = finder.findRequiredView(source, R.id.ll_progress, "field 'llProgress'");
    target.llProgress = finder.castView(view, R.id.ll_progress, "field 'llProgress'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.Click(p0);
        }
      });
    // tv_all, tv_charge and tv_pay are bound twice: as click sources here and as members of
    // textViews below. The same TextView objects therefore receive the clicks and are restyled as
    // tabs.
    view = finder.findRequiredView(source, R.id.tv_all, "method 'Click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_charge, "method 'Click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_pay, "method 'Click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.Click(p0);
        }
      });
    // The list order matters. BalanceActivity treats index 0 as all, 1 as charge and 2 as pay,
    // both when highlighting a tab and when replaying a tab click through
    // textViews.get(selectedTab).
    target.textViews = ButterKnife.Finder.listOf(
        finder.<android.widget.TextView>findRequiredView(source, R.id.tv_all, "field 'textViews'"), 
        finder.<android.widget.TextView>findRequiredView(source, R.id.tv_charge, "field 'textViews'"), 
        finder.<android.widget.TextView>findRequiredView(source, R.id.tv_pay, "field 'textViews'")
    );
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.tvType = null;
    target.lvDetail = null;
    target.llProgress = null;
    target.textViews = null;
  }
}
