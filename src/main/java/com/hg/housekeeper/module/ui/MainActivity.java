package com.hg.housekeeper.module.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.event.ChatPermissionEvent;
import com.hg.housekeeper.data.event.CoursePermissionEvent;
import com.hg.housekeeper.data.event.MessageEvent;
import com.hg.housekeeper.data.model.UpgradeInfo;
import com.hg.housekeeper.module.dialog.RemindDialog;
import com.hg.housekeeper.module.dialog.VersionDialog;
import com.hg.housekeeper.module.ui.chat.ChatListFragment;
import com.hg.housekeeper.module.ui.chat.IKeyDown;
import com.hg.housekeeper.module.ui.personal.PersonalMainFragment;
import com.hg.housekeeper.module.ui.recommend.RecommendMainFragment;
import com.hg.housekeeper.module.widge.ForbidScrollViewPager;
import com.hg.housekeeper.utils.NotificationUtils;
import com.jakewharton.rxbinding.support.v4.view.RxViewPager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.utils.AppUtils;
import com.zt.baseapp.utils.BarUtils;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import nucleus.factory.RequiresPresenter;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：主界面
 */

@RequiresPresenter(MainPresenter.class)
public class MainActivity extends BaseActivity<MainPresenter> {

    private static final String KEY_MSG= "isShowMessageList";
    private ForbidScrollViewPager vpContent;
    private TextView tvHomePage;
    private TextView tvRecommend;
    private TextView tvMessage;
    private TextView tvPersonal;
    private TextView tvCourse;
    private RelativeLayout rlMessage;
    private RelativeLayout rlCourse;
    private TextView tvNum;
    private Fragment[] fragments;

