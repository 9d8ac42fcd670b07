/*
 * Two Parcelable data holders that carry plugin package records and chat messages through a
 * Parcel. In each class the Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, and CREATOR only calls that constructor. This sequence is the whole format, so any
 * field that is added, removed or moved must be changed the same way in both methods. The outer
 * class holds nothing but these two nested types.
 */
package com.baidu.searchbox.plugin.api;

import android.os.Parcel;
import android.os.Parcelable;

public class CambrianPluginManager {

    /**
     * A plugin package record whose 17 fields all go through the parcel and come back as written.
     */
    public static class PluginPaInfo implements Parcelable {

        private long pluginId;

        private String pluginName;

        private String pluginVersion;

        private int level;

        private int priority;

        private int status;

        private boolean enabled;

        private int pluginType;

        private long updateTime;

        private String category;

        private String packageName;

        private String downloadUrl;

        private String md5;

        private long size;

        private String iconUrl;

        private String author;

        private String description;

        public PluginPaInfo() {
        }

        /**
         * This must mirror writeToParcel slot for slot; only this sequence matters, not the order
         * in which the fields are declared. The enabled flag travels as an int and reads back as
         * true for any nonzero value.
         */
        protected PluginPaInfo(Parcel in) {
            pluginId = in.readLong();
            pluginName = in.readString();
            pluginVersion = in.readString();
            enabled = in.readInt() != 0;
            downloadUrl = in.readString();
            packageName = in.readString();
            size = in.readLong();
            md5 = in.readString();
            iconUrl = in.readString();
            updateTime = in.readLong();
            pluginType = in.readInt();
            status = in.readInt();
            priority = in.readInt();
            description = in.readString();
            author = in.readString();
            level = in.readInt();
            category = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * A null string is allowed in any String slot, and readString returns it as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(pluginId);
            dest.writeString(pluginName);
            dest.writeString(this.pluginVersion);
            dest.writeInt(this.enabled ? 1 : 0);
            dest.writeString(this.downloadUrl);
            dest.writeString(this.packageName);
            dest.writeLong(this.size);
            dest.writeString(this.md5);
            dest.writeString(this.iconUrl);
            dest.writeLong(this.updateTime);
            dest.writeInt(this.pluginType);
            dest.writeInt(this.status);
            dest.writeInt(this.priority);
            dest.writeString(this.description);
            dest.writeString(this.author);
            dest.writeInt(this.level);
            dest.writeString(this.category);
        }

        /**
         * createFromParcel hands the parcel straight to the constructor, so it expects data
         * written by this class's writeToParcel.
         */
        public static final Creator<PluginPaInfo> CREATOR = new Creator<PluginPaInfo>() {
            @Override
            public PluginPaInfo createFromParcel(Parcel in) {
                return new PluginPaInfo(in);
            }

            @Override
            public PluginPaInfo[] newArray(int size) {
                return new PluginPaInfo[size];
            }
        };
    }

    /**
     * A chat message record whose defaults describe an unsent message. 27 of its 29 fields travel
     * through the parcel; seqNo and extra are never written, so they come back from a parcel as
     * their defaults, 0 and the empty string.
     */
    public static class PluginChatMsg implements Parcelable {

        private long msgId; //唯一标识ID
        private long fromUid; //用户Id、群Id
        private long toUid; //用户Id、群Id
        private long seqNo;
        private long createTime; //创建时间
        private long updateTime; //消息更新时间
        private int priority; //优先级 默认-1
        private long expireTime; //过期时间
        private int msgType; //消息类型
        private int mediaType; // 富媒体类型
        private int chatType; //聊天类型
        private int sendState; //发送状态
        private String summary; //摘要
        private String subtitle; //副标题
        protected String url;
        protected String thumbUrl;//小图地址
        private String title;//标题
        private long lastModified;
        private int errorCode;
        private int flags;
        private int retryCount;//重试次数
        private String content;//消息内容
        private boolean isRead; //是否已读
        private boolean isDeleted; //是否删除
        private String actionUrl;//跳转地址
        private String extra; //透传数据
        public String pluginPackage;
        private int version;
        protected String sourceTag;


