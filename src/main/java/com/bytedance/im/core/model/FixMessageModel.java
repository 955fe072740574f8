/*
 * Checks a page of messages from one conversation for gaps in their indexV2 sequence. Gaps are
 * filled from the local database and, if still needed, from a network pull by index range. Each
 * entry point builds a FixTask and hands it to check, which runs analyseMsgList, checkByRange,
 * checkByDB, and then request with mergeMsgList, each step writing its results and timings into
 * the task. Index ranges known to be complete are kept in mCheckedRange and mCheckedRangeList,
 * stored per conversation through CheckRangeListStore, so later checks skip them. mIsChecking
 * allows one check at a time, and the network step blocks its thread on a latch.
 */
package com.bytedance.im.core.model;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.link.handler.LoadMsgByIndexV2RangeHandler;
import com.bytedance.im.core.internal.task.ExecutorFactory;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.CollectionUtils;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.internal.utils.SPUtils;
import com.bytedance.im.core.internal.utils.ThreadUtils;
import com.bytedance.im.core.report.IMPerfMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * One instance serves one conversation id. checkOnGet and checkInit deliver results asynchronously
 * through the onProcess hooks, which do nothing in this class.
 */
public class FixMessageModel {

    private static final String TAG = "FixMessageModel ";
    /**
     * Single span grown by mergeRange through Range.merge. analyseMsgList uses its end or start to
     * stretch the scan range up to it, and FixTask.onStart and onFinish snapshot it.
     */
    private Range mCheckedRange;    //已修复的消息区间
    /**
     * Loaded lazily from CheckRangeListStore by prepareCheckRange. checkByRange treats any index
     * for which check(l) is true as already verified, and mergeRange writes the list back after
     * every merge.
     */
    private RangeList mCheckedRangeList;
    /**
     * Passed through unchanged to IMMsgDao.queryByOrderRange when mergeMsgList reloads messages.
     */
    int[] mFilterMsgTypes;

    /**
     * Stays at -1 until prepareCheckRange reads it once from SPUtils. Messages whose indexV2 is
     * below it are left out of the index map and the scan.
     */
    private long mBaseIndexV2 = -1;    //本地消息的起始位置

    /**
     * Volatile because the async path of check clears it from a task callback on another thread.
     * While it is true, validate rejects every new check.
     */
    volatile boolean mIsChecking = false;

    /**
     * A fresh latch is made for each network request, and both listener paths count it down.
     * Because unregister also counts it down, it can release a thread blocked in request before
     * any reply arrives.
     */
    private CountDownLatch mCountDownLatch = null;

    protected String mConversationId;

    public void unregister() {
        IMLog.i(TAG + "unregister");
        if (mCountDownLatch != null) {
            mCountDownLatch.countDown();
        }
    }

    /**
     * Only the first call per instance loads state. After that the loaded list and base index are
     * reused, so changes made elsewhere to the stored list are not re-read.
     */
    private void prepareCheckRange() {
        if (mCheckedRangeList == null) {
            mCheckedRangeList = CheckRangeListStore.get(mConversationId);
        }
        if (mBaseIndexV2 < 0) {
            mBaseIndexV2 = SPUtils.get().getBaseMsgIndexV2();
        }
        IMLog.i(TAG + "prepareCheckRange, mBaseIndexV2:" + mBaseIndexV2 + ", mCheckedRange:" + mCheckedRange + ", mCheckedRangeList:" + mCheckedRangeList);
    }

    /**
     * onFixResult receives the finished task, whose fixStatus holds one of these constants or -2
     * if no step decided a result.
     */
    public interface IFixCallback {

        int FIX_RESULT_FAILED = -1;  //有可能拉完所有可以拉的之后，依然拉不全
        int FIX_RESULT_PART_SUCCESS = 0; //拉了部分
        int FIX_RESULT_FULL_SUCCESS = 1; //补了全部

        void onFixResult(FixTask task);
    }

    /**
     * Elapsed milliseconds on SystemClock.uptimeMillis, the same clock used for every start time
     * in this class.
     */
    private static long costTime(long startTime) {
        return SystemClock.uptimeMillis() - startTime;
    }

    FixMessageModel(String conversationId) {
        mConversationId = conversationId;
    }

    /**
     * Logs the task's timings only when the client options mark the build debuggable.
     */
    private static void printCostTime(FixTask task) {
        if (IMClient.inst().getOptions().debuggable) {
            IMLog.i(TAG + "check " + task.costTimeLog());
        }
    }

    /**
     * Runs the database check and, only if gaps remain, the blocking network request. It runs on
     * the caller's thread for sync checks and on the default executor for async ones. Because
     * request waits on the latch, netFixCost covers the whole round trip, including mergeMsgList
     * inside the listener.
     */
    private void afterRangeCheck(final FixTask task) {
        long startTime = SystemClock.uptimeMillis();
        boolean needNetFix = checkByDB(task);
        task.dbCheckCost = costTime(startTime);
        if (needNetFix) {
            startTime = SystemClock.uptimeMillis();
            request(task);
            task.netFixCost = costTime(startTime);
            IMLog.i(TAG + "check stop after netFix, task:" + task);
        } else {
            IMLog.i(TAG + "check stop after check local, task:" + task);
        }
        printCostTime(task);
    }

