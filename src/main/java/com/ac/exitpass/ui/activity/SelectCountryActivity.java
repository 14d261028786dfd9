/*
 * Shows a searchable, letter-indexed list of countries and returns the tapped one to the caller,
 * in a form set by the startFrom extra. SelectCountryPre loads the data and setCountryCode
 * receives it. That method stores the full list, fills in each entry's pinyin, sorts by it,
 * records where each first letter begins and pushes the list to the adapter. Typing refilters
 * through setSearch, which narrows the adapter's current list when text was appended and restarts
 * from the full list otherwise. Tapping an item sets a result and finishes.
 */
package com.ac.exitpass.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.CountryCodeEntity;
import com.ac.exitpass.persenter.SelectCountryPre;
import com.ac.exitpass.ui.activity.base.BaseActivity;
import com.ac.exitpass.ui.adapter.CountryAdapter;
import com.ac.exitpass.ui.impl.SelectCountryView;
import com.ac.exitpass.ui.view.IndexListView;
import com.ac.exitpass.util.PingYinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 选择国家和地区
 */
public class SelectCountryActivity extends BaseActivity implements IndexListView.OnTouchingIndexChangedListener,
        CountryAdapter.ItemClickListener, SelectCountryView {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ed_search)
    EditText ed_search;
    @Bind(R.id.lv_country_list)
    ListView lvCountry;
    @Bind(R.id.ci_lv_index)
    IndexListView ci_lv_index;
    @Bind(R.id.tv_index)
    TextView tv_index;

    /**
     * Holds the full sorted list from the last non-empty load. setSearch falls back to it whenever
     * the new text is not an extension of the previous text.
     */
    private List<CountryCodeEntity.DataEntity> countryCodeList = new ArrayList<>();
    private CountryAdapter countryAdapter;
    private SelectCountryPre selectCountryPre;
    private int startFrom; //1差旅 0外籍
    private Handler handler;
    private IndexThread indexThread;
    //Map集合，用来保存每个字母开头的Item项位置
    private HashMap<String, Integer> alphaIndexer;
    public static final int START_FROM_FOREIGNPHONE = 0; //外籍
    public static final int START_FROM_TRAVEL = 1;        //差旅


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);
        ButterKnife.bind(this);
        tvTitle.setText("选择国家和地区");
        init();
        initView();
    }

    private void init() {
        selectCountryPre = new SelectCountryPre(this, this);
        // The default of -100 matches neither constant. For such a launch, selectItem sets no
        // result and the adapter always gets false.
        startFrom = getIntent().getIntExtra("startFrom", -100);
    }

    private void initView() {
        countryAdapter = new CountryAdapter(this);
        countryAdapter.setItemClickListener(this);
        lvCountry.setAdapter(countryAdapter);
        //Map集合，用来保存每个字母开头的Item项位置
        alphaIndexer = new HashMap<>();
        handler = new Handler();
        indexThread = new IndexThread();
        //为索引设置触摸滑动事件监听
        ci_lv_index.setOnTouchingIndexChangedListener(this);
        ed_search.addTextChangedListener(new TextWatcher() {
            private String startText = null;
            private String endText = null;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                endText = s.toString();
                // Runs only when the text really changed. Going from "中" to "中国" filters only the
                // countries already shown for "中", while deleting back to "中" filters the full
                // list again.
                if (!endText.equals(startText)) {
                    if (endText.startsWith(startText))
                        setSearch(endText, true);
                    else
                        setSearch(endText, false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                startText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The load is started last, so the adapter and the index map already exist when
        // setCountryCode runs.
        selectCountryPre.loadCountryCode();
    }

    @OnClick({R.id.iv_back})
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    public void setSearch(String param, boolean isAppend) {
        List<CountryCodeEntity.DataEntity> countryCodeShow;
        if (isAppend)
            countryCodeShow = countryAdapter.getCountryCodeList();
        else
            countryCodeShow = countryCodeList;
        List<CountryCodeEntity.DataEntity> countryCodeTemp = new ArrayList<>();
        int wordType = PingYinUtil.getWordType(param);
        // For wordType 0 the index bar stays visible and the source list is shown unfiltered. Any
        // other type hides the bar, whose positions in alphaIndexer were recorded against the full
        // sorted list.
        ci_lv_index.setVisibility(wordType == 0 ? View.VISIBLE : View.INVISIBLE);
        if (wordType == 0)
            countryCodeTemp = countryCodeShow;
        else {
            String pinyinParam = PingYinUtil.getPingYin(param).toUpperCase();
            for (int i = 0; i < countryCodeShow.size(); i++) {
                boolean isNameMatch;
                boolean isPinyinMatch;
                boolean isContainsMatch;
                String name = countryCodeShow.get(i).getCnName();
                String pinyinName = PingYinUtil.getPingYin(name).toUpperCase();
                // Types 1 and 3 match when the Chinese name contains the text as typed. Type 2
                // matches when the name's upper-cased pinyin starts with the query's upper-cased
                // pinyin, or when the upper-cased getFirstSpell of the name contains the
                // upper-cased query.
                isNameMatch = wordType == 1 && name.contains(param);
                isPinyinMatch = wordType == 2 && (pinyinName.startsWith(pinyinParam)
                        || PingYinUtil.getFirstSpell(name).toUpperCase().contains(param.toUpperCase()));
                isContainsMatch = wordType == 3 && name.contains(param);
                if (isNameMatch || isPinyinMatch || isContainsMatch)
                    countryCodeTemp.add(countryCodeShow.get(i));
            }
        }
        // The flag passed to the adapter depends only on startFrom: true for the foreign phone
        // flow, false for travel or a missing extra.
        if (startFrom == START_FROM_FOREIGNPHONE) {
            countryAdapter.setCountryCodeList(countryCodeTemp,true);
        } else {
            countryAdapter.setCountryCodeList(countryCodeTemp,false);
        }
    }

    //索引对应的提示
    private void showIndex(String text) {
        tv_index.setText(text);
        //显示提示
        tv_index.setVisibility(View.VISIBLE);
        // Cancelling the queued hide first means each change restarts the 300 ms delay, so the
        // hint disappears 300 ms after the last letter change.
        handler.removeCallbacks(indexThread);
        //300毫秒后隐藏提示
        handler.postDelayed(indexThread, 300);
    }

    //控制索引文字消失
    private class IndexThread implements Runnable {
        @Override
        public void run() {
            tv_index.setVisibility(View.GONE);
        }
    }


    @Override
    public void onTouchingIndexChanged(String s) {
        if (alphaIndexer.get(s) != null) {
            int position = alphaIndexer.get(s);
            lvCountry.setSelection(position);
            showIndex(s);
        }
    }

    @Override
    public void selectItem(CountryCodeEntity.DataEntity countryCode) {
        Intent intent = new Intent();
        // The foreign phone flow returns only "code", and the travel flow returns "countryName"
        // and "timeDifference". Each flow uses its own constant as the result code, and finish
        // runs in every case.
        if (startFrom == START_FROM_FOREIGNPHONE) {
            intent.putExtra("code", countryCode.getZipCode());
            setResult(START_FROM_FOREIGNPHONE, intent);
        } else if (startFrom == START_FROM_TRAVEL) {
            intent.putExtra("countryName", countryCode.getCnName());
            intent.putExtra("timeDifference", countryCode.getTimeDifference());
            setResult(START_FROM_TRAVEL, intent);
        }
        finish();
    }

    @Override
    public void setCountryCode(List<CountryCodeEntity.DataEntity> dataEntities) {
        // An empty or null load leaves the list, the adapter and the index untouched.
        if (dataEntities == null || dataEntities.size() == 0) {
            return;
        }
        this.countryCodeList = dataEntities;
        for (CountryCodeEntity.DataEntity d : countryCodeList) {
            // Pinyin is computed once per entry, so the comparator and the letter index read the
            // stored value instead of converting names again.
            d.setPinYin(PingYinUtil.getPingYin(d.getCnName()));
        }
        //将国家列表按拼音排序
        Collections.sort(countryCodeList, new Comparator<CountryCodeEntity.DataEntity>() {
            @Override
            public int compare(CountryCodeEntity.DataEntity lhs, CountryCodeEntity.DataEntity rhs) {
                // A comparison that throws, such as on a null pinyin, counts as equal, so the sort
                // carries on instead of failing.
                int i = 0;
                try {
                    i = lhs.getPinYin().compareTo(rhs.getPinYin());
                } catch (Exception e) {
                }
                return i;
            }
        });
        for (int i = 0; i < countryCodeList.size(); i++) {
            //当前汉语拼音首字母
            String currentStr = PingYinUtil.getAlpha(countryCodeList.get(i).getPinYin());
            //上一个汉语拼音首字母，如果不存在为“ ”
            String previousStr = (i - 1) >= 0 ? PingYinUtil.getAlpha(countryCodeList.get(i - 1).getPinYin()) : " ";
            // Each letter keeps its first position, so sorted letters A, A, B, C give A→0, B→2 and
            // C→3. Entries from earlier loads stay in the map unless overwritten.
            if (!previousStr.equals(currentStr)) {
                alphaIndexer.put(currentStr, i);
            }
        }

        if (startFrom == START_FROM_FOREIGNPHONE) {
            countryAdapter.setCountryCodeList(countryCodeList,true);
        } else {
            countryAdapter.setCountryCodeList(countryCodeList,false);
        }
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public void finishActivity() {
        finish();
    }
}