        /**
         * Defaults: ids, types, flags, seqNo and counts are 0; times, priority, errorCode and
         * mediaType are -1; sendState and version are 1; content, extra and title are empty
         * strings; url, thumbUrl, summary, subtitle, actionUrl, pluginPackage and sourceTag stay
         * null.
         */
        public PluginChatMsg() {
            msgType = 0;
            flags = 0;
            msgId = 0;
            fromUid = 0;
            toUid = 0;
            chatType = 0;
            seqNo = 0;
            sendState = 1;
            expireTime = -1;
            retryCount = 0;
            priority = -1;
            content = "";
            isRead = false;
            isDeleted = false;
            createTime = -1;
            lastModified = -1;
            errorCode = -1;
            updateTime =-1;
            extra = "";
            title = "";
            mediaType = -1;
            version = 1;
        }

        protected PluginChatMsg(Parcel in) {
            // The defaults are set first and then overwritten by the reads below; only seqNo and
            // extra keep their defaults, since nothing in the parcel carries those two.
            msgType = 0;
            flags = 0;
            msgId = 0;
            fromUid = 0;
            toUid = 0;
            chatType = 0;
            seqNo = 0;
            sendState = 1;
            expireTime = -1;
            retryCount = 0;
            priority = -1;
            content = "";
            isRead = false;
            isDeleted = false;
            createTime = -1;
            lastModified = -1;
            errorCode = -1;
            updateTime =-1;
            extra = "";
            title = "";
            mediaType = -1;
            version=1;
            this.msgId = in.readLong();
            this.fromUid = in.readLong();
            this.toUid = in.readLong();
            // priority is read here and again after retryCount, and the second read replaces the
            // first; both slots must stay, because writeToParcel writes priority twice at the same
            // positions.
            this.priority = in.readInt();
            this.chatType=in.readInt();
            this.msgType=in.readInt();
            this.sendState=in.readInt();
            this.url = in.readString();
            this.thumbUrl = in.readString();
            this.expireTime=in.readLong();
            this.retryCount=in.readInt();
            this.priority=in.readInt();
            this.createTime=in.readLong();
            this.errorCode=in.readInt();
            this.flags=in.readInt();
            this.content=in.readString();
            // Only exactly 1 reads as true here, unlike PluginPaInfo's nonzero test; writeToParcel
            // writes only 1 or 0 for these two flags.
            this.isRead=in.readInt()==1 ? true :false;
            this.isDeleted=in.readInt()==1 ? true :false;
            this.lastModified=in.readLong();
            this.title=in.readString();
            this.mediaType=in.readInt();
            this.version=in.readInt();
            this.pluginPackage = in.readString();
            this.summary = in.readString();
            this.subtitle = in.readString();
            this.actionUrl = in.readString();
            this.updateTime = in.readLong();
            this.sourceTag = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.msgId);
            dest.writeLong(this.fromUid);
            dest.writeLong(this.toUid);
            // This is the first of the two priority slots; the reader expects the same value again
            // after retryCount.
            dest.writeInt(this.priority);
            dest.writeInt(this.chatType);
            dest.writeInt(this.msgType);
            dest.writeInt(this.sendState);
            dest.writeString(this.url);
            dest.writeString(this.thumbUrl);
            dest.writeLong(this.expireTime);
            dest.writeInt(this.retryCount);
            dest.writeInt(this.priority);
            dest.writeLong(this.createTime);
            dest.writeInt(this.errorCode);
            // The flags parameter shadows the field of the same name, which is why the message's
            // own value is written as this.flags.
            dest.writeInt(this.flags);
            dest.writeString(this.content);
            dest.writeInt(this.isRead ? 1:0);
            dest.writeInt(this.isDeleted ? 1:0);
            dest.writeLong(this.lastModified);
            dest.writeString(this.title);
            dest.writeInt(this.mediaType);
            dest.writeInt(this.version);
            dest.writeString(this.pluginPackage);
            dest.writeString(this.summary);
            dest.writeString(this.subtitle);
            dest.writeString(this.actionUrl);
            dest.writeLong(this.updateTime);
            dest.writeString(this.sourceTag);
        }

        /**
         * Each read builds a new message through the Parcel constructor, so seqNo and extra start
         * from their defaults.
         */
        public static final Creator<PluginChatMsg> CREATOR = new Creator<PluginChatMsg>() {
            @Override
            public PluginChatMsg createFromParcel(Parcel in) {
                return new PluginChatMsg(in);
            }

            @Override
            public PluginChatMsg[] newArray(int size) {
                return new PluginChatMsg[size];
            }
        };

    }
}
