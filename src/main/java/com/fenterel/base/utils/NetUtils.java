/*
 * Sends form-encoded HTTP requests and returns the response body as UTF-8 text. request copies the
 * config's params, adds a sign param that sign computes over them, then URL-encodes the list once.
 * GET appends the encoded list to the URL; POST and PUT write it as the body. A non-2xx status and
 * an I/O failure both surface as the unchecked HttpException, and any opened connection is
 * disconnected in finally.
 */
package com.fenterel.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Signed HTTP requests over HttpURLConnection. Every request carries the param {@code sign}: the
 * lower-case hex MD5 of the params sorted by name, joined as {@code k=v} with {@code &}, followed by
 * the salt.
 */
public class NetUtils {
    private static final int TIMEOUT_MS = 15000;

    public static String get(String url, List<NameValuePair> headers, HttpConfig config, String salt) {
        return request("GET", url, headers, config, salt);
    }

    public static String post(String url, List<NameValuePair> headers, HttpConfig config, String salt) {
        return request("POST", url, headers, config, salt);
    }

    public static String put(String url, List<NameValuePair> headers, HttpConfig config, String salt) {
        return request("PUT", url, headers, config, salt);
    }

    private static String request(String method, String url, List<NameValuePair> headers, HttpConfig config,
                                  String salt) {
        // Works on a copy, so the caller's param list never gains the sign entry.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (config != null && config.params != null) {
            params.addAll(config.params.pairs);
        }
        // The signature is computed before sign is added, so it covers every param but itself.
        // With params b=2 and a=1 and salt s, the signed text is a=1&b=2s, hashed with MD5.
        params.add(new BasicNameValuePair("sign", sign(params, salt)));
        String form = encode(params);
        HttpURLConnection conn = null;
        try {
            // Only GET carries the params in the URL; when the URL already has a query, they are
            // joined with "&".
            boolean hasBody = !"GET".equals(method);
            String target = hasBody ? url : url + (url.contains("?") ? "&" : "?") + form;
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (headers != null) {
                for (NameValuePair header : headers) {
                    // Headers with a null value are skipped rather than sent.
                    if (header.getValue() != null) {
                        conn.setRequestProperty(header.getName(), header.getValue());
                    }
                }
            }
            if (hasBody) {
                byte[] body = form.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = conn.getResponseCode();
            // Any status outside 200..299 throws, with the status and URL in the message.
            if (status < 200 || status >= 300) {
                throw new HttpException("HTTP " + status + " from " + url);
            }
            return read(conn.getInputStream());
        } catch (IOException e) {
            // Timeouts and other I/O errors are rethrown unchecked; the HttpException thrown above
            // is not an IOException, so it passes through this catch unwrapped.
            throw new HttpException(e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    static String sign(List<NameValuePair> params, String salt) {
        List<NameValuePair> sorted = new ArrayList<NameValuePair>(params);
        // Collections.sort is stable, so params with the same name keep their insertion order in
        // the signed text.
        Collections.sort(sorted, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair a, NameValuePair b) {
                return a.getName().compareTo(b.getName());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : sorted) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Values go in unencoded, with null as empty, while the request itself carries them
            // URL-encoded.
            sb.append(pair.getName()).append('=').append(pair.getValue() == null ? "" : pair.getValue());
        }
        sb.append(salt == null ? "" : salt);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            // Lower case, because ByteUtils gives upper-case hex.
            return ByteUtils.toHexString(digest).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and UTF-8, so these branches only turn the
            // checked exceptions into unchecked ones.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (NameValuePair pair : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder uses form encoding, so a space goes out as "+".
                sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Collects the whole stream before decoding, so a multi-byte character split across two
        // 4096-byte reads still decodes correctly.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    public static class HttpConfig {
        /**
         * When this is unset, request sends only the sign param.
         */
        private Params params;

        public void setParams(Params params) {
            this.params = params;
        }

        public enum HttpMethod {
            GET, POST
        }

        public static class Params {
            private final List<NameValuePair> pairs;

            public Params(List<NameValuePair> pairs) {
                // A null list becomes an empty list, so request can add its pairs without a null
                // check.
                this.pairs = pairs == null ? Collections.<NameValuePair>emptyList() : pairs;
            }
        }
    }

    public static class HttpException extends RuntimeException {
        public HttpException(String message) {
            super(message);
        }
    }
}