    /**
     * Pulls the missing index range from the network, then blocks until a listener or unregister
     * counts down the latch. If the wait is interrupted, the task keeps its fields as they were
     * before the pull, so fixStatus is not full success.
     */
    private void request(final FixTask task) {
        task.step = FixTask.STEP_NET;
        IMLog.i(TAG + "fixFromNet start, task:" + task);
        mCountDownLatch = new CountDownLatch(1);
        final long requestStartTime = SystemClock.uptimeMillis();
        LoadMsgByIndexV2RangeHandler handler = new LoadMsgByIndexV2RangeHandler(new IRequestListener<LoadMsgByIndexV2RangeResult>() {
            @Override
            public void onFailure(IMError error) {
                IMLog.e(TAG + "fixFromNet fetch net onFailure:" + error);
                // On failure, the result is only the messages that preceded the gap, so the check
                // is reported as failed.
                task.fixStatus = IFixCallback.FIX_RESULT_FAILED;
                task.requestError = error;
                task.isRequestSuccess = false;
                task.requestCost = SystemClock.uptimeMillis() - requestStartTime;
                //直接用本地的，肯定不全了
                task.allConList = task.preConList;
                mCountDownLatch.countDown();
            }

            @Override
            public void onSuccess(LoadMsgByIndexV2RangeResult loadResult) {
                IMLog.i(TAG + "fixFromNet fetch net onSuccess, result:" + loadResult);
                task.requestError = loadResult.error;
                task.isRequestSuccess = loadResult.isFullSuccess;
                task.requestCost = SystemClock.uptimeMillis() - requestStartTime;
                long startTime = SystemClock.uptimeMillis();
                // A reply whose checkedRange is invalid counts as a failed pull even though
                // onSuccess was called.
                if (!loadResult.checkedRange.isValid()) {
                    //拉取失败
                    task.fixStatus = IFixCallback.FIX_RESULT_FAILED;
                    task.allConList = task.preConList;
                } else {
                    // Full success needs a full reply plus no cropping earlier: neither the tail
                    // cut in analyseMsgList nor the threshold stop in checkByRange. Otherwise the
                    // result is partial even with every requested index returned.
                    if (loadResult.isFullSuccess && !task.isCropByAnalyse && !task.isCropByRangeCheck) {
                        task.fixStatus = IFixCallback.FIX_RESULT_FULL_SUCCESS;
                    } else {
                        task.fixStatus = IFixCallback.FIX_RESULT_PART_SUCCESS;
                    }
                    mergeMsgList(task, loadResult);
                }
                task.processRespCost = costTime(startTime);
                mCountDownLatch.countDown();
            }
        });
        // The range is the one narrowed by checkByDB; direction tells the handler which way the
        // page runs.
        handler.pull(mConversationId, task.missIndexV2Range.start, task.missIndexV2Range.end, task.direction);

        try {
            mCountDownLatch.await();
        } catch (InterruptedException e) {
            IMLog.e(TAG, e);
        }
    }

    /**
     * 条件检查
     */
    private boolean validate(FixTask task) {
        // check is synchronized, but an async check keeps this flag set until its callback runs,
        // so a second caller meanwhile gets its list back unchanged.
        if (mIsChecking) {
            IMLog.e(TAG + "validate, checking now!!!");
            return false;
        }

        if (TextUtils.isEmpty(mConversationId)) {
            IMLog.e(TAG + "validate, invalid cid:" + mConversationId);
            return false;
        }

        if (CollectionUtils.isEmpty(task.msgList)) {
            IMLog.i(TAG + "validate, invalid list");
            return false;
        }

        if (!isDirectionValid(task.direction)) {
            IMLog.e(TAG + "validate, invalid direction");
            return false;
        }

        // With the recent link never used, check returns the input list as fully successful
        // without looking at it.
        if (!SPUtils.get().isEverUseRecentLink()) {
            IMLog.i(TAG + "validate, no recent mode");
            return false;
        }
        return true;
    }

    /**
     * 数据库检查，筛出丢失的indexV2
     *
     * @return true丢失的indexV2继续网络补偿
     */
    private boolean checkByDB(FixTask task) {
        // missIndexV2List arrives from checkByRange in scan order. After the DAO call, an empty
        // list is taken to mean every gap was found locally.
        task.step = FixTask.STEP_DB;
        IMLog.i(TAG + "checkByDB start, task:" + task);
        IMMsgDao.checkMissedMsgIndexV2List(mConversationId, task.missIndexV2List);
        if (task.missIndexV2List.isEmpty()) {
            // When the scan stopped at the threshold, the unscanned part is unknown, so nothing is
            // merged and fixStatus is left undecided.
            if (task.isCropByRangeCheck) {
                IMLog.e(TAG + "checkByDB success but range crop, amazing!!!");
                return false;
            }

            // Every index in the scan range is now known, so the whole range is recorded as
            // checked before building the result lists.
            task.mergeRangeCost = mergeRange(task.indexV2Range);

            //以接口返回为准
            task.allConList = task.msgList;
            // moreConList gets each message of msgList whose uuid was not already in preConList,
            // i.e. the ones past the point where checkByRange cut the list.
            Set<String> preUuidSet = new HashSet<>();
            for (Message m : task.preConList) {
                preUuidSet.add(m.getUuid());
            }
            for (Message m : task.allConList) {
                if (!preUuidSet.contains(m.getUuid())) {
                    task.moreConList.add(m);
                }
            }
            task.fixStatus = IFixCallback.FIX_RESULT_FULL_SUCCESS;
            IMLog.i(TAG + "checkByDB success");
            return false;
        }

        // The bounds come from the first and last entries. For direction 2 the list ascends, e.g.
        // [95, 99, 100] gives start 100 and end 95, so reverse() is needed to put start at or
        // below end.
        task.missIndexV2Range.start = task.missIndexV2List.get(task.missIndexV2List.size() - 1);
        task.missIndexV2Range.end = task.missIndexV2List.get(0);
        if (task.missIndexV2Range.start > task.missIndexV2Range.end) {
            task.missIndexV2Range.reverse();
        }

        IMLog.i(TAG + "checkByDB end, missRange:" + task.missIndexV2Range);

        // Records as checked the part of the scan range on the near side of the narrowed gap.
        mergeContinuousByCheck(task.missIndexV2Range, task.indexV2Range, task.direction);

        return true;
    }

