package com.bytedance.im.core.client;

import android.content.Context;

import com.bytedance.im.core.internal.db.base.IMDBHelper;
import com.bytedance.im.core.internal.link.WaitChecker;
import com.bytedance.im.core.internal.link.handler.IMHandlerCenter;
import com.bytedance.im.core.internal.queue.IMRequestQueueManager;
import com.bytedance.im.core.internal.utils.CommonUtil;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.internal.utils.ObserverUtils;
import com.bytedance.im.core.internal.utils.SPUtils;
import com.bytedance.im.core.model.ConversationListModel;
import com.bytedance.im.core.model.IConversationListObserver;
import com.bytedance.im.core.model.IMessageObserver;
import com.bytedance.im.core.proto.Response;

/**
 * Entry of the IM SDK: set it up with init and setBridge, then login pulls this user's messages
 * and keeps the store in step with the server; pushes from the long link come in through
 * onGetWsMsg.
 */
public class IMClient {

    private static final IMClient sInstance = new IMClient();

    private Context mContext;
    private IMOptions mOptions = new IMOptions();
    private AbsImClientBridge mBridge;
    private InitObserver mInitObserver;
    private volatile boolean mLogin;
    private volatile boolean mNeedRecover;

    public static IMClient inst() {
        return sInstance;
    }

    public void init(Context context, IMOptions options) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (options != null) {
            mOptions = options;
        }
        IMRequestQueueManager.inst().reset();
    }

    public void setBridge(AbsImClientBridge bridge) {
        mBridge = bridge;
    }

    public AbsImClientBridge getBridge() {
        return mBridge;
    }

    public Context getContext() {
        return mContext;
    }

    public IMOptions getOptions() {
        return mOptions;
    }

    public InitObserver getInitObserver() {
        return mInitObserver;
    }

    public void setInitObserver(InitObserver initObserver) {
        mInitObserver = initObserver;
    }

    public boolean isLogin() {
        return mLogin;
    }

    /** Starts this user's session: every inbox pulls what the server has for it. */
    public void login() {
        mLogin = true;
        IMHandlerCenter.inst().sendOnline();
    }

    /** Ends the session: pending work is dropped and the user's store is closed. */
    public void logout() {
        mLogin = false;
        IMHandlerCenter.inst().sendOffline();
        WaitChecker.clearWaitingAfterLogout();
        ConversationListModel.inst().reset();
        IMDBHelper.inst().resetDBName();
    }

    /** One response or push that came on the long link, encoded as the link's Response message. */
    public void onGetWsMsg(String encoding, byte[] payload) {
        if (payload == null) {
            return;
        }
        try {
            IMRequestQueueManager.inst().onResponse(Response.ADAPTER.decode(payload));
        } catch (Exception e) {
            IMLog.e("IMClient onGetWsMsg decode error, encoding:" + encoding, e);
        }
    }

    public void registerGlobal(IMessageObserver observer) {
        ObserverUtils.inst().registerGlobal(observer);
    }

    public void addConversationListObserver(IConversationListObserver observer) {
        ConversationListModel.inst().addObserver(observer);
    }

    /**
     * Asks for the store to be rebuilt from the server, when it could not be opened or upgraded;
     * done by checkRecover once the current pull has ended.
     */
    public void recover(boolean force) {
        IMLog.e("IMClient recover, force:" + force);
        mNeedRecover = true;
    }

    /** Rebuilds the store if a recover was asked for: the file is deleted and pulled again. */
    public void checkRecover() {
        if (!mNeedRecover || WaitChecker.isPullingMsg()) {
            return;
        }
        mNeedRecover = false;
        IMLog.i("IMClient checkRecover, rebuild the store");
        IMDBHelper.inst().deleteDatabase();
        ConversationListModel.inst().reset();
        for (int inbox : CommonUtil.getInboxes()) {
            SPUtils.get().setCursor(inbox, 0);
            IMHandlerCenter.inst().getMessageByUser(inbox, 0);
        }
    }
}
