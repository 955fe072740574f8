/*
 * Builds the interceptor list from the client options: a serial one, a parallel one and an
 * optional core parallel one. The serial and core entries are null under some options, and the
 * list's add override drops nulls. Sorting by priority puts HIGH serial first, MEDIUM core next
 * and LOW parallel last, so the parallel entry, which accepts every request and response, sits
 * after the narrower ones.
 */
package com.bytedance.im.core.internal.queue.wrapper;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.IMOptions;
import com.bytedance.im.core.internal.queue.IRequestManager;
import com.bytedance.im.core.internal.queue.LazyRequestManager;
import com.bytedance.im.core.internal.queue.ParallelCoreRequestManager;
import com.bytedance.im.core.internal.queue.ParallelRequestManager;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.queue.SerialRequestManager;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RequestManagerFactory {

    public static final String TAG = "RequestManagerFactory";

    /**
     * Accepts every response and request; its LOW priority sorts it to the end of the list.
     */
    private static RequestManagerInterceptor getNormalParallelRequestManagerInterceptor() {
        return new BaseRequestManagerInterceptor(new ParallelRequestManager()) {
            @Override
            public RequestManagerPriority getPriority() {
                return RequestManagerPriority.LOW;
            }

            @Override
            public boolean needReceive(Response response) {
                return true;
            }

            @Override
            public boolean needSend(RequestItem item) {
                return true;
            }
        };
    }

    /**
     * Returns null, so nothing is added, only when enableRemoveSerial and sendMsgUseParallelQueue
     * are both on.
     */
    private static BaseRequestManagerInterceptor getSerialRequestManagerInterceptor() {
        IMOptions options = IMClient.inst().getOptions();
        // E.g. enableRemoveSerial false with sendMsgUseParallelQueue true still builds the serial
        // entry, but useSerialQueue then rejects every command because it rechecks the parallel
        // flag.
        if (!options.requestManagerThreadConfig.enableRemoveSerial || !options.sendMsgUseParallelQueue) {
            return new BaseRequestManagerInterceptor(new SerialRequestManager()) {
                @Override
                public RequestManagerPriority getPriority() {
                    return RequestManagerPriority.HIGH;
                }

                @Override
                public boolean needReceive(Response response) {
                    return useSerialQueue(response.cmd);
                }

                @Override
                public boolean needSend(RequestItem item) {
                    return useSerialQueue(item.getCmd());
                }

                // Matches only SEND_MESSAGE and rereads sendMsgUseParallelQueue on each call, so
                // the option's current value decides; a null cmd returns false before unboxing.
                private boolean useSerialQueue(Integer integer) {
                    return integer != null && integer == IMCMD.SEND_MESSAGE.getValue() && !IMClient.inst().getOptions().sendMsgUseParallelQueue;
                }
            };
        }
        return null;
    }

    public static List<RequestManagerInterceptor> createList() {
        IMLog.i(TAG, "config:" + IMClient.inst().getOptions().requestManagerThreadConfig);
        // The add override drops null interceptors from the optional builders and returns false
        // for them.
        List<RequestManagerInterceptor> requestManagerList = new ArrayList<RequestManagerInterceptor>() {

            @Override
            public boolean add(RequestManagerInterceptor object) {
                if (object == null) {
                    return false;
                }
                return super.add(object);
            }
        };
        requestManagerList.add(getSerialRequestManagerInterceptor());
        requestManagerList.add(getNormalParallelRequestManagerInterceptor());
        requestManagerList.add(getCoreParallelRequestManagerInterceptor());
        // compareTo follows enum declaration order, giving HIGH, then MEDIUM, then LOW.
        Collections.sort(requestManagerList, new Comparator<RequestManagerInterceptor>() {
            @Override
            public int compare(RequestManagerInterceptor o1, RequestManagerInterceptor o2) {
                return o1.getPriority().compareTo(o2.getPriority());
            }
        });
        return requestManagerList;
    }

    private static RequestManagerInterceptor getCoreParallelRequestManagerInterceptor() {
        // An empty coreCmdSet means no core entry; the null is dropped by the list's add.
        if (IMClient.inst().getOptions().requestManagerThreadConfig.coreCmdSet.isEmpty()) {
            return null;
        } else {
            LazyRequestManager.Producer producer = new LazyRequestManager.Producer() {
                @Override
                public IRequestManager create() {
                    return new ParallelCoreRequestManager();
                }
            };
            final boolean delayInstCoreCmd = IMClient.inst().getOptions().requestManagerThreadConfig.delayInstCoreCmd;
            final boolean useDefaultWhenCoreCmdNotReady = IMClient.inst().getOptions().requestManagerThreadConfig.useDefaultWhenCoreCmdNotReady;
            // With delayInstCoreCmd the producer is handed to LazyRequestManager rather than
            // creating ParallelCoreRequestManager here.
            IRequestManager requestManagerTmp = delayInstCoreCmd ? new LazyRequestManager(producer) : producer.create();
            return new BaseRequestManagerInterceptor(requestManagerTmp) {
                @Override
                public RequestManagerIdentification getIdentification() {
                    return RequestManagerIdentification.CORE_PARALLEL;
                }

                @Override
                public RequestManagerPriority getPriority() {
                    return RequestManagerPriority.MEDIUM;
                }

                @Override
                public boolean needReceive(Response response) {
                    return useCoreQueue(response.cmd);
                }

                @Override
                public boolean needSend(RequestItem item) {
                    return useCoreQueue(item.getCmd());
                }

                // Null gives false. A cmd in coreCmdSet is accepted unless both delay flags are on
                // and the lazy manager's isInst is false; e.g. both flags true, cmd in the set,
                // manager not yet built: it logs an error and returns false.
                private boolean useCoreQueue(Integer cmd) {
                    if (cmd == null) {
                        return false;
                    }
                    // Reads the set from the options on each call rather than keeping a copy from
                    // creation.
                    boolean inSet = IMClient.inst().getOptions().requestManagerThreadConfig.coreCmdSet.contains(cmd);
                    if (inSet && delayInstCoreCmd && useDefaultWhenCoreCmdNotReady) {
                        IRequestManager requestManagerTmp1 = getRequestManger();
                        if (requestManagerTmp1 instanceof LazyRequestManager) {
                            if (!((LazyRequestManager) requestManagerTmp1).isInst()) {
                                IMLog.e(TAG, "use CoreParallel but not ready");
                                return false;
                            }
                        }
                    }
                    return inSet;
                }
            };
        }
    }
}
