/*
 * Process-wide singleton that forwards diagnostic events and data records to registered Listener
 * objects. Both entry points snapshot the listener list and then run the delivery as a
 * light-weight task on the ApplicationHolder executor, so listeners are called off the caller's
 * thread. recordData also stamps the current time into the record's nested "DATA_DOCTOR" object
 * under the given key before passing the whole record on.
 */
package com.bytedance.apm.doctor;

import com.bytedance.apm6.util.EventReporter;
import com.bytedance.monitor.util.thread.AsyncTaskType;
import com.bytedance.monitor.util.thread.ApplicationHolder;
import com.bytedance.monitor.util.thread.PunchCardController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Doctor {

    private final String tag = "doctor";

    private List<Listener> listeners = new ArrayList<>();
    private boolean enabled = false;

    public static Doctor getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is created when getInstance() first touches this class, and JVM
     * class initialisation makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final Doctor instance = new Doctor();
    }

    private Doctor() {
    }

    /**
     * Returns at once when there are no listeners, so no task is queued.
     */
    public void notifyListeners(final String key, final String value) {
        if (EventReporter.isEmpty(listeners)) {
            return;
        }
        // Snapshot taken on the caller's thread, so listeners added or removed after this call do
        // not change who receives this event.
        final List<Listener> listenersCopy = new ArrayList<>(listeners);
        ApplicationHolder.getInstance().execute(new PunchCardController() {
            @Override
            public AsyncTaskType getTaskType() {
                return AsyncTaskType.LIGHT_WEIGHT;
            }
            @Override
            public void run() {
                for (Listener l : listenersCopy) {
                    l.onDoctorEvent(key, value);
                }
            }

            @Override
            public String getTaskName() {
                // Every task from this class carries the name "doctor".
                return tag;
            }
        });
    }

    public void recordData(final String key, final JSONObject data) {
        // Skips work when there are no listeners or the record is null.
        if (!EventReporter.isEmpty(listeners) && data != null) {
            final List<Listener> listenersCopy = new ArrayList<>(listeners);
            ApplicationHolder.getInstance().execute(new PunchCardController() {
                @Override
                public AsyncTaskType getTaskType() {
                    return AsyncTaskType.LIGHT_WEIGHT;
                }
                @Override
                public void run() {
                    try {
                        // getJSONObject throws when "DATA_DOCTOR" is absent or not an object, and
                        // the catch below then drops the record without notifying anyone; the put
                        // writes into the caller's own object, not a copy.
                        JSONObject dataDoctor = data.getJSONObject("DATA_DOCTOR");
                        dataDoctor.put(key, System.currentTimeMillis());
                        // optInt yields 0 when "DATA_ID" is missing or not numeric.
                        int propId = dataDoctor.optInt("DATA_ID");
                        // An exception thrown by one listener lands in the empty catch and stops
                        // delivery to the listeners after it.
                        for (Listener l : listenersCopy) {
                            l.onDoctorData(propId, key, data);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public String getTaskName() {
                    return tag;
                }
            });
        }
    }

    public interface Listener {
        void onDoctorEvent(String event, String data);

        void onDoctorData(int id, String key, JSONObject data);
    }

}
