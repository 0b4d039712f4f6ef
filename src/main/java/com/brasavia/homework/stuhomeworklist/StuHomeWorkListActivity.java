/*
 * Shows a student homework or cloud exam list. A ViewPager holds list fragments under a tab
 * indicator, a subject picker pushes the chosen subject id into the fragments, and a user header
 * opens a popup. startWithPosition sets a process-wide flag before launch, and that flag decides
 * the mode: initViews reads it for the title, the adapter's mode and a report code, and onDestroy
 * reads it again for its own report code. Login events arriving over EventBus refresh the header
 * and every fragment. Each onResume starts a school config fetch unless the app is in checking
 * mode.
 */
package com.brasavia.homework.stuhomeworklist;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brasavia.common.config.Flags.ModeSwitch;
import com.brasavia.common.school.SchoolConfigHelper;
import com.brasavia.common.subjecthelper.SubjectBean;
import com.brasavia.common.subjecthelper.SubjectPopupHelper;
import com.brasavia.common.user.stuuser.UserInfoHelper;
import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.common.view.ViewPagerTitleAdapter;
import com.brasavia.homework.stuhomeworklist.adapter.StuHomeWorkListFragmentAdapter;
import com.brasavia.homework.stuhomeworklist.fragment.StuHomeWorkListFragment;
import com.brasavia.homework.stuhomeworklist.view.HeadPopupView;
import com.drabelia.mkbase.base.BaseActivity;
import com.drabelia.mkbase.pointreport.model.PointNormal;
import com.drabelia.mkbase.utils.LogUtils;

import app.base.core.event.LoginEvent;
import app.base.homework.ColorIds;
import app.layout.DrawableIds;
import app.layout.LayoutIds;
import app.base.homework.StringIds;
import app.base.homework.ViewIds;
import app.config.flags.Flags;
import app.screen.orientation.ScreenOrientation;

import io.reactivex.disposables.Disposable;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述： 学生作业列表
 *
 */
