/*
 * Filters contacts, rate entries and call-tip entries against a query on a new background thread
 * for each call, and hands each result list to one shared listener from that thread. The contact
 * search and the name-or-code search keep their latest result in instance fields.
 * searchRatesOfCode ignores any passed list: it reads the rate table cached in the application
 * under "rate" and narrows it to the one entry whose prefix is the longest that begins the number.
 * Only one listener is held, and setting another replaces it.
 */
package com.ac.exitpass.util;

import com.ac.exitpass.app.CustomApplication;
import com.ac.exitpass.model.entity.ContactEntity;
import com.ac.exitpass.model.entity.RateEntity;
import com.ac.exitpass.model.entity.TipCallEntity;
import com.google.gson.Gson;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchUtil {

    /**
     * Receives a search's result list; it is called on the search's worker thread, so any UI
     * update has to be posted to the main thread.
     */
    public interface SearchListener<O> {
        void searchComplete(List<O> outList);
    }

    /**
     * Latest contact result: it is first set to the input list, then replaced by the filtered
     * list.
     */
    private List<ContactEntity> contactsShow = new ArrayList<>();
    /**
     * Latest name-or-code rate result, set the same way as contactsShow.
     */
    private List<RateEntity.DataEntity> ratesShow = new ArrayList<>();
    private SearchListener searchListener;
    private CustomApplication app = CustomApplication.getInstance();

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * Matches contacts by name, pinyin or phone digits; wordType from PingYinUtil chooses the name
     * test, and the phone test applies to every nonzero wordType.
     */
    public void searchContacts(final String param, final List<ContactEntity> searchList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This locks the SearchUtil, so concurrent searches are serialised against each
                // other and do not overwrite the shared show lists.
                synchronized (SearchUtil.this) {
                    contactsShow = searchList;
                    List<ContactEntity> contactsTemp = new ArrayList<>();
                    int wordType = PingYinUtil.getWordType(param);
                    if (wordType == 0) {
                        // wordType 0 skips filtering, so the listener receives the caller's own
                        // list object.
                        contactsTemp = contactsShow;
                    } else {
                        // The query's pinyin is computed once, upper-cased, for the prefix test in
                        // flag2.
                        String pinyinParam = PingYinUtil.getPingYin(param).toUpperCase();
                        for (ContactEntity contact : contactsShow) {
                            String name = contact.getName();
                            String phoneNum = contact.getPhoneNum();
                            String pinyinName = PingYinUtil.getPingYin(name).toUpperCase();
                            boolean flag1, flag2, flag3, flag4;
                            flag1 = (wordType == 1) && (name.contains(param));
                            // For wordType 2 a name matches if its pinyin starts with the query's
                            // pinyin or its first-spell letters contain the query, both compared
                            // in upper case.
                            flag2 = (wordType == 2) &&
                                    ((pinyinName.startsWith(pinyinParam)) || (PingYinUtil.getFirstSpell(name).toUpperCase().contains(param.toUpperCase())));
                            flag3 = (wordType == 3) && (name.contains(param));

                            // Spaces and hyphens are removed before the digit test, so "138-1234
                            // 5678" becomes "13812345678" and the query "81234" matches.
                            String[] phoneNumTemp = phoneNum.trim().split(" |-");
                            StringBuilder sb = new StringBuilder();
                            for (String str : phoneNumTemp) {
                                sb.append(str);
                            }
                            // This test ignores wordType, so a contact whose joined number
                            // contains the query is kept even when its name fails.
                            flag4 = (sb.toString().contains(param));
                            if (flag1 || flag2 || flag3 || flag4) {
                                contactsTemp.add(contact);
                            }
                        }
                    }
                    contactsShow = contactsTemp;
                    if (searchListener != null) {
                        searchListener.searchComplete(contactsShow);
                    }
                }
            }
        }).start();
    }

    /**
     * Keeps rates whose name's first character equals the whole query, so only a one-character
     * query can match: "A" keeps "Australia" but "Au" keeps nothing. ratesShow is left unchanged.
     */
    public void searchRatesOfFirstCharacter(final String param, final List<RateEntity.DataEntity> searchList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    List<RateEntity.DataEntity> listTemp = new ArrayList<>();
                    for (RateEntity.DataEntity rate : searchList) {
                        boolean flag1 = rate.getRateName().substring(0, 1).equals(param);
                        if (flag1) {
                            listTemp.add(rate);
                        }
                    }
                    if (searchListener != null) {
                        searchListener.searchComplete(listTemp);
                    }
                }
            }
        }).start();
    }

    /**
     * Matches rates by dialling prefix when wordType is 1 and by name when it is 2; any other
     * nonzero type yields an empty list.
     */
    public void searchRatesOfNameOrCode(final String param, final List<RateEntity.DataEntity> searchList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (SearchUtil.this) {
                    ratesShow = searchList;
                    List<RateEntity.DataEntity> listTemp = new ArrayList<>();
                    int wordType = PingYinUtil.getWordType(param);
                    if (wordType == 0) {
                        // wordType 0 passes the input list through unfiltered.
                        listTemp = ratesShow;
                    } else {
                        for (RateEntity.DataEntity rate : ratesShow) {
                            String prefix = rate.getPrefix();
                            String rateName = rate.getRateName().toLowerCase();
                            boolean flag1, flag2;
                            // The prefix only has to contain the query, so "86" matches prefix
                            // "886".
                            flag1 = (wordType == 1) && (prefix.contains(param));
                            // Both sides are lower-cased, so "US" and "us" both match "Australia".
                            flag2 = (wordType == 2) && (rateName.contains(param.toLowerCase()));

                            if (flag1 || flag2) {
                                listTemp.add(rate);
                            }
                        }
                    }
                    ratesShow = listTemp;
                    if (searchListener != null) {
                        searchListener.searchComplete(ratesShow);
                    }
                }
            }
        }).start();
    }

    /**
     * Finds the rate for a dialled number, stores its prefix under "current_code" and reports it
     * as a one-element list. When StringUtils.isEmpty reports the query empty, nothing is stored
     * and the listener is not called.
     */
    public void searchRatesOfCode(final String param) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    String jsonRate = app.getValue("rate");
                    if (jsonRate == null) return; // 费率表还没缓存(或已过期)
                    // The cached value is parsed with Gson as a whole RateEntity, and only its
                    // data list is searched.
                    List<RateEntity.DataEntity> searchList = new Gson().fromJson(jsonRate, RateEntity.class).getData();
                    List<RateEntity.DataEntity> listTemp = new ArrayList<>();
                    if (!StringUtils.isEmpty(param)) {
                        for (RateEntity.DataEntity rate : searchList) {
                            String prefix = rate.getPrefix();
                            // This first pass is a plain substring test, so prefix "86" is kept
                            // for "0086138" even though it does not start the number; the start
                            // check follows below.
                            boolean flag = param.contains(prefix);
                            if (param.contains(prefix)) {
                                DebugUtil.error("模糊查询到的费率是有："+prefix +"-"+ rate.getRateName() +
                                        "("+rate.getNextMoney() + "/分钟)");
                            }

                            if (flag) {
                                listTemp.add(rate);
                            }
                        }
                        // Pick the longest prefix that matches the start of the number
                        int prefixLength = 0;
                        // If no candidate starts the number, finalRate stays a fresh DataEntity
                        // whose fields were never set, and that entry is stored and reported.
                        RateEntity.DataEntity finalRate = new RateEntity.DataEntity();
                        for (RateEntity.DataEntity rate : listTemp) {
                            // prefixLength grows only on a candidate that matches the start. Example:
                            // number "8613", candidates "613" then "86": "613" fails the start check
                            // and leaves the length at 0, so "86" is still chosen.
                            if (rate.getPrefix().length()>=prefixLength){
                                // The substring cannot run past the number, because every
                                // candidate's prefix occurs inside it and so is no longer than it.
                                if (param.substring(0,rate.getPrefix().length()).equals(rate.getPrefix())){
                                    // Because the length test is >=, a later entry with the same
                                    // prefix replaces the fields copied from an earlier one.
                                    prefixLength = rate.getPrefix().length();
                                    finalRate.setCallType(rate.getCallType());
                                    finalRate.setPrefix(rate.getPrefix());
                                    finalRate.setNextMoney(rate.getNextMoney());
                                    finalRate.setRateName(rate.getRateName());
                                }
                            }
                        }
                        CustomApplication.getInstance().setValue("current_code", finalRate.getPrefix());
                        DebugUtil.error("-------最终查询到的费率是："+finalRate.getPrefix() +"-"+ finalRate.getRateName() +
                                "("+finalRate.getNextMoney() + "/分钟)");
                        // The candidate list is reused to carry only the chosen rate to the
                        // listener.
                        listTemp.clear();
                        listTemp.add(finalRate);
                        if (searchListener != null) {
                            searchListener.searchComplete(listTemp);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Keeps call-tip entries whose phone contains the query anywhere; an empty query keeps every
     * entry that has a phone.
     */
    public void searchTipCall(final String param, final List<TipCallEntity> searchList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    List<TipCallEntity> listTemp = new ArrayList<>();
                    for (TipCallEntity tipCall : searchList) {
                        String phone = tipCall.getPhone();
                        if (StringUtils.isEmpty(phone)) {
                            // An entry with an empty phone is skipped.
                            continue;
                        }
                        boolean flag1 = phone.contains(param);
                        if (flag1) {
                            listTemp.add(tipCall);
                        }
                    }
                    if (searchListener != null) {
                        searchListener.searchComplete(listTemp);
                    }
                }
            }
        }).start();
    }
}
