package com.ac.exitpass.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;

public class MissCallFragment$$ViewBinder<T extends com.ac.exitpass.ui.fragment.MissCallFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rl_setting, "field 'rlSetting' and method 'Click'");
    target.rlSetting = finder.castView(view, R.id.rl_setting, "field 'rlSetting'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_setting, "field 'ivSetting'");
    target.ivSetting = finder.castView(view, R.id.iv_setting, "field 'ivSetting'");
    view = finder.findRequiredView(source, R.id.tv_little_white_point, "field 'tvLittleWhitePoint'");
    target.tvLittleWhitePoint = finder.castView(view, R.id.tv_little_white_point, "field 'tvLittleWhitePoint'");
    view = finder.findRequiredView(source, R.id.tv_home_mode, "field 'tvHomeMode'");
    target.tvHomeMode = finder.castView(view, R.id.tv_home_mode, "field 'tvHomeMode'");
    view = finder.findRequiredView(source, R.id.tv_msg_little_red_point, "field 'tvMsgLittleRedPoint'");
    target.tvMsgLittleRedPoint = finder.castView(view, R.id.tv_msg_little_red_point, "field 'tvMsgLittleRedPoint'");
    view = finder.findRequiredView(source, R.id.tv_miss_call_little_red_point, "field 'tvMissCallLittleRedPoint'");
    target.tvMissCallLittleRedPoint = finder.castView(view, R.id.tv_miss_call_little_red_point, "field 'tvMissCallLittleRedPoint'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ll_missPad, "field 'llMissPad'");
    target.llMissPad = finder.castView(view, R.id.ll_missPad, "field 'llMissPad'");
    view = finder.findRequiredView(source, R.id.ll_home, "method 'Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_speech, "method 'Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_msg, "method 'Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_miss_call, "method 'Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.Click(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.rlSetting = null;
    target.ivSetting = null;
    target.tvLittleWhitePoint = null;
    target.tvHomeMode = null;
    target.tvMsgLittleRedPoint = null;
    target.tvMissCallLittleRedPoint = null;
    target.recyclerView = null;
    target.llMissPad = null;
  }
}
