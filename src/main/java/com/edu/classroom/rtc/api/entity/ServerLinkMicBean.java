/*
 * Holds the link-mic state the server sends: a mode number plus a meta block with the list id, the
 * link type and the linked users. Beans come from a synchronized pool through obtain, and go back
 * through recycle, which clears both fields first. The equals and hashCode methods compare field
 * by field at each level. The looser isSimilar checks ignore each user's status, and for
 * single-user lists they also ignore the list id and type.
 */
package com.edu.classroom.rtc.api.entity;

import android.text.TextUtils;

import androidx.core.util.Pools;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 服务端下发的连麦状态数据，实例通过对象池复用
 */
public class ServerLinkMicBean {
    private static final int defaultPoolSize = 3;
    /**
     * A synchronized pool keeps at most three spare beans. A release into a full pool is dropped,
     * and acquire on an empty pool returns null, which obtain covers.
     */
    private static final Pools.SynchronizedPool<ServerLinkMicBean> spool = new Pools.SynchronizedPool<>(defaultPoolSize);

    /**
     * 连麦服务状态
     */
    @SerializedName("linkmic_mode")
    private int serverState;

    /**
     * 连麦的一些信息，这个是由服务下发的
     */
    @SerializedName("linkmic_data")
    private LinkMicMeta linkMicMeta;

    public int getServerState() {
        return serverState;
    }

    public void setServerState(int serverState) {
        this.serverState = serverState;
    }

    public LinkMicMeta getLinkMicMeta() {
        return linkMicMeta;
    }

