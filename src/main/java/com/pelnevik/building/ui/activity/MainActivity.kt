/*
 * Hosts the app's four-tab main screen and routes incoming intents, push payloads and URIs to the
 * right tab or page. Launch runs initEventAndData: SDK setup (gated on the stored privacy value),
 * the starting tab taken from the intent, URI routing, fragment creation and a
 * notification-permission prompt. Later intents come through onNewIntent; when one carries TYPE,
 * the stored "sp_main_type" is rewritten and every fragment is rebuilt. currentTab is shared by
 * tab selection, back handling, result forwarding and state saving, and "sp_main_type" decides
 * which home fragment is built, the status-bar style and whether the AI assistant float may
 * appear. The float is shown or hidden on tab changes, on presenter events and around pause and
 * resume.
 */
package com.pelnevik.building.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import com.afollestad.materialdialogs.GravityEnum
import com.amap.api.maps.MapsInitializer
import com.pelnevik.building.R
import com.pelnevik.building.common.app.BaseApplication
import com.pelnevik.building.common.data.protocol.PushItem
import com.pelnevik.building.common.data.protocol.VersionInfo
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.compressAllDelete
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.createIntent
import com.pelnevik.building.common.ext.delay
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.ui.activity.X5WebViewActivity
import com.pelnevik.building.common.utils.AppShortCutUtil
import com.pelnevik.building.common.utils.DataCleanManager
import com.pelnevik.building.common.utils.LogUtil
import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.common.utils.UrlParse
import com.pelnevik.building.common.webview.utils.TbsSdkHelper
import com.pelnevik.building.common.widget.easyfloat.EasyFloat
import com.pelnevik.building.common.widget.easyfloat.enums.SidePattern
import com.pelnevik.building.conference.config.XySdkConfig
import com.pelnevik.building.contract.MainContract
import com.pelnevik.building.home.data.protocol.AiChatServiceAccess
import com.pelnevik.building.presenter.MainPresenter
import com.pelnevik.building.push.helper.goNotificationSettings
import com.pelnevik.building.push.helper.isNotificationEnabled
import com.pelnevik.building.push.helper.PushHelper
import com.pelnevik.building.ui.dialog.VersionDialog
import com.pelnevik.building.ui.fragment.EnterpriseIndexFragment
import com.pelnevik.building.ui.fragment.MessageIndexFragment
import com.pelnevik.building.ui.fragment.ProjectIndexFragment
import com.pelnevik.building.ui.fragment.TopIndexFragment
import com.pelnevik.building.ui.fragment.UserIndexFragment
import com.gyf.immersionbar.ImmersionBar
import com.huantansheng.easyphotos.EasyPhotos
import com.dortanor.base.core.ext.displayHeight
import com.dortanor.base.core.ext.displayWidth
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.getBool
import com.dortanor.base.core.ext.getDrawable
import com.dortanor.base.core.ext.getInt
import com.dortanor.base.core.ext.getLong
import com.dortanor.base.core.ext.putInt
import com.dortanor.base.core.ext.putLong
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.setColor
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.BarUtils
import com.dortanor.base.core.utils.SpUtil
import com.umeng.message.PushAgent
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.support.RxErrorIgnoreUtil
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.plugins.RxJavaPlugins
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportFragment

@AndroidEntryPoint
@RouterAnno(
    host = "app",
    path = "main",
    desc = "主页"
)
/**
 * The presenter reports version info, message counts, push messages and AI-assistant availability
 * back through the MainContract.View callbacks overridden here.
 */
