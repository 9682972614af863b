// Stand-in for net.gotev:uploadservice's UploadInfo (not served by any registry): which upload a
// delegate call is about; no caller reads it.
package net.gotev.uploadservice;

/**
 * Empty here, while the library's UploadInfo carries the upload's id and progress.
 */
public class UploadInfo {
}
