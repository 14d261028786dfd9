/*
 * Binds the mail screen's toolbar, title and mail input into the activity's fields and routes the
 * back, clear and next buttons to the one Click method, which tells them apart by view id.
 * findRequiredView fails at bind time if any of these ids is absent from the layout. unbind nulls
 * the three fields but leaves the listeners on the buttons.
 */
package com.ac.exitpass.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;

public class AlterMailActivity$$ViewBinder<T extends AlterMailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ed_mail, "field 'edMail'");
    target.edMail = finder.castView(view, R.id.ed_mail, "field 'edMail'");
    // Each button gets its own debounced listener, so a rapid second tap on the same button is
    // dropped before it reaches Click.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_clean, "method 'Click'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_next, "method 'Click'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Click(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.edMail = null;
  }
}