    public static Bundle buildBundle(boolean isShowMessage) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_MSG, isShowMessage);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    //初始化
    @Override
    protected void initView() {
        //底部菜单
        rlCourse = (RelativeLayout) findViewById(R.id.rlCourse);
        rlMessage = (RelativeLayout) findViewById(R.id.rlMessage);
        tvNum = (TextView) findViewById(R.id.tvNum);
        tvHomePage = (TextView) findViewById(R.id.tvHomePage);
        tvRecommend = (TextView) findViewById(R.id.tvRecommend);
        tvCourse = (TextView) findViewById(R.id.tvCourse);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        tvPersonal = (TextView) findViewById(R.id.tvPersonal);
        //视图界面
        vpContent = (ForbidScrollViewPager) findViewById(R.id.vpContent);
        vpContent.setScroll(false);

        fragments = new Fragment[]{
                new HomeFragment(),
                new CourseFragment(),
                new RecommendMainFragment(),
                new ChatListFragment(),
                new PersonalMainFragment()
        };

        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments[position] = fragment;
                return fragment;
            }

        });

        boolean isShowMessageList = getIntent().getBooleanExtra(KEY_MSG,false);
        if (!isShowMessageList) {
            switchMenu(tvHomePage);
            vpContent.setCurrentItem(0,false);
        } else {
            switchMenu(tvMessage);
            vpContent.setCurrentItem(3,false);
        }
    }

    //受到聊天权限的通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatPermission(ChatPermissionEvent chat) {
        rlMessage.setVisibility(chat.data?View.VISIBLE:View.GONE);
    }

    //受到课程权限的通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void coursePermission(CoursePermissionEvent course){
        rlCourse.setVisibility(course.data?View.VISIBLE:View.GONE);
    }

    @Override
    protected void initData() {
        if(!NotificationUtils.isNotificationEnabled(this)
                && !((boolean)SPHelp.getAppParam("isSetNotify",false))){
            SPHelp.setAppParam("isSetNotify", true);
            BaseDialog.DialogContent dialogContent = new BaseDialog.DialogContent("取消", "去开启")
                    .setContent("未开启通知权限，无法获得消息推送");
            RemindDialog.show(this, dialogContent)
                    .setOnDialogRightListener(() -> NotificationUtils.open(this));
        }

    }

    //设置事件
    @Override
    protected void setListener() {
        RxViewPager.pageSelections(vpContent)
                .subscribe(v -> {
                    //教程、资讯、信息页使用深色状态栏图标
                    BarUtils.setStatusBarLightMode(this, v == 1 || v == 2|| v == 3);
                    switchMenu(
                            v == 0 ? tvHomePage :
                            v == 1 ? tvCourse :
                            v == 2 ? tvRecommend :
                            v == 3 ? tvMessage:
                            tvPersonal);

                });

        //首页
        ClickView(R.id.rlHomePage)
                .subscribe(v -> {
                    switchMenu(tvHomePage);
                    vpContent.setCurrentItem(0, false);
                });
        //教程
        ClickView(R.id.rlCourse)
                .subscribe(v -> {
                    switchMenu(tvCourse);
                    vpContent.setCurrentItem(1, false);
                });
        //推荐
        ClickView(R.id.rlRecommend)
                .subscribe(v -> {
                    switchMenu(tvRecommend);
                    vpContent.setCurrentItem(2, false);
                });
        //消息
        ClickView(rlMessage)
                .subscribe(v -> {
                    switchMenu(tvMessage);
                    vpContent.setCurrentItem(3, false);
                });
        //个人中心
        ClickView(R.id.rlPersonal)
                .subscribe(v -> {
                    switchMenu(tvPersonal);
                    vpContent.setCurrentItem(4, false);
                });
    }

    //切换底部菜单的选中状态和图标
    private void switchMenu(TextView tvMenu) {

        tvHomePage.setSelected(false);
        tvRecommend.setSelected(false);
        tvMessage.setSelected(false);
        tvPersonal.setSelected(false);
        tvCourse.setSelected(false);

        tvMenu.setSelected(true);

        Drawable homePage = getResources().getDrawable(R.drawable.ic_home_page_not_select);
        homePage.setBounds(0, 0, homePage.getMinimumWidth(), homePage.getMinimumHeight());
        tvHomePage.setCompoundDrawables(null, homePage, null, null);

        Drawable recommend = getResources().getDrawable(R.drawable.ic_home_recommend_not_select);
        recommend.setBounds(0, 0, recommend.getMinimumWidth(), recommend.getMinimumHeight());
        tvRecommend.setCompoundDrawables(null, recommend, null, null);

        Drawable message = getResources().getDrawable(R.drawable.ic_home_message_not_select);
        message.setBounds(0, 0, message.getMinimumWidth(), message.getMinimumHeight());
        tvMessage.setCompoundDrawables(null, message, null, null);

        Drawable personal = getResources().getDrawable(R.drawable.ic_home_per_not_select);
        personal.setBounds(0, 0, personal.getMinimumWidth(), personal.getMinimumHeight());
        tvPersonal.setCompoundDrawables(null, personal, null, null);

        Drawable course = getResources().getDrawable(R.drawable.ic_home_course_not_select);
        course.setBounds(0, 0, course.getMinimumWidth(), course.getMinimumHeight());
        tvCourse.setCompoundDrawables(null, course, null, null);

        String mString = tvMenu.getText().toString();

        Drawable d = null;

        if (mString.equals("首页")) {
            d = getResources().getDrawable(R.drawable.ic_home_page_select);
        }
        else if (mString.equals("教程")) {
            d = getResources().getDrawable(R.drawable.ic_home_course_select);
        }
        else if (mString.equals("资讯")) {
            d = getResources().getDrawable(R.drawable.ic_home_recommend_select);
        }
        else if (mString.equals("信息")) {
            d = getResources().getDrawable(R.drawable.ic_home_message_select);
        } else if (mString.equals("我的")) {
            d = getResources().getDrawable(R.drawable.ic_home_per_select);
        }

        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        tvMenu.setCompoundDrawables(null, d, null, null);
    }

    //检测更新
    public void showVersionDialog(UpgradeInfo mUpgrade) {
        if (mUpgrade != null && mUpgrade.isNeedUpgrade()) {
            VersionDialog mVersionDialog = VersionDialog.show(this,
                    new BaseDialog.DialogContent(getString(R.string.dialog_later), getString(R.string.dialog_upgrade))
                            .setTitle(getString(R.string.dialog_title_upgrade))
                            .setContent(mUpgrade.getAppInfo()));
            mVersionDialog.setCancelable(mUpgrade.mIgnore);
            mVersionDialog.setLeftVisible(mUpgrade.mIgnore);
            mVersionDialog.setOnDialogLeftListener(() -> mVersionDialog.dismiss());

            String fileName = "Housekeeper" + TimeUtils.getNowTimeString("yyyy-MM-dd") + ".apk";
            mVersionDialog.setOnDialogRightListener(() -> {
                if (mVersionDialog.getTvRight().getText().equals(getString(R.string.dialog_upgrade))) {
                    if (TextUtils.isEmpty(mUpgrade.mAppUrl)) {
                        mVersionDialog.dismiss();
                    } else {
                        downLoadAppFile("https://test.app.example/" + mUpgrade.mAppUrl, fileName, mVersionDialog);
                    }
                } else {
                    AppUtils.installApp(this, getPresenter().getDownLoadFileDir() + "/" + fileName);
                }
            });
        }
    }

    //下载文件
    private void downLoadAppFile(String url, String fileName, VersionDialog dialog) {
        String s = "0%";
        showLoadingDialog(getString(R.string.dialog_downloading) + s);
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(getPresenter().getDownLoadFileDir(), fileName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                //无法连接网络
                if (e instanceof UnknownHostException || e instanceof ConnectException) {
                    ToastUtil.showToast(R.string.load_no_network);
                }
                //连接中断或超时
                else if (e instanceof SocketException || e instanceof SocketTimeoutException) {
                    ToastUtil.showToast(R.string.load_time_out);
                } else {
                    ToastUtil.showToast(e.toString());
                }
                closeLoadingDialog();
            }

            @Override
            public void onResponse(File response, int id) {
                dialog.setRightText(getString(R.string.dialog_install));
                ToastUtil.showToast(R.string.main_toast_install);
                closeLoadingDialog();
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                //数据 0-1之间，total文件总大小
                setLoadText(getString(R.string.dialog_downloading) + (int) (progress * 100) + "%");
            }
        });
    }


    //消息界面处理返回键事件
    public boolean reStoreMessage() {
        boolean flag = false;
        for (Fragment f : fragments) {
            if (f instanceof IKeyDown) {
                //消息界面的返回键事件
                flag = ((IKeyDown) f).onKeyBackPresss();
                break;
            }
        }
        return flag;
    }

    //消息界面下优先关闭输入面板
    @Override
    public void onBackPressed() {
        if (vpContent.getCurrentItem() == 3) {
            boolean isChat = reStoreMessage();
            if (!isChat) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    //接收到消息更新的通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(MessageEvent messageEvent){
        getPresenter().refreshMessage();
    }

    public void showMessageNum(Integer num){
        tvNum.setVisibility(num == 0 ? View.GONE : View.VISIBLE);
        tvNum.setText(new StringBuilder(
                num < 99 ? Integer.toString(num) : Integer.toString(99))
                .append(num < 99 ? "" : "+"));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        for(Fragment frag : fragments){
            frag.onActivityResult(requestCode, resultCode, data);
        }

    }
}
