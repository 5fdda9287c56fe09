/*
 * Keeps one process-wide registry of social login and share agents, and routes calls to them by an
 * integer agent type. init reads agent class names from XML strings that EncryptedAssetLoader
 * returns for a settings value. It loads each class by reflection and adds an agent to the list
 * only when that agent's init completion runnable runs, then reads a default agent type from an
 * XML asset. Many action methods (login, logout, share, invite, user-info refresh) post their work
 * to MainHandler, while queries such as isLogined or getUserInfo run on the caller's thread.
 * Activity lifecycle events are passed to every registered agent, and a WeChat app id is delivered
 * to callbacks whether they registered before or after it was set.
 */
package com.sdk.social.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.social.api.base.SocialAgent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;
import app.settings.SettingsManager;
import adbridge.core.HostState;
import app.asset.crypto.EncryptedAssetLoader;
import com.xiaomi.onetrack.util.Logger2;
import app.asset.crypto.MainHandler;
import app.callback.WxConfigCallback;
import app.callback.Result;
import app.core.callback.ResultCallback;

public class SocialManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static SocialManager instance = null;
    /**
     * Callbacks waiting for the WeChat app id. The list is null until the first
     * registerWxConfigCallback call creates it, and flushWxConfigCallbacks empties it as each
     * callback is notified.
     */
    private CopyOnWriteArrayList<WxConfigCallback> wxConfigCallbacks;
    /**
     * Volatile, so a value set on one thread is seen by registerWxConfigCallback on another. A
     * null or empty value means not yet set, and new callbacks are then queued instead of called.
     */
    private volatile String wxAppid;
    /**
     * Set true at the start of init, before any loading, so init runs its body once even if class
     * loading or asset parsing fails.
     */
    private boolean inited = false;

    /**
     * Type used by getDefaultAgent. It is 0 until init runs, then 1 unless the config asset names
     * one of the other recognised agents (2 to 4).
     */
    private int defaultAgentType = 0;
    /**
     * Filled only from the completion runnable that registerAgent passes to each agent's init, so
     * an agent whose init never calls back never appears here. getAgent and the lifecycle methods
     * scan this list in insertion order.
     */
    private List<SocialAgent> agents = new ArrayList<SocialAgent>();

    /**
     * Static and shared by every instance; loadAgentClasses clears and refills it, and init
     * registers each name in list order.
     */
    private static final List<String> agentClassNames = new ArrayList<String>() {};

    /**
     * Returns the single manager, creating it on first use. init is not called here, so the agent
     * list stays empty until init or activityOnCreate runs.
     */
    public static SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init() {

        // Locks on the instance so two concurrent init calls cannot both register agents; the
        // second waits, then returns at the flag check.
        synchronized (this) {
            if (inited == true) {
                return;
            }
            inited = true;

            // Names must be loaded first, because the loop below registers exactly the names this
            // call leaves in agentClassNames.
            loadAgentClasses(HostState.getInstance().getContext());

            for (String agentClassName : agentClassNames) {
                registerAgent(agentClassName);
            }

            // This default of 1 stays in effect if the asset is missing, cannot be parsed or lacks
            // the element, because every exception in the block below is swallowed.
            defaultAgentType = 1;
            try {
                InputStream inputStream = HostState.getInstance().getContext().getAssets().open(StringDecryptor.decrypt(new byte[]{}, 189));
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                Document document = documentBuilder.parse(inputStream);
                Element root = document.getDocumentElement();
                if (root != null) {
                    // Only the first element with this tag is read; any further ones are ignored.
                    Element agentTypeNode = (Element) root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 123)).item(0);
                    if (agentTypeNode != null) {
                        String agentName = agentTypeNode.getTextContent();
                        // Names are compared case-insensitively in this order and the first match
                        // wins; an unrecognised name leaves the default at 1.
                        if (agentName.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 187))) {
                            defaultAgentType = 1;
                        } else if (agentName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 198))) {
                            defaultAgentType = 2;
                        } else if (agentName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 24))) {
                            defaultAgentType = 3;
                        } else if (agentName.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 242))) {
                            defaultAgentType = 4;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置WeChat APPID
     *
     * @param appId
     */
    public void setWxAppid(String appId) {

        // The flush runs right after the assignment so queued callbacks receive this value. It
        // runs even for a null or empty id, and they are then handed that value.
        wxAppid = appId;
        flushWxConfigCallbacks();
    }


    /**
     * Returns the live list rather than a copy, so the registration runnable in registerAgent adds
     * to the manager's own agents through it.
     */
    public static List getAgents(SocialManager socialManager) {
        return socialManager.agents;
    }


    /**
     * 登录
     *
     * @param agentType
     */
    public void login(int agentType) {
        // The lookup and the login both happen on the thread behind MainHandler, so this method
        // returns before the agent is found. With no matching agent nothing happens.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(new ResultCallback() {
                        @Override
                        public void onResult(Result result) {
                            if (result != null) {
                                result.fillParams(new HashMap<String, String>());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 登录
     *
     * @param agentType
     * @param loginStyle
     */
    public void login(int agentType, int loginStyle) {

        MainHandler.post(new Runnable() {
            @Override
            public void run() {

                SocialAgent agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    // loginStyle is passed unchanged to the agent's two-argument login; its
                    // meaning is left to the agent.
                    agent.login(loginStyle, new ResultCallback() {
                        @Override
                        public void onResult(Result result) {
                            if (result != null) {
                                result.fillParams(new HashMap<String, String>());
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * 登录
     *
     * @param agentType
     * @param callback
     */
    public void login(int agentType, final ResultCallback callback) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(agentType);
                // With no matching agent the caller's callback is still invoked, with null.
                // Callers must therefore accept a null result and must not pass a null callback.
                if (agent != null) {
                    agent.login(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }


    /**
     * 登出
     *
     * @param agentType
     */
    public void logout(int agentType) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }

    /**
     * 是否登录
     *
     * @param agentType
     * @return
     */
    public boolean isLogined(int agentType) {
        // Runs synchronously on the caller's thread, unlike login. It returns false both when the
        // agent reports not logged in and when no agent has this type.
        SocialAgent agent = getInstance().getAgent(agentType);
        boolean logined = false;
        if (agent != null) {
            logined = agent.isLogined();
        }
        return logined;
    }

    /**
     * 获取登录信息
     *
     * @param agentType
     * @return
     */
    public HashMap<String, String> getLoginResult(int agentType) {
        // Returns a fresh map filled by the agent's Result, or null when no agent matches or the
        // agent has no login result; callers cannot tell these two cases apart.
        SocialAgent agent = getInstance().getAgent(agentType);
        Result result = null;
        if (agent != null) {
            result = agent.getLoginResult();
        }
        if (result != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            result.fillParams(params);
            return params;
        } else {
            return null;
        }
    }

    /**
     * 刷新用户信息
     *
     * @param agentType
     */
    public void updateUserInfo(int agentType, final int type) {


        MainHandler.post(new Runnable() {
            @Override
            public void run() {

                SocialAgent agent = SocialManager.getInstance().getAgent(agentType);
                if (agent != null) {

                    // A type of 0 selects the agent's single-argument updateUserInfo; any other
                    // value, including a negative one, is forwarded to the two-argument form.
                    if (type == 0) {
                        agent.updateUserInfo(new ResultCallback() {
                            @Override
                            public void onResult(Result result) {
                                if (result != null) {
                                    result.fillParams(new HashMap<String, String>());
                                }
                            }
                        });
                    } else {
                        agent.updateUserInfo(new ResultCallback() {
                            @Override
                            public void onResult(Result result) {
                                if (result != null) {
                                    result.fillParams(new HashMap<String, String>());
                                }
                            }
                        }, type);
                    }
                }
            }
        });
    }

    /**
     * 刷新用户信息
     *
     * @param agentType
     */
    public void updateUserInfo(int agentType, final ResultCallback callback) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(agentType);
                // As with login, a missing agent leads to callback.onResult(null) on the main
                // handler, so callback must be non-null.
                if (agent != null) {
                    agent.updateUserInfo(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }


    /**
     * 开启第三方应用
     *
     * @param agentType
     */
    public void openApplication(int agentType) {

        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });

    }

    /**
     * 打开第三方小程序
     *
     * @param agentType
     * @param userName  小程序username
     * @param path      小程序页面路径
     */
    public void launchMiniProgram(int agentType, String userName, String path) {

        // Called directly on the caller's thread rather than posted to MainHandler; the agent
        // receives userName and path unchanged.
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.launchMiniProgram(userName, path);
        }
    }

    /**
     * 打开页面
     *
     * @param agentType
     * @param scheme
     * @param url
     */
    public void launchPage(int agentType, String scheme, String url) {

        // Only agent type 3 is handled; any other type makes this method do nothing.
        if (agentType == 3) {
            try {
                // getPackageInfo throws when the named package is not installed, which sends
                // control to the catch branch and its fallback intent built from url.
                HostState.getInstance().getContext().getPackageManager()
                        .getPackageInfo(
                                StringDecoder.decode(new byte[]{}, 162),
                                0);
                // The first intent appends scheme to a fixed prefix. If starting it throws, the
                // same catch branch opens the url-based intent instead.
                HostState.getInstance().getContext().startActivity(
                        new Intent(StringDecryptor.decrypt(new byte[]{}, 2), Uri
                                .parse(StringDecoder.decode(new byte[]{}, 231) + scheme)));
            } catch (Exception e) {
                // This fallback start is not inside a try, so an exception here propagates to the
                // caller.
                HostState.getInstance().getContext().startActivity(
                        new Intent(StringDecoder.decode(new byte[]{}, 239), Uri
                                .parse(StringDecryptor.decrypt(new byte[]{}, 150) + url)));
            }
        }
    }

    /**
     * 请求权限
     *
     * @param permission
     * @param name
     * @param description
     * @param agentType
     */
    public void askPeopleForSomething(int permission, String[] permission_array, String name, String description, int agentType) {

        // Synchronous. The request is forwarded only when an agent of this type exists; otherwise
        // nothing is reported back.
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {

            agent.askPeopleForSomething(permission, permission_array, name, description, new ResultCallback() {
                @Override
                public void onResult(Result result) {
                    if (result != null) {
                        result.fillParams(new HashMap<String, String>());
                    }
                }

            });
        }
    }

    /**
     * 获取用户信息接口
     *
     * @param agentType
     * @return
     */
    public HashMap<String, String> getUserInfo(int agentType) {
        // Same shape as getLoginResult: a new map filled from the agent's Result, or null when
        // there is no agent or no result.
        SocialAgent agent = getInstance().getAgent(agentType);
        Result result = null;
        if (agent != null) {
            result = agent.getUserInfo();
        }
        if (result != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            result.fillParams(params);
            return params;
        } else {
            return null;
        }
    }


    /**
     * 设置用户信息
     *
     * @param agentType
     * @param infomap
     */
    public void setUserInfo(int agentType, HashMap<String, String> infomap) {

        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.setUserInfo(infomap);
        }
    }

    /**
     * 检测是否支持
     *
     * @param agentType
     * @return
     */
    public boolean isSupportSocialAgent(int agentType) {
        // False when no agent of this type is registered, so an unregistered type is reported as
        // unsupported.
        SocialAgent agent = getInstance().getAgent(agentType);
        boolean isSupported = false;
        if (agent != null) {
            isSupported = agent.isSupport();
        }
        return isSupported;
    }

    /**
     * 检测是否初始化成功
     *
     * @param agentType
     * @return
     */
    public boolean isInited(int agentType) {

        // This asks the agent, not the manager. The local variable shadows the inited field, so
        // the manager's own init state plays no part.
        SocialAgent agent = getInstance().getAgent(agentType);
        boolean inited = false;
        if (agent != null) {
            inited = agent.isInited();
        }
        return inited;
    }

    /**
     * 直接分享
     *
     * @param infomap
     */
    public void share(HashMap<String, String> infomap) {

        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null map or a missing required entry makes the posted task return silently.
                if (infomap == null || infomap.get(StringDecoder.decode(new byte[]{}, 148)) == null) {
                    return;
                }

                // The agent type is parsed from a map entry as a decimal integer; a missing or
                // non-numeric entry makes parseInt throw NumberFormatException inside the posted
                // task.
                int agentType = Integer.parseInt(infomap.get(StringDecryptor.decrypt(new byte[]{}, 139)));
                SocialAgent agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.share(infomap, new ResultCallback() {
                        @Override
                        public void onResult(Result result) {
                            if (result != null) {
                                result.getCode();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 邀请好友
     *
     * @param infomap
     */
    public void invite(HashMap<String, String> infomap) {

        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Same guard and type parsing as share; the invite result is not passed back to
                // the caller.
                if (infomap == null || infomap.get(StringDecryptor.decrypt(new byte[]{}, 238)) == null) {
                    return;
                }

                int agentType = Integer.parseInt(infomap.get(StringDecoder.decode(new byte[]{}, 183)));
                SocialAgent agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.invite(infomap, new ResultCallback() {
                        @Override
                        public void onResult(Result result) {
                        }
                    });
                }
            }
        });
    }

    /**
     * 邀请列表是否可用
     *
     * @param inviteInfo
     * @return
     */
    public Boolean inviteEnable(HashMap<String, String> inviteInfo) {
        // Returns false for a null map or a missing entry. Unlike share and invite, the rest runs
        // on the caller's thread, so a non-numeric type throws from parseInt to the caller.
        if (inviteInfo == null || inviteInfo.get(StringDecryptor.decrypt(new byte[]{}, 180)) == null) {
            return false;
        }

        int agentType = Integer.parseInt(inviteInfo.get(StringDecryptor.decrypt(new byte[]{}, 183)));
        SocialAgent agent = getInstance().getAgent(agentType);

        if (agent != null) {
            return agent.inviteEnable();
        } else {
            return false;
        }

    }


    /**
     * 打开微信客服
     *
     * @param corpId   微信客服corpid
     * @param url      微信客服url
     * @param callback ResultCallback
     */
    public void openWxCustomer(String corpId, String url, final ResultCallback callback) {

        MainHandler.post(new Runnable() {
            @Override
            public void run() {

                // 微信调用
                SocialAgent agent = getInstance().getAgent(1);
                // Always targets the agent registered with type 1. With none,
                // callback.onResult(null) is called, so callback must be non-null.
                if (agent != null) {
                    agent.openWxCustomer(corpId, url, callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * 获取分享代理
     *
     * @param agentType
     * @return
     */
    public SocialAgent getAgent(int agentType) {

        // Linear scan that returns the first agent whose getType matches, so if two agents share a
        // type the one added first wins. It returns null when none match, and callers in this
        // class check for that before use.
        for (final SocialAgent agent : agents) {
            if (agent.getType() == agentType) {
                return agent;
            }
        }
        return null;
    }

    /**
     * 获取默认分享代理
     *
     * @return
     */
    public SocialAgent getDefaultAgent() {
        // Before init the type is 0, so the result depends on an agent reporting type 0. After
        // init it is whatever the config asset selected, defaulting to 1.
        return getAgent(defaultAgentType);
    }

    public void activityOnCreate(Activity activity) {

        // init returns at once after its first run, so calling it from each activity's onCreate
        // costs little. Only agents already added to the list at this point receive onCreate.
        init();

        for (final SocialAgent agent : agents) {
            agent.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        // Like the other lifecycle forwarders below, this reaches only agents already registered
        // and does not call init, so before init it does nothing.
        for (final SocialAgent agent : agents) {
            agent.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {

        for (final SocialAgent agent : agents) {
            agent.onPause(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (final SocialAgent agent : agents) {
            agent.onRestart(activity);
        }
    }

    public void activityOnStop(Activity activity) {
        for (final SocialAgent agent : agents) {
            agent.onStop(activity);
        }
    }

    public void activityonStart(Activity activity) {

        for (final SocialAgent agent : agents) {
            agent.onStart(activity);
        }

    }

    public void activityOnResume(Activity activity) {

        for (final SocialAgent agent : agents) {
            agent.onResume(activity);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        for (final SocialAgent agent : agents) {

            // Each registered agent receives every activity result regardless of requestCode;
            // filtering by request code is left to the agents.
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {

        for (final SocialAgent agent : agents) {
            agent.onConfigurationChanged(activity, newConfig);

        }
    }


    public void activityOnNewIntent(Activity activity, Intent intent) {

        for (final SocialAgent agent : agents) {
            agent.onNewIntent(activity, intent);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle bundle) {

        for (final SocialAgent agent : agents) {
            agent.onSaveInstanceState(activity, bundle);
        }
    }

    private void registerAgent(String agentClassName) {

        // The name is logged before the null check, so a null name still produces a log line.
        Logger2.log(StringDecoder.decode(new byte[]{}, 23), StringDecryptor.decrypt(new byte[]{}, 39) + agentClassName);

        if (agentClassName == null) {
            return;
        }

        Class superClass = SocialAgent.class;
        // The manager's own class loader is used, so agent classes must be visible to it.
        Class agentclass = getClass();
        ClassLoader classLoader = agentclass.getClassLoader();
        try {
            Class agentClass = classLoader.loadClass(agentClassName);
            // Classes that neither extend nor implement SocialAgent are skipped without any log.
            if (superClass.isAssignableFrom(agentClass)) {
                // newInstance needs an accessible no-argument constructor. Any failure lands in
                // the catch below, and the name is dropped silently.
                final SocialAgent agent = (SocialAgent) agentClass.newInstance();
                Logger2.log(StringDecryptor.decrypt(new byte[]{}, 61), StringDecryptor.decrypt(new byte[]{}, 251));
                // The agent is added only when its init invokes this runnable, which may happen
                // later or never; until then getAgent cannot find it.
                agent.init(HostState.getInstance().getContext(), new Runnable() {
                    @Override
                    public void run() {

                        Logger2.log(StringDecoder.decode(new byte[]{}, 244), StringDecryptor.decrypt(new byte[]{}, 77) + agentClassName);
                        getAgents(SocialManager.this).add(agent);
                    }
                });
            }
        } catch (Exception ex) {
            return;
        }
    }

    private void loadAgentClasses(Context context) {

        Logger2.log(StringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 86));

        // A null context returns before the clear, so any names already in the static list are
        // left as they were.
        if (context == null) {
            return;
        }

        agentClassNames.clear();
        try {
            try {

                // The settings value is passed to EncryptedAssetLoader, whose returned strings are
                // each parsed as an XML document below.
                String xmlStr = SettingsManager.getInstance().getString(StringDecoder.decode(new byte[]{}, 100));
                Logger2.log(StringDecryptor.decrypt(new byte[]{}, 70), StringDecryptor.decrypt(new byte[]{}, 93) + xmlStr);
                List<String> xmlFiles = EncryptedAssetLoader.loadAssets(context, xmlStr);
                Logger2.log(StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 218) + xmlFiles);
                // A null or empty list logs and returns early, skipping the closing log line and
                // leaving agentClassNames empty.
                if (xmlFiles != null && xmlFiles.size() != 0) {

                    // One try wraps the whole loop, so an IOException, parser or SAX error on one
                    // file stops the loop. Names from earlier files stay in the list and later
                    // files are not read.
                    for (String xmlFile : xmlFiles) {
                        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                        // getBytes uses the platform default charset to turn the string back into
                        // bytes for the parser.
                        Document document = documentBuilder.parse(new ByteArrayInputStream(xmlFile.getBytes()));
                        Element element = document.getDocumentElement();
                        if (element != null) {
                            Logger2.log(StringDecoder.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 249));
                            // Only the first element with this tag in each file is used; a file
                            // without one adds nothing.
                            Element agentClassNode = (Element) element.getElementsByTagName(StringDecoder.decode(new byte[]{}, 215)).item(0);
                            if (agentClassNode != null) {
                                agentClassNames.add(agentClassNode.getTextContent());
                                Logger2.log(StringDecryptor.decrypt(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 68) + agentClassNode.getTextContent());
                            }
                        }
                    }

                } else {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 78));
                    return;
                }

            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (ParserConfigurationException ex) {
                ex.printStackTrace();
            } catch (SAXException ex) {
                ex.printStackTrace();
            }
        } catch (Throwable t) {
            // log on the failing path, then pass the error on
            Logger2.log(StringDecoder.decode(new byte[]{}, 76), StringDecryptor.decrypt(new byte[]{}, 55));
            // The rethrown error leaves init after the inited flag is already set, so later init
            // calls return at once without retrying.
            throw t;
        }
        Logger2.log(StringDecryptor.decrypt(new byte[]{}, 56), StringDecryptor.decrypt(new byte[]{}, 47));
    }


    /**
     * 注册WeChat APPID回调
     *
     * @param callback
     */
    public void registerWxConfigCallback(WxConfigCallback callback) {

        // The queue is created here on demand, even when callback is null.
        if (wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<WxConfigCallback>();
        }

        if (callback == null) return;

        // If the id is already known the callback fires immediately on the caller's thread and is
        // not queued; otherwise it waits for setWxAppid.
        if (!TextUtils.isEmpty(wxAppid)) {
            callback.onConfig(wxAppid);
        } else {
            wxConfigCallbacks.add(callback);
        }
    }

    private void flushWxConfigCallbacks() {
        synchronized (SocialManager.class) {
            // With no queue or no waiting callbacks, only a warning is logged.
            if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0) {
                Logger2.logWarning(StringDecoder.decode(new byte[]{}, 8), StringDecryptor.decrypt(new byte[]{}, 176));
                return;
            }
            // CopyOnWriteArrayList iterates over a snapshot, so removing each callback inside the
            // loop is allowed and skips no entries. Each callback is notified once and then
            // dropped.
            for (WxConfigCallback cb : wxConfigCallbacks) {
                cb.onConfig(wxAppid);
                wxConfigCallbacks.remove(cb);
            }
        }

    }
}
