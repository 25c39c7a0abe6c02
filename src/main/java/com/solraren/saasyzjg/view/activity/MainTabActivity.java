/*
 * Builds the app's main tabbed screen, choosing which bottom tabs and content fragments exist from
 * the session's user type ("col", "trea", or any other value) and its show-save flag. Each tab
 * switch runs one FragmentTransaction that hides the other fragments of the same user-type group,
 * then either adds the chosen fragment to frame_container on first use or shows it and asks it to
 * reload. Fragment fields are created only for the current user type, so the switch methods depend
 * on the tab set built in createViews. After setup, the screen may fetch a server tip (after the
 * 20th of the month) and requests missing runtime permissions; saving instance state triggers a
 * version check. Back needs two presses within 3 seconds to move the task to the background.
 */
package com.solraren.saasyzjg.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.solraren.saasyzjg.R;
import com.solraren.saasyzjg.base.BaseActivity;
import com.solraren.saasyzjg.customviews.NestRadioGroup;
import com.solraren.saasyzjg.log.AppLogger;
import com.solraren.saasyzjg.util.NetworkUtil;
import com.solraren.saasyzjg.util.UserSession;
import com.solraren.saasyzjg.util.AppInitializer;
import com.solraren.saasyzjg.util.VersionUtil;
import com.solraren.saasyzjg.util.VersionCheckTask;
import com.solraren.saasyzjg.util.net.AsyncHttp;
import com.solraren.saasyzjg.util.net.HttpCallback;
import com.solraren.saasyzjg.view.activity.splash.LoginActivity;
import com.solraren.saasyzjg.view.fragment.ToubaoFragment;
import com.solraren.saasyzjg.view.fragment.UserTabFragment;
import com.solraren.saasyzjg.view.fragment.collect.BingSiZhuDengJiListFragment;
import com.solraren.saasyzjg.view.fragment.collect.StatisticFragment;
import com.solraren.saasyzjg.view.fragment.collect.YangZhiChangGuanLiFragment;
import com.solraren.saasyzjg.view.fragment.collect.ZhuangCheDengJiListFragment;
import com.solraren.saasyzjg.view.fragment.disposal.ChuLiChangGuanLiFragment;
import com.solraren.saasyzjg.view.fragment.disposal.TeshuChuLiChanFragment;
import com.solraren.saasyzjg.view.fragment.disposal.XieCheDengJiListFragment;
import com.solraren.saasyzjg.view.fragment.supervise.DJcollectFragment;
import com.solraren.saasyzjg.view.fragment.supervise.DJfarmsFragment;
import com.solraren.saasyzjg.view.fragment.supervise.DJstatisticFragment;
import com.solraren.saasyzjg.view.fragment.supervise.DJzhuangchListFragment;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class MainTabActivity extends BaseActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Static and shared by every instance of this activity: set by the first Back press and
     * cleared by a timer 3000 ms later, so a second press inside that window is treated as
     * "leave".
     */
    private static Boolean isExit = false;
    /**
     * 表示当前选择的tab页的索引值
     */
    private int currentTabIndex;
    /**
     * Points at the most recently created instance; assigned in onCreate after the superclass call
     * returns.
     */
    public static MainTabActivity instance;
    public NestRadioGroup main_radiogroup;
    /**
     * Assigned in createViews just before the first switch call; every tab switch starts its
     * transaction from this manager.
     */
    private FragmentManager fm;


    /**
     * Created only when the show-save flag is "true" and the type is not "trea", so it stays null
     * otherwise; the switch methods check the same flag before hiding it.
     */
    private ToubaoFragment toubaoFragment;
    private UserTabFragment userTabFragment;
    /**
     * This field and the next three (collection group) are created only for type "col".
     */
    private StatisticFragment statisticFragment;
    private BingSiZhuDengJiListFragment bingSiZhuDengJiFragment;  //病死猪登记fragment
    private YangZhiChangGuanLiFragment yangZhiChangGuanLiFragment; //养殖场/户管理
    private ZhuangCheDengJiListFragment zhuangCheDengJiListFragment;


    /**
     * Treatment group: these three are created only for type "trea", and their switch methods
     * never touch toubaoFragment.
     */
    private XieCheDengJiListFragment xieCheDengJiListFragment;
    private ChuLiChangGuanLiFragment chuLiChangGuanLiFragment;
    private TeshuChuLiChanFragment teshuChuLiChanFragment;


    /**
     * Group for every other user type; created in the final else branch of createViews.
     */
    private DJcollectFragment dJcollectFragment; //动监登记
    private DJfarmsFragment dJfarmsFragment; //动监养殖
    private DJstatisticFragment dJstatisticFragment; //动监统计
    private DJzhuangchListFragment dJzhuangchListFragment;  //动监装车

    private int dialogcount = 0;

    @Override
    public void createViews(Bundle savedInstanceState) {
        // Gets the user type and show-save flag, fills rbs with the visible tabs in display order
        // while hiding every other tab id, resizes the tab icons, creates the matching fragments
        // and shows the first tab's fragment.
        ButterKnife.bind(this);
        this.main_radiogroup = ((NestRadioGroup) findViewById(R.id.main_radiogroup));
        // Both session values are compared with equals on the value itself, so a null from the
        // session would throw a NullPointerException here.
        String usertype = UserSession.getInstance(this).getTypeString();
        String isshowsave = UserSession.getInstance(this).getIsShowSave();
        RadioButton[] rbs = null;
        // Collection users get the tab_rbo_* tabs: statistic, dead-pig registration, loading
        // registration, farm management, optional toubao, user center.
        if (usertype.equals("col")) {
            // With the flag set, toubao sits before user center and rbs holds 6 buttons; otherwise
            // rbs holds 5 and the toubao tab is hidden.
            if (isshowsave.equals("true")) {
                RadioButton rboStatistic = (RadioButton) findViewById(R.id.tab_rbo_statistic);
                RadioButton rboBingziDengji = (RadioButton) findViewById(R.id.tab_rbo_bingsizhu_dengji);
                RadioButton rboZhuangchaDengji = (RadioButton) findViewById(R.id.tab_rbo_zhuangche_dengji);
                RadioButton rboYangzhichangGuanli = (RadioButton) findViewById(R.id.tab_rbo_yangzhichang_guanli);
                RadioButton rboToubao = (RadioButton) findViewById(R.id.tab_rbo_toubao);
                RadioButton rboUserCenter = (RadioButton) findViewById(R.id.tab_rbo_usercenter);
                rbs = new RadioButton[]{rboStatistic, rboBingziDengji, rboZhuangchaDengji, rboYangzhichangGuanli, rboToubao, rboUserCenter};
            } else {
                RadioButton rboStatistic = (RadioButton) findViewById(R.id.tab_rbo_statistic);
                RadioButton rboBingziDengji = (RadioButton) findViewById(R.id.tab_rbo_bingsizhu_dengji);
                RadioButton rboZhuangchaDengji = (RadioButton) findViewById(R.id.tab_rbo_zhuangche_dengji);
                RadioButton rboYangzhichangGuanli = (RadioButton) findViewById(R.id.tab_rbo_yangzhichang_guanli);
                RadioButton rboUserCenter = (RadioButton) findViewById(R.id.tab_rbo_usercenter);

                rbs = new RadioButton[]{rboStatistic, rboBingziDengji, rboZhuangchaDengji, rboYangzhichangGuanli, rboUserCenter};
                RadioButton rboToubao = (RadioButton) findViewById(R.id.tab_rbo_toubao);
                rboToubao.setVisibility(View.GONE);
            }
            // Treatment-group and dongjian tabs are hidden for collection users whatever the flag
            // is.
            RadioButton rboXiecheDengji = (RadioButton) findViewById(R.id.tab_rbo_xieche_dengji);
            rboXiecheDengji.setVisibility(View.GONE);

            RadioButton rboChuliGuanli = (RadioButton) findViewById(R.id.tab_rbo_chulichang_guanli);
            rboChuliGuanli.setVisibility(View.GONE);

            RadioButton rboChuliTeshu = (RadioButton) findViewById(R.id.tab_rbo_chulichang_teshu);
            rboChuliTeshu.setVisibility(View.GONE);

            //动监相关按钮不显示
            RadioButton rboTongji = (RadioButton) findViewById(R.id.tab_dongjian_tongji);
            rboTongji.setVisibility(View.GONE);
            RadioButton rboDengji = (RadioButton) findViewById(R.id.tab_dongjian_dengji);
            rboDengji.setVisibility(View.GONE);
            RadioButton rboYangzhichang = (RadioButton) findViewById(R.id.tab_dongjian_yangzhichang);
            rboYangzhichang.setVisibility(View.GONE);
            RadioButton rboZhuangche = (RadioButton) findViewById(R.id.tab_dongjian_zhuangche);
            rboZhuangche.setVisibility(View.GONE);
        } else if (usertype.equals("trea")) {
            //处理中心
            RadioButton rboXiecheDengji = (RadioButton) findViewById(R.id.tab_rbo_xieche_dengji);
            RadioButton rboChuliGuanli = (RadioButton) findViewById(R.id.tab_rbo_chulichang_guanli);
            RadioButton rboChuliTeshu = (RadioButton) findViewById(R.id.tab_rbo_chulichang_teshu);
            RadioButton rboUserCenter = (RadioButton) findViewById(R.id.tab_rbo_usercenter);
            rbs = new RadioButton[]{rboXiecheDengji, rboChuliGuanli, rboChuliTeshu, rboUserCenter};
            RadioButton rboToubao = (RadioButton) findViewById(R.id.tab_rbo_toubao);
            rboToubao.setVisibility(View.GONE);
            RadioButton rboStatistic = (RadioButton) findViewById(R.id.tab_rbo_statistic);
            rboStatistic.setVisibility(View.GONE);
            RadioButton rboBingziDengji = (RadioButton) findViewById(R.id.tab_rbo_bingsizhu_dengji);
            rboBingziDengji.setVisibility(View.GONE);
            RadioButton rboZhuangchaDengji = (RadioButton) findViewById(R.id.tab_rbo_zhuangche_dengji);
            rboZhuangchaDengji.setVisibility(View.GONE);
            RadioButton rboYangzhichangGuanli = (RadioButton) findViewById(R.id.tab_rbo_yangzhichang_guanli);
            rboYangzhichangGuanli.setVisibility(View.GONE);

            //动监相关按钮不显示
            RadioButton rboTongji = (RadioButton) findViewById(R.id.tab_dongjian_tongji);
            rboTongji.setVisibility(View.GONE);
            RadioButton rboDengji = (RadioButton) findViewById(R.id.tab_dongjian_dengji);
            rboDengji.setVisibility(View.GONE);
            RadioButton rboYangzhichang = (RadioButton) findViewById(R.id.tab_dongjian_yangzhichang);
            rboYangzhichang.setVisibility(View.GONE);
            RadioButton rboZhuangche = (RadioButton) findViewById(R.id.tab_dongjian_zhuangche);
            rboZhuangche.setVisibility(View.GONE);
        } else {
            //动监
            if (isshowsave.equals("true")) {
                RadioButton rboStatistic = (RadioButton) findViewById(R.id.tab_dongjian_tongji);
                RadioButton rboBingziDengji = (RadioButton) findViewById(R.id.tab_dongjian_dengji);
                RadioButton rboZhuangchaDengji = (RadioButton) findViewById(R.id.tab_dongjian_zhuangche);
                RadioButton rboYangzhichangGuanli = (RadioButton) findViewById(R.id.tab_dongjian_yangzhichang);
                RadioButton rboToubao = (RadioButton) findViewById(R.id.tab_rbo_toubao);
                RadioButton rboUserCenter = (RadioButton) findViewById(R.id.tab_rbo_usercenter);
                rbs = new RadioButton[]{rboStatistic, rboBingziDengji, rboZhuangchaDengji, rboYangzhichangGuanli, rboToubao, rboUserCenter};
            } else {
                RadioButton rboStatistic = (RadioButton) findViewById(R.id.tab_dongjian_tongji);
                RadioButton rboBingziDengji = (RadioButton) findViewById(R.id.tab_dongjian_dengji);
                RadioButton rboZhuangchaDengji = (RadioButton) findViewById(R.id.tab_dongjian_zhuangche);
                RadioButton rboYangzhichangGuanli = (RadioButton) findViewById(R.id.tab_dongjian_yangzhichang);
                RadioButton rboUserCenter = (RadioButton) findViewById(R.id.tab_rbo_usercenter);
                rbs = new RadioButton[]{rboStatistic, rboBingziDengji, rboZhuangchaDengji, rboYangzhichangGuanli, rboUserCenter};

                RadioButton rboToubao = (RadioButton) findViewById(R.id.tab_rbo_toubao);
                rboToubao.setVisibility(View.GONE);
            }

            //装车按钮不显示
            RadioButton rboZhuangchaDengji = (RadioButton) findViewById(R.id.tab_rbo_zhuangche_dengji);
            rboZhuangchaDengji.setVisibility(View.GONE);


            RadioButton rboXiecheDengji = (RadioButton) findViewById(R.id.tab_rbo_xieche_dengji);
            rboXiecheDengji.setVisibility(View.GONE);

            RadioButton rboChuliGuanli = (RadioButton) findViewById(R.id.tab_rbo_chulichang_guanli);
            rboChuliGuanli.setVisibility(View.GONE);

            RadioButton rboChuliTeshu = (RadioButton) findViewById(R.id.tab_rbo_chulichang_teshu);
            rboChuliTeshu.setVisibility(View.GONE);

            //统计不显示
            RadioButton rboStatistic = (RadioButton) findViewById(R.id.tab_rbo_statistic);
            rboStatistic.setVisibility(View.GONE);

            //病死猪不显示
            RadioButton rboBingziDengji = (RadioButton) findViewById(R.id.tab_rbo_bingsizhu_dengji);
            rboBingziDengji.setVisibility(View.GONE);

            RadioButton rboYangzhichangGuanli = (RadioButton) findViewById(R.id.tab_rbo_yangzhichang_guanli);
            rboYangzhichangGuanli.setVisibility(View.GONE);
        }
        // Every branch assigns rbs, so index 0 exists. The first visible tab is checked before the
        // listener is attached further down, so this does not trigger a switch; the explicit calls
        // after the fragments are created show the first fragment instead.
        rbs[0].setChecked(true);
        //设置ico图标大小
        for (RadioButton radioButton : rbs) {
            // Only the top drawable (index 1) is kept, scaled to three quarters of its minimum
            // size with integer division, e.g. 48x48 becomes 36x36 and 50 becomes 37. Every tab
            // button must have a top drawable or this throws a NullPointerException.
            Drawable[] drawables = radioButton.getCompoundDrawables();  //0 left 1 top 2 right 3 buttom
            Rect rect = new Rect(0, 0, drawables[1].getMinimumWidth() * 3 / 4, drawables[1].getMinimumHeight() * 3 / 4);
            drawables[1].setBounds(rect);
            // Passing null for left, right and bottom drops any other compound drawables the
            // button had.
            radioButton.setCompoundDrawables(null, drawables[1], null, null);
        }
        fm = getSupportFragmentManager();
        // The user-center fragment is the only one created for every user type.
        userTabFragment = UserTabFragment.newInstance();
        // Fragment creation mirrors the tab branches above, including the flag check for toubao,
        // so each visible tab has a non-null fragment.
        if (usertype.equals("col")) {
            if (isshowsave.equals("true")) {
                toubaoFragment = ToubaoFragment.newInstance();
            }
            bingSiZhuDengJiFragment = BingSiZhuDengJiListFragment.newInstance();
            statisticFragment = StatisticFragment.newInstance();
            zhuangCheDengJiListFragment = ZhuangCheDengJiListFragment.newInstance();
            yangZhiChangGuanLiFragment = YangZhiChangGuanLiFragment.newInstance();
            // Shows the statistic fragment directly because checking rbs[0] earlier happened
            // before any listener was attached.
            changeStatistic();
        } else if (usertype.equals("trea")) {
            xieCheDengJiListFragment = XieCheDengJiListFragment.newInstance();
            chuLiChangGuanLiFragment = ChuLiChangGuanLiFragment.newInstance();
            teshuChuLiChanFragment = TeshuChuLiChanFragment.newInstance();
            // Treatment users start on the unloading-registration fragment, the first entry of
            // their rbs.
            xieCheDengJi();
        } else {
            if (isshowsave.equals("true")) {
                toubaoFragment = ToubaoFragment.newInstance();
            }
            dJcollectFragment = DJcollectFragment.newInstance();
            dJfarmsFragment = DJfarmsFragment.newInstance();
            dJstatisticFragment = DJstatisticFragment.newInstance();
            dJzhuangchListFragment = DJzhuangchListFragment.newInstance();
            // Other users start on the dongjian statistic fragment, matching tab_dongjian_tongji
            // at rbs[0].
            changeDongJianTongJi();
        }
        // Maps each tab id to its switch method. Each method uses only the fragments of one
        // user-type group, so the mapping relies on createViews having hidden the tabs of the
        // other groups.
        this.main_radiogroup.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(NestRadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tab_rbo_statistic: //统计
                        changeStatistic();
                        break;
                    case R.id.tab_rbo_bingsizhu_dengji:
                        changeBingSiZhuDengJi();
                        break;
                    case R.id.tab_rbo_zhuangche_dengji:
                        zhuangCheDengJi();
                        break;
                    case R.id.tab_rbo_yangzhichang_guanli:
                        changeYangZhiChangGuanLi();
                        break;
                    case R.id.tab_rbo_usercenter:
                        changeUser();
                        break;

                    case R.id.tab_rbo_xieche_dengji:
                        xieCheDengJi();
                        break;
                    case R.id.tab_rbo_chulichang_guanli:
                        changeChuLiChangGuanLi();
                        break;
                    case R.id.tab_rbo_chulichang_teshu:
                        changeTeshuChuLiChangGuanLi();
                        break;
                    case R.id.tab_rbo_toubao:
                        changeToubao();
                        break;
                    case R.id.tab_dongjian_dengji: //动监登记
                        changeDongJianDengji();
                        break;
                    case R.id.tab_dongjian_tongji:  //动监统计
                        changeDongJianTongJi();
                        break;
                    case R.id.tab_dongjian_zhuangche: //动监装车
                        changeDongJianZhuangChe();
                        break;
                    case R.id.tab_dongjian_yangzhichang: //动监养殖
                        changeDongJianYangZhiChang();
                        break;
                }

            }
        });

    }

    /**
     * 动监养殖
     */
    public void changeDongJianYangZhiChang() {
        // Hides the other three dongjian fragments, the user tab and, when the flag is set, toubao
        // in one transaction. Reused fragments are shown and told to reload; a fragment added for
        // the first time gets no reload call. commit only schedules the transaction, so
        // refreshResult runs before the change is applied.
        FragmentTransaction trx = fm.beginTransaction();
        String isshowsave = UserSession.getInstance(this).getIsShowSave();
        // toubaoFragment exists only when this flag is "true", so the check keeps a null fragment
        // out of the transaction.
        if (isshowsave.equals("true")) {
            trx.hide(toubaoFragment);
        }
        if (dJfarmsFragment.isAdded()) {
            trx.hide(this.dJstatisticFragment).hide(this.dJcollectFragment).hide(this.userTabFragment).hide(dJzhuangchListFragment).show(this.dJfarmsFragment).commit();
            dJfarmsFragment.refreshResult();
        } else {
            trx.hide(this.dJstatisticFragment).hide(this.dJcollectFragment).hide(this.userTabFragment).hide(dJzhuangchListFragment)
                    .add(R.id.frame_container, this.dJfarmsFragment).show(this.dJfarmsFragment).commit();
        }

    }

    /**
     * 动监登记
     */
    public void changeDongJianDengji() {
        // Same hide-others then add-or-show sequence for the dongjian registration fragment; a
        // second visit calls refreshResult so its list reloads.
        FragmentTransaction trx = fm.beginTransaction();
        String isshowsave = UserSession.getInstance(this).getIsShowSave();
        if (isshowsave.equals("true")) {
            trx.hide(toubaoFragment);
        }
        if (dJcollectFragment.isAdded()) {
            trx.hide(this.dJstatisticFragment).hide(this.dJfarmsFragment).hide(this.userTabFragment).hide(dJzhuangchListFragment).show(this.dJcollectFragment).commit();
            dJcollectFragment.refreshResult();
        } else {
            trx.hide(this.dJstatisticFragment).hide(this.dJfarmsFragment).hide(this.userTabFragment).hide(dJzhuangchListFragment)
                    .add(R.id.frame_container, this.dJcollectFragment).show(this.dJcollectFragment).commit();
        }
    }

    /***
     * 病死猪
     */
    private void changeBingSiZhuDengJi() {
        // Collection-group switch: hides the other three collection fragments, the user tab and
        // optionally toubao, then shows or first adds the dead-pig registration list.
        FragmentTransaction trx = fm.beginTransaction();
        String isshowsave = UserSession.getInstance(this).getIsShowSave();
        if (isshowsave.equals("true")) {
            trx.hide(toubaoFragment);
        }
        if (bingSiZhuDengJiFragment.isAdded()) {
            trx.hide(this.zhuangCheDengJiListFragment).hide(this.userTabFragment).hide(this.yangZhiChangGuanLiFragment).hide(this.statisticFragment).show(this.bingSiZhuDengJiFragment).commit();
            bingSiZhuDengJiFragment.refreshResult();
        } else {
            trx.hide(this.zhuangCheDengJiListFragment).hide(this.userTabFragment).hide(this.yangZhiChangGuanLiFragment).hide(this.statisticFragment)
                    .add(R.id.frame_container, this.bingSiZhuDengJiFragment).show(this.bingSiZhuDengJiFragment).commit();
        }
    }


    private void zhuangCheDengJi() {
        // Collection-group switch to the loading-registration list; on a repeat visit
        // refreshResult is called right after commit, while the transaction is still pending.
        FragmentTransaction trx = fm.beginTransaction();
        String isshowsave = UserSession.getInstance(this).getIsShowSave();
        if (isshowsave.equals("true")) {
            trx.hide(toubaoFragment);
        }
        if (zhuangCheDengJiListFragment.isAdded()) {
            trx.hide(this.bingSiZhuDengJiFragment).hide(this.userTabFragment).hide(this.yangZhiChangGuanLiFragment)
                    .hide(this.statisticFragment).show(this.zhuangCheDengJiListFragment).commit();
            zhuangCheDengJiListFragment.refreshResult();
        } else {
            trx.hide(this.bingSiZhuDengJiFragment).hide(this.userTabFragment).hide(this.yangZhiChangGuanLiFragment)
                    .hide(this.statisticFragment).add(R.id.frame_container, this.zhuangCheDengJiListFragment).show(this.zhuangCheDengJiListFragment).commit();
        }
    }

    /***
     * 养殖场管理
     */
    private void changeYangZhiChangGuanLi() {
        // Same collection-group pattern, except the reload call on a repeat visit is refreshResult
        // with argument 0.
        FragmentTransaction trx = fm.beginTransaction();
        String isshowsave = UserSession.getInstance(this).getIsShowSave();
        if (isshowsave.equals("true")) {
            trx.hide(toubaoFragment);
        }
        if (yangZhiChangGuanLiFragment.isAdded()) {
            trx.hide(this.bingSiZhuDengJiFragment).hide(this.zhuangCheDengJiListFragment).hide(this.userTabFragment).hide(this.statisticFragment).show(this.yangZhiChangGuanLiFragment).commit();
            yangZhiChangGuanLiFragment.refreshResult(0);
        } else {
            trx.hide(this.bingSiZhuDengJiFragment).hide(this.zhuangCheDengJiListFragment).hide(this.userTabFragment).hide(this.statisticFragment)
                    .add(R.id.frame_container, this.yangZhiChangGuanLiFragment).show(this.yangZhiChangGuanLiFragment).commit();
        }
    }

    private void changeStatistic() {
        // Collection statistic switch; also the initial screen for "col" users. On a repeat visit
        // it reloads through initData rather than refreshResult.
        FragmentTransaction trx = fm.beginTransaction();
        String isshowsave = UserSession.getInstance(this).getIsShowSave();
        if (isshowsave.equals("true")) {
            trx.hide(toubaoFragment);
        }
        if (statisticFragment.isAdded()) {
            trx.hide(this.zhuangCheDengJiListFragment).hide(this.userTabFragment).hide(this.yangZhiChangGuanLiFragment).hide(this.bingSiZhuDengJiFragment).show(this.statisticFragment).commit();
            statisticFragment.initData();
        } else {
            trx.hide(this.zhuangCheDengJiListFragment).hide(this.userTabFragment).hide(this.yangZhiChangGuanLiFragment).hide(this.bingSiZhuDengJiFragment)
                    .add(R.id.frame_container, this.statisticFragment).show(this.statisticFragment).commit();
        }
    }

    private void changeToubao() {
        // Picks which group to hide from the user type: "col" hides the collection fragments, any
        // other type hides the dongjian fragments. The toubao tab is hidden for "trea" users, so
        // that type does not reach the else branch through the tab listener.
        FragmentTransaction trx = fm.beginTransaction();
        String type = UserSession.getInstance(this).getTypeString();
        if (type.equals("col")) {
            trx.hide(bingSiZhuDengJiFragment);
            trx.hide(this.zhuangCheDengJiListFragment);
            trx.hide(this.userTabFragment);
            trx.hide(this.yangZhiChangGuanLiFragment);
            trx.hide(this.statisticFragment);
        } else {
            trx.hide(this.dJcollectFragment);
            trx.hide(this.dJfarmsFragment);
            trx.hide(this.userTabFragment);
            trx.hide(this.dJstatisticFragment);
            trx.hide(this.dJzhuangchListFragment);
        }

        // No null check on toubaoFragment here; the tab that calls this method is visible only
        // when the fragment was created.
        if (toubaoFragment.isAdded()) {
            trx.show(this.toubaoFragment).commit();
            toubaoFragment.refreshResult();
        } else {
            trx.add(R.id.frame_container, this.toubaoFragment).show(this.toubaoFragment).commit();
        }
    }

    private void changeUser() {
        // The only switch that null-checks toubaoFragment as well as the flag, and the only one
        // that handles all three user types, since the user tab is shown for every type.
        FragmentTransaction trx = fm.beginTransaction();
        String isshowsave = UserSession.getInstance(this).getIsShowSave();
        if (isshowsave.equals("true") && toubaoFragment != null) {
            trx.hide(toubaoFragment);
        }
        //切换到user，隐藏之前的fragment
        String type = UserSession.getInstance(this).getTypeString();
        if (type.equals("col")) {
            trx.hide(bingSiZhuDengJiFragment);
            trx.hide(this.statisticFragment);
            trx.hide(this.zhuangCheDengJiListFragment);
            trx.hide(this.yangZhiChangGuanLiFragment);
        } else if (type.equals("trea")) {
            trx.hide(xieCheDengJiListFragment);
            trx.hide(chuLiChangGuanLiFragment);
            trx.hide(teshuChuLiChanFragment);
        } else {//动监账号
            trx.hide(this.dJcollectFragment);
            trx.hide(this.dJfarmsFragment);
            trx.hide(this.dJstatisticFragment);
            trx.hide(this.dJzhuangchListFragment);
        }
        // Unlike the other switches, the add step is conditional and the show runs in both cases;
        // the user tab is never told to reload.
        if (!userTabFragment.isAdded()) {
            trx.add(R.id.frame_container, this.userTabFragment);
        }
        trx.show(this.userTabFragment).commit();

    }

    private void xieCheDengJi() {
        // Treatment-group switch; also the initial screen for "trea" users. It skips the toubao
        // step because that fragment never exists for this type.
        FragmentTransaction trx = fm.beginTransaction();
        if (xieCheDengJiListFragment.isAdded()) {
            trx.hide(userTabFragment).hide(chuLiChangGuanLiFragment)
                    .hide(teshuChuLiChanFragment).show(this.xieCheDengJiListFragment).commit();
            xieCheDengJiListFragment.refreshResult();
        } else {
            trx.hide(userTabFragment).hide(chuLiChangGuanLiFragment)
                    .hide(teshuChuLiChanFragment)
                    .add(R.id.frame_container, this.xieCheDengJiListFragment).show(this.xieCheDengJiListFragment).commit();
        }
    }

    private void changeChuLiChangGuanLi() {
        // Treatment-group switch to plant management: hides unloading registration, the
        // special-treatment fragment and the user tab.
        FragmentTransaction trx = fm.beginTransaction();
        if (chuLiChangGuanLiFragment.isAdded()) {
            trx.hide(this.xieCheDengJiListFragment).
                    hide(teshuChuLiChanFragment).hide(this.userTabFragment)
                    .show(chuLiChangGuanLiFragment).commit();
            chuLiChangGuanLiFragment.refreshResult();
        } else {
            trx.hide(this.xieCheDengJiListFragment).
                    hide(teshuChuLiChanFragment).hide(this.userTabFragment)
                    .add(R.id.frame_container, chuLiChangGuanLiFragment).show(chuLiChangGuanLiFragment).commit();
        }

    }

    private void changeTeshuChuLiChangGuanLi() {
        // Treatment-group switch to the special-treatment fragment, hiding the other two treatment
        // fragments and the user tab.
        FragmentTransaction trx = fm.beginTransaction();
        if (teshuChuLiChanFragment.isAdded()) {
            trx.hide(this.xieCheDengJiListFragment).
                    hide(chuLiChangGuanLiFragment).hide(this.userTabFragment)
                    .show(teshuChuLiChanFragment).commit();
            teshuChuLiChanFragment.refreshResult();
        } else {
            trx.hide(this.xieCheDengJiListFragment).
                    hide(chuLiChangGuanLiFragment).hide(this.userTabFragment)
                    .add(R.id.frame_container, teshuChuLiChanFragment).show(teshuChuLiChanFragment).commit();
        }
    }

    /**
     * 动监统计
     */
    private void changeDongJianTongJi() {
        // Dongjian statistic switch and the initial screen for other user types; a repeat visit
        // reloads through initData.
        FragmentTransaction trx = fm.beginTransaction();
        String isshowsave = UserSession.getInstance(this).getIsShowSave();
        if (isshowsave.equals("true")) {
            trx.hide(toubaoFragment);
        }
        if (dJstatisticFragment.isAdded()) {
            trx.hide(this.dJcollectFragment).hide(this.dJfarmsFragment).hide(this.userTabFragment).hide(this.dJzhuangchListFragment).show(this.dJstatisticFragment).commit();
            dJstatisticFragment.initData();
        } else {
            trx.hide(this.dJcollectFragment).hide(this.dJfarmsFragment).hide(this.userTabFragment).hide(this.dJzhuangchListFragment)
                    .add(R.id.frame_container, this.dJstatisticFragment).show(this.dJstatisticFragment).commit();
        }
    }

    private void changeDongJianZhuangChe() {
        // Dongjian loading switch; unlike the other list switches in this group, a repeat visit
        // calls initData.
        FragmentTransaction trx = fm.beginTransaction();
        String isshowsave = UserSession.getInstance(this).getIsShowSave();
        if (isshowsave.equals("true")) {
            trx.hide(toubaoFragment);
        }
        if (this.dJzhuangchListFragment.isAdded()) {
            trx.hide(this.dJcollectFragment).hide(this.dJfarmsFragment).hide(this.userTabFragment).hide(this.dJstatisticFragment).show(this.dJzhuangchListFragment).commit();
            dJzhuangchListFragment.initData();
        } else {
            trx.hide(this.dJcollectFragment).hide(this.dJfarmsFragment).hide(this.userTabFragment).hide(this.dJstatisticFragment)
                    .add(R.id.frame_container, this.dJzhuangchListFragment).show(this.dJzhuangchListFragment).commit();
        }

    }

    @Override
    public void initializeAfter() {
        //提示窗口
        int d = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if (d > 20)
            getTips();

        //权限申请
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissionList = new ArrayList<String>();
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permissions[i]);
                }
            }
            if (!permissionList.isEmpty()) {
                String[] permissiones = permissionList.toArray(new String[permissionList.size()]);
                ActivityCompat.requestPermissions(this, permissiones, 2);
            }
        }

    }

    public void getTips() {
        // Posts the user key and department id as a form, with the user type added to the query
        // string. A non-empty body is shown as a tip dialog; failures are only logged.
        String userKey = UserSession.getInstance(this).getUserKey();
        String usertype = UserSession.getInstance(this).getTypeString();
        String deptid = UserSession.getInstance(this).getDepartmentId();
        RequestBody form = new FormEncodingBuilder().add("userkey", userKey).add("departmentid", deptid).build();
        String url = "https://api.example/Ajax/EntryAction?method=Indexts" + "&typestring=" + usertype;
        Request request = new Request.Builder().url(url).post(form).build();
        AsyncHttp.enqueue2(request, new HttpCallback() {
            @Override
            public void onResponse(Response response) {
                try {
                    // string() reads the whole body; any exception while reading or showing is
                    // caught and printed, so no dialog appears.
                    String result = response.body().string();
                    // An empty body, or one containing 不正确, produces no dialog.
                    if (result != null && result.length() > 0 && !result.contains("不正确")) {
                        showDialog(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // Network errors are logged under the tag "getvcode" and otherwise ignored.
                AppLogger.info("getvcode", e.getMessage());


            }
        });
    }

    private void showDialog(String messge) {
        // Builds a custom non-cancelable dialog from dialog_miantab_tip_layout, so the OK text is
        // the only way to close it.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        LinearLayout tipDialog = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_miantab_tip_layout, null);
        TextView notice_content = ((TextView) tipDialog.findViewById(R.id.notice_content));
        // The message is rendered as HTML, and the scrolling movement method lets long tips scroll
        // inside the TextView.
        notice_content.setText(Html.fromHtml(messge));
        notice_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView notice_tite = ((TextView) tipDialog.findViewById(R.id.notice_tite));
        notice_tite.setText("温馨提示");
        TextView tv_ok = ((TextView) tipDialog.findViewById(R.id.text_ok));
        TextView tv_cancel = ((TextView) tipDialog.findViewById(R.id.text_cancel));
        // INVISIBLE rather than GONE keeps the cancel button's space in the layout while hiding
        // it.
        tv_cancel.setVisibility(View.INVISIBLE);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(tipDialog);
        alertDialog.setCancelable(false);
        alertDialog.show();


    }

    @Override
    public int setLayout() {
        // The layout must contain main_radiogroup, frame_container and every tab id looked up in
        // createViews, since each lookup result is used without a null check.
        return R.layout.activity_main_tab;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onGlobalLayout() {

    }

    @Override
    public void initializeBefore() {
        ButterKnife.bind(this);
        AppInitializer.init(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned only after super.onCreate returns; code that runs during the superclass call
        // still sees the previous value or null.
        instance = this;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the dead-pig registration fragment reference is cleared here; the other fragment
        // fields keep their values.
        if (bingSiZhuDengJiFragment != null) bingSiZhuDengJiFragment = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs on every state save while the network is available; without a network it only shows
        // a toast.
        if (NetworkUtil.isNetworkAvailable(this)) {
            // The task gets the installed version code as a string. The callback reads path,
            // versionInfo, versionName and versionCode from the JSON; Gson's get returns null for
            // a missing key, so a missing field makes the following call throw.
            VersionCheckTask vTask = new VersionCheckTask(MainTabActivity.this, new VersionCheckTask.ResultCallback() {
                @Override
                public void fillResult(JsonObject json) {
                    if (json != null) {
                        Intent intent = new Intent();
                        intent.setClass(MainTabActivity.this, LoginActivity.class);
                        String googleURL = json.get("path").getAsString();
                        String text = json.get("versionInfo").getAsString();
                        String versionName = json.get("versionName").getAsString();
                        int versionCode = json.get("versionCode").getAsInt();
                        intent.putExtra("info", text);
                        intent.putExtra("apkurl", googleURL);
                        intent.putExtra("versionCode", versionCode);
                        intent.putExtra("versionName", versionName);
                        // LoginActivity is opened with the update details only when the server
                        // code is higher, e.g. installed 12 and server 13 starts it, while 13 and
                        // 13 do not.
                        if (VersionUtil.getVersionCode(MainTabActivity.this) < versionCode) {
                            startActivity(intent);
                        }
                    }
                }
            });
            vTask.execute(String.valueOf(VersionUtil.getVersionCode(MainTabActivity.this)));
        } else {
            showToast(getString(R.string.network_not_connected));
        }
    }

    /**
     * Six permissions, checked one by one in initializeAfter; only the ones still missing are
     * requested.
     */
    private static final String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_LOGS
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here: the first press shows a hint and starts a 3000 ms reset,
        // and a second press within that window moves the task to the background without finishing
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                Toast.makeText(this, "再按一次回到桌面", Toast.LENGTH_SHORT).show();
                // Each first press creates a new Timer whose task clears the static flag on the
                // timer's own thread.
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {

                    @Override
                    public void run() {
                        isExit = false;
                    }
                };
                timer.schedule(task, 3000);
            } else {

                this.moveTaskToBack(true);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 is the permission request from initializeAfter. Whether permissions were granted
        // or denied, the first tab of the user's group reloads: statistic for "col", unloading
        // registration for "trea", and the dongjian statistic for any other non-empty type. An
        // empty type reloads nothing.
        switch (requestCode) {
            case 2:
                String type = UserSession.getInstance(this).getTypeString();
                if (type.equals("col") && statisticFragment != null) {
                    statisticFragment.initData();
                } else if (type.equals("trea") && xieCheDengJiListFragment != null) {
                    xieCheDengJiListFragment.refreshResult();
                } else if (type.length() > 0 && dJstatisticFragment != null) {
                    dJstatisticFragment.initData();
                }
                break;
            default:
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


}
