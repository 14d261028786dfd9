/*
 * Connects BackActivity's fields and its Click handler to the views of its content layout. bind
 * looks up each view by id in source, casts it to the field's type and stores it on target. Four
 * ids get a click listener that passes the tapped view to target.Click, which branches on its id.
 * The three six-element lists are built in id order, so position i in imageViews, ivDelList and
 * frameLayouts refers to the same picture slot. unbind clears the fields but leaves the click
 * listeners on the views.
 */
package com.ac.exitpass.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ac.exitpass.R;

public class BackActivity$$ViewBinder<T extends com.ac.exitpass.ui.activity.BackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is not in the layout. Every id
    // listed here must therefore exist in the layout the activity inflates before binding.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.ed_content, "field 'edContent'");
    target.edContent = finder.castView(view, R.id.ed_content, "field 'edContent'");
    view = finder.findRequiredView(source, R.id.ed_mail, "field 'edMail'");
    target.edMail = finder.castView(view, R.id.ed_mail, "field 'edMail'");
    // The four clickable ids share one listener shape. DebouncingOnClickListener ignores a further
    // tap that arrives before the main thread has finished with the previous one, so a quick
    // double tap cannot open the picture picker twice.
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
    view = finder.findRequiredView(source, R.id.iv_add, "method 'Click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_type, "method 'Click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_next, "method 'Click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.Click(p0);
        }
      });
    // The order here fixes the slot numbering: iv_1 is index 0, which BackActivity.showImage pairs
    // with iv_del_1 and fl_1 at the same index.
    target.imageViews = ButterKnife.Finder.listOf(
        finder.<android.widget.ImageView>findRequiredView(source, R.id.iv_1, "field 'imageViews'"), 
        finder.<android.widget.ImageView>findRequiredView(source, R.id.iv_2, "field 'imageViews'"), 
        finder.<android.widget.ImageView>findRequiredView(source, R.id.iv_3, "field 'imageViews'"), 
        finder.<android.widget.ImageView>findRequiredView(source, R.id.iv_4, "field 'imageViews'"), 
        finder.<android.widget.ImageView>findRequiredView(source, R.id.iv_5, "field 'imageViews'"), 
        finder.<android.widget.ImageView>findRequiredView(source, R.id.iv_6, "field 'imageViews'")
    );
    target.ivDelList = ButterKnife.Finder.listOf(
        finder.<android.widget.ImageView>findRequiredView(source, R.id.iv_del_1, "field 'ivDelList'"), 
        finder.<android.widget.ImageView>findRequiredView(source, R.id.iv_del_2, "field 'ivDelList'"), 
        finder.<android.widget.ImageView>findRequiredView(source, R.id.iv_del_3, "field 'ivDelList'"), 
        finder.<android.widget.ImageView>findRequiredView(source, R.id.iv_del_4, "field 'ivDelList'"), 
        finder.<android.widget.ImageView>findRequiredView(source, R.id.iv_del_5, "field 'ivDelList'"), 
        finder.<android.widget.ImageView>findRequiredView(source, R.id.iv_del_6, "field 'ivDelList'")
    );
    // Each FrameLayout wraps one slot. showImage toggles their visibility so that only as many
    // slots show as there are pictures.
    target.frameLayouts = ButterKnife.Finder.listOf(
        finder.<android.widget.FrameLayout>findRequiredView(source, R.id.fl_1, "field 'frameLayouts'"), 
        finder.<android.widget.FrameLayout>findRequiredView(source, R.id.fl_2, "field 'frameLayouts'"), 
        finder.<android.widget.FrameLayout>findRequiredView(source, R.id.fl_3, "field 'frameLayouts'"), 
        finder.<android.widget.FrameLayout>findRequiredView(source, R.id.fl_4, "field 'frameLayouts'"), 
        finder.<android.widget.FrameLayout>findRequiredView(source, R.id.fl_5, "field 'frameLayouts'"), 
        finder.<android.widget.FrameLayout>findRequiredView(source, R.id.fl_6, "field 'frameLayouts'")
    );
  }

  /**
   * Only the fields are cleared. After unbind, the listeners set in bind still call target.Click
   * if one of those views is tapped.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.tvType = null;
    target.edContent = null;
    target.edMail = null;
    target.imageViews = null;
    target.ivDelList = null;
    target.frameLayouts = null;
  }
}
