// Stand-in for xUtils 2's FileUploadEntity, written for this project (no registry serves xUtils).
package com.lidroid.xutils.http.client.entity;

import java.io.File;

/** A file with its content type, as one upload body. */
public class FileUploadEntity {
    private final File file;
    private final String contentType;

    public FileUploadEntity(File file, String contentType) {
        this.file = file;
        this.contentType = contentType;
    }
}
