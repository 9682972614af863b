/*
 * Nests the progress callback inside an otherwise empty class, so callers refer to it as
 * MultipartRequestOld.MultipartProgressListener.
 */
package apps.investments.halaal.us.halaalinvestments.core.communicator;

/**
 * Holder of the upload progress callback. The upload itself now goes through
 * Communicator.multipartUpload, which takes this listener but does not report to it.
 */
public class MultipartRequestOld {

    public interface MultipartProgressListener {
        void transferred(long transferredBytes, int progress);
    }
}
