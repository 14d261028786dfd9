/*
 * ButterKnife binder that finds recycler_view in the fragment's layout, casts it into the rv field
 * on bind, and sets rv back to null on unbind.
 */
package com.ac.exitpass.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ac.exitpass.R;

public class NotDisturbingRecordFragment$$ViewBinder<T extends com.ac.exitpass.ui.fragment.NotDisturbingRecordFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is required, so a layout without recycler_view fails here, during bind.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'rv'");
    target.rv = finder.castView(view, R.id.recycler_view, "field 'rv'");
  }

  @Override
  public void unbind(T target) {
    target.rv = null;
  }
}