    /**
     * 合并区间到rangeList和checked
     *
     * @param range 新增合并区间
     */
    private long mergeRange(Range range) {
        IMLog.i(TAG + "mergeRange start, checkedList:"
                + mCheckedRangeList + ", checked:" + mCheckedRange + ", range:" + range);
        long startTime = SystemClock.uptimeMillis();
        if (!range.isValid()) {
            IMLog.e(TAG + "mergeRange invalid range:" + range);
            return 0;
        }

        Range mergedRange = range.copy();
        mCheckedRangeList.merge(mergedRange);

        if (mCheckedRange != null) {
            mCheckedRange.merge(mergedRange);
        } else {
            mCheckedRange = mergedRange.copy();
        }

        IMLog.i(TAG + "mergeRange end, checkedList:"
                + mCheckedRangeList + ", checked:" + mCheckedRange);
        CheckRangeListStore.update(mConversationId, mCheckedRangeList);
        return costTime(startTime);
    }

    /**
     * 按indexV2区间漏洞检查
     *
     * @return true丢失的indexV2继续DB检查
     */
    private boolean checkByRange(final FixTask task) {
        task.step = FixTask.STEP_RANGE;
        IMLog.i(TAG + "checkByRange start, task:" + task);
        Range missIndexV2Range = new Range(Long.MAX_VALUE, Long.MIN_VALUE);
        //从前往后比较的，从后往前比较的
        long l = task.direction == 2 ? task.indexV2Range.start : task.indexV2Range.end;
        for (; l >= task.indexV2Range.start && l <= task.indexV2Range.end; ) {
            if (task.indexV2MsgMap.get(l) != null || mCheckedRangeList.check(l)) {
                //已经拉到或者已经比较过
            } else {
                // Despite its name this is the span of the missing range, end - start + 1, which
                // also counts present indexes between the outermost misses. Example: misses at 100
                // and 61 give 40, so with threshold 40 the next miss stops the scan.
                long start = missIndexV2Range.end - missIndexV2Range.start + 1;
                if (start >= task.threshold) {
                    //已经为最大值了
                    task.isCropByRangeCheck = true;
                    IMLog.i(TAG + "checkByRange adjust missRange:" + missIndexV2Range + ", threshold:" + task.threshold);
                    break;
                }

                // Misses are appended in scan order: descending for direction 1, ascending for
                // direction 2. checkByDB relies on this order to read the range bounds.
                task.missIndexV2List.add(l);

                missIndexV2Range.start = Math.min(missIndexV2Range.start, l);
                missIndexV2Range.end = Math.max(missIndexV2Range.end, l);
            }
            if (task.direction == 2) {
                l += 1;
            } else {
                l -= 1;
            }

        }

        // No gaps: the whole range is recorded as checked and the page is used as is. It is only
        // partial if analyseMsgList cut its tail.
        if (task.missIndexV2List.isEmpty()) {
            //与checked区间有重合的，合并下
            task.mergeRangeCost = mergeRange(task.indexV2Range);

            task.preConList = task.msgList;
            task.allConList = task.msgList;
            task.fixStatus = task.isCropByAnalyse ? IFixCallback.FIX_RESULT_PART_SUCCESS : IFixCallback.FIX_RESULT_FULL_SUCCESS;

            IMLog.i(TAG + "checkByRange success");
            return false;
        }

        //一旦进入丢失区间，后续消息都不再放入preConList
        List<Message> preConList = new ArrayList<>();
        // Direction 1 pages run from newest to oldest. Messages go into preConList until the first
        // one at or below the top of the missing range; after that, inLocalCheck stays true.
        // Example: missing [90, 98], page 100, 99, 97 gives preConList 100, 99.
        if (task.direction == 1) {
            //接口返回从后往前
            long lastIndexV2 = -1;
            boolean inLocalCheck = false;
            for (Message msg : task.msgList) {
                long indexV2 = msg.getIndexInConversationV2();

                if (mCheckedRange != null && mCheckedRange.start >= mBaseIndexV2) {
                    if (indexV2 <= missIndexV2Range.end) {
                        inLocalCheck = true;
                    }
                } else {
                    // When mCheckedRange is null or starts below the base, a message also needs it
                    // or its predecessor at or above mBaseIndexV2 to start the cut. Messages below
                    // the base keep going into preConList.
                    if ((indexV2 >= mBaseIndexV2 || lastIndexV2 >= mBaseIndexV2) && indexV2 <= missIndexV2Range.end) {
                        inLocalCheck = true;
                    }
                }

                if (!inLocalCheck) {
                    preConList.add(msg);
                }
                lastIndexV2 = indexV2;
            }
        } else {
            //接口返回从前往后
            long lastIndexV2 = -1;
            boolean inLocalCheck = false;
            // Mirror of the loop above for ascending pages: the cut starts at the first message at
            // or above the bottom of the missing range.
            for (Message msg : task.msgList) {
                long indexV2 = msg.getIndexInConversationV2();

                if (mCheckedRange != null && mCheckedRange.end >= mBaseIndexV2) {
                    if (indexV2 >= missIndexV2Range.start) {
                        inLocalCheck = true;
                    }
                } else {
                    if ((indexV2 >= mBaseIndexV2 || lastIndexV2 >= mBaseIndexV2) && indexV2 >= missIndexV2Range.start) {
                        inLocalCheck = true;
                    }
                }

                if (!inLocalCheck) {
                    preConList.add(msg);
                }
                lastIndexV2 = indexV2;
            }
        }

        task.missIndexV2Range = missIndexV2Range;
        task.preConList = preConList;

        IMLog.i(TAG + "checkByRange end, missRange:" + missIndexV2Range + ", preConList:" + preConList.size());

        //main range merge
        mergeContinuousByCheck(task.missIndexV2Range, task.indexV2Range, task.direction);

        return true;
    }

