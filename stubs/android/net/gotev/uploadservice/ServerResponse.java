// Stand-in for net.gotev:uploadservice's ServerResponse (not served by any registry): the status
// and body the server answered an upload with.
package net.gotev.uploadservice;

import java.nio.charset.Charset;

public class ServerResponse {

    private final int httpCode;
    private final byte[] body;

    public ServerResponse(int httpCode, byte[] body) {
        this.httpCode = httpCode;
        this.body = body;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getBodyAsString() {
        return new String(body, Charset.forName("UTF-8"));
    }
}
