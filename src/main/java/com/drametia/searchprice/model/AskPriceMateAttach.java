/*
 * Pairs a local file with the upload ID the server returned for it; AttachmentDialog.close builds
 * one per uploaded attachment and hands the list to the material.
 */
package com.drametia.searchprice.model;

import java.io.File;

/**
 * 上传接口的模型
 */
public class AskPriceMateAttach {
    private File attach;
    private Long uploadID;

    public File getAttach() {
        return attach;
    }

    public void setAttach(File attach) {
        this.attach = attach;
    }

    public Long getUploadID() {
        return uploadID;
    }

    public void setUploadID(Long uploadID) {
        this.uploadID = uploadID;
    }
}