    /**
     * 解析消息列表，添加检查task字段
     **/
    private boolean analyseMsgList(FixTask task) {
        task.step = FixTask.STEP_ANALYSE;
        IMLog.i(TAG + "analyse start, task:" + task);

        long tempStart = Long.MAX_VALUE;
        // Walking from the list end, messages below the base are collected as the tail until the
        // first message at or above it. If the lowest such index is within 30 of the base, the
        // scan is stretched down to the base. Otherwise the tail is dropped. Example: base 1000,
        // lowest 1010 stretches to 1000; lowest 1050 crops.
        if (task.hasMoreLocal) {
            List<Message> tail = new ArrayList<>();
            Range originIndexV2Range = new Range(Long.MAX_VALUE, Long.MIN_VALUE);
            boolean hasBaseIndexAbove = false;
            for (int i = task.msgList.size() - 1; i >= 0; i--) {
                Message msg = task.msgList.get(i);
                long indexV2 = msg.getIndexInConversationV2();
                if (indexV2 < mBaseIndexV2 && !hasBaseIndexAbove) {
                    tail.add(msg);
                }

                if (indexV2 >= mBaseIndexV2) {
                    originIndexV2Range.start = Math.min(originIndexV2Range.start, indexV2);
                    originIndexV2Range.end = Math.max(originIndexV2Range.end, indexV2);
                    hasBaseIndexAbove = true;
                }
            }
            if (!tail.isEmpty()
                    && hasBaseIndexAbove
                    && originIndexV2Range.start > mBaseIndexV2) {
                long diff = originIndexV2Range.start - mBaseIndexV2;
                if (diff <= 30) {
                    tempStart = mBaseIndexV2;
                    IMLog.i(TAG + "analyse, adjust start by base index, tail:" + tail.size() + ", originIndexV2Range:" + originIndexV2Range);
                } else {
                    // msgList is the task's own copy, so removing the tail leaves the caller's
                    // list and originList untouched.
                    task.msgList.removeAll(tail);
                    task.isCropByAnalyse = true;
                    IMLog.i(TAG + "analyse, crop tail:" + tail.size() + ", originIndexV2Range:" + originIndexV2Range);
                }
            }
        }

        final Range indexV2Range = new Range(tempStart, Long.MIN_VALUE);
        Range orderIndexRange = new Range(Long.MAX_VALUE, Long.MIN_VALUE);

        for (int i = 0; i < task.msgList.size(); i++) {
            Message message = task.msgList.get(i);

            long orderIndex = message.getOrderIndex();
            // Messages with a non-positive order index are logged and left out of orderRange;
            // mergeMsgList later uses that range to reload messages.
            if (orderIndex > 0) {
                orderIndexRange.start = Math.min(orderIndexRange.start, orderIndex);
                orderIndexRange.end = Math.max(orderIndexRange.end, orderIndex);
            } else {
                IMLog.e(TAG + "analyse, invalid orderIndex:" + orderIndex + ", msgId:" + message.getMsgId());
            }

            long indexV2 = message.getIndexInConversationV2();
            if (indexV2 < mBaseIndexV2) {
                continue;
            }
            // On a duplicate indexV2, the first message keeps the map entry and the later one is
            // only logged.
            if (task.indexV2MsgMap.containsKey(indexV2)) {
                IMLog.e(TAG, "analyse, duplicate indexV2:" + indexV2 + ", msgId:" + message.getMsgId());
            } else {
                indexV2Range.start = Math.min(indexV2Range.start, indexV2);
                indexV2Range.end = Math.max(indexV2Range.end, indexV2);
                task.indexV2MsgMap.put(indexV2, message);
            }
        }

        //修复main indexV2Range，值校验后可用部分
        if (mCheckedRange != null) {
            if (task.direction == 2) { //从前往后
                // Unless onlyCheckCurrentList is set, the scan is widened to reach the checked
                // span so any hole between them is found. Example: checked [500, 600], page from
                // 620 gives start 601. A page from 580 keeps 580 because of the min.
                if (!task.onlyCheckCurrentList && mCheckedRange.end > 0 && indexV2Range.start - mCheckedRange.end != 1) {
                    long temp = indexV2Range.start;
                    indexV2Range.start = Math.min(mCheckedRange.end + 1, indexV2Range.start);
                    IMLog.i(TAG + "analyse, adjust start, before:" + temp + ", after:" + indexV2Range.start);
                }
            } else {
                // Mirror for direction 1: checked [500, 600] with page end 470 widens the end to
                // 499. If no message reached the base, start is still Long.MAX_VALUE and is set to
                // the base.
                if (!task.onlyCheckCurrentList && mCheckedRange.start > 0 && mCheckedRange.start - indexV2Range.end != 1) {
                    long temp = indexV2Range.end;
                    indexV2Range.end = Math.max(mCheckedRange.start - 1, indexV2Range.end);
                    IMLog.i(TAG + "analyse, adjust end, before:" + temp + ", after:" + indexV2Range.end);
                    if (indexV2Range.start == Long.MAX_VALUE) { //从后往前的，start能到base
                        indexV2Range.start = mBaseIndexV2;
                        IMLog.i(TAG + "analyse, adjust start by reach base");
                    }
                }
            }
        }

        task.indexV2Range = indexV2Range;
        task.orderRange = orderIndexRange;

        return task.indexV2Range.start < task.indexV2Range.end;
    }

