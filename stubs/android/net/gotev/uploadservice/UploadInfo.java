// Stand-in for net.gotev:uploadservice's UploadInfo (not served by any registry): which upload a
// delegate call is about.
package net.gotev.uploadservice;

public class UploadInfo {

    private final String uploadId;

    public UploadInfo(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getUploadId() {
        return uploadId;
    }
}
