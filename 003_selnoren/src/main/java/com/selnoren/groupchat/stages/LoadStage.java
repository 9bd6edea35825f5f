/*
 * Receives the host's launch extras and sets up the session from them before handing off to the
 * real chat screen. It fills in an account, the current user, channel state, the server addresses
 * and the hardware info. It then logs the work client in and starts the forbidden-words loader.
 * Finally it opens the group picker or the main stage and finishes itself.
 */
package com.selnoren.groupchat.stages;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.bridge.Anims;
import com.selnoren.groupchat.common.ChannelState;
import com.selnoren.groupchat.common.JsonUtils;
import com.selnoren.groupchat.model.DriverUser;
import com.selnoren.groupchat.model.PluginBundleHolder;
import com.selnoren.groupchat.rpc.response.ChannelInfo;
import com.synetec.configer.Account;
import com.synetec.configer.Const;
import com.synetec.configer.HardWare;
import com.synetec.mangers.ConfigerManager;
import com.synetec.mangers.WorkClient;
import com.synetec.snail.plugins.BaseStage;
import com.synetec.utils.URL;

public class LoadStage extends BaseStage {

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.activity_load);

        Bundle bundle = intent.getExtras();
        PluginBundleHolder pbHolder = PluginBundleHolder.getInstance();
        // The shared bundle holder is filled only once, so later launches keep the first bundle.
        if (!pbHolder.isInitialized()) {
            PluginBundleHolder.getInstance().initBundle(bundle);
        }

        // Extras are required here; missing string keys give null and missing int keys give 0.
        Account account = new Account(bundle.getString("id"));

        account.setIdx(bundle.getString("idx"));
        account.setToken(bundle.getString("token"));
        account.setCcode(bundle.getString("ccode"));

        account.setAppCode(bundle.getInt("appCode"));
        account.setCity(bundle.getString("city"));
        account.setVersion(bundle.getString("ver"));
        account.setVerfiy(bundle.getString("verfiy"));
        account.setBver(bundle.getString("bver"));

        account.setVersion(bundle.getString("ver"));
        account.setAppCode(bundle.getInt("appCode"));
        account.setVerfiy(bundle.getString("verfiy"));
        account.setBver(bundle.getString("bver"));

        // Stored in static fields, so they are shared by every stage in the process.
        ChannelState.selectedPosition = bundle.getInt("ctml");
        ChannelState.totalCount = bundle.getInt("ctsl");

        // When no channel JSON is passed, whatever channel info the app already holds is kept.
        if (!TextUtils.isEmpty(bundle.getString("channelInfo"))) {
            ChannelInfo info = JsonUtils.fromJson(
                    bundle.getString("channelInfo"),
                    ChannelInfo.class);
            App.getApp().setChannelInfo(info);
        }

        DriverUser user = new DriverUser(bundle.getString("id"),
                bundle.getString("avatar"),
                bundle.getString("name"),
                bundle.getString("cid"),
                bundle.getInt("DRIVER_WORK_STATE"),
                bundle.getInt("mainlevel"),
                bundle.getInt("sublevel"));
        App.getApp().setDriverUser(user);



        // Dev mode is on only when "debug" is the string "true" in any letter case; any other
        // value turns it off.
        Const.ENABLE_DEVMODE = (bundle.containsKey("debug") && "true".equalsIgnoreCase(bundle.getString("debug")));

        if (bundle.containsKey("http")) {
            // A supplied host replaces the whole HTTP list, on the port passed with it (8080 without one). TCP does the
            // same below (4199).
            URL.select().clearHttpList();
            URL.select().addHTTP(bundle.getString("http"), bundle.getInt("httpport", 8080));
        }

        if (bundle.containsKey("tcp")) {
            URL.select().clearTcpList();
            URL.select().addTCP(bundle.getString("tcp"), bundle.getInt("tcpport", 4199));
        }

        // The config manager is looked up from the work client after login and given this launch's
        // client version and uuid.
        WorkClient.getInstance().onLogin(account);
        HardWare hdw = new HardWare();
        hdw.setCliver(bundle.getString("cliver"));
        hdw.setUuid(bundle.getString("uuid"));
        ConfigerManager configerManager =  (ConfigerManager) WorkClient.getInstance().getManager("config_manager");
        configerManager.setHardware(hdw);
        // Clears the logout flag that other stages check before loading their content.
        BasicStage.sLoggedOut = false;
        ForbiddenWordsLoader fw =new ForbiddenWordsLoader(this);
        fw.start();

        // Without a group or channel the driver has to pick a group first
        if(TextUtils.isEmpty(App.getApp().getUser().getGroupId())){
                navigatorProxy.navTo(GroupChatDriverGroupActivity.class,intent.getExtras());
        }else{
            if(App.getApp().getChannelInfo()==null)
                navigatorProxy.navTo(GroupChatDriverGroupActivity.class,intent.getExtras());
            else
                navigatorProxy.navTo(MainStage.class,intent.getExtras());

        }

        // The slide-in animation applies to the stage just opened, and this loading stage then
        // closes itself.
        context.overridePendingTransition(Anims.ANIM_TRANS_RIGHT_IN,
                Anims.ANIM_NONE);
        navigatorProxy.finish();

    }

    /**
     * Only delegates to the base class; this stage holds no resources of its own.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
