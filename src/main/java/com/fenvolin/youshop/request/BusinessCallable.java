/*
 * Runs one HTTP request on a worker and packs the outcome into a Response.ResponseResult for
 * BusinessTask to interpret. execute2 uses the encrypting executor unless setEncrypted(false) was
 * called first. It copies the result code and params, and for code 1000 reads the body through
 * readResponseBytes. That method buffers the stream and checks the inherited interrupted flag
 * between chunks. It then decrypts and gunzips the bytes as the response's encrypted and gzip
 * flags request. The finally block releases the executor whether or not an exception was thrown.
 */
package com.fenvolin.youshop.request;

import android.content.Context;

import com.fenvolin.youshop.cache.InterrupTaskException;
import com.fenvolin.youshop.cache.InterruptCallable;
import com.fenvolin.youshop.log.ILogger;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.net.EncryHttpExecutor;
import com.fenvolin.youshop.net.HttpExecutor;
import com.fenvolin.youshop.net.HttpUtil;
import com.fenvolin.youshop.net.Request;
import com.fenvolin.youshop.net.Response;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public class BusinessCallable extends InterruptCallable {

    protected static final ILogger logger = LoggerFactory.getLogger("request");
    private Context context;
    private Request request;
    /**
     * Defaults to true, so EncryHttpExecutor is used unless setEncrypted(false) runs before
     * execute.
     */
    private boolean encrypted = true;
    public BusinessCallable(Context context, Request request){
        this.context = context;
        this.request = request;
    }

    /**
     * Always logs and throws; callers test the interrupted flag themselves before calling it.
     */
    private void throwIfCancelled() throws InterrupTaskException {
        logger.severe("has cancel the runing task\uff1a"+request.getUrl());
        throw new InterrupTaskException();
    }

    @Override
    public Object execute() {
        return execute2();
    }

    /**
     * Returns null if the executor gives no response or throws. If an exception comes after the
     * result object exists, it is logged and the result keeps its code and params but has no body.
     */
    public Response.ResponseResult execute2(){
        HttpExecutor httpExecutor = new HttpExecutor();
        Response.ResponseResult result = null;
        try{

            if(encrypted){
                logger.debug("is encrypt req [" + request.getUrl() + "]");
                httpExecutor = new EncryHttpExecutor();
            }else{
                logger.debug("no encrypt req [" + request.getUrl() + "]");
            }
            Response response = httpExecutor.execute(context, request);
            if(response != null) {
                result = new Response.ResponseResult();
                result.resultCode = response.getResultCode();
                result.params = response.getParams();
                if(response.getResultCode() == 1000) {
                    byte[] data = readResponseBytes(response);
                    if(data != null) {
                        // Decoded with the platform default charset.
                        result.body = new String(data);
                        logger.debug("request["+request.getUrl()+"] ["+result.body+"]");
                    }
                }
            }
        } catch (Exception e) {
            logger.error("parse response error\uff0curl[" + request.getUrl() + "]", e);
        } finally {
            if(httpExecutor != null) {
                httpExecutor.release();
            }
        }
        return result;
    }


    /**
     * Example: a reply of unknown length (negative content length) starts with a 4096-byte buffer.
     * The buffer grows as chunks of up to 4096 bytes are appended. A length above
     * Integer.MAX_VALUE closes the stream and throws before any read.
     */
    public byte[] readResponseBytes(Response response) throws IOException, InterrupTaskException {
        if (response == null) {
            throw new IllegalArgumentException("HTTP entity may not be null");
        }
        InputStream instream = response.getInputStream();
        if (instream == null) {
            return null;
        }
        if (response.getContentLength() > Integer.MAX_VALUE) {
            instream.close();
            throw new IllegalArgumentException ("HTTP entity too large to be buffered in memory");
        }
        int len = (int) response.getContentLength();
        if (len < 0) {
            len = 4096;
        }
        ByteArrayBuffer buffer = new ByteArrayBuffer(len);
        try {
            byte[] tmp = new byte[4096];
            int l;
            while((l = instream.read(tmp)) != -1) {
                buffer.append(tmp, 0, l);
                // Checked after each chunk so a cancelled task stops mid-download; the finally
                // block still closes the stream.
                if (interrupted) {
                    throwIfCancelled();
                }
            }
        } finally {
            instream.close();
        }
        byte[] datas = buffer.toByteArray();
        try {
            // Decryption runs before gunzip, so a body that is both encrypted and compressed is
            // first decrypted, then decompressed. If either step throws, the raw bytes are logged
            // and null is returned, which leaves the caller's body unset.
            if("1".equals(response.getEncrypted())) {
                datas = HttpUtil.decrypt(buffer.toByteArray(),request.getKey());
            }
            if("1".equals(response.getGzip())) {
                datas = HttpUtil.gunzip(datas);
            }
        } catch(Exception e) {
            try {
                logger.error("unzip or decrypt response data error\uff1a"+new String(datas),e);
            } catch(Exception e1) {
            }
            return null;
        }
        return datas;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public Request getRequest() {
        return request;
    }

}
