// Stand-in for net.gotev:uploadservice's MultipartUploadRequest (not served by any registry): sends
// one multipart/form-data POST with HttpURLConnection on its own thread instead of in a service,
// and reports to the delegate on the main thread.
package net.gotev.uploadservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MultipartUploadRequest {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String NEW_LINE = "\r\n";

    private final URL url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final List<String[]> parameters = new ArrayList<>();
    private final List<FilePart> files = new ArrayList<>();
    private boolean fixedLengthStreamingMode;
    private int maxRetries;
    private UploadStatusDelegate delegate;

    private static class FilePart {
        final File file;
        final String parameterName;
        final String contentType;

        FilePart(File file, String parameterName, String contentType) {
            this.file = file;
            this.parameterName = parameterName;
            this.contentType = contentType;
        }
    }

    // The context is where the real library ran its upload service; this one needs none
    public MultipartUploadRequest(Context context, String serverUrl) throws MalformedURLException {
        url = new URL(serverUrl);
        if (!"http".equalsIgnoreCase(url.getProtocol()) && !"https".equalsIgnoreCase(url.getProtocol())) {
            throw new MalformedURLException("Only http and https URLs can be uploaded to: " + serverUrl);
        }
    }

    public MultipartUploadRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    // The part's file name is the file's own name, its content type is guessed from that name
    public MultipartUploadRequest addFileToUpload(String path, String parameterName) throws FileNotFoundException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException("No file to upload at " + path);
        }
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        files.add(new FilePart(file, parameterName, contentType != null ? contentType : "application/octet-stream"));
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        parameters.add(new String[]{name, value});
        return this;
    }

    // With fixed length the body's size is sent up front, otherwise the body goes in chunks
    public MultipartUploadRequest setUsesFixedLengthStreamingMode(boolean fixedLength) {
        this.fixedLengthStreamingMode = fixedLength;
        return this;
    }

    // A failed attempt (no answer from the server) is repeated up to this many times
    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public MultipartUploadRequest setDelegate(UploadStatusDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /**
     * Sends in the background and returns the upload's id at once. Any answer from the server,
     * whatever its status, goes to onCompleted; onError follows only when every attempt failed
     * to get an answer.
     */
    public String startUpload() {
        final String uploadId = UUID.randomUUID().toString();
        final UploadInfo uploadInfo = new UploadInfo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                IOException lastError = null;
                // Attempts follow each other at once here; the library waits longer and longer
                // between retries.
                for (int attempt = 0; attempt <= maxRetries; attempt++) {
                    try {
                        final ServerResponse response = send(uploadInfo);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                delegate.onCompleted(uploadInfo, response);
                            }
                        });
                        return;
                    } catch (IOException e) {
                        lastError = e;
                    }
                }
                final IOException error = lastError;
                post(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onError(uploadInfo, error);
                    }
                });
            }
        }, "upload-" + uploadId).start();
        return uploadId;
    }

    private ServerResponse send(final UploadInfo uploadInfo) throws IOException {
        String boundary = "-------UploadService" + System.nanoTime();
        List<byte[]> fileHeaders = new ArrayList<>();
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (String[] parameter : parameters) {
            head.write(("--" + boundary + NEW_LINE
                    + "Content-Disposition: form-data; name=\"" + parameter[0] + "\"" + NEW_LINE
                    + NEW_LINE
                    + parameter[1] + NEW_LINE).getBytes(UTF_8));
        }
        long length = head.size();
        for (FilePart part : files) {
            byte[] fileHeader = ("--" + boundary + NEW_LINE
                    + "Content-Disposition: form-data; name=\"" + part.parameterName + "\"; filename=\"" + part.file.getName() + "\"" + NEW_LINE
                    + "Content-Type: " + part.contentType + NEW_LINE
                    + NEW_LINE).getBytes(UTF_8);
            fileHeaders.add(fileHeader);
            length += fileHeader.length + part.file.length() + NEW_LINE.length();
        }
        byte[] tail = ("--" + boundary + "--" + NEW_LINE).getBytes(UTF_8);
        length += tail.length;

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            if (fixedLengthStreamingMode) {
                connection.setFixedLengthStreamingMode(length);
            } else {
                connection.setChunkedStreamingMode(0);
            }
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            OutputStream out = connection.getOutputStream();
            try {
                head.writeTo(out);
                for (int i = 0; i < files.size(); i++) {
                    out.write(fileHeaders.get(i));
                    InputStream in = new FileInputStream(files.get(i).file);
                    try {
                        copy(in, out);
                    } finally {
                        in.close();
                    }
                    out.write(NEW_LINE.getBytes(UTF_8));
                }
                out.write(tail);
            } finally {
                out.close();
            }
            // onProgress comes once here, after the whole body is written; the library reports it
            // repeatedly as bytes go out.
            post(new Runnable() {
                @Override
                public void run() {
                    delegate.onProgress(uploadInfo);
                }
            });

            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    copy(in, body);
                } finally {
                    in.close();
                }
            }
            // The status code only chooses which stream to read, so the delegate cannot tell a
            // failing status from success; the library's response also carries the code.
            return new ServerResponse(body.toByteArray());
        } finally {
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private void post(Runnable runnable) {
        if (delegate != null) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
