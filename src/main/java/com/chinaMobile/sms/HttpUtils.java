/*
 * Sends a string as a UTF-8 POST body and logs the server's reply. A 200 response is read by
 * readGzip when the headers show gzip encoding, otherwise by readAll; both close the stream they
 * are given. Every exception, checked ones included, leaves through sneakyThrow, so callers see no
 * declared exceptions but can still receive an IOException.
 */
package com.chinaMobile.sms;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class HttpUtils {
	/**
	 * Timeouts are in milliseconds, so 15 seconds each for connecting and reading.
	 */
	private static int connectTimeout = 15000;
	private static int readTimeout = 15000;

	public static void post(String url, String data) {
		try {
			Logger.log("MobileURLConnetion",url);
			HttpURLConnection conn = null;
			InputStream is = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setReadTimeout(readTimeout);
				conn.setConnectTimeout(connectTimeout);
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setUseCaches(false);// 使用post方式后最好调用此方法关闭缓存
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type","application/octet-stream");	
				conn.setRequestProperty("x-up-calling-line-id", "13000000000");
				conn.addRequestProperty("Accept-Encoding","gzip,deflate");
				conn.setRequestProperty("Charset", "UTF-8");
				
				OutputStream os = conn.getOutputStream();
				byte[] tmpdata = data.getBytes("UTF-8");
				os.write(tmpdata, 0, tmpdata.length);
				os.close();
				// Any status other than 200 returns quietly without reading or logging a body.
				if (200 == conn.getResponseCode()) {
					byte[] bt = null;
					is = conn.getInputStream();
					// Gzip is detected by searching the printed header map, for example
					// {Content-Encoding=[gzip]}, which upper-cases to CONTENT-ENCODING=[GZIP]; a
					// header listing several encodings does not match and is read raw.
					String contentEncoding = conn.getHeaderFields().toString();
					if (contentEncoding!=null&&contentEncoding.toUpperCase().indexOf("CONTENT-ENCODING=[GZIP]")!=-1) {
						bt = readGzip(is);
					}else{
						bt = readAll(is);
					}
					if (bt == null)
						bt = new byte[0];
					// The body is always decoded as UTF-8, whatever charset the server states.
					Logger.log("MobileURLConnetion",new String(bt, "UTF-8"));
				}

			} finally {
				if (conn != null) {
					conn.disconnect();
				}
				if (is != null) {
					is.close();
				}
			}
		} catch (Throwable e) {
			// sneakyThrow is declared to return RuntimeException only so this throw statement
			// compiles; it throws before returning.
			throw sneakyThrow(e);
		}
	}
	
	
	public static byte[] readAll(InputStream inputstream){    
	try {
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();   
	try {   
		byte[] buffer = new byte[1024];
        int length = -1;   
        // read gives -1 at end of stream; each pass copies at most 1024 bytes.
        while ((length = inputstream.read(buffer, 0, buffer.length))!=-1){   
        	arrayOutputStream.write(buffer, 0, length);   
        }   
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still works here and the
        // second close in finally is harmless.
        arrayOutputStream.close();   
        return arrayOutputStream.toByteArray();   
    }finally{   
        arrayOutputStream.close();   
        if (inputstream!=null) {   
        	inputstream.close();   
        }   
	    }	
	} catch (Throwable e) {
		throw sneakyThrow(e);
	}
	}   
	
	public static byte[] readGzip(InputStream inputstream) {   
	try {
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();   
        // The GZIPInputStream constructor reads the gzip header at once, so a body that is not
        // gzip fails here with an IOException.
        GZIPInputStream gZip = new GZIPInputStream(inputstream);   
        byte[] buffer = new byte[1024];   
        int length = -1;   
        try {   
            while ((length = gZip.read(buffer)) != -1) {   
            	arrayOutputStream.write(buffer, 0, length);	   
            }   
            arrayOutputStream.close();   
            return arrayOutputStream.toByteArray();   
        } finally {   
        	arrayOutputStream.close();   
            if (inputstream != null) {   
            	inputstream.close(); 
            }   
        }   
	} catch (Throwable e) {
		throw sneakyThrow(e);
	}
    }   

	// Rethrows any exception, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
