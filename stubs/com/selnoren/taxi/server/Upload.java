// Stand-in for the taxi server: a file sent as the "file" part of a form to /taxi/d/form.do, served
// back from /taxi/f/js.do?fileId=...
package com.selnoren.taxi.server;

public class Upload {

    public final String fileId;
    public final String name;
    public final String contentType;
    public final byte[] data;

    public Upload(String fileId, String name, String contentType, byte[] data) {
        this.fileId = fileId;
        this.name = name;
        this.contentType = contentType;
        this.data = data;
    }

    /** The path (with query) the app loads the file from, relative to the server. */
    public String path() {
        return "/taxi/f/js.do?fileId=" + fileId;
    }
}