    /**
     * Carries the input, intermediate ranges, result lists, status and timings of one check. The
     * model's steps fill it in order, and the finished task goes to IMPerfMonitor and async
     * callbacks.
     */
    public static class FixTask {

        private static final int LABEL_INIT = 1;
        private static final int LABEL_LOAD_MORE = 2;
        private static final int LABEL_LOAD_NEWER = 3;
        private static final int LABEL_GET = 4;

        private static final int STEP_DEFAULT = 0;
        private static final int STEP_ANALYSE = 1;
        private static final int STEP_RANGE = 2;
        private static final int STEP_DB = 3;
        private static final int STEP_NET = 4;

        private static final int MAX_THRESHOLD = 40;

        public int label = 0;
        public boolean onlyCheckCurrentList = false;
        //服务端返回，下拉刷新是从新到远的；上拉加载是从远到新的
        public int direction = 1;
        //检查总量阀值
        public int threshold = MAX_THRESHOLD;
        public boolean hasMoreLocal = false;
        //检查列表，append包含
        public List<Message> originList;
        public List<Message> msgList;
        //orderIndex区间
        public Range orderRange = new Range(Long.MAX_VALUE, Long.MIN_VALUE);
        /**
         * Holds only messages at or above the base index, one per indexV2; checkByRange looks up
         * each scanned index here.
         */
        public Map<Long, Message> indexV2MsgMap = new HashMap<>();
        public List<Long> missIndexV2List = new ArrayList<>();
        public Range indexV2Range = new Range(Long.MAX_VALUE, Long.MIN_VALUE);
        public Range missIndexV2Range = new Range(Long.MAX_VALUE, Long.MIN_VALUE);
        /**
         * allConList is the full result, preConList holds the messages before the first gap, and
         * moreConList holds those of the full result not already in preConList by uuid.
         */
        public List<Message> allConList = new ArrayList<>();
        public List<Message> preConList = new ArrayList<>();
        public List<Message> moreConList = new ArrayList<>();
        public IFixCallback asyncCallback;
        //  FIX_RESULT_FAILED -1, FIX_RESULT_PART_SUCCESS=0, FIX_RESULT_FULL_SUCCESS=1
        public int fixStatus = -2;
        public boolean isCropByAnalyse = false;
        public boolean isCropByRangeCheck = false;

        //检查前的checkedRange保存
        public Range checkedRangeBefore;
        public RangeList checkedRangeListBefore;
        //检查后的checkedRange保存
        public Range checkedRangeAfter;
        public RangeList checkedRangeListAfter;

        public int step = STEP_DEFAULT;
        public boolean isRequestSuccess = false;
        public IMError requestError;

        //耗时统计
        public long requestCost = 0;
        public long prepareCost = 0;
        public long cacheCheckCost = 0;
        public long dbCheckCost = 0;
        public long mergeRangeCost = 0;
        public long netFixCost = 0;
        public long mergeMsgCost = 0;
        public long processRespCost = 0;

        /**
         * Sums only the four top-level phases; mergeRange, mergeMsg and processResp time falls
         * within them.
         */
        public long totalCost() {
            return prepareCost + cacheCheckCost + dbCheckCost + netFixCost;
        }

        String debugAll() {
            return toString() + ", " + costTimeLog();
        }