public class StuHomeWorkListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private CommonHeaderView headerView;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private StuHomeWorkListFragmentAdapter pagerAdapter;
    private TextView subjectNameView;
    private LinearLayout userLayout;
    private ImageView avatarView;
    private TextView userNameView;
    private SubjectPopupHelper subjectPopupHelper;
    private String subjectId;
    /**
     * Holds the config fetch so that onResume does not start a second one while the first is still
     * running.
     */
    private Disposable requestDisposable;
    private PopupWindow popupWindow;
    private HeadPopupView headPopupView;

    /**
     * The flag is set before the activity starts so that initViews can read it. homeWorkType true
     * means exam mode: the flag becomes false and the title turns to "云考试". position selects the
     * first page shown.
     */
    public static void startWithPosition(Context context, int position,
                                         boolean homeWorkType) {
        Flags.INSTANCE.setEnabled(!homeWorkType);
        Intent intent = new Intent(context, StuHomeWorkListActivity.class);
        intent.putExtra("INTENT_OPEN_POSITION", position);
        intent.putExtra("INTENT_HOMEWORK_EXAMINATION", homeWorkType);
        context.startActivity(intent);

    }

    /**
     * 打开云考试
     *
     * @param context Context
     */
    public static void startExamination(Context context) {
        startWithPosition(context, 0, true);
    }

    /**
     * 打开作业
     *
     * @param context Context
     */
    public static void startHomework(Context context) {
        startWithPosition(context, 0, false);
    }

    /**
     * Requires headPopupView to exist; initViews creates it before making the first call here. The
     * popup gets the name even when it is empty, while the header falls back to "请登录". The avatar
     * is loaded circle-cropped and uses the default drawable while loading and on error.
     */
    public void refreshUserInfo() {
        headPopupView.userNameView.setText(UserInfoHelper.getRealName());
        if (!TextUtils.isEmpty(UserInfoHelper.getRealName())) {
            userNameView.setText(UserInfoHelper.getRealName());
        } else {
            userNameView.setText("请登录");
        }
        Glide.with(this).asBitmap().load(UserInfoHelper.getAvatar())
                .placeholder(DrawableIds.home_avatar)
                .error(DrawableIds.home_avatar).apply(new RequestOptions().circleCrop())
                .into(avatarView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.tv_subject) {
            // The helper is created lazily and then reused on later taps.
            if (subjectPopupHelper == null) {
                subjectPopupHelper = new SubjectPopupHelper();
            }
            View anchorView = findViewById(ViewIds.tv_subject);
            // The current subjectId is passed in so the popup knows the present selection. Only
            // fragments whose subject differs from the chosen one are updated and reloaded; the
            // callback returns null to satisfy the Kotlin Unit return type.
            subjectPopupHelper.showSubjectPop(this, anchorView, new Function1<SubjectBean, Unit>() {
                @Override
                public Unit invoke(SubjectBean subjectBean) {
                    subjectId = subjectBean.getId();
                    subjectNameView.setText(subjectBean.getSubject_name());
                    List<StuHomeWorkListFragment> list = pagerAdapter.getFragments();
                    for (StuHomeWorkListFragment fragment : list) {
                        if (!TextUtils.equals(subjectBean.getId(), fragment.getSubjectId())) {
                            fragment.setSubjectId(subjectBean.getId());
                            fragment.onRefresh();
                        }
                    }
                    return null;
                }
            }, subjectId);

        } else if (v.getId() == ViewIds.layout_user) {
            headPopupView.showPopupWindow(v);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running for a subscriber that was never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The report code is chosen by the same mode flag that initViews read.
        if (Flags.INSTANCE.isEnabled()) {
            PointNormal.save("0008");
        } else {
            PointNormal.save("0070");
        }
    }

    @Override
    public void onPageSelected(final int position) {

        // The size check skips positions that have no fragment yet; otherwise the newly selected
        // page reloads its data.
        if (pagerAdapter != null && pagerAdapter.getFragments().size() > position) {
            StuHomeWorkListFragment item = pagerAdapter.getFragments().get(position);
            item.refreshData();
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_stu_home_work_list;
    }

    @Override
    protected void initViews() {
        headerView = findViewById(ViewIds.mHeaderView);
        viewPager = findViewById(ViewIds.hwListViewPager);
        magicIndicator = findViewById(ViewIds.hwListIndicator);
        subjectNameView = findViewById(ViewIds.tv_subject);
        userLayout = findViewById(ViewIds.layout_user);
        avatarView = findViewById(ViewIds.iv_avatar);
        userNameView = findViewById(ViewIds.tv_user_name);
        // The subject label and the user area both route to onClick.
        subjectNameView.setOnClickListener(this);
        userLayout.setOnClickListener(this);

        subjectNameView.setOnClickListener(this);
        // The header's listener reacts only to its back icon.
        headerView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == ViewIds.iv_back) {
                    finish();
                }
            }
        });

        headPopupView = new HeadPopupView(this);
        if (!Flags.INSTANCE.isEnabled()) {
            headerView.setTitle("云考试");
        }
        // The adapter receives true in exam mode, matching the title choice above.
        pagerAdapter = new StuHomeWorkListFragmentAdapter(this, getSupportFragmentManager(), !Flags.INSTANCE.isEnabled());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Keeps up to two pages on each side of the current page alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(2);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setBackgroundColor(getResources().getColor(ColorIds.color_background_white));
        commonNavigator.setAdjustMode(true);
        // Tab titles come from the same adapter, so the tabs line up with the pages.
        final ViewPagerTitleAdapter magicAdapter = new ViewPagerTitleAdapter(viewPager, pagerAdapter.getTabTitles());

        commonNavigator.setAdapter(magicAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // 注册事件总线
        EventBus.getDefault().register(this);

        // Checking mode hides the user area and shows the back button instead; otherwise the
        // reverse applies.
        if (ModeSwitch.isChecking) {
            userLayout.setVisibility(View.GONE);
            headerView.setBackVisible(true);
        } else {
            userLayout.setVisibility(View.VISIBLE);
            headerView.setBackVisible(false);
        }
        refreshUserInfo();
        // A long press reports logs tagged with the user's name, and returning true consumes the
        // press so no click follows.
        userLayout.setOnLongClickListener(v -> {
            LogUtils.Companion.reportLog(UserInfoHelper.getRealName());
            return true;
        });
        // Falls back to page 0 when no intent or extra is present.
        int index = 0;
        if (getIntent() != null) {
            index = getIntent().getIntExtra("INTENT_OPEN_POSITION", 0);
        }
        viewPager.setCurrentItem(index);
        // Records a page-open code for the current mode, paired with the codes saved in onDestroy.
        if (Flags.INSTANCE.isEnabled()) {
            PointNormal.save("0007");
        } else {
            PointNormal.save("0067");
        }
        // The observer is bound to this activity's lifecycle. Each change updates the popup's
        // orientation label and icon, then applies the orientation to this screen.
        ScreenOrientation.orientationLive.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isPortrait) {
                if (isPortrait) {
                    headPopupView.orientationSwitchView.setText(StringIds.screen_portrait);
                    headPopupView.orientationIconView.setBackgroundResource(DrawableIds.icon_shupin_blue);
                } else {
                    headPopupView.orientationSwitchView.setText(StringIds.screen_landscape);
                    headPopupView.orientationIconView.setBackgroundResource(DrawableIds.icon_heng_blue);
                }
                ScreenOrientation.applyOrientation(StuHomeWorkListActivity.this);
            }
        });
    }

    /**
     * 登录状态变化时刷新用户信息和列表
     *
     * @param event event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeLoginEvent(LoginEvent event) {
        // On a login change, every fragment reloads, not only the visible one.
        refreshUserInfo();
        if (pagerAdapter != null) {
            List<StuHomeWorkListFragment> list = pagerAdapter.getFragments();
            for (StuHomeWorkListFragment fragment : list) {
                fragment.onRefresh();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!ModeSwitch.isChecking) {
            // Returns early while an earlier fetch is still in flight. The fetched configs and
            // errors are both ignored here.
            if (requestDisposable != null && !requestDisposable.isDisposed()) {
                return;
            }
            requestDisposable = SchoolConfigHelper.fetchAllConfigs().subscribe(list -> {
            }, e -> {
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        return super.onTouchEvent(event);
    }
}
