/*
 * Holds process-wide state for the app: a static instance, the RtcEngine and its RtcHandler, an
 * EngineConfig and the current UserInfo. onCreate runs the setup in a fixed order: it publishes
 * the instance, starts the X5 web kernel through QbSdk, creates the engine, then loads saved
 * preferences into the config. The engine reports its events to listenerRegistry, so handlers
 * registered through addListener receive them. Other code reaches all of this through getInstance
 * and the getters.
 */
package com.jalvonor;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import app.common.LogFileHelper;
import app.common.PrefsHelper;

import com.jalvonor.data.model.UserInfo;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import com.jalvonor.handler.RtcHandler;
import com.jalvonor.rtc.AgoraEventHandler;
import com.jalvonor.rtc.EngineConfig;
import com.jalvonor.rtc.EventHandler;
import com.jalvonor.rtc.stats.StatsManager;

import io.agora.rtc.RtcEngine;

public class BaseApplication extends Application {
   /**
    * Set only in onCreate, so getInstance returns null before the application has been created.
    */
   public static BaseApplication instance;

    /**
     * Stays null if engine creation in onCreate throws.
     */
    public RtcEngine rtcEngine;

   public EngineConfig config = new EngineConfig();
    public UserInfo userInfo;

    public RtcHandler rtcHandler;

    /**
     * Passed to RtcEngine.create as the engine's event handler; addListener and removeListener
     * change the handlers it forwards to.
     */
    public AgoraEventHandler listenerRegistry = new AgoraEventHandler();
   public StatsManager statsHelper = new StatsManager();

   public static BaseApplication getInstance() {
        return instance;
    }

    public EngineConfig getConfig() { return config; }

    /**
     * Ends the app by killing its own process, found by its pid.
     */
    public void exitApp()
   {
       // 结束当前进程
       int myPid = android.os.Process.myPid();
       android.os.Process.killProcess(myPid);
       System.exit(0);
   }

    public RtcHandler getRtcHandler(){return rtcHandler;}

   @Override
   public void onCreate() {
      super.onCreate();
       // Assigned first, so getInstance already returns this object during every later setup step.
       instance = this;
      initPlaceholder();
       initX5Sdk();

      // Any exception from engine creation, log setup or handler init is printed and swallowed.
      // Fields assigned before the failing step keep their values, so rtcEngine can be set while
      // rtcHandler stays null.
      try {
         rtcEngine = RtcEngine.create(getApplicationContext(), getString(R.string.private_app_id), listenerRegistry);
          rtcEngine.setLogFile(LogFileHelper.getLogFilePath(this));
         rtcHandler = new RtcHandler(this);
         rtcHandler.init();
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Runs even when engine setup failed, so the config always gets its saved values.
      loadPreferences();
   }

   @Override
   public void onTerminate() {
      super.onTerminate();
      RtcEngine.destroy();
   }

    public final void initPlaceholder() {
    }

    /**
     * Missing keys fall back to defaults: UID -1, profile index 2, stats off, and every mirror
     * index 0. The stats flag goes to both the config and statsHelper so the two agree.
     */
    public final void loadPreferences() {
        SharedPreferences pref = PrefsHelper.getPrefs(getApplicationContext());

        config.setUserId(pref.getInt("UID", -1));
        config.setVideoDimenIndex(pref.getInt("pref_profile_index", 2));
        boolean enableStats = pref.getBoolean("pref_enable_stats", false);
        config.setEnableStats(enableStats);
        statsHelper.enableStats(enableStats);
        config.setMirrorLocalIndex(pref.getInt("pref_mirror_local", 0));
        config.setMirrorRemoteIndex(pref.getInt("pref_mirror_remote", 0));
        config.setMirrorEncodeIndex(pref.getInt("pref_mirror_encode", 0));
    }


    /**
     * 引入腾讯X5内核
     */
    public final void initX5Sdk()
    {
        // Only logs whether the web view finished initialising; core init completion is ignored.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback()
        {
            @Override public void onViewInitFinished(boolean b)
            {
                Log.d("QbSdk", " onViewInitFinished is " + b);
            }

            @Override public void onCoreInitFinished()
            {
            }
        };
        // Logs download progress and the download and install results of the kernel.
        QbSdk.setTbsListener(new TbsListener()
        {
            @Override public void onDownloadFinish(int i)
            {
                Log.d("QbSdk", " onDownloadFinish ");
            }

            @Override public void onInstallFinish(int i)
            {
                Log.d("QbSdk", " onInstallFinish ");
            }

            @Override public void onDownloadProgress(int i)
            {
                Log.d("QbSdk", " onDownloadProgress " + i);
            }
        });
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);

    }


    public void addListener(EventHandler callback) {
        listenerRegistry.addHandler(callback);
    }

    public void removeListener(EventHandler callback) {
        listenerRegistry.removeHandler(callback);
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    public void setUserInfo(UserInfo userInfo)
    {
        this.userInfo = userInfo;
    }

    public UserInfo  getUserInfo()
    {
        return this.userInfo;
    }

    public StatsManager getStatsHelper() {
        return statsHelper;
    }
}
