/*
 * Pairs a downloaded receipt file with its content type and tells whether it is a PDF or an image.
 */
package com.selvania.receipts.model;

import java.io.File;

/**
 * A downloaded receipt file and its content type.
 */
public class ReceiptDownload {

    private final File file;
    private final String contentType;

    public ReceiptDownload(File file, String contentType) {
        this.file = file;
        this.contentType = contentType;
    }

    public File getFile() {
        return file;
    }

    public String getContentType() {
        return contentType;
    }

    public boolean isPdf() {
        // startsWith also matches a type with parameters, such as "application/pdf;
        // charset=binary"; it is case-sensitive, and a null type gives false.
        return contentType != null && contentType.startsWith("application/pdf");
    }

    public boolean isImage() {
        return contentType != null && contentType.startsWith("image/");
    }
}
