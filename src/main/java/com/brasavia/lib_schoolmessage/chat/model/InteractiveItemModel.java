/*
 * Represents one chat message for a multi-type list adapter. It combines server fields such as id,
 * content and sendRole with local-only state: localPath, upload progress and State. getItemType
 * turns the message type and sendRole into a row layout type. The audio, image and video path
 * getters prefer an existing local file and fall back to content.
 */
package com.brasavia.lib_schoolmessage.chat.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkbase.utils.FileUtils;

public class InteractiveItemModel implements MultiItemEntity {

    public enum State {
        initial, file_uploading, file_fail, file_success, http_fail, completed;
    }

    private long id;
    private String createTime;
    private String content;
    private String avatar;
    private int type;// 消息类型 2:视频 3:音频 4:图片 5:禁言提示 6:表情
    private int sendRole;
    private int rowNum;
    private long timeStamp; //精确到毫秒
    private int isRead;
    private boolean isPlaying;
    private String localPath;
    /**
     * Stays completed for items built with the no-arg constructor; the typed constructor
     * overwrites it with initial.
     */
    private State state = State.completed;
    private int progress;
    private int timeLength;

    public InteractiveItemModel() {
    }

    /**
     * Sets sendRole to 2, which selects the sendRole == 2 branch in getItemType, and stamps the
     * current time in milliseconds.
     */
    public InteractiveItemModel(int type) {
        this.type = type;
        this.timeStamp = System.currentTimeMillis();
        this.state = State.initial;
        this.sendRole = 2;
    }

    /**
     * Returns a path only for type 3. It gives localPath when that is non-empty and the file
     * exists, otherwise content if non-empty, otherwise an empty string. For example, a type 3
     * item whose local file was deleted returns its content.
     */
    public String getAudioPath() {
        if (type == 3) {
            if (!TextUtils.isEmpty(localPath) && FileUtils.isFileExists(localPath)) {
                return localPath;
            } else {
                if (!TextUtils.isEmpty(content)) {
                    return content;
                }
            }
        }
        return "";
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    /**
     * Type 4 uses the same local-file-then-content order as the audio and video getters. Type 6
     * instead parses content into EmoticonsModel and returns its path, or an empty string when
     * parsing yields null.
     */
    public String getImagePath() {
        if (type == 4) {
            if (!TextUtils.isEmpty(localPath) && FileUtils.isFileExists(localPath)) {
                return localPath;
            } else {
                if (!TextUtils.isEmpty(content)) {
                    return content;
                }
            }
        } else if (type == 6) {
            // 表情消息的内容是 EmoticonsModel 的 JSON
            EmoticonsModel model = GsonUtil.fromJson(content, EmoticonsModel.class);
            if (model != null) {
                return model.getPath();
            }
        }

        return "";
    }

    public int getIsRead() {
        return isRead;
    }

    /**
     * Role 2 gets row types 5 to 8 and any other role gets 1 to 4. Types 4 and 6 share rows 6 and
     * 2, type 5 gives 9 whatever the role, and unknown types give 0. For example, type 3 yields 7
     * with sendRole 2 and 3 with sendRole 1.
     */
    @Override
    public int getItemType() {
        // 按消息类型和 sendRole 映射列表项类型
        int itemType = 0;
        switch (getType()) {
            case 1:
                itemType = sendRole == 2 ? 5 : 1;
                break;
            case 2:
                itemType = sendRole == 2 ? 8 : 4;
                break;
            case 3:
                itemType = sendRole == 2 ? 7 : 3;
                break;
            case 4:
                itemType = sendRole == 2 ? 6 : 2;
                break;
            case 6:
                itemType = sendRole == 2 ? 6 : 2;
                break;
            case 5:
                itemType = 9;
                break;
            default:
        }
        return itemType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getProgress() {
        return progress;
    }

    public int getRowNum() {
        return rowNum;
    }

    public int getSendRole() {
        return sendRole;
    }

    public State getState() {
        return state;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getType() {
        return type;
    }

    public String getVideoPath() {
        if (type == 2) {
            if (!TextUtils.isEmpty(localPath) && FileUtils.isFileExists(localPath)) {
                return localPath;
            } else {
                if (!TextUtils.isEmpty(content)) {
                    return content;
                }
            }
        }
        return "";
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Item type 9 comes only from message type 5, and the && skips parsing for every other type.
     * For type 5, content must be an integer string, since Integer.parseInt throws
     * NumberFormatException otherwise.
     */
    public boolean isProhibitMessage() {
        return getItemType() == 9 && Integer.parseInt(getContent()) == 1;
    }

    /**
     * Mirror of isProhibitMessage for content 0; any other number, such as 2, makes both return
     * false.
     */
    public boolean isUnProhibitMessage() {
        return getItemType() == 9 && Integer.parseInt(getContent()) == 0;
    }


    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public void setSendRole(int sendRole) {
        this.sendRole = sendRole;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setType(int type) {
        this.type = type;
    }
}
