/*
 * Sends HTTP requests and returns response bodies as strings, wrapping exceptions in
 * ChejtException. get and post both delegate to httpGetPost, which builds a request with
 * getRequest, runs it on a fresh client from getHttpClient, copies the status line and headers
 * into the caller's list, reads and optionally gunzips the body, and shuts the client down in
 * finally. postPicture and postFile instead use HttpURLConnection to write a hand-built
 * multipart/form-data body: one part per text parameter, one file part, then a closing boundary.
 * Each call opens and releases its own connection.
 */
package com.selsaza.vehiclex.net;

import android.net.Proxy;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class ChejtHttpClient {
	
	/**
	 * Header name servers use for cookies; such entries appear in the respondHead list that
	 * httpGetPost fills.
	 */
	public static final String RESPONDHEAD_COOKIE = "Set-Cookie";
	
	/**
	 * Pseudo-header name that httpGetPost uses for the first respondHead entry, holding the whole
	 * status line text, e.g. "HTTP/1.1 200 OK".
	 */
	public static final String RESPONDHEAD_STATUSLINE = "StatusLine";

    /**
     * Timeouts in milliseconds (60000 = 60 s); getHttpClient uses CONNECT_TIMEOUT for both connect
     * and socket timeouts, and the upload methods use CONNECT_TIMEOUT and READ_TIMEOUT.
     */
    public static final int CONNECT_TIMEOUT = 60000;
    public static final int READ_TIMEOUT = 60000;
    public static final int UPLOAD_TIMEOUT = 60000;
    /**
     * Message used by the upload methods when reading the file part fails for a reason other than
     * a missing file.
     */
    public static String UNKNOWN_ERROR = "Unknown error";
    byte[] sBuffer = new byte[512];

    public ChejtHttpClient() {
    }

    /**
     * @see {@link #httpGetPost(boolean, String, List, List, List)} the different is get() user {@link HttpGet} , and post use {@link HttpPost}
     */
    public String get(String strUrl, List<BasicNameValuePair> requestHead, List<BasicNameValuePair> respondHead) throws ChejtException {
        // A GET sends no body, so postBody is null; requestHead is passed through unchanged.
        return httpGetPost(false, strUrl, requestHead, null, respondHead);
    }

    /**
     * @see {@link #httpGetPost(boolean, String, List, List, List)} the different is get() user {@link HttpGet} , and post use {@link HttpPost}
     */
    public String post(String strUrl, List<BasicNameValuePair> postBody, List<BasicNameValuePair> respondHead) throws ChejtException {
        // An empty header list means only the form entity is added to the request.
        List<BasicNameValuePair> requestHead = new ArrayList<BasicNameValuePair>();
        return httpGetPost(true, strUrl, requestHead, postBody, respondHead);
    }

    /**
     * Get/Post to some url.
     *
     * @param isPost      Is post or not. If post, use {@link HttpPost} ,else use {@link HttpGet}.
     * @param strUrl      The URL to get/post.
     * @param requestHead Add some info to head of request, such as add cookie.
     * @param postBody    post body.
     * @param respondHead for respond head. This can contains cookie the server send to client.
     * @return The response body, or an empty string if the status is not 200.
     * @throws ChejtException
     */
    public String httpGetPost(boolean isPost, String strUrl, List<BasicNameValuePair> requestHead, List<BasicNameValuePair> postBody, List<BasicNameValuePair> respondHead) throws ChejtException {
        // A new client per call with its own connection manager; the finally block shuts it down,
        // so nothing is pooled across calls.
        HttpClient HttpClient = getHttpClient();
        InputStream contentStream = null;
        String actualResult = "";
        try {
            HttpResponse httpResp = HttpClient.execute(getRequest(isPost, strUrl, requestHead, postBody));
            // Headers are recorded before the status check, so the caller gets them even for
            // non-200 responses: status line first, then headers in server order, with repeated
            // names such as several Set-Cookie kept as separate entries.
            if (respondHead != null) {//all head is in respond head.
                respondHead.add(new BasicNameValuePair(RESPONDHEAD_STATUSLINE, httpResp.getStatusLine().toString()));//add StatusLine to respond head.
                for (Header header : httpResp.getAllHeaders()) {
                    respondHead.add(new BasicNameValuePair(header.getName(), header.getValue()));
                }
            }

            if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                contentStream = httpResp.getEntity().getContent();
                ByteArrayOutputStream responseBody = new ByteArrayOutputStream();//Collects the response body.

                // Only the first Content-Encoding header is checked; the case-insensitive
                // substring match means values like "GZIP" or "x-gzip" also trigger decompression.
                Header firstHead = httpResp.getFirstHeader("Content-Encoding");//First head only.
                if (firstHead != null) {//Unzip the body if it is gzip encoded.
                    String encoder = firstHead.getValue();
                    if (encoder.toLowerCase().indexOf("gzip") > -1) {
                        contentStream = new GZIPInputStream(contentStream);
                    }
                }

                // Reads the whole body into memory in 512-byte chunks until read returns -1.
                byte[] buffer = new byte[512];
                int i = 0;
                while ((i = contentStream.read(buffer)) != -1) {
                    responseBody.write(buffer, 0, i);
                }
                contentStream.close();
                responseBody.close();
                // The body is decoded as UTF-8 regardless of any charset given in Content-Type.
                actualResult = new String(responseBody.toByteArray(), "UTF-8");
                if (isError(actualResult)) {
                	String[] errorArr = parseError(actualResult);
                    throw new ChejtException(errorArr[1]);
                } else {
                    return actualResult;
                }
            } else {
                // For a non-200 status the body is not read and the empty initial value is
                // returned; the status is visible only through respondHead.
                return actualResult;
            }
        } catch (Exception e) {
        	// Exceptions from executing the request or reading the body are wrapped with the cause
        	// kept; statusCode stays -1.
        	throw new ChejtException(e);
        } finally {
            clientShutDown(HttpClient);
        }
    }

    /**
     * POST bodies are URL-encoded as UTF-8 form fields, e.g. [(a,1),(b,x y)] becomes a=1&b=x+y;
     * GET ignores postBody. Each requestHead pair is added as a header, so repeated names give
     * repeated headers.
     */
    private HttpRequestBase getRequest(boolean isPost, String url, List<BasicNameValuePair> requestHead, List<BasicNameValuePair> postBody) throws Exception {
        HttpRequestBase request;
        if (isPost) {
            request = new HttpPost(url);
            //setting the form body
            if (postBody != null) {
                ((HttpPost) request).setEntity(new UrlEncodedFormEntity(postBody, HTTP.UTF_8));
            }
        } else {
            request = new HttpGet(url);
        }
        //setting head for request.
        if (requestHead != null) {
            for (BasicNameValuePair pair : requestHead) {
                request.addHeader(pair.getName(), pair.getValue());
            }
        } 
        return request;
    }

    /**
     * set the system default proxy, if there is one
     *
     * @param httpParams
     */
    private void setProxy(HttpParams httpParams) {
        // Proxy.getDefaultHost returns null when no system proxy is set, and then the client
        // connects directly.
        String proxyHost = Proxy.getDefaultHost();
        int proxyPort = Proxy.getDefaultPort();
        if (proxyHost != null) {
            httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost, proxyPort));
        }
    }

    private HttpClient getHttpClient() {
        HttpParams httpParameters = new BasicHttpParams();
        setProxy(httpParameters);
        
        HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECT_TIMEOUT);
        // The socket read timeout reuses CONNECT_TIMEOUT; both are 60000 ms.
        HttpConnectionParams.setSoTimeout(httpParameters, CONNECT_TIMEOUT);
        
        return new DefaultHttpClient(httpParameters);
    }

    private static void clientShutDown(HttpClient client) {
        if (client != null) {
            // Shutting down the connection manager releases its connections; httpGetPost calls
            // this in finally, so it runs on both success and failure.
            client.getConnectionManager().shutdown();
        }

    }

    boolean isError(String result) {
    	return false;
    }

    private static String[] parseError(String errorMsg) throws Exception {
        try {
        	JSONObject response = new JSONObject(errorMsg);
        	String[] errorArr = {response.getString("ErrorCode"), response.getString("error")};
        	return errorArr;
        } catch (JSONException ex) {
            throw new Exception(ex.getMessage(), ex);
        }
    }

    /**
     * Uploads text fields and one file as multipart/form-data; file's name is the form field name
     * and its value the local file path. The file part is always labelled image/jpeg.
     */
    public String postPicture(URL url, List<NameValuePair> params, NameValuePair file) throws ChejtException {
        InputStream is;
        int read = 0;
        byte[] buff = new byte[4096];
        // Fixed boundary, declared in the Content-Type header and used to delimit every part.
        String BOUNDARY = "---------7d4a6d158c9";
        String MULTIPART_FORM_DATA = "multipart/form-data";
        try {
            HttpURLConnection request = (HttpURLConnection) url.openConnection();
            request.setDoInput(true);
            request.setDoOutput(true);
            request.setUseCaches(false);
            request.setConnectTimeout(CONNECT_TIMEOUT);
            request.setReadTimeout(READ_TIMEOUT);
            request.setRequestMethod("POST");
            request.setRequestProperty("Connection", "Keep-Alive");
            request.setRequestProperty("Charset", "UTF-8");
            request.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + "; boundary=" + BOUNDARY);
            // Each parameter becomes one part, e.g. (a,1) gives "--" + BOUNDARY +
            // "\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\n1\r\n"; an empty list writes
            // no text parts.
            StringBuilder paramsBuilder = new StringBuilder();
            for (NameValuePair nameValuePair : params) {
                paramsBuilder.append("--");
                paramsBuilder.append(BOUNDARY);
                paramsBuilder.append("\r\n");
                paramsBuilder.append("Content-Disposition: form-data; name=\"");
                paramsBuilder.append(nameValuePair.getName());
                paramsBuilder.append("\"\r\n\r\n");
                paramsBuilder.append(nameValuePair.getValue());
                paramsBuilder.append("\r\n");
            }
            // getOutputStream connects, so every request property must be set before this line.
            DataOutputStream new_end = new DataOutputStream(request.getOutputStream());
            // getBytes uses the platform default charset, not the UTF-8 named in the Charset
            // header.
            new_end.write(paramsBuilder.toString().getBytes());

            StringBuilder sb = new StringBuilder();
            // The local path comes from file's value; only its last path component is sent as the
            // filename.
            File picFile = new File(file.getValue());
            try {
                is = new FileInputStream(picFile);
                sb.append("--");
                sb.append(BOUNDARY);
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data;name=\"");
                sb.append(file.getName());
                sb.append("\";filename=\"" + picFile.getName() + "\"\r\n");
                sb.append("Content-Type: image/jpeg\r\n\r\n");
                new_end.write(sb.toString().getBytes());
                // Streams the file in 4096-byte chunks so it is never held whole in memory, then
                // ends the part with CRLF before the next delimiter.
                while ((read = is.read(buff, 0, 4096)) > 0) {
                    new_end.write(buff, 0, read);
                }
                is.close();
                new_end.write("\r\n".getBytes());
            } catch (FileNotFoundException e) {
               throw new ChejtException("File not found!", e);
            } catch (Exception e) {
                throw new ChejtException(UNKNOWN_ERROR, e);
            }

            // The boundary followed by "--" marks the end of the multipart body.
            byte[] end_data = ("--" + BOUNDARY + "--\r\n").getBytes();
            new_end.write(end_data);
            new_end.flush();

            is = request.getInputStream();
            // getInputStream sends the request and throws an IOException for error statuses, which
            // the outer IOException handler then reports.
            ByteArrayOutputStream responseStr = new ByteArrayOutputStream();
            while ((read = is.read(buff, 0, 4096)) > 0) {
                responseStr.write(buff, 0, read);
            }
            is.close();
            new_end.close();
            request.disconnect();
            // toString decodes with the platform default charset, unlike httpGetPost, which always
            // uses UTF-8.
            String response = responseStr.toString();
            if (isError(response)) {
            	String[] errorArr = parseError(response);
            	throw new ChejtException(errorArr[1]);
            } else {
               return response;
            }
        } catch (UnknownHostException e) {
            // Host lookup and routing failures share one fixed message; both are IOException
            // subclasses, so these handlers must stay above the IOException one.
            throw new ChejtException("网络连接失败，请检查网络配置", e);
        } catch (NoRouteToHostException e) {
        	throw new ChejtException("网络连接失败，请检查网络配置", e);
        } catch (IOException e) {
            // Other I/O failures, including error HTTP statuses and dropped connections, get a
            // separate fixed message.
            throw new ChejtException("数据传输失败", e);
        } catch (Exception e) {
            // Any remaining exception gets a third fixed message, with the cause kept.
            throw new ChejtException("数据解析错误", e);
        }
    }

    /**
     * Write everything to server by output stream.
     *
     * @param url       The url to request.
     * @param params    The post key value.
     * @param file      The post key value of file and the file name.
     * @param extension The content type of the file.
     * @return The response data.
     * @throws ChejtException
     */
    public String postFile(URL url, List<NameValuePair> params, NameValuePair file, String extension) throws ChejtException {
        InputStream is;
        int read = 0;
        byte[] buff = new byte[4096];
        String BOUNDARY = "---------7d4a6d158c9";
        String MULTIPART_FORM_DATA = "multipart/form-data";
        try {
        	HttpURLConnection request = (HttpURLConnection) url.openConnection();
            request.setDoInput(true);
            request.setDoOutput(true);
            request.setUseCaches(false);
            request.setConnectTimeout(CONNECT_TIMEOUT);
            request.setReadTimeout(READ_TIMEOUT);
            request.setRequestMethod("POST");
            request.setRequestProperty("Connection", "Keep-Alive");
            request.setRequestProperty("Charset", "UTF-8");
            request.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + "; boundary=" + BOUNDARY);
            StringBuilder paramsBuilder = new StringBuilder();
            for (NameValuePair nameValuePair : params) {
                paramsBuilder.append("--");
                paramsBuilder.append(BOUNDARY);
                paramsBuilder.append("\r\n");
                paramsBuilder.append("Content-Disposition: form-data; name=\"");
                paramsBuilder.append(nameValuePair.getName());
                paramsBuilder.append("\"\r\n\r\n");
                paramsBuilder.append(nameValuePair.getValue());
                paramsBuilder.append("\r\n");
            }
            DataOutputStream new_end = new DataOutputStream(request.getOutputStream());
            new_end.write(paramsBuilder.toString().getBytes());

            StringBuilder sb = new StringBuilder();
            // As in postPicture, the local path is file's value and the sent filename is its last
            // path component.
            File Uploadfile = new File(file.getValue());
            try {
                is = new FileInputStream(Uploadfile);
                sb.append("--");
                sb.append(BOUNDARY);
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data;name=\"");
                sb.append(file.getName());
                sb.append("\";filename=\"" + Uploadfile.getName() + "\"\r\n");
                // extension is inserted verbatim, so it must be a full MIME type; a null value
                // would be written as the text "null".
                sb.append("Content-Type: " + extension + "\r\n\r\n");
                new_end.write(sb.toString().getBytes());
                while ((read = is.read(buff, 0, 4096)) > 0) {
                    new_end.write(buff, 0, read);
                }
                is.close();
                new_end.write("\r\n".getBytes());
            } catch (FileNotFoundException e) {
                throw new ChejtException("File not found!", e);
            } catch (Exception e) {
                throw new ChejtException(UNKNOWN_ERROR, e);
            }

            byte[] end_data = ("--" + BOUNDARY + "--\r\n").getBytes();
            new_end.write(end_data);
            new_end.flush();

            is = request.getInputStream();
            ByteArrayOutputStream responseStr = new ByteArrayOutputStream();
            while ((read = is.read(buff, 0, 4096)) > 0) {
                responseStr.write(buff, 0, read);
            }
            is.close();
            new_end.close();
            request.disconnect();
            // Decoded with the platform default charset.
            String response = responseStr.toString();
            if (isError(response)) {
            	String[] errorArr = parseError(response);
                throw new ChejtException(errorArr[1]);
            } else {
                return response;
            }
        } catch (UnknownHostException e) {
        	throw new ChejtException("网络连接失败，请检查网络配置", e);
        } catch (NoRouteToHostException e) {
        	throw new ChejtException("网络连接失败，请检查网络配置", e);
        } catch (IOException e) {
        	throw new ChejtException("数据传输失败", e);
        } catch (Exception e) {
        	throw new ChejtException("数据解析错误", e);
        }
    }
}