class MainActivity :
    Hilt_MainActivity<MainPresenter>(),
    MainContract.View {

    /** 首页索引 */
    private var homeTabIndex = 0

    /** 当前索引 */
    private var currentTab = 0

    /** 消息索引 */
    private val messageTabIndex = 1

    /** 浏览索引 */
    private val topTabIndex = 2

    /** 用户索引 */
    private val userTabIndex = 3

    /** 当前页面数组 */
    private var fragments: Array<ISupportFragment>? = null

    /** 首页按钮 */
    private val homeTabView by lazy { findViewById<TextView>(R.id.tabHome) }

    /** 消息页面按钮 */
    private val messageTabView by lazy { findViewById<TextView>(R.id.tabMessage) }

    /** 消息数量气泡 */
    private val messageCountView by lazy { findViewById<ImageView>(R.id.iv_message_count) }

    /** 浏览页面按钮 */
    private val topTabView by lazy { findViewById<TextView>(R.id.tabTop) }

    /** 用户页面按钮 */
    private val userTabView by lazy { findViewById<TextView>(R.id.tabUser) }

    /** 是否退出 */
    private var exitPending: Boolean = false

    /** 智能助手服务信息 */
    private var aiChatService: AiChatServiceAccess? = null

    /** 待检查版本标记：显示版本更新后置 true，onResume 时重新检查 */
    private var pendingVersionCheck = false

    /** onPause 时是否隐藏了浮窗 */
    private var floatHidden = false

    /** 跳转 URI */
    private var pendingUri: Uri? = null

     /** 初始化数据 */
     override fun initEventAndData() {
       // 初始化 SDK（已同意隐私协议时）
       initSdks();
       //当前位置
       currentTab = intent.getIntExtra("POSITION", homeTabIndex);
       // 处理 URI 跳转
       handleUriIntent(isFirstInit = true);
       //初始化当前界面
       initFragments(isFirstInit = true);
       // Reads the same intent that the earlier steps already used, so push data found at launch
       // is handled after the fragments exist.
       val intent=getIntent();
       //推送消息
       handlePushIntent(intent);
       // 检查通知权限
       checkNotificationPermission();
       //提前加载图片选择库
       EasyPhotos.preLoad(this);
     }

       /** 初始化点击事件 */
       override fun initListeners() {
          // Each tab button goes through selectTab, so a tap on the tab already showing still
          // refreshes the AI float but swaps no fragment.
          homeTabView.rxClick { selectTab(homeTabIndex) }
           messageTabView.rxClick { selectTab(messageTabIndex) }
          topTabView.rxClick { selectTab(topTabIndex) }
          userTabView.rxClick { selectTab(userTabIndex) }
         }

        /**
         * Runs the base window setup first and then applies the dark or light status-bar font for
         * the stored main type.
         */
        override fun initWindowFlags() {
            super.initWindowFlags()
            //设置状态栏
            applyStatusBarStyle()
        }

        override fun getLayout(): Int {
            return R.layout.app_activity_main;
        }

        /**
         * Runs on the UI thread because the caller's thread is not fixed. It resets the launcher
         * badge to 0 and clears notifications, then takes the foreground activity before
         * killOtherActivity, so that activity stays alive long enough to open LoginActivity and
         * finish itself.
         */
        override fun logout() {
            runOnUiThread {
                AppShortCutUtil.setCount(0, mContext);
                NotificationManagerCompat.from(mContext).cancelAll();
                val activity = BaseApplication.instance().currentActivity();
                BaseApplication.instance().killOtherActivity();
                //清除本地数据
                SpLoginManager.getInstance().clearLoginInfo();
                //跳转到登录界面
                activity?.startActivity(createIntent(activity, LoginActivity::class.java));
                activity?.finish();
            }
        }

        /**
         * Forwards every result to the fragment of the current tab only, which requires fragments
         * to be built and currentTab to be a valid index.
         */
        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data);
            (fragments!![currentTab] as SupportFragment).onActivityResult(requestCode, resultCode, data);
        }

         /**
          * Caches the service info so that later tab switches and resumes can consult it. The
          * check is posted to the content view, so it runs on the main thread after the current
          * message, and the float is shown only on the home tab when the stored main type is 2.
          */
         override fun onAiChatEvent(serviceAccess: AiChatServiceAccess?) {
            this.aiChatService = serviceAccess;
            findViewById<View>(android.R.id.content).post {
                if (serviceAccess != null && serviceAccess.isSupportAiChatService
                    && currentTab == homeTabIndex && getInt("sp_main_type") == 2) {
                    showAiChatFloat();
                } else {
                    hideAiChatFloat();
                }
            }
        }

        /**
         * The first back press on a non-home tab returns to home. On home, the home fragment may
         * consume it; otherwise the double-press exit flow starts.
         */
        override fun onBackPressedSupport() {
            if (currentTab != homeTabIndex) {
                selectTab(homeTabIndex);
            } else if (!fragments!![homeTabIndex].onBackPressedSupport()) {
                //再按一次退出应用
                confirmExit();
            }
        }

        /**
         * Deletes compressed files, releases the conference SDK and dismisses the float before the
         * base teardown.
         */
        override fun onDestroy() {
            compressAllDelete(this);
            // 释放会议服务
            XySdkConfig.release();
            EasyFloat.dismiss(null, true);
            super.onDestroy();
        }

        override fun onMessageCountEvent(sendEvent: Boolean) {
            this.loadMessageCount2(sendEvent);
        }

        /**
         * Replaces the activity intent first so that handleUriIntent, which reads getIntent(),
         * sees the new extras.
         */
        @SuppressLint("MissingSuperCall")
        override fun onNewIntent(intent: Intent) {
            super.onNewIntent(intent);
            setIntent(intent);
            // 处理 URI 跳转
            handleUriIntent(isFirstInit = false);
            //推送消息
            handlePushIntent(intent);
            // A TYPE extra switches the main type, defaulting to 1 when its value is missing, then
            // restyles the status bar and replaces all four fragments with ones built for the new
            // type.
            if (intent.hasExtra("TYPE")) {
                putInt("sp_main_type", intent.getIntExtra("TYPE", 1));
                //设置状态栏样式
                applyStatusBarStyle();
                // 重新初始化 fragments
                initFragments(isFirstInit = false);
            }
           }

         override fun onPause() {
            super.onPause();
            hideFloatOnPause();
        }

         /**
          * A null item is ignored. When removeTask is set, the activity starts itself again before
          * the tab check runs.
          */
         override fun onPushMessage(pushItem: PushItem?) {
             if (pushItem == null) return
             if (pushItem.removeTask) {
               startActivity(createIntent(this, MainActivity::class.java));
             }
            handlePushItem(pushItem);
        }

        /**
         * Setting currentTab to -1 makes selectTab treat no tab as visible, so it shows the saved
         * tab's fragment without trying to hide a previous one.
         */
        override fun onRestoreInstanceState(savedInstanceState: Bundle) {
            currentTab = -1;
            selectTab(savedInstanceState.getInt("POSITION"));
            super.onRestoreInstanceState(savedInstanceState);
        }

        /**
         * On every resume this schedules the float-restore check and refreshes the unread count
         * with events enabled; the version check repeats only while the last reported version
         * asked to be shown.
         */
        override fun onResume() {
            super.onResume();
            //恢复浮窗
             scheduleAiChatCheck();
            //未读消息数量
             loadMessageCount2(true);
            // 重新检查版本
            if (pendingVersionCheck) {
                pendingVersionCheck = false;
                mPresenter.checkVersion();
            }
           }

        /**
         * Saves the tab index under the same "POSITION" key that the launch intent and
         * onRestoreInstanceState read.
         */
        override fun onSaveInstanceState(outState: Bundle) {
            outState.putInt("POSITION", currentTab);
            super.onSaveInstanceState(outState);
        }

        override fun onStart() {
            super.onStart();
            uploadDeviceToken();
        }

        /**
         * The badge and stored count are capped at 99: a count of 150 stores and shows 99, and a
         * count of 42 stays 42. A zero count also clears every notification and hides the bubble.
         */
        override fun setMessageCount(count: Long, sendEvent: Boolean) {
            if (count == 0L) {
                NotificationManagerCompat.from(mContext).cancelAll();
            }
            messageCountView.visible { count > 0L }
            val messageCount = if (count > 99) {
                99;
            } else {
                count.toInt();
            }
            AppShortCutUtil.setCount(messageCount, mContext);
            // Posts the event only when the capped value differs from the stored one and the
            // caller asked for events, so repeated identical counts post nothing; the new value is
            // stored either way.
            if (getInt("sp_message_count", 0) != messageCount && sendEvent) {
                RxBus.post(BaseEvent(1004L, null));
            }
            putInt("sp_message_count", messageCount);
        }

        /**
         * The flag follows showVersion, so while updates keep being offered, each onResume asks
         * the presenter to check the version again.
         */
        override fun showVersion(version: VersionInfo) {
            pendingVersionCheck = version.showVersion;
            if (version.showVersion) {
                VersionDialog.show(mContext, version);
            }
        }

        override fun updateTokenSuccess() {
        }

        /** 上传 token */
        override fun uploadDeviceToken() {
            val deviceToken = PushAgent.getInstance(mContext).registrationId;
            if (!deviceToken.isNullOrEmpty()) {
                mPresenter.updatePushToken(deviceToken);
            }
        }

    //处理推送消息
    private fun handlePushIntent(intent: Intent)
    {
        // API 33 and higher use the typed getParcelableExtra. Older versions read an untyped
        // Parcelable, and anything that is not a PushItem becomes null, which handlePushItem
        // ignores.
        val item= if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            intent.getParcelableExtra("DATA",PushItem::class.java);
        }else{
            intent.getParcelableExtra<Parcelable>("DATA") as? PushItem;
        }
        handlePushItem(item);
        }

    //消息处理
    private fun handlePushItem(pushItem: PushItem?) {
            // Only a push item with checkTab set to true moves to the message tab; null or false
            // leaves the tab unchanged.
            if (pushItem?.checkTab == true){
                selectTab(messageTabIndex);
            }
        }

   /**
    * 选择 TAB
    * @param position TAB位置
    */
    private fun selectTab(position: Int) {
        val type= getInt("sp_main_type");
        updateAiChatFloat(position,type)
        if (currentTab != position ) {
            // With main type 1, entering the user tab switches the status bar to light font and
            // leaving it switches back to dark.
            if ((currentTab == userTabIndex||position==userTabIndex) && type == 1) {
                //进入或离开个人中心时更新状态栏字体颜色
                setStatusBarDarkFont(position!=userTabIndex);
            }
            // Negative positions, positions at or beyond the array size, or a call made before the
            // fragments exist leave the tab unchanged.
            if (fragments != null && position >= 0 && position < fragments!!.size) {
                if (currentTab == -1) {
                    showHideFragment(fragments!![position]);
                } else {
                    showHideFragment(fragments!![position],fragments!![currentTab]);
                }
                // currentTab changes only after a successful fragment swap, and the tab styles are
                // redrawn from the new index.
                currentTab = position;
               updateTabStyles();
            }
        }
    }

    /** 更新 TAB 样式(字体颜色和图标) */
       private fun updateTabStyles() {
           val type= getInt("sp_main_type");
            val homeNormalIcon = R.drawable.app_ic_tab_home_normal;
            val homePressedIcon = R.drawable.app_ic_tab_home_pressed;
            val messageNormalIcon = R.drawable.app_ic_tab_message_normal;
            val messagePressedIcon = R.drawable.app_ic_tab_message_pressed;
            val topNormalIcon = R.drawable.app_ic_tab_top_normal;
            val topPressedIcon = R.drawable.app_ic_tab_top_pressed;
            val userNormalIcon = R.drawable.app_ic_tab_user_normal;
            val userPressedIcon = R.drawable.app_ic_tab_user_pressed;
           if (currentTab == homeTabIndex) {
               styleTab(homeTabView, homePressedIcon, R.color.app_main_tab_color_selected);
               styleTab(messageTabView, messageNormalIcon, R.color.app_main_tab_color_normal);
               styleTab(topTabView, topNormalIcon, R.color.app_main_tab_color_normal);
               styleTab(userTabView, userNormalIcon, R.color.app_main_tab_color_normal);
               applyStatusBarMode(type==1);
            } else if (currentTab == messageTabIndex) {
               styleTab(homeTabView, homeNormalIcon, R.color.app_main_tab_color_normal);
               styleTab(messageTabView, messagePressedIcon, R.color.app_main_tab_color_selected);
               styleTab(topTabView, topNormalIcon, R.color.app_main_tab_color_normal);
               styleTab(userTabView, userNormalIcon, R.color.app_main_tab_color_normal);
               applyStatusBarMode(type==1);
            } else if (currentTab == topTabIndex) {
               styleTab(homeTabView, homeNormalIcon, R.color.app_main_tab_color_normal);
               styleTab(messageTabView, messageNormalIcon, R.color.app_main_tab_color_normal);
               styleTab(topTabView, topPressedIcon, R.color.app_main_tab_color_selected);
               styleTab(userTabView, userNormalIcon, R.color.app_main_tab_color_normal);
               applyStatusBarMode(type==1);
           } else if (currentTab == userTabIndex) {
               styleTab(homeTabView, homeNormalIcon, R.color.app_main_tab_color_normal);
               styleTab(messageTabView, messageNormalIcon, R.color.app_main_tab_color_normal);
               styleTab(topTabView, topNormalIcon, R.color.app_main_tab_color_normal);
               styleTab(userTabView, userPressedIcon, R.color.app_main_tab_color_selected);
               applyStatusBarMode(false);
           }
       }

    /**
     * The icon is placed as the top compound drawable, so it sits above the tab text.
     */
    private fun styleTab(tabText: TextView, drawableResId: Int, textColorResId: Int) {
           tabText.setColor(textColorResId);
           tabText.setCompoundDrawablesRelative(null,getDrawable(drawableResId, mContext), null, null);
       }

    /** 设置状态栏亮色模式 */
       private fun applyStatusBarMode(isLightMode: Boolean) {
           BarUtils.setStatusBarLightMode(this, isLightMode)
       }

    /** 显示浮窗 */
       private fun showAiChatFloat() {
           val isShowFloat = EasyFloat.isShow();
           if (isShowFloat) {
            return
           }
           // The float is kept between 16dp below the status bar and 48dp above the bottom edge,
           // across the full screen width, and it starts at the bottom end, raised by 200dp.
           val top = BarUtils.getStatusBarHeight() + dp2px(mContext, 16F);
           val right = mContext.displayWidth();
           val bottom = mContext.displayHeight() - dp2px(mContext, 48F);
           if (EasyFloat.getFloatView() == null) {
                EasyFloat.with(this)
                    // 设置浮窗xml布局文件，并可设置详细信息
                    .setLayout(R.layout.app_layout_enterprise_index_ai) { view ->
                        //设置布局里面的控件信息
                        view.findViewById<ImageButton>(R.id.ib_ai).setOnClickListener {
                            // A tap opens the assistant page only when the cached service has a
                            // non-empty URL, which is read at tap time, not when the float is
                            // built.
                            if (!aiChatService?.aiChatUrl.isNullOrEmpty()) {
                                X5WebViewActivity.start(
                                    mContext, aiChatService!!.aiChatUrl!!, "慧建智能助手"
                                )
                            }
                        }
                    }
                    .setBorder(0, top, right, bottom)
                    .setGravity(Gravity.END or Gravity.BOTTOM, 0, -dp2px(mContext, 200F))
                    .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                    //设置显示
                    .show()
            } else {
                EasyFloat.show()
            }
       }

    /** 显示设置通知的 dialog */
       private fun showNotificationDialog() {
          // The dialog is built with its last flag set to false and its content centered; "立即开启"
          // opens the system notification settings.
          createDialog(
              "提示",
              "您的通知未打开，\n这样会错过消息哦~",
              GravityEnum.CENTER,
              "立即开启",
              {
                  //跳转到系统通知设置
                  goNotificationSettings(this)
              },
              "忽略",
              {
                  //忽略后记录当天零点时间
                  val currentCal = Calendar.getInstance();
                  // Storing the start of today makes the seven-day wait in
                  // checkNotificationPermission count from midnight, not from the moment the user
                  // tapped ignore.
                  val time = TimeFormatUtils.getZeroTime(currentCal);
                  putLong("sp_notification_hint", time);
              },
              false
          ).contentGravity(GravityEnum.CENTER).show();
       }

    /** 设置状态栏字体颜色 */
       private fun setStatusBarDarkFont(isDarkFont: Boolean) {
           //设置沉浸式
           ImmersionBar.with(this).statusBarDarkFont(isDarkFont).init();
       }

    /** 隐藏浮窗 */
       private fun hideFloatOnPause() {
           // Records that the float was hidden by pausing, so scheduleAiChatCheck restores only a
           // float that was visible before the pause.
           if (EasyFloat.isShow()) {
               EasyFloat.hide()
               floatHidden = true
           }
       }

    /**
     * 延迟 1 秒检查 aiChatService，
     * onPause 时隐藏过浮窗且支持智能助手时恢复浮窗。
     */
       private fun scheduleAiChatCheck() {
           // The main type is read when the check is scheduled, not when the one-second delay
           // ends.
           val type= getInt("sp_main_type")
           delay(1000L) {
            // 只有 onPause 时隐藏过浮窗才处理
               if (floatHidden) {
                   // Restores the float and clears the flag only when the cached service supports
                   // the assistant and the main type is 2; otherwise the flag stays set for the
                   // next resume.
                   if (aiChatService != null && aiChatService?.isSupportAiChatService == true && type == 2) {
                    // 安全兜底：如果浮窗已不存在才重建
                       showAiChatFloat();
                       floatHidden = false
                   }
               }
           }
       }

    /** 根据TAB设置状态栏 */
       private fun applyStatusBarStyle() {
            // Main type 1 gets dark status-bar font, and any other value gets light font.
            val type= getInt("sp_main_type")
            setStatusBarDarkFont(type == 1)
        }

    /** 更新主页面(新建或者替换) */
       private fun initFragments(isFirstInit: Boolean) {
            // Dropping the cached service and hiding the float before the rebuild means no float
            // appears until the presenter reports the service again.
            aiChatService = null
            hideAiChatFloat();
            SpLoginManager.getInstance().removeTempToken()
            val type= getInt("sp_main_type")
            rebuildFragments(type)
            // Loads all four fragments into the container with currentTab visible, so currentTab
            // must already hold a valid index, which handleQueryTab ensures at launch.
            loadMultipleRootFragment(R.id.fl_container, currentTab, *fragments!!)
            updateTabStyles()
            // Because currentTab already matches, this call swaps no fragment. With the service
            // cleared just above, its float update does nothing either.
            selectTab(currentTab)

            // Loading config and clearing the web cache happen only on the first build, not when
            // onNewIntent rebuilds for a new type.
            if (isFirstInit) {
                mPresenter.loadConfig()
                //清除网页缓存
                DataCleanManager.clearWebCache(mContext)
            }
        }

    /** 重建主页面 */
    private fun rebuildFragments(type: Int) {
        // Old fragments are removed only on a rebuild. Each fragment in the manager is removed in
        // its own committed transaction before the new array is built.
        if (fragments != null) {
            // 移除所有旧 fragments
            supportFragmentManager.fragments.forEach { fragment ->
                supportFragmentManager.beginTransaction().remove(fragment).commit();
            }
        }
        // The home slot depends on the type: 1 builds ProjectIndexFragment, and any other value
        // builds EnterpriseIndexFragment; the message and top fragments also receive the type.
        fragments = arrayOf(
            if (type == 1) ProjectIndexFragment.newInstance()
            else EnterpriseIndexFragment.newInstance(),
            MessageIndexFragment.newInstance(type),
            TopIndexFragment.newInstance(type),
            UserIndexFragment.newInstance()
        )
    }

    /**
     * 处理 URI 跳转 - 直接跳转到目标页面
     * @param isFirstInit 是否首次初始化
     */
    private fun handleUriIntent(isFirstInit: Boolean) {
        // The method returns without touching pendingUri when the extra is absent, so the previous
        // URI stays cached.
        if (!intent.hasExtra("URI")) {
            return
        }
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("URI", Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("URI") as? Uri
        }
        // 缓存 URI
        pendingUri = uri
        // A URI of the wrong type or a missing one leaves pendingUri null and stops here.
        if (uri == null) return

        //解析 URI 的参数（通用）
        val path2 = UrlParse.getUrlParams(uri.toString())
        //处理 tab 参数：更新 currentTab，初始化时延迟选择
        handleQueryTab(path2, isFirstInit)
        //直接跳转到目标页面
       uri.pathSegments?.joinToString("/")
            ?.takeIf { it != "app/main" }
            ?.let {
                // Any path other than "app/main" is forwarded to the router with the URI attached;
                // for example, a path "/app/main?tab=1" only selects the message tab, while any
                // other path also opens its own page.
                Router.with(mContext)
                    .hostAndPath(it)
                    .putParcelable("URI", pendingUri)
                    .forward()
            }
       }

    /**
     * 处理 query 中的 tab 参数，控制 Tab 索引
     * @param queryParams query参数 Map
     * @param isFirstInit 是否首次初始化
     */
    private fun handleQueryTab(queryParams: Map<String, String>, isFirstInit: Boolean) {
        // Returns without effect when the tab key is missing or its value is not an integer, such
        // as "tab=abc".
        val tabValue = queryParams["tab"] ?: return
        val targetTab = tabValue.toIntOrNull() ?: return

        // At launch only indexes 0 to 3 are accepted, because initFragments relies on currentTab
        // directly. On a new intent the value goes to selectTab, which rejects out-of-range
        // indexes itself.
        if (isFirstInit) {
            // 首次初始化：更新 currentTab，延迟到 initFragments 后选择
            if (targetTab in homeTabIndex..userTabIndex) {
                currentTab = targetTab
            }
        } else {
            // 非首次初始化（onNewIntent）：直接选择 tab
            selectTab(targetTab)
        }
    }

    /**
     * 更新 AI 聊天浮窗显示状态
     * @param position 目标 Tab 位置
     * @param type 主类型
     */
    private fun updateAiChatFloat(position: Int, type: Int) {
        // Does nothing until the presenter has reported the service, and nothing when the service
        // reports no assistant support.
        if (aiChatService != null) {
            if (aiChatService?.isSupportAiChatService == false) return;
            if (position == homeTabIndex
                && type == 2
           ) {
                showAiChatFloat();
            } else {
                hideAiChatFloat();
            }
        }
    }

    /**
     * 隐藏 AI 聊天浮窗
     */
        private fun hideAiChatFloat() {
            if (EasyFloat.isShow()) {
                EasyFloat.hide();
            }
        }

        /** 再按一次退出应用 */
        private fun confirmExit() {
            // The first press shows the toast and starts a timer that clears the flag after 2000
            // ms; a second press within that window passes back to the base handler.
            if (!exitPending) {
                //提示再按一次退出
                exitPending = true;
                toast(this, com.pelnevik.building.R.string.app_exit_toast);
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                       exitPending = false
                       timer.cancel()
                    }
                }, 2000);
            } else {
                super.onBackPressedSupport();
            }
        }

    /**
     * 设置全局 RxJava 错误处理器
     */
        private fun setupErrorHandler() {
            // Once this handler is installed, RxJava errors that reach the global handler are
            // discarded.
            RxErrorIgnoreUtil.ignoreError();
            // 设置 RxJava 全局错误处理器 过滤RxJava2的异常
            RxJavaPlugins.setErrorHandler { throwable: Throwable? ->
                // 忽略未处理的异常
            }
        }

    /**
     * 检查通知权限，没开启则引导用户
     */
        private fun checkNotificationPermission() {
            if (!isNotificationEnabled(this)) {
                val lastHint = getLong("sp_notification_hint", 0);
                // 604,800,000 ms is seven days, so the dialog appears again only a week after the
                // stored ignore time. The default of 0 means the first check always shows it while
                // notifications are off.
                if (System.currentTimeMillis() - lastHint >= 604_800_000L) {
                   showNotificationDialog()
                }
            }
        }

        /**
         * 加载未读消息数量
         */
        private fun loadMessageCount2(sendEvent: Boolean) {
            // sendEvent is passed through to setMessageCount, which decides from it whether a
            // count change is posted on the RxBus.
            mPresenter.loadMessageCount(sendEvent);
        }

        /**
         * 初始化隐私协议相关 SDK
         */
        private fun initSdks() {
            // None of these SDKs start unless the stored privacy value is at least 2; the map SDK
            // receives its privacy consent flags only in this branch.
            if (SpUtil.getInstance().getInt("sp_privacy_protocol", 0) >= 2) {
                // 初始化推送 SDK
                initPush();
                //应用启动统计
                PushAgent.getInstance(this).onAppStart();
                // 设置 RxJava 全局错误处理
                setupErrorHandler();
                //初始化 TBS SDK
                TbsSdkHelper.initQbSdk(applicationContext)
                //高德地图
                MapsInitializer.updatePrivacyShow(applicationContext, true, true);
                MapsInitializer.updatePrivacyAgree(applicationContext, true);
            }
        }

        /**
         * 初始化推送 SDK
         */
        private fun initPush() {
            // Push setup runs only when the "sp_push_sdk_init" flag is true. Its token and error
            // callbacks only log.
            if (getBool("sp_push_sdk_init", false)) {
                PushHelper.init(applicationContext, { deviceToken ->
                    LogUtil.d("token=$deviceToken");
                }, { errCode, errDesc ->
                    LogUtil.d("errCode=$errCode , errDesc=$errDesc");
                })
            }
        }

}
