/*
 * Handles reserved ("order") downloads. submitOrder turns a DownloadModel plus app and identity
 * info into a BookingRequest. createBooking posts that request to the booking service on a
 * background executor, and the response either stores a new order record, marks the model as
 * already ordered, or shows a failure toast. Records are kept both in an in-memory map and in the
 * "sp_order_download" SharedPreferences file, and findOrder reads them back from the file.
 * Reporting helpers build an AdEventModel from the model manager and send an analytics event for
 * each step.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadEventListener;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.AdModel;
import com.ss.android.download.api.config.HttpCallback;
import com.ss.android.downloadad.api.download.AdModelImpl;
import com.ss.android.downloadad.api.download.DownloadEventConfigImpl;
import com.ss.android.downloadad.api.download.DownloadModelImpl;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.DownloadTaskInfo;
import com.ss.android.downloadlib.addownload.model.AdEventModel;
import com.ss.android.downloadlib.addownload.model.AdModelManager;
import com.ss.android.downloadlib.addownload.model.BookingRequest;
import com.ss.android.downloadlib.addownload.model.OrderDownloadItem;
import com.ss.android.downloadlib.addownload.model.OrderRecord;
import com.ss.android.downloadlib.event.AdEventHandler;
import com.ss.android.downloadlib.exception.ExceptionReporter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDownloader {
    private final AtomicInteger requestCounter = new AtomicInteger();
    private final List<OrderDownloadItem> pendingItems = new ArrayList<>();

    /**
     * Keyed by OrderRecord.getKey(). saveOrder fills it and updateBookingWifi reads it with the
     * key "ad" + order id. It is a concurrent map because saveOrder can be reached from the HTTP
     * callback.
     */
    private final Map<String, OrderRecord> orderCache = new ConcurrentHashMap<>();

    private final Map<String, String> apiUrls = new HashMap<>();

    /**
     * Private so that the holder below creates the only instance. Both entries read the same
     * "ad_order_api" setting with the same default, and only once, at construction, so later
     * setting changes are not picked up.
     */
    private OrderDownloader() {
        apiUrls.put("ad", DownloadGlobals.getDownloadSettings().optString("ad_order_api", "https://booking.example/booking/detail"));
        apiUrls.put("scomponent", DownloadGlobals.getDownloadSettings().optString("ad_order_api", "https://booking.example/booking/detail"));
    }


    /**
     * Returns true only when the record is new to the preferences file. The in-memory cache is
     * updated before the duplicate check. A repeat save therefore refreshes the cache but returns
     * false, without rewriting the stored copy, resetting createTime or sending the add event.
     */
    public boolean saveOrder(OrderRecord orderRecord) {

        // When the "disable_order" setting is 1, nothing is cached, stored or reported.
        if (DownloadGlobals.getDownloadSettings().optInt("disable_order") == 1) {
            // 预约下载开关
            return false;
        }

        if (orderRecord == null) {
            return false;
        }
        // 更新内存
        orderCache.put(orderRecord.getKey(), orderRecord);
        SharedPreferences sharedPreferences = DownloadGlobals.getContext()
                .getSharedPreferences("sp_order_download", Context.MODE_PRIVATE);
        Map<String, ?> key = sharedPreferences.getAll();
        // 已经存在直接return
        if (key != null && key.containsKey(orderRecord.getKey())) {
            return false;
        }
        // createTime is stamped only for a record stored for the first time. The write below uses
        // apply(), which updates the in-memory preferences at once and writes to disk in the
        // background, so findOrder sees the record immediately.
        orderRecord.createTime = System.currentTimeMillis();
        // 添加记录
        sharedPreferences.edit().putString(orderRecord.getKey(), orderRecord.toString()).apply();


        reportOrderAdded(orderRecord);

        return true;
    }

    /**
     * 预约下载点击按钮
     */
    public void submitOrder(DownloadModel downloadModel) {
        if (downloadModel == null) {
            return;
        }

        // The extra string is expected to be JSON carrying "req_id". If it cannot be parsed, the
        // exception is caught and reqId stays empty.
        String bizParam = downloadModel.getExtra();

        // Each id defaults to an empty string and keeps that value when the app info provider or
        // the identity info is missing.
        String adId = "";
        String reqId = "";
        String appVersion = "";
        String aid = "";
        String cid = "";
        String didLid = "";
        if (DownloadGlobals.getAppInfoProvider() != null) {
            aid = DownloadGlobals.getAppInfoProvider().getAid();
            appVersion = DownloadGlobals.getAppInfoProvider().getAppVersion();
        }

        if (DownloadGlobals.getIdentityInfo() != null) {
            cid = DownloadGlobals.getIdentityInfo().cid;
            didLid = DownloadGlobals.getIdentityInfo().didLid;
            adId = DownloadGlobals.getIdentityInfo().adId;
        }

        try {
            JSONObject bizParamJson = new JSONObject(bizParam);
            reqId = bizParamJson.optString("req_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The model id fills both the download id slot and the id slot. reportBookingButton and
        // the status 0 branch use request.getId() to find the model again.
        BookingRequest bookingRequest = new BookingRequest.BookingRequestBuilder()
                .setDownloadId(downloadModel.getId())
                .setId(downloadModel.getId()).setReqId(reqId)
                .setBizParam(bizParam)
                .setCid(cid)
                .setDidLid(didLid)
                .setAdId(adId)
                .setPlatform("android")
                .setAppVersion(appVersion)
                .setAid(aid)
                .build();
        createBooking(downloadModel.getDownloadUrl(), bookingRequest);
    }

    /**
     * 发送预约
     */
    public void createBooking(final String url, final BookingRequest request) {
        // The button event is reported before the network factory check, so it is sent even when
        // no request goes out.
        reportBookingButton(url, request);

        if (DownloadGlobals.getDownloadNetworkFactory() == null) {
            ExceptionReporter.getInstance().report("getDownloadNetworkFactory == NULL");
            return;
        }
        // The request runs on the download executor. The callbacks post to the main handler before
        // any toast or listener work.
        DownloadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                DownloadGlobals.getDownloadNetworkFactory().postBody("https://booking.example/booking/create",
                        buildBookingBody(url, request),
                        "application/json; charset=utf-8",
                        0,
                        new HttpCallback() {
                            @Override
                            public void onError(Throwable e) {
                                showBookingFailed();
                            }

                            @Override
                            public void onResponse(String response) {
                                OrderDownloadItem item = null;
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    int code = jsonObject.optInt("code");
                                    // Only code 0 with a non-null "data" object yields an item.
                                    // Any other response, or a JSON parse error, leads to the
                                    // failure toast below.
                                    if (code == 0 && !jsonObject.isNull("data")) {
                                        item = OrderDownloadItem.fromJson("ad",
                                                jsonObject.optJSONObject("data"));
                                    }
                                } catch (JSONException e) {
                                    DownloadGlobals.getExceptionMonitor().monitorException(e, "OrderDownloader submitOrderAddedEvent handleResponse");
                                }
                                if (item == null) {
                                    showBookingFailed();
                                    return;
                                }
                                // Status 0 means a new booking. The record is built from the
                                // returned order id and the request id, saved, announced to
                                // TTDelegateActivity, and then has its Wi-Fi option set to 1. An
                                // empty order id gives a null record and the failure toast.
                                // saveOrder's result is ignored, so the later steps run even when
                                // saving is switched off or the record already existed.
                                if (item.status == 0) {
                                    OrderRecord orderRecord = createOrder(item.orderId, request.getId());
                                    if (orderRecord != null) {
                                        saveOrder(orderRecord);
                                        TTDelegateActivity.onOrderCreated(item.orderId);
                                        updateBookingWifi(orderRecord.orderId, 1);
                                    } else {
                                        showBookingFailed();
                                    }
                                } else if (item.status == 1) {
                                    // Status 1 marks the returned model as ordered with status
                                    // 1001. Then, on the main thread, listeners are rebound and
                                    // action 2 is sent for the model. Any other status shows the
                                    // failure toast.
                                    item.downloadModel.setOrdered(true);
                                    item.downloadModel.setOrderStatus(1001);
                                    final OrderDownloadItem orderItem = item;
                                    DownloadHub.getInstance().getMainHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyDownloadListeners(url, orderItem.downloadModel);
                                            if (orderItem.downloadModel != null) {
                                                DownloadEventSender.getInstance(DownloadGlobals.getContext())
                                                        .action(orderItem.downloadModel.getDownloadUrl(), orderItem.downloadModel.getId(), 2, orderItem.eventConfig,
                                                                new AdModelImpl.AdModelBuilder().build());
                                            }
                                        }
                                    });
                                } else {
                                    showBookingFailed();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Posts to the main handler because it is called from network callbacks. The toast uses type 9
     * with a fixed retry message.
     */
    private void showBookingFailed() {
        DownloadHub.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                DownloadGlobals.getDownloadUIFactory().showToast(9, DownloadGlobals.getContext(), null, "预约失败，请重试", null, 0);
            }
        });
    }

    /**
     * 更新预约的WiFi下载选项
     */
    public void updateBookingWifi(final String taskId, final int needWifi) {
        // Reports first, looking the record up as "ad" + taskId. When no cached record matches,
        // reportWifiChoice receives null and no event is sent.
        reportWifiChoice(orderCache.get("ad" + taskId), needWifi);
        if (DownloadGlobals.getDownloadNetworkFactory() == null) {
            ExceptionReporter.getInstance().report("getDownloadNetworkFactory == NULL");
            return;
        }
        DownloadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // Both the response and any error are ignored, so a failed update leaves the
                // server-side Wi-Fi flag unchanged with no notice to the user.
                DownloadGlobals.getDownloadNetworkFactory().postBody("https://booking.example/booking/upd", buildWifiUpdateBody(taskId, needWifi),
                        "application/json; charset=utf-8", 0, new HttpCallback() {
                            @Override
                            public void onResponse(String response) {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        });
            }
        });
    }

    public static OrderDownloader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first loads this class, and JVM class
     * initialization makes that one-time creation thread safe.
     */
    private static class SingletonHolder {
        private static OrderDownloader INSTANCE = new OrderDownloader();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BizType {
    }

    /**
     * 预约下载后上报添加事件
     */
    private void reportOrderAdded(OrderRecord orderRecord) {
        JSONObject extraJson = new JSONObject();
        try {
            // putOpt skips null values, so a record without a URL or id simply leaves out those
            // keys.
            extraJson.putOpt("order_url", orderRecord.orderUrl);
            extraJson.putOpt("order_id", orderRecord.orderId);
        } catch (Throwable v) {
            v.printStackTrace();
        }
        sendOrderEvent(orderRecord, "add_order_download", extraJson);
    }

    /**
     * 预约消息上报
     */
    private void reportBookingButton(String url, final BookingRequest request) {
        // Starts from the request's JSON when a request is given, then adds the target URL. The
        // event is dropped when the model manager has no download model for the request id.
        JSONObject extraJson = new JSONObject();
        if (request != null) {
            extraJson = request.toJson();
        }
        try {
            extraJson.put("order_url", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdEventModel adEventModel = buildEventModel(AdModelManager.getInstance().getDownloadModel(request.getId()));
        if (adEventModel == null) {
            return;
        }
        adEventModel.eventConfig.setClickButtonTag("button");
        AdEventHandler.getInstance().sendEvent("video_end_ad", "book_button", extraJson, adEventModel);
    }


    /**
     * 查找本地保存的预约记录
     */
    public static OrderRecord findOrder(@BizType String bizType, String bizId) {
        SharedPreferences sharedPreferences = DownloadGlobals.getContext()
                .getSharedPreferences("sp_order_download", Context.MODE_PRIVATE);
        Map<String, ?> key = sharedPreferences.getAll();
        // A stored key is the bizType string followed by the id; for example, "ad" and "123" give
        // "ad123". A missing key returns null, and a present value is parsed with
        // OrderRecord.fromString.
        String bizkey = bizType + bizId;
        if (key == null || !key.containsKey(bizkey)) {
            return null;
        } else {
            return  OrderRecord.fromString(String.valueOf(key.get(bizkey)));
        }
    }

    /**
     * 预约下载后上报WiFi下载选项
     */
    private void reportWifiChoice(OrderRecord record, int orderForAuto) {
        // With a null record the JSON stays empty and sendOrderEvent returns without sending.
        JSONObject extraJson = new JSONObject();
        if (record != null) {
            try {
                extraJson.putOpt("order_url", record.orderUrl);
                extraJson.putOpt("order_id", record.orderId);
                extraJson.putOpt("order_wifi_status", orderForAuto);
            } catch (Throwable v) {
                v.printStackTrace();
            }
        }
        sendOrderEvent(record, "order_download_wifi_choose", extraJson);
    }

    private byte[] buildWifiUpdateBody(String orderId, int needWifi) {
        JSONObject result = new JSONObject();
        try {
            result.put("order_id", orderId);
            result.put("need_wifi", needWifi);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getBytes() uses the platform default charset, which on Android is UTF-8, matching the
        // content type sent with the body.
        return result.toString().getBytes();
    }

    private byte[] buildBookingBody(String url, BookingRequest request) {
        JSONObject result = new JSONObject();
        try {
            // convert_info carries the request's toString() as a string value, not as a nested
            // object. booking_scene is fixed at 2.
            result.put("convert_info", request.toString());
            result.put("order_url", url);
            result.put("booking_scene", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString().getBytes();
    }

    /**
     * 创建预约记录
     *
     * @param orderId    预约id
     * @param downloadId 下载id
     */
    private OrderRecord createOrder(String orderId, long downloadId) {
        // A null or empty order id gives null, which createBooking turns into the failure toast.
        if (TextUtils.isEmpty(orderId)) {
            return null;
        }
        DownloadModel model = AdModelManager.getInstance().getDownloadModel(downloadId);

        OrderRecord record = new OrderRecord();
        record.orderId = orderId;
        record.bizType = "ad";
        record.createTime = System.currentTimeMillis();

        // Without a known model, the record keeps only its id, type and time. It can still be
        // saved, but sendOrderEvent sends nothing for it because its downloadModel stays null. The
        // model is attached only when it is a DownloadModelImpl.
        if (model == null) {
            return record;
        }
        record.orderUrl = model.getDownloadUrl();
        if (model instanceof DownloadModelImpl) {
            record.downloadModel = (DownloadModelImpl) model;
        }
        return record;
    }

    private void notifyDownloadListeners(String url, DownloadModel model) {
        // With no task, or a task that has no listeners, this binds once with id 1 and a null
        // listener. Otherwise each entry is bound under its own id, whether the listener is stored
        // directly or through a SoftReference. Cleared references and other value types are
        // skipped.
        DownloadTaskInfo task = DownloadHub.getInstance().getTaskInfo(url);
        if (task != null) {
            Map<Integer, Object> listenerMap = task.getListeners();
            if (listenerMap == null || listenerMap.isEmpty()) {
                DownloadEventSender.getInstance(DownloadGlobals.getContext()).bindListener(1, null, model);
                return;
            }
            for (Map.Entry<Integer, Object> entry : listenerMap.entrySet()) {
                Integer id = entry.getKey();
                Object val = entry.getValue();
                if (val instanceof DownloadEventListener) {
                    DownloadEventSender.getInstance(DownloadGlobals.getContext()).bindListener(id, (DownloadEventListener) val, model);
                } else if (val instanceof SoftReference) {
                    SoftReference ref = (SoftReference) val;
                    if (ref.get() instanceof DownloadEventListener) {
                        DownloadEventSender.getInstance(DownloadGlobals.getContext()).bindListener(id, (DownloadEventListener) ref.get(), model);
                    }
                }
            }
        } else {
            DownloadEventSender.getInstance(DownloadGlobals.getContext()).bindListener(1, null, model);
        }
    }

    /**
     * 构建事件模型
     */
    private AdEventModel buildEventModel(DownloadModel downloadModel) {
        if (downloadModel == null) {
            return null;
        }
        // A missing ad model or event config is replaced by a default; the default config tags
        // clicks as "order_download", enables events and disables the dialog. The manager's
        // AdEventModel is then filled with all three values and returned.
        AdModel adModel = AdModelManager.getInstance().getAdModel(downloadModel.getId());
        if (adModel == null) {
            adModel = new AdModelImpl.AdModelBuilder().build();
        }
        DownloadEventConfig downloadEventConfig = AdModelManager.getInstance().getEventConfig(downloadModel.getId());
        if (downloadEventConfig == null) {

            downloadEventConfig = new DownloadEventConfigImpl.DownloadEventConfigBuilder()
                    .setClickTag("order_download")
                    .setClickLabel("order_download")
                    .setEventEnabled(true)
                    .setDialogEnabled(false)
                    .build();
        }

        AdEventModel model = AdModelManager.getInstance().getAdEventModel(downloadModel.getId());

        model.downloadModel = downloadModel;
        model.adModel = adModel;
        model.eventConfig = downloadEventConfig;
        return model;
    }

    /**
     * 发送上报事件
     */
    private void sendOrderEvent(OrderRecord orderRecord, String label, JSONObject extraJson) {

        // Silently skips records without a download model, which createOrder leaves unset when the
        // model is unknown or is not a DownloadModelImpl.
        if (orderRecord == null || orderRecord.downloadModel == null) {
            return;
        }

        AdEventModel model = buildEventModel(orderRecord.downloadModel);
        AdEventHandler.getInstance().sendEvent("order_download", label, extraJson, model);
    }
}