        String costTimeLog() {
            return ("costTime:"
                    + "{total:" + totalCost()
                    + ", prepare:" + prepareCost
                    + ", cacheCheck:" + cacheCheckCost
                    + ", dbCheck:" + dbCheckCost
                    + ", mergeRange:" + mergeRangeCost
                    + ", netFix:" + netFixCost
                    + ", mergeMsg:" + mergeMsgCost
                    + ", processResp:" + processRespCost
                    + "}"
            );
        }

        @Override
        public String toString() {
            return ("CheckTask:"
                    + "{msgList:" + msgList.size()
                    + ", hasMoreLocal:" + hasMoreLocal
                    + ", missIndexV2List:" + missIndexV2List
                    + ", indexV2Range:" + indexV2Range
                    + ", missIndexV2Range:" + missIndexV2Range
                    + ", orderRange" + orderRange
                    + ", preConList" + preConList.size()
                    + ", moreConList:" + moreConList.size()
                    + ", allConList:" + allConList.size()
                    + ", fixStatus:" + fixStatus
                    + ", direction:" + direction
                    + ", threshold:" + threshold
                    + ", isCropByAnalyse:" + isCropByAnalyse
                    + ", isCropByRangeCheck:" + isCropByRangeCheck
                    + "}"
            );
        }

        /**
         * Snapshots copies so later merges on the model do not change what the task reports.
         */
        private void onFinish(FixMessageModel fixModel) {
            this.checkedRangeListAfter = fixModel.mCheckedRangeList != null ? fixModel.mCheckedRangeList.copy() : null;
            this.checkedRangeAfter = fixModel.mCheckedRange != null ? fixModel.mCheckedRange.copy() : null;
        }

        private void onStart(FixMessageModel fixModel) {
            this.checkedRangeListBefore = fixModel.mCheckedRangeList != null ? fixModel.mCheckedRangeList.copy() : null;
            this.checkedRangeBefore = fixModel.mCheckedRange != null ? fixModel.mCheckedRange.copy() : null;
        }

        FixTask(List<Message> msgList, int direction, int label) {
            this(msgList, direction, MAX_THRESHOLD, label);
        }

        /**
         * Both lists are copied here, so later cropping never reaches the caller's list. A
         * direction other than 1 or 2 leaves the default 1.
         */
        FixTask(List<Message> msgList, int direction, int threshold, int label) {
            this.originList = new ArrayList<>(msgList);
            this.msgList = new ArrayList<>(msgList);
            if (direction == 1 || direction == 2) {
                this.direction = direction;
            }
            if (threshold > 0 & threshold < MAX_THRESHOLD) {
                this.threshold = threshold;
            }
            this.label = label;
        }
    }

    /**
     * Synchronous check of an older page (direction 1). It runs the network fill on the calling
     * thread when gaps remain, and returns the list to show plus whether it is complete.
     */
    Pair<List<Message>, Boolean> checkLoadMore(List<Message> list, boolean hasMoreLocal) {
        IMLog.i(TAG + "checkLoadMore start, list:" + (list == null ? null : list.size()) + ", hasMoreLocal:" + hasMoreLocal);
        FixTask task = new FixTask(list, 1, FixTask.LABEL_LOAD_MORE);
        task.hasMoreLocal = hasMoreLocal;
        Pair<List<Message>, Boolean> result = check(task, true, null);
        IMPerfMonitor.monitorFixMsg(mConversationId, task);
        return result;
    }

    /**
     * Same as checkLoadMore, but for a newer page (direction 2).
     */
    Pair<List<Message>, Boolean> checkLoadNewer(List<Message> list, boolean hasMoreLocal) {
        IMLog.i(TAG + "checkLoadNewer start, list:" + (list == null ? null : list.size()) + ", hasMoreLocal:" + hasMoreLocal);
        FixTask task = new FixTask(list, 2, FixTask.LABEL_LOAD_NEWER);
        task.hasMoreLocal = hasMoreLocal;
        Pair<List<Message>, Boolean> result = check(task, true, null);
        IMPerfMonitor.monitorFixMsg(mConversationId, task);
        return result;
    }

    /**
     * check requires a worker thread, so this runs it as a task. Only a non-empty result is handed
     * to onProcessGetMessage. Without the recent link, the list goes straight to that hook with no
     * check.
     */
    void checkOnGet(final List<Message> list, final int msgSource) {
        if (list == null || list.isEmpty()) {
            IMLog.e(TAG + "checkOnGet list empty, msgSource:" + msgSource);
            return;
        }
        if (!SPUtils.get().isEverUseRecentLink()) {
            IMLog.i(TAG + "onGetMessageInner, no recent mode");
            onProcessGetMessage(list, msgSource);
            return;
        }
        IMLog.i(TAG + "checkOnGet start, list:" + list.size() + ", msgSource:" + msgSource);
        Task.execute(
                new ITaskRunnable<Pair<List<Message>, Boolean>>() {
                    @Override
                    public Pair<List<Message>, Boolean> onRun() {
                        IMLog.i(TAG, "checkOnGet onRun");
                        FixTask task = new FixTask(list, 2, FixTask.LABEL_GET);
                        Pair<List<Message>, Boolean> result = check(task, true, null);
                        IMPerfMonitor.monitorFixMsg(mConversationId, task);
                        return result;
                    }
                },
                new ITaskCallback<Pair<List<Message>, Boolean>>() {
                    @Override
                    public void onCallback(Pair<List<Message>, Boolean> result) {
                        IMLog.i(TAG, "checkOnGet onCallback, result:" + result.first.size() + ", isFullSuccess:" + String.valueOf(result.second));
                        if (!result.first.isEmpty()) {
                            onProcessGetMessage(result.first, msgSource);
                        }
                    }
                },
                ExecutorFactory.getCommonSingleExecutor()
        );
    }

