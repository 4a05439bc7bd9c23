/*
 * Hosts four tab pages in one container and switches among them from a bottom navigation bar. All
 * four fragments stay attached, and a tab change only toggles which one is visible. Setup in
 * initParams runs in a fixed order: the fragment manager is taken first, then fragments are found
 * or created and the bar is built, then missing permissions are requested, and last the current
 * user's info is observed and stored app-wide. Tab positions 0 to 3 tie the bar items, the
 * fragments and the status bar colour together. HomeFragment can jump to tab 2 through the
 * listener this screen registers on it.
 */
package com.jalvonor.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.lorsarix.rapiddeveloplibrary.widget.bottomnavigation.BadgeItem;
import com.lorsarix.rapiddeveloplibrary.widget.bottomnavigation.BottomNavigationBar;
import com.lorsarix.rapiddeveloplibrary.widget.bottomnavigation.BottomNavigationItem;
import com.jalvonor.BaseApplication;
import com.jalvonor.R;
import com.jalvonor.base.SimpleActivity;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.dto.GetUserInfoDto;
import com.jalvonor.data.model.UserInfo;
import com.jalvonor.ui.fragment.ExpertsFragment;
import com.jalvonor.ui.fragment.HomeFragment;
import com.jalvonor.ui.fragment.MeetingsFragment;
import com.jalvonor.ui.fragment.MineFragment;

