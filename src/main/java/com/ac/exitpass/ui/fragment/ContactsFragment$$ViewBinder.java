/*
 * Connects ContactsFragment's annotated fields to their views in a layout and clears them again.
 * bind looks up each required id in the source, casts it to the field's type and assigns it on the
 * target. The settings text and the group row also get debounced click listeners that both call
 * the target's Click method. unbind sets the seven fields back to null and does not remove the
 * listeners.
 */
package com.ac.exitpass.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;
import com.ac.exitpass.ui.view.IndexListView;

public class ContactsFragment$$ViewBinder<T extends com.ac.exitpass.ui.fragment.ContactsFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
        // findRequiredView throws if the id is missing from the source; the quoted text names the
        // field in that error.
        view = (View)finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");

        target.tvTitle = (TextView)finder.castView(view, R.id.tv_title, "field 'tvTitle'");

        // The description names both the field and the Click method because this view is used for
        // both.
        view = (View)finder.findRequiredView(source, R.id.tv_setting, "field 'tvSetting' and method 'Click'");

        target.tvSetting = (TextView)finder.castView(view, R.id.tv_setting, "field 'tvSetting'");

        // DebouncingOnClickListener ignores repeated taps that come in quick succession, so a
        // double tap starts Click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(
                    View p0
                ) {
                    target.Click(p0);
                }
            });

        view = (View)finder.findRequiredView(source, R.id.ed_search, "field 'ed_search'");

        target.ed_search = (EditText)finder.castView(view, R.id.ed_search, "field 'ed_search'");

        view = (View)finder.findRequiredView(source, R.id.lv_contacts_list, "field 'lvContact'");

        target.lvContact = (ListView)finder.castView(view, R.id.lv_contacts_list, "field 'lvContact'");

        view = (View)finder.findRequiredView(source, R.id.ci_lv_index, "field 'ciLvIndex'");

        target.ciLvIndex = (IndexListView)finder.castView(view, R.id.ci_lv_index, "field 'ciLvIndex'");

        view = (View)finder.findRequiredView(source, R.id.tv_index, "field 'tvIndex'");

        target.tvIndex = (TextView)finder.castView(view, R.id.tv_index, "field 'tvIndex'");

        // The group row shares the Click handler with the settings text.
        view = (View)finder.findRequiredView(source, R.id.ll_group, "field 'llGroup' and method 'Click'");

        target.llGroup = (LinearLayout)finder.castView(view, R.id.ll_group, "field 'llGroup'");

        view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(
                    View p0
                ) {
                    target.Click(p0);
                }
            });
    }

    @Override
    public void unbind(T target) {

        target.tvTitle = null;

        target.tvSetting = null;

        target.ed_search = null;

        target.lvContact = null;

        target.ciLvIndex = null;

        target.tvIndex = null;

        target.llGroup = null;
    }
}
