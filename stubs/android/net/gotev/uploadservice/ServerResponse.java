// Stand-in for net.gotev:uploadservice's ServerResponse (not served by any registry): the body
// the server answered an upload with.
package net.gotev.uploadservice;

import java.nio.charset.Charset;

public class ServerResponse {

    private final byte[] body;

    /**
     * Only the body is held here; the library's response also has the HTTP code and headers.
     */
    public ServerResponse(byte[] body) {
        this.body = body;
    }

    public String getBodyAsString() {
        return new String(body, Charset.forName("UTF-8"));
    }
}