import app.common.StatusBarHelper;
import app.viewmodel.CurrentUserViewModel;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends SimpleActivity implements BottomNavigationBar.OnTabSelectedListener, HomeFragment.OnExpertsClickListener {
  @BindView(R.id.bottom_navigation_bar)
  public BottomNavigationBar bottomNavigationBar;
  @BindView(R.id.main_container)
  public FrameLayout mainContainer;
  /**
   * Taken in initParams before initFragments, which needs it for lookups and transactions.
   */
  public FragmentManager fragmentManager;
  public HomeFragment homeFragment;
  public MeetingsFragment meetingsFragment;
  public ExpertsFragment expertsFragment;
  public MineFragment mineFragment;
  /**
   * True for two seconds after the first back press; a second press inside that window exits the
   * app.
   */
  public boolean exitPending = false;
  /**
   * All three are requested together whenever any one is missing, and this same array is passed to
   * the request.
   */
  public String[] permissions = {
    Manifest.permission.RECORD_AUDIO,
    Manifest.permission.CAMERA,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
  };
  public CurrentUserViewModel viewModel;

  @Override
  public int getLayoutId() {
    return R.layout.activity_main;
  }

  @Override
  public void initParams(Bundle savedInstanceState) {
    StatusBarHelper.setStatusBarColor(this, Color.parseColor("#ededed"));
    StatusBarHelper.setLightMode(this);
    fragmentManager = getSupportFragmentManager();
    initPresenter();
    initFragments();
    checkPermissions();
    viewModel = new ViewModelProvider(this).get(CurrentUserViewModel.class);
    // Every result, success or failure, goes to saveUserInfo; observing with this screen as owner
    // stops delivery once it is destroyed.
    viewModel.getCurrentUserInfo().observe(this, dto -> {
      saveUserInfo(dto);
    });
  }

  @Override
  public void initView() {

  }

  public final void initPresenter() {
  }

  @Override
  public void onTabUnselected(int position) {

  }

  @Override
  public void onTabReselected(int position) {

  }

  /**
   * Positions follow the order items are added in initBottomNavigation: 0 home, 1 meetings, 2
   * experts, 3 mine. Each branch shows one fragment, hides the other three and sets that page's
   * status bar colour and mode. Any other position changes nothing. For example, position 3 shows
   * mineFragment with colour #0379FF, and it is the only branch that uses setDarkMode instead of
   * setLightMode.
   */
  @Override
  public void onTabSelected(int position) {
    if (position == 0) {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.show(homeFragment);
      transaction.hide(meetingsFragment);
      transaction.hide(expertsFragment);
      transaction.hide(mineFragment);
      transaction.commit();
      StatusBarHelper.setStatusBarColor(this, Color.parseColor("#ededed"));
      StatusBarHelper.setLightMode(this);
    } else if (position == 1) {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.hide(homeFragment);
      transaction.show(meetingsFragment);
      transaction.hide(expertsFragment);
      transaction.hide(mineFragment);
      transaction.commit();
      StatusBarHelper.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
      StatusBarHelper.setLightMode(this);
    } else if (position == 2) {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.hide(homeFragment);
      transaction.hide(meetingsFragment);
      transaction.show(expertsFragment);
      transaction.hide(mineFragment);
      transaction.commit();
      StatusBarHelper.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
      StatusBarHelper.setLightMode(this);
    } else if (position == 3) {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.hide(homeFragment);
      transaction.hide(meetingsFragment);
      transaction.hide(expertsFragment);
      transaction.show(mineFragment);
      transaction.commit();
      StatusBarHelper.setStatusBarColor(this, Color.parseColor("#0379FF"));
      StatusBarHelper.setDarkMode(this);
    }
  }

  /**
   * Stops at the first permission not granted and then asks for the whole array, so with only the
   * camera missing all three are still requested.
   */
  public final void checkPermissions() {
    boolean hasAllPermissions = true;
    for (String permission : permissions) {
      if (!hasPermission(permission)) {
        hasAllPermissions = false;
        break;
      }
    }
    if (!hasAllPermissions) {
      requestPermissions();
    }
  }

  @Override
  public void onExpertsClick() {
    // Goes through the bar rather than a transaction so the highlighted item moves too; index 2 is
    // the experts tab.
    bottomNavigationBar.selectTab(2);
  }

  public final void handleBackPress() {
    if (!exitPending) {
      // 首次按下返回键提示准备退出应用
      exitPending = true;
      showToast(getString(R.string.home_exit));
      // The timer task only clears the flag and never exits, so pressing once and waiting over
      // 2000 ms starts the cycle again from the toast.
      new Timer().schedule(new TimerTask() {
        @Override
        public void run() {
          // 容许2秒中重新输入返回键
          // 2秒内没有重新输入返回键就取消退出
          exitPending = false;
        }
      }, 2000);
    } else {
      // 容许退出就退出
      BaseApplication.getInstance().exitApp();
    }
  }

  /**
   * 设置底部导航栏
   */
  public final void initBottomNavigation() {
    BadgeItem badgeItem = new BadgeItem();
    badgeItem.setBorderWidth(4);
    badgeItem.setBackgroundColorResource(R.color.colorAccent);
    badgeItem.setText("99+");
    badgeItem.setHideOnSelect(false);

    bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
    bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);

    BottomNavigationItem item = new BottomNavigationItem(R.drawable.ic_tab_home_pressed, "首页");
    item.setInactiveIconResource(R.drawable.ic_tab_home_unpressed);
    item.setActiveColorResource(R.color.colorTheme);
    bottomNavigationBar.addItem(item);
    item = new BottomNavigationItem(R.drawable.ic_tab_meetings_pressed, "会议");
    item.setInactiveIconResource(R.drawable.ic_tab_meetings_unpressed);
    item.setActiveColorResource(R.color.colorTheme);
    bottomNavigationBar.addItem(item);
    item = new BottomNavigationItem(R.drawable.ic_tab_experts_pressed, "专家团队");
    item.setInactiveIconResource(R.drawable.ic_tab_experts_unpressed);
    item.setActiveColorResource(R.color.colorTheme);
    bottomNavigationBar.addItem(item);
    item = new BottomNavigationItem(R.drawable.ic_tab_mine_pressed, "我的");
    item.setInactiveIconResource(R.drawable.ic_tab_mine_unpressed);
    item.setActiveColorResource(R.color.colorTheme);
    bottomNavigationBar.addItem(item);

    // Position 0 matches the home fragment that initFragments has just shown, so the highlighted
    // item and the visible page agree on start.
    bottomNavigationBar.setFirstSelectedPosition(0);
    bottomNavigationBar.initialise();
    // Set last, after the items exist and the first position is chosen.
    bottomNavigationBar.setTabSelectedListener(this);
  }

  /**
   * 设置主界面上的fragment
   */
  public final void initFragments() {
    // Fragments are looked up by tag first so that, when the screen is re-created, the ones the
    // fragment manager restored are reused instead of a second copy being added. The tags
    // "class_fg" and "find_fg" belong to the meetings and experts pages.
    homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("home_fg");
    meetingsFragment = (MeetingsFragment) fragmentManager.findFragmentByTag("class_fg");
    expertsFragment = (ExpertsFragment) fragmentManager.findFragmentByTag("find_fg");
    mineFragment = (MineFragment) fragmentManager.findFragmentByTag("mine_fg");
    if (homeFragment == null) {
      // app刚刚打开时显示首页
      homeFragment = HomeFragment.newInstance();
      replaceFragment(R.id.main_container, homeFragment, "home_fg");
    }
    // Set on every run, including when the fragment was found by tag rather than created here.
    homeFragment.setListener(this);
    if (meetingsFragment == null) {
      meetingsFragment = MeetingsFragment.newInstance();
      replaceFragment(R.id.main_container, meetingsFragment, "class_fg");
    }
    if (expertsFragment == null) {
      expertsFragment = ExpertsFragment.newInstance();
      replaceFragment(R.id.main_container, expertsFragment, "find_fg");
    }
    if (mineFragment == null) {
      mineFragment = MineFragment.newInstance();
      replaceFragment(R.id.main_container, mineFragment, "mine_fg");
    }
    // 首次选中Home
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    // Same visibility as tab 0 in onTabSelected, so home is the starting page whether the
    // fragments were new or restored.
    transaction.show(homeFragment);
    transaction.hide(meetingsFragment);
    transaction.hide(expertsFragment);
    transaction.hide(mineFragment);
    transaction.commit();
    initBottomNavigation();
  }

  /**
   * True only when the platform reports PERMISSION_GRANTED for this screen's context.
   */
  public final boolean hasPermission(String permission) {
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
  }

  public final void requestPermissions() {
    // Request code 16 is the same value as the 0x10 case checked in onRequestPermissionsResult.
    ActivityCompat.requestPermissions(this, permissions, 16);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the back key goes to handleBackPress, and the method returns false for every key, the
    // back key included.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      handleBackPress();
    }
    return false;
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only request code 0x10, which is 16 from requestPermissions, is handled; other codes are
    // ignored.
    switch (requestCode) {
      case 0x10: {
        boolean grant = true;
        // Stops at the first denied entry; an empty grantResults leaves grant true, so no toast is
        // shown.
        for (int res : grantResults) {
          grant = res == PackageManager.PERMISSION_GRANTED;
          if (!grant) break;
        }
        if (!grant) showPermissionMissingToast();
        break;
      }
    }
  }

  public final void showPermissionMissingToast() {
    Toast.makeText(this, R.string.need_necessary_permissions, Toast.LENGTH_LONG).show();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  private void saveUserInfo(BaseDto<GetUserInfoDto> dto) {
    // On success the user info from the response is stored on the application instance. On failure
    // only a toast is shown, and any info stored earlier is left as it was.
    if (dto.isSuccess()) {
      UserInfo userInfo = dto.getData().getUseInfo();
      BaseApplication.getInstance().setUserInfo(userInfo);
    } else {
      showToast("获取用户信息失败");
    }
  }
}
