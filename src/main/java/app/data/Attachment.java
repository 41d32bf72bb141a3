/*
 * Serializable record of an attachment's id, file path and file name.
 */
package app.data;

import java.io.Serializable;

public final class Attachment implements Serializable {
    public Long attachmentId;
    public String filePath;
    public String fileName;
}
