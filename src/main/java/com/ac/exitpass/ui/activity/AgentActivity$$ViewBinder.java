/*
 * Connects the agent screen's layout to its activity. bind stores seven views from the layout in
 * the activity's fields and makes iv_back and tv_change forward clicks to the activity's
 * Click(View), while unbind clears those fields.
 */
package com.ac.exitpass.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ac.exitpass.R;

public class AgentActivity$$ViewBinder<T extends AgentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the given description when an id is missing, and castView
        // turns the view into each field's type, so a changed layout fails at bind time.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.lv_detail, "field 'lvDetail'");
        target.lvDetail = finder.castView(view, R.id.lv_detail, "field 'lvDetail'");
        view = finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
        target.tvBalance = finder.castView(view, R.id.tv_balance, "field 'tvBalance'");
        view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
        target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
        view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
        target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
        // llProgress is bound like the others; the activity shows and hides it around log loading.
        view = finder.findRequiredView(source, R.id.ll_progress, "field 'llProgress'");
        target.llProgress = finder.castView(view, R.id.ll_progress, "field 'llProgress'");
        view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0)
                    {
                        target.Click(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_change, "method 'Click'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0)
                    {
                        target.Click(p0);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Only the seven fields are nulled; the listeners on iv_back and tv_change stay attached.
        target.toolbar = null;
        target.tvTitle = null;
        target.lvDetail = null;
        target.tvBalance = null;
        target.tvMoney = null;
        target.tvNumber = null;
        target.llProgress = null;
    }
}