    /**
     * Runs check asynchronously. The returned pair holds preConList and false whenever the network
     * step was started, and the callback later reports the fixed lists.
     */
    Pair<List<Message>, Boolean> checkInit(List<Message> retList, boolean hasMore, int count) {
        IMLog.i(TAG + "checkInit start, list:" + (retList == null ? null : retList.size()) + ", hasMoreLocal:" + hasMore);
        FixTask task = new FixTask(retList, 1, FixTask.LABEL_INIT);
        task.hasMoreLocal = hasMore;
        Pair<List<Message>, Boolean> realResult = check(task, false, (CheckTask) -> {
            IMLog.i(TAG + "checkInit onFixResult, task:" + CheckTask);
            boolean fullSuccess = CheckTask.fixStatus == IFixCallback.FIX_RESULT_FULL_SUCCESS;
            // An empty preConList means the gap began at the first message, so the whole result
            // replaces the initial page. Otherwise only the extra messages are added as more, and
            // they count as complete only if no more local messages exist.
            if (CheckTask.preConList.isEmpty()) {
                onProcessInit(CheckTask.allConList, fullSuccess, count);
            } else if (!CheckTask.moreConList.isEmpty()) {
                onProcessLoadMore(CheckTask.moreConList, !hasMore && fullSuccess);
            }
            IMPerfMonitor.monitorFixMsg(mConversationId, CheckTask);
        });
        // Paths that finish inside check return true here and are reported now. The async path
        // returns false and is reported from the callback instead.
        if (realResult.second) {
            IMPerfMonitor.monitorFixMsg(mConversationId, task);
        }
        return realResult;
    }

    void onProcessInit(List<Message> msgList, boolean fullSuccess, int count) {

    }

    void onProcessLoadMore(List<Message> msgList, boolean fullSuccess) {
    }

    void onProcessLoadNewer(List<Message> msgList, boolean fullSuccess) {
    }

    void onProcessGetMessage(List<Message> msgList, int firstSource) {
    }

    /**
     * @param task     检查的对象checkTask，界面直接使用的是CheckTask.allConList
     * @param sync     true:同步到数据就是整个流程，false:网络在子线程异步的
     * @param callback 异步回调，补偿后直接回调通知界面更新
     * @return Pair<待展示的消息列表, 是否完全补偿起来了>
     * 流程检查并策略控制，并调度子任务进行补偿，对比
     */
    private synchronized Pair<List<Message>, Boolean> check(final FixTask task, boolean sync, IFixCallback callback) {
        if (!validate(task)) {
            IMLog.i(TAG + "check, validate failed");
            return new Pair<>(task.msgList, true);
        }

        ThreadUtils.checkWorkThread();
        mIsChecking = true;

        long start = SystemClock.uptimeMillis();

        //添加对调用方的回调
        if (callback != null && !sync) {
            task.asyncCallback = callback;  //异步检查的才需要回调方通知结果
        }
        prepareCheckRange();

        task.prepareCost = costTime(start);

        task.onStart(this);

        start = SystemClock.uptimeMillis();
        //数据合法性及补empty处理
        if (!analyseMsgList(task)) {
            IMLog.i(TAG + "check stop after analyse, task:" + task);
            task.cacheCheckCost = costTime(start);
            printCostTime(task);
            mIsChecking = false;
            task.onFinish(this);
            return new Pair<>(task.msgList, !task.isCropByAnalyse);
        }

        //已校验部分区间剔除
        boolean needDBCheck = checkByRange(task);
        task.cacheCheckCost = costTime(start);
        if (!needDBCheck) {
            IMLog.i(TAG + "check stop after range, task:" + task);
            printCostTime(task);
            mIsChecking = false;
            task.onFinish(this);
            return new Pair<>(task.preConList, true);
        }

        if (sync) {
            afterRangeCheck(task);

            mIsChecking = false;
            task.onFinish(this);
            return new Pair<>(task.allConList, task.fixStatus == IFixCallback.FIX_RESULT_FULL_SUCCESS);
        }

        // The caller gets its own list now, apart from the task that the background step goes on
        // using.
        final ArrayList<Message> retList = new ArrayList<>(task.preConList);
        ITaskCallback<Boolean> taskCallback = (Boolean needFix) -> {
            IMLog.i(TAG + "check async onCallback");
            //通知结果的callback
            if (callback != null) {
                callback.onFixResult(task);
            }
            mIsChecking = false;
        };
        Task.execute(
                new ITaskRunnable<Boolean>() {
                    @Override
                    public Boolean onRun() {
                        IMLog.i(TAG + "check async onRun");
                        afterRangeCheck(task);
                        task.onFinish(FixMessageModel.this);
                        return null;
                    }
                },
                taskCallback,
                ExecutorFactory.getDefaultExecutor()
        );

        return new Pair<>(retList, false);
    }

