package portal;

/** A file part of a multipart request. */
public class Upload {
    public final String filename;
    public final String contentType;
    public final byte[] data;

    public Upload(String filename, String contentType, byte[] data) {
        this.filename = filename;
        this.contentType = contentType;
        this.data = data;
    }
}
