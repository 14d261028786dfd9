/*
 * Attaches CallDetailActivity's six layout views to its fields and sends back-button clicks to its
 * Click method. It must run after the activity has set its content view. unbind clears the same
 * six fields but leaves the click listener on the back button.
 */
package com.ac.exitpass.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;
import com.ac.exitpass.ui.view.LoadMoreListView;

public class CallDetailActivity$$ViewBinder<T extends CallDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the layout lacks the ID, using the description string in the
   * error, so a renamed layout ID fails here at bind time rather than later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'ivBg'");
    target.ivBg = finder.castView(view, R.id.iv_bg, "field 'ivBg'");
    view = finder.findRequiredView(source, R.id.lv_phones, "field 'lvPhones'");
    target.lvPhones = finder.castView(view, R.id.lv_phones, "field 'lvPhones'");
    view = finder.findRequiredView(source, R.id.lv_detail, "field 'loadMoreDetail'");
    target.loadMoreDetail = finder.castView(view, R.id.lv_detail, "field 'loadMoreDetail'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    // The debouncing listener ignores a second tap that arrives before the first one's click has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the back button keeps its listener.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.ivBg = null;
    target.lvPhones = null;
    target.loadMoreDetail = null;
  }
}