    /**
     * 合并checked和missRange
     *
     * @param missRange 丢失的区间missIndexV2Range
     */
    private void mergeContinuousByCheck(Range missRange, Range range, int direction) {
        IMLog.i(TAG + "mergeContinuous start, missRange:" + missRange + ", fullRange:" + range + ", direction:" + direction);
        Range mergedRange = new Range();
        if (direction == 1) {
            //从后往前，合并右侧范围
            if (missRange.end < range.end) {
                mergedRange.start = missRange.end + 1;
                mergedRange.end = range.end;
                IMLog.i(TAG + "mergeContinuous find continuous right range:" + mergedRange + ", missRange:" + missRange + ", range:" + range);
                mergeRange(mergedRange);
            }
        } else {
            //从前往后，合并左侧范围
            if (missRange.start > range.start) {
                mergedRange.start = range.start;
                mergedRange.end = missRange.start - 1;
                IMLog.i(TAG + "mergeContinuous find continuous left range:" + mergedRange + ", missRange:" + missRange + ", range:" + range);
                mergeRange(mergedRange);
            }
        }
        IMLog.i(TAG + "mergeContinuous end");
    }

    /**
     * 合并消息列表
     *
     * @param loadResult 消息补偿请求结果
     */
    private void mergeMsgList(FixTask task, LoadMsgByIndexV2RangeResult loadResult) {

        long startTime = SystemClock.uptimeMillis();

        IMLog.i(TAG + "mergeMsgList start, task:" + task + "loadResult:" + loadResult);

        Range fixedOrderRange = new Range(Long.MAX_VALUE, Long.MIN_VALUE);
        for (Message msg : loadResult.msgList) {
            long orderIndex = msg.getOrderIndex();
            if (orderIndex > 0) {
                fixedOrderRange.start = Math.min(fixedOrderRange.start, orderIndex);
                fixedOrderRange.end = Math.max(fixedOrderRange.end, orderIndex);
            }
        }

        Range preOrderRange = new Range(Long.MAX_VALUE, Long.MIN_VALUE);
        //合并uuidSet
        Set<String> preUuidSet = new HashSet<>();
        for (Message m : task.preConList) {
            long orderIndex = m.getOrderIndex();
            preUuidSet.add(m.getUuid());
            if (orderIndex > 0) {
                preOrderRange.start = Math.min(preOrderRange.start, orderIndex);
                preOrderRange.end = Math.max(preOrderRange.end, orderIndex);
            }
        }

        //确定orderindex查询区间
        Range allOrderRange = new Range();
        // On full success the span covers the whole page; otherwise it stops at the last message
        // before the gap. Example, direction 1: page [10, 50], preConList [40, 50], fetched [20,
        // 39] gives [20, 50] when partial and [10, 50] when full.
        if (task.direction == 2) {
            allOrderRange.start = Math.min(task.orderRange.start, fixedOrderRange.start);
            allOrderRange.end =
                    task.fixStatus == IFixCallback.FIX_RESULT_FULL_SUCCESS ? Math.max(task.orderRange.end, fixedOrderRange.end) : Math.max(preOrderRange.end, fixedOrderRange.end);
        } else {
            allOrderRange.end = Math.max(task.orderRange.end, fixedOrderRange.end);
            allOrderRange.start =
                    task.fixStatus == IFixCallback.FIX_RESULT_FULL_SUCCESS ? Math.min(task.orderRange.start, fixedOrderRange.start) : Math.min(preOrderRange.start, fixedOrderRange.start);
        }
        IMLog.i(TAG + "mergeMsgList, orderRange:" + task.orderRange +", fixedOrderRange:" + fixedOrderRange + ", allOrderRange:" + allOrderRange);
        List<Message> allList = new ArrayList<>();
        // If the range is invalid or the query returns nothing, the result is an empty list.
        if (allOrderRange.isValid()) {
            List<Message> list = IMMsgDao.queryByOrderRange(mConversationId, allOrderRange, task.direction, mFilterMsgTypes);
            if (list != null && !list.isEmpty()) {
                allList = list;
            }
        }

        Range moreRange = new Range(Long.MAX_VALUE, Long.MIN_VALUE);
        for (Message msg : allList) {
            if (!preUuidSet.contains(msg.getUuid())) {
                task.moreConList.add(msg);
            }
            long index = msg.getIndexInConversationV2();
            if (index > 0) {
                moreRange.start = Math.min(index, moreRange.start);
                moreRange.end = Math.max(index, moreRange.end);
            }
        }
        // Only messages with a positive indexV2 widen moreRange; with none, the range stays
        // invalid and mergeRange changes nothing.
        mergeRange(moreRange);

        task.allConList = allList;
        task.mergeMsgCost = costTime(startTime);
        IMLog.i(TAG + "mergeMsgList end, preConList:" + task.preConList.size() + ", moreConList:" + task.moreConList.size() + ", allConList:" + task.allConList.size());
    }

    private static boolean isDirectionValid(int direction) {
        return direction == 1 || direction == 2;
    }

}