    public void setLinkMicMeta(LinkMicMeta linkMicMeta) {
        this.linkMicMeta = linkMicMeta;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ServerLinkMicBean)) return false;
        ServerLinkMicBean that = (ServerLinkMicBean) o;
        // A null meta equals only another null meta; otherwise the comparison goes through
        // LinkMicMeta.equals.
        if (getServerState() != that.getServerState()) return false;
        return getLinkMicMeta() != null ? getLinkMicMeta().equals(that.getLinkMicMeta()) : that.getLinkMicMeta() == null;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal beans hash alike.
        int result = getServerState();
        result = 31 * result + (getLinkMicMeta() != null ? getLinkMicMeta().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ServerLinkMicBean{" +
                "serverState=" + serverState +
                ", linkMicMeta=" + linkMicMeta +
                '}';
    }

    /**
     * A reused bean arrives with state 0 and a null meta because recycle cleared it; a new one has
     * the same defaults.
     */
    public static ServerLinkMicBean obtain() {
        ServerLinkMicBean bean = spool.acquire();
        return bean == null ? new ServerLinkMicBean() : bean;
    }

    /**
     * After this call the caller must not touch the bean, since the next obtain can hand it out.
     * Releasing an instance that is still in the pool makes Pools throw IllegalStateException. The
     * meta object is only dropped, not cleared.
     */
    public void recycle() {
        serverState = 0;
        linkMicMeta = null;
        spool.release(this);
    }

    /**
     * One linked user. Gson builds it through the implicit no-arg constructor, so giveMicWay stays
     * 0 and userRole stays 3 when the JSON omits them.
     */
    public static class LinkMicUser {
        @SerializedName("user_id")
        public String userId;
        @SerializedName("xiaoban_name")
        public String className;
        @SerializedName("name")
        public String name;
        /**
         * 连麦状态
         */
        @SerializedName("status")
        public int state;
        /**
         * 禁用视频的原因：0代表可以正常视频连麦，1代表无摄像头，2代表设备不支持
         */
        @SerializedName("disable_video_reason")
        public int disableVideoReason;

        /**
         * 连麦权限
         */
        @SerializedName("give_mic_way")
        public int giveMicWay = 0;

        /**
         * 用户角色
         */
        @SerializedName("user_role")
        public int userRole = 3;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getDisableVideoReason() {
            return disableVideoReason;
        }

        public void setDisableVideoReason(int disableVideoReason) {
            this.disableVideoReason = disableVideoReason;
        }

        public int getGiveMicWay() {
            return giveMicWay;
        }

        public void setGiveMicWay(int giveMicWay) {
            this.giveMicWay = giveMicWay;
        }

        public int getUserRole() {
            return userRole;
        }

        public void setUserRole(int userRole) {
            this.userRole = userRole;
        }

        /**
         * 判断两个用户是不是同一个用户，不比较连麦状态
         */
        public boolean isSimilar(LinkMicUser other) {
            // Compares userId, className, disableVideoReason and name, with TextUtils.equals
            // treating two null strings as equal. giveMicWay and userRole are skipped as well as
            // state. Example: the same user whose status moves from 1 to 2 is similar but not
            // equal.
            if (this == other) return true;
            if (!TextUtils.equals(getUserId(), other.getUserId())) return false;
            if (!TextUtils.equals(getClassName(), other.getClassName())) return false;
            if (getDisableVideoReason() != other.getDisableVideoReason()) return false;
            return TextUtils.equals(getName(), other.getName());
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof LinkMicUser)) return false;

            LinkMicUser that = (LinkMicUser) o;

            // The same four fields as isSimilar, plus state. giveMicWay and userRole affect
            // neither equality nor hashCode, so users differing only there are equal.
            if (getState() != that.getState()) return false;
            if (!TextUtils.equals(getUserId(), that.getUserId())) return false;
            if (!TextUtils.equals(getClassName(), that.getClassName())) return false;
            if (getDisableVideoReason() != that.getDisableVideoReason()) return false;
            return TextUtils.equals(getName(), that.getName());

        }

        @Override
        public int hashCode() {
            // Hashes exactly the five fields equals compares, keeping the equals/hashCode
            // contract.
            int result = 0;
            result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
            result = 31 * result + (getClassName() != null ? getClassName().hashCode() : 0);
            result = 31 * result + (getName() != null ? getName().hashCode() : 0);
            result = 31 * result + getState();
            result = 31 * result + getDisableVideoReason();
            return result;
        }

        @Override
        public String toString() {
            return "LinkMicUser{" +
                    "userId='" + userId + '\'' +
                    ", className='" + className + '\'' +
                    ", name='" + name + '\'' +
                    ", state=" + state +
                    ", disableVideoReason=" + disableVideoReason +
                    '}';
        }

        /**
         * Both marker annotations are memberless and source-only, so they add no runtime checks.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface GiveMicWay {
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface UserRole {
        }
    }


    /**
     * Meta block of a link session; linkMicType falls back to audio when the JSON leaves it out.
     */
    public static class LinkMicMeta {

        /**
         * 连麦列表ID
         */
        @SerializedName("linkmic_list_id")
        public long callId;

        /**
         * 连麦者的信息
         */
        @SerializedName("online_user")
        public List<LinkMicUser> linkMicUsers;

        /**
         * 连麦的类型，分为两种
         * <p>
         * LINK_MIC_TYPE_AUDIO = 1,
         * LINK_MIC_TYPE_VIDEO = 2
         */
        @SerializedName("linkmic_type")
        public int linkMicType = LINK_MIC_TYPE_AUDIO;

        public long getCallId() {
            return callId;
        }

        public void setCallId(long callId) {
            this.callId = callId;
        }

        public List<LinkMicUser> getLinkMicUsers() {
            return linkMicUsers;
        }

        public void setLinkMicUsers(List<LinkMicUser> linkMicUsers) {
            this.linkMicUsers = linkMicUsers;
        }

        public int getLinkMicType() {
            return linkMicType;
        }

        public void setLinkMicType(int linkMicType) {
            this.linkMicType = linkMicType;
        }

        /**
         * 判断两个连麦信息是否相同，或者是否都只有一个相似的连麦用户
         */
        public boolean isSimilar(LinkMicMeta other) {
            // Exact equality is tried first. If that fails, two lists that each hold exactly one
            // user match on that user alone, and callId and linkMicType are not compared. Example:
            // ids 5 and 6, each holding the same user with a different status, count as similar.
            // Lists of two or more users must be fully equal.
            if (equals(other)) return true;
            // 双方都只有一个连麦用户时，比较这两个用户
            if (getLinkMicUsers() != null && getLinkMicUsers().size() == 1
                    && other.getLinkMicUsers() != null && other.getLinkMicUsers().size() == 1) {

                return getLinkMicUsers().get(0).isSimilar(other.getLinkMicUsers().get(0));

            }
            return false;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof LinkMicMeta)) return false;

            LinkMicMeta that = (LinkMicMeta) o;

            // A non-empty list compares through List.equals and LinkMicUser.equals, so user order
            // and each user's state both matter.
            if (getCallId() != that.getCallId()) return false;
            if (getLinkMicType() != that.getLinkMicType()) return false;
            if (getLinkMicUsers() != null && getLinkMicUsers().size() != 0) {
                return getLinkMicUsers().equals(that.getLinkMicUsers());
            } else {
                // A null or empty list on this side matches a null or empty list on the other side.
                return that.getLinkMicUsers() == null || that.getLinkMicUsers().size() == 0;
            }

        }

        @Override
        public int hashCode() {
            int result = 0;
            // Folds the high and low 32 bits of the long id together; callId 1 contributes 1. A
            // null or empty list adds 0, in line with equals treating them alike.
            result = 31 * result + (int) (getCallId() ^ (getCallId() >>> 32));
            result = 31 * result + (getLinkMicUsers() != null && getLinkMicUsers().size() != 0 ? getLinkMicUsers().hashCode() : 0);
            result = 31 * result + getLinkMicType();
            return result;
        }

        @Override
        public String toString() {
            return "LinkMicMeta{" +
                    "callId=" + callId +
                    ", linkMicUsers=" + linkMicUsers +
                    ", linkmicType=" + linkMicType +
                    '}';
        }

        // 没有摄像头
        public static final int DISABLE_VIDEO_NO_CAMERA = 1;
        // 设备不支持
        public static final int DISABLE_VIDEO_LOW_DEVICE = 2;
        // 正常
        public static final int DISABLE_VIDEO_NORMAL = 0;

        // 连麦类型
        // 音频连麦
        public static final int LINK_MIC_TYPE_AUDIO = 1;

        // 视频连麦
        public static final int LINK_MIC_TYPE_VIDEO = 2;
    }

}
