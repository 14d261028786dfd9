/*
 * Binds the recharge screen's views into the activity's fields and sends clicks on four views to
 * its Click method: the two payment-method toggles, back and next. The two toggles are stored in
 * fields and also get listeners, while back and next only get listeners. unbind clears all six
 * fields.
 */
package com.ac.exitpass.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.gv_money, "field 'gvMoney'");
    target.gvMoney = finder.castView(view, R.id.gv_money, "field 'gvMoney'");
    // This description names both a field and a method because one view serves both bindings. The
    // same view reference is cast into ivZFB and then given the listener.
    view = finder.findRequiredView(source, R.id.iv_zfb, "field 'ivZFB' and method 'Click'");
    target.ivZFB = finder.castView(view, R.id.iv_zfb, "field 'ivZFB'");
    // This listener is attached during bind, so the activity's ivZFB.performClick after binding
    // reaches Click with the iv_zfb id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    // The WeChat toggle is bound the same way, with one lookup serving both its field and its
    // click.
    view = finder.findRequiredView(source, R.id.iv_wx, "field 'ivWX' and method 'Click'");
    target.ivWX = finder.castView(view, R.id.iv_wx, "field 'ivWX'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    // Back and next need no fields, so only listeners are attached to them.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  /**
   * Only the six fields are cleared; the four listeners remain on their views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.tvType = null;
    target.gvMoney = null;
    target.ivZFB = null;
    target.ivWX = null;
  }
}
