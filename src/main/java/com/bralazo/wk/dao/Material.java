/*
 * Serializable holder of one media file's fields, with a getter and setter for each except time,
 * which has only a setter. duration and timeModified are boxed Longs that stay null until they are
 * set, unlike the primitive sizes and ids, which default to 0. The selection flag is read through
 * isChecked and written through setChecked.
 */
package com.bralazo.wk.dao;

import java.io.Serializable;

/**
 * 本地媒体文件条目
 */
public class Material implements Serializable {
    private String title;
    private String filePath;
    private String logo;
    private long fileSize;
    /**
     * Null until set, so code that unboxes it into a long must check for null first.
     */
    private Long duration;
    private Long timeModified;
    private boolean isChecked;
    private int fileType;
    private long fileId;
    private long uploadedSize;
    private String timeStamps;
    /**
     * Written by setTime only; this class offers no way to read it back.
     */
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public Long getTimeModified() {
        return timeModified;
    }

    public void setTimeModified(Long timeModified) {
        this.timeModified = timeModified;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public long getUploadedSize() {
        return uploadedSize;
    }

    public void setUploadedSize(long uploadedSize) {
        this.uploadedSize = uploadedSize;
    }

    public String getTimeStamps() {
        return timeStamps;
    }

    public void setTimeStamps(String timeStamps) {
        this.timeStamps = timeStamps;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
