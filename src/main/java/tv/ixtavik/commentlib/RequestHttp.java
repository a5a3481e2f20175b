/*
 * Posts a comment as a JSON body to a given URL and returns the server's response body as text. On
 * a malformed URL, an I/O failure or a JSON error, it returns that exception's toString instead.
 * The reply body is read by a private helper that drains the stream fully.
 */
package tv.ixtavik.commentlib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHttp {

  public static String sendCommentRequest(String sendCommentUrl, String message, String user, String visitorId, String avatar) {
    try {

      URL url = new URL(sendCommentUrl);
      HttpURLConnection conn = (HttpURLConnection) url.openConnection();

      byte[] postData = ("user=" + URLEncoder.encode(user, "UTF-8") +
              "&visitorId=" + URLEncoder.encode(visitorId, "UTF-8") +
              "&mid=0&msg=" + URLEncoder.encode(message, "UTF-8") +
              "&ava=" + URLEncoder.encode(avatar, "UTF-8")).getBytes();
      // The JSON body carries the name, message, avatar and visitor id, plus a fixed false flag
      // and an empty title.
      JSONObject postJsonData = new JSONObject();
      postJsonData.put("username", user);
      postJsonData.put("message", message);
      postJsonData.put("avatar", avatar);
      postJsonData.put("visitor_id", visitorId);
      postJsonData.put("isdmin", false);
      postJsonData.put("title", "");

      conn.setRequestMethod("POST");
      // Only the connect phase is limited to 5000 ms, and the read timeout stays at its default.
      conn.setConnectTimeout(5000);

      conn.setDoOutput(true);

      conn.setRequestProperty("Content-Type", "application/json");
      // The length is the JSON string's byte count in the platform default charset. This matches
      // the OutputStreamWriter below, because neither one names a charset.
      conn.setRequestProperty("Content-Length", String.valueOf(postJsonData.toString().getBytes().length));

      // The outer finally disconnects even when writing or reading throws.
      try {
        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
        try {
          wr.write(postJsonData.toString());
          wr.flush();
        } finally {
          wr.close();
        }

        // For HTTP error statuses getInputStream throws an IOException, which the catch below
        // turns into a returned string.
        return getStringFromInputStream(conn.getInputStream());
      } finally {
        conn.disconnect();
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
      return e.toString();
    } catch (IOException e) {
      e.printStackTrace();
      return e.toString();
    } catch (JSONException e) {
      e.printStackTrace();
      return e.toString();
    }
  }

  /**
   * Reads 1024-byte chunks until read returns -1, then decodes the collected bytes with the
   * default charset and closes the given stream. A 2500-byte body takes at least three reads, such
   * as 1024, 1024 and 452 bytes.
   */
  private static String getStringFromInputStream(InputStream stream) throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    int length = 0;
    while ((length = stream.read(buffer)) != -1) {
      baos.write(buffer, 0, length);
    }
    stream.close();
    String content = baos.toString();
    baos.close();
    return content;
  }
}
