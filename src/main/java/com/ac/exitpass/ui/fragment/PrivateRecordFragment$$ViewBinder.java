/*
 * ButterKnife binder that finds the two ViewStubs, vs_no_record and vs_have_record, in the
 * fragment layout and assigns them to the fragment's fields; unbind nulls both.
 */
package com.ac.exitpass.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ac.exitpass.R;

public class PrivateRecordFragment$$ViewBinder<T extends com.ac.exitpass.ui.fragment.PrivateRecordFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both lookups are required, so a layout missing either stub id fails during bind.
    view = finder.findRequiredView(source, R.id.vs_no_record, "field 'vsNoRecord'");
    target.vsNoRecord = finder.castView(view, R.id.vs_no_record, "field 'vsNoRecord'");
    view = finder.findRequiredView(source, R.id.vs_have_record, "field 'vsHaveRecord'");
    target.vsHaveRecord = finder.castView(view, R.id.vs_have_record, "field 'vsHaveRecord'");
  }

  @Override
  public void unbind(T target) {
    target.vsNoRecord = null;
    target.vsHaveRecord = null;
  }
}
