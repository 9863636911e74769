/*
 * Builds the multipart body in memory on every getBody call: text parts from getParams first, then
 * file parts from getByteData, then the closing boundary. Subclasses supply content by overriding
 * those two methods; the default getByteData returns null, which means no file parts. Responses
 * are not parsed: parseNetworkResponse passes the NetworkResponse through with its cache headers
 * and deliverResponse hands it to the listener, so callers decode response.data themselves.
 */
package in.co.valnenix.voltas.Host;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A POST as multipart/form-data: one text part per getParams entry, one file part per
 * getByteData entry. The raw answer is handed to the listener.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    /**
     * Fixed per request so the Content-Type header and every delimiter in the body use the same
     * value.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    protected Map<String, DataPart> getByteData() {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // A null value is written as an empty part. Key "empId" with value "E1"
                    // becomes --boundary, a Content-Disposition line naming empId, a blank line,
                    // then E1, each line ending in CRLF.
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                            + (e.getValue() == null ? "" : e.getValue()) + "\r\n");
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> e : data.entrySet()) {
                    DataPart part = e.getValue();
                    // A missing file name defaults to "file" and a missing type to
                    // application/octet-stream; null content still writes the part headers with an
                    // empty body.
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"; filename=\"" + (part.getFileName() == null ? "file" : part.getFileName()) + "\"\r\n"
                            + "Content-Type: " + (part.getType() == null ? "application/octet-stream" : part.getType()) + "\r\n\r\n");
                    if (part.getContent() != null) {
                        out.write(part.getContent());
                    }
                    write(out, "\r\n");
                }
            }
            // The trailing "--" marks the last delimiter of the body.
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so IO failures are rethrown as one carrying
            // the same message.
            throw new AuthFailureError(e.getMessage());
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        // UTF-8 keeps non-ASCII names and values encoded the same way on every device.
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /**
     * Holds the given array reference as the file part's content; getBody writes whatever the
     * array holds when the body is built.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String name, byte[] data, String mimeType) {
            fileName = name;
            content = data;
            type = mimeType;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
