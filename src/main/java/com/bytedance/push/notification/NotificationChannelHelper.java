/*
 * Chooses one ChannelHelper for the whole process when the class loads, based on the Android
 * version, and returns it from getInstance. On Android O and above, the helper creates missing
 * notification channels from ChannelConfig2 entries, deletes them, and turns the system's channels
 * into JSON. It reports a change when the push channel id or the channel set differs from the JSON
 * stored in LocalFrequencySettings. Below O, syncing only prepares sounds, deleting does nothing
 * and the channel JSON is empty. Channel creation can finish later, inside a sound-preparation
 * callback.
 */
package com.bytedance.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.push.PushConfig;
import com.bytedance.push.PushSdk;
import com.bytedance.push.model.ChannelConfig2;
import com.bytedance.push.settings.LocalFrequencySettings;
import com.bytedance.push.settings.SettingsManager;
import com.bytedance.push.util.NotificationChannelUtils;
import com.bytedance.push.util.SoundUtils;
import com.ss.android.message.util.MessageUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * if sdk version is above or equals Build.VERSION_CODES.O use OreoChannelHelper
 * if sdk version is below Build.VERSION_CODES.O use LegacyChannelHelper
 *
 */
class NotificationChannelHelper {
    /**
     * Set once in the static initializer, so every caller shares one helper and its cached manager
     * and channel list.
     */
    private static ChannelHelper instance;
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            instance = new OreoChannelHelper();
        else instance = new LegacyChannelHelper();
    }

    public static ChannelHelper getInstance() {
        return instance;
    }

    interface ChannelHelper {
        void syncChannel(Context context, ChannelConfig2 config);

        boolean isChanged(Context context, int pushChannel);

        void deleteChannel(Context context, ChannelConfig2 config);

        JSONArray buildChannelsJson(Context context);
    }

    private static class OreoChannelHelper extends LegacyChannelHelper {
        /**
         * Once this list is non-empty, loadChannels returns it as is, even after syncChannel or
         * deleteChannel have changed the system's channels.
         */
        private List<NotificationChannel> cachedChannels;

        private OreoChannelHelper() {
        }

        @Override
        public JSONArray buildChannelsJson(Context context) {
            return toJsonArray(loadChannels(context));
        }

        /**
         * Keys each stored config by its "id" field. A later entry with the same id replaces the
         * earlier one, so the map can be smaller than the array, and channelsMatch then treats
         * that as a size mismatch.
         */
        private static Map<String, ChannelConfig2> parseChannels(JSONArray array) {
            if (array == null || array.length() == 0) {
                return Collections.emptyMap();
            }
            Map<String, ChannelConfig2> ret = new HashMap<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                ret.put(obj.optString("id"), new ChannelConfig2(obj));
            }
            return ret;
        }

        /**
         * A failure from the system service leaves an empty list, so the next call asks the system
         * again.
         */
        private List<NotificationChannel> loadChannels(Context context) {
            if (cachedChannels == null || cachedChannels.isEmpty()) {
                try {
                    NotificationManager nm = context.getSystemService(NotificationManager.class);
                    cachedChannels = nm.getNotificationChannels();
                } catch (Throwable e) {
                    e.printStackTrace();
                    cachedChannels = Collections.emptyList();
                }
            }
            return cachedChannels;
        }

        /**
         * With nothing stored, any existing system channel counts as a difference. Stored text
         * that is not a valid JSON array counts as no difference.
         */
        private boolean hasChannelDiff(Context context) {
            try {
                List<NotificationChannel> notificationChannelList = loadChannels(context);
                String channelString = SettingsManager.obtain((context), LocalFrequencySettings.class).getChannelsJson();
                if (TextUtils.isEmpty(channelString)) {
                    return notificationChannelList != null && !notificationChannelList.isEmpty();
                }

                Map<String, ChannelConfig2> channelConfig2s = parseChannels(new JSONArray(channelString));
                return !channelsMatch(notificationChannelList, channelConfig2s);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Each channel is converted through ChannelConfig2. A channel that fails to serialize is
         * skipped, so the array can hold fewer entries than the list.
         */
        private static JSONArray toJsonArray(List<NotificationChannel> list) {
            JSONArray array = new JSONArray();
            if (list == null) return array;

            for (NotificationChannel channel : list) {
                try {
                    array.put(new ChannelConfig2(channel).toJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return array;
        }

        private void createChannel(NotificationManager manager, NotificationChannel channel) {
            try {
                manager.createNotificationChannel(channel);
            } catch (Throwable t) {
                // 创建失败时忽略
            }
        }

        @Override
        public boolean isChanged(Context context, int pushChannel) {
            // The || short-circuits: when the push channel id already differs, the channel list is
            // never loaded.
            return super.isChanged(context, pushChannel) || hasChannelDiff(context);
        }

        @Override
        public void deleteChannel(Context context, ChannelConfig2 config) {
            if (config == null) return;
            NotificationManager manager = getManager(context);
            if (manager == null) return;
            if (TextUtils.isEmpty(config.getId())) return;
            NotificationChannel channel = manager.getNotificationChannel(config.getId());
            if (channel == null) return;
            manager.deleteNotificationChannel(config.getId());
        }

        /**
         * Two sets match only when they have the same count and every system channel has a stored
         * entry with the same id, importance, lockscreen visibility, DND bypass, lights and
         * vibration. Names, descriptions, badges and sounds are not compared. For example, two
         * system channels against three stored configs returns false on size alone.
         */
        private static boolean channelsMatch(List<NotificationChannel> channels, Map<String, ChannelConfig2> channelConfig2s) {
            if (channels.size() != channelConfig2s.size()) {
                return false;
            }
            for (NotificationChannel channel : channels) {
                ChannelConfig2 config2 = channelConfig2s.get(channel.getId());
                if (config2 == null) {
                    return false;
                }

                if (config2.getImportance() != channel.getImportance()) {
                    return false;
                }

                if (config2.getLockscreenVisibility() != channel.getLockscreenVisibility()) {
                    return false;
                }

                if (config2.canBypassDnd() != channel.canBypassDnd()) {
                    return false;
                }

                if (config2.shouldShowLights() != channel.shouldShowLights()) {
                    return false;
                }

                if (config2.shouldVibrate() != channel.shouldVibrate()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void syncChannel(final Context context, ChannelConfig2 config) {
            if (config == null) return;
            final NotificationManager manager = getManager(context);
            if (manager == null) return;
            if (TextUtils.isEmpty(config.getId()) || TextUtils.isEmpty(config.getName())) {
                return;
            }
            // A channel that already exists with this id is left as it is, so sync only ever
            // creates missing channels.
            NotificationChannel channel = manager.getNotificationChannel(config.getId());
            if (channel != null) {
                return;
            }

            int importance = config.getImportance();
            // An out-of-range importance falls back to the default. For example, 7 is above
            // IMPORTANCE_MAX (5), so it becomes IMPORTANCE_DEFAULT (3).
            if (importance < NotificationManager.IMPORTANCE_NONE || importance > NotificationManager.IMPORTANCE_MAX) {
                importance = NotificationManager.IMPORTANCE_DEFAULT;
            }
            final NotificationChannel channel2 = new NotificationChannel(config.getId(), config.getName(), importance);
            channel2.setShowBadge(config.canShowBadge());
            channel2.setDescription(config.getDescription());
            channel2.enableVibration(config.shouldVibrate());
            channel2.setBypassDnd(config.canBypassDnd());
            channel2.enableLights(config.shouldShowLights());
            channel2.setLockscreenVisibility(config.getLockscreenVisibility());
            Iterator<String> keys = config.getExtras().keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = config.getExtras().opt(key);
                if (value != null) {
                    NotificationChannelUtils.setExtra(channel2, key, value);
                }
            }

            final String soundPolicyUrl = config.getSound();
            // True means applyCustomSound has already created the channel or will create it in its
            // callback. Only otherwise is the channel created here, without a custom sound.
            if (applyCustomSound(context, manager, channel2, soundPolicyUrl)) return;

            createChannel(manager, channel2);
        }

        /**
         * Returns true once it has taken over channel creation. If SoundUtils.prepareSound accepts
         * the request, the callback creates the channel: with the prepared sound on success,
         * without it on failure. If not, the configured sound resource ids are searched for this
         * channel and sound URL. A result other than -1 becomes the channel sound before the
         * channel is created.
         */
        public boolean applyCustomSound(final Context context, final NotificationManager manager, final NotificationChannel channel, final String soundPolicyUrl) {
                PushConfig ruleConfig = PushSdk.getInstance().getConfiguration();
            if (SoundUtils.prepareSound(context,ruleConfig == null ? null : ruleConfig.soundProvider,
                    soundPolicyUrl, channel.getId(), new NotifyCallback() {
                        @Override
                        public void onSuccess(String soundId) {
                            channel.setSound(SoundUtils.getSoundUri(context, soundId), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                            createChannel(manager, channel);
                        }

                        @Override
                        public void onFailure() {
                            createChannel(manager, channel);
                        }
                    }
            )) return true;

            if (ruleConfig != null) {
                int[] policySounds = ruleConfig.soundResIds;
                int policySound = SoundUtils.findSoundRes(channel.getId(), policySounds, soundPolicyUrl);
                if (policySound != -1) {
                    channel.setSound(SoundUtils.getResSoundUri(context, policySound), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                    createChannel(manager, channel);
                    return true;
                }
            }

            return false;
        }
    }

    private static class LegacyChannelHelper implements ChannelHelper {

        private NotificationManager manager = null;

        /**
         * Looked up once and cached; the Oreo helper inherits and uses the same manager.
         */
        NotificationManager getManager(Context context) {
            if (manager == null) {
                manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            return manager;
        }

        @Override
        public boolean isChanged(Context context, int pushChannel) {
            // Changed means the channel id that MessageUtils reports for this context differs from
            // the given push channel.
            int gotChannelId = MessageUtils.getChannelId(context);
            return gotChannelId != pushChannel;
        }

        @Override
        public void syncChannel(Context context, ChannelConfig2 config) {
            PushConfig ruleConfig = PushSdk.getInstance().getConfiguration();
            // No channels exist below O, so only the sound is prepared, with no callback for the
            // result.
            SoundUtils.prepareSound(context, ruleConfig == null ? null : ruleConfig.soundProvider,
                    config.getSound(), config.getId(), null);
        }

        @Override
        public void deleteChannel(Context context, ChannelConfig2 config) {
        }

        @Override
        public JSONArray buildChannelsJson(Context context) {
            return new JSONArray();
        }
    }

}
