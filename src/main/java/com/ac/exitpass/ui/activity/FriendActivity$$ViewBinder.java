/*
 * Binds the recommend-a-friend screen's views by id into its fields and sends clicks on the share
 * row and the back icon to its Click method through debounced listeners. findRequiredView makes a
 * missing id fail at bind time.
 */
package com.ac.exitpass.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;

public class FriendActivity$$ViewBinder<T extends FriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_share_title, "field 'tvShareTitle'");
    target.tvShareTitle = finder.castView(view, R.id.tv_share_title, "field 'tvShareTitle'");
    view = finder.findRequiredView(source, R.id.share_text, "field 'tvShareText'");
    target.tvShareText = finder.castView(view, R.id.share_text, "field 'tvShareText'");
    // The share row is both kept in a field and clickable, so one lookup serves the cast and the
    // listener.
    view = finder.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'Click'");
    target.llShare = finder.castView(view, R.id.ll_share, "field 'llShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_recommend, "field 'tvRecommend'");
    target.tvRecommend = finder.castView(view, R.id.tv_recommend, "field 'tvRecommend'");
    // The back icon is only given a listener and is not stored, so unbind does not touch it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  /**
   * Only the six stored fields are cleared here.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.tvShareTitle = null;
    target.tvShareText = null;
    target.llShare = null;
    target.tvRecommend = null;
  }
}
