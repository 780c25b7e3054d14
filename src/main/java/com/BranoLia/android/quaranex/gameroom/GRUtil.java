/*
 * Networking and formatting helpers for the game room. The static getInfo sends a form POST on
 * IWUThreadPool and reports to a Handler. The other methods are used through a lazily created
 * singleton: they cache an audio file by URL, copy text to the clipboard, group digits by
 * thousands, and format floats to two decimals. Results from background work always reach the
 * caller as a Message with the caller's what code.
 */
package com.BranoLia.android.quaranex.gameroom;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.BranoLia.android.quaranex.download.DeviceInfoBean;
import com.jallemex.providers.entry.PackageUtil;
import com.BranoLia.android.quaranex.util.IWUThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import com.rentenia.gift.GRConstant;

@SuppressLint("NewApi") public class GRUtil {

    private static GRUtil mUtil;
    /**
     * Shared by every getNetAudioFile call on the singleton; each call resets it before use.
     */
    String path = null;

    private GRUtil() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterward.
     */
    public static GRUtil getInstance() {
        if (mUtil == null) {
            mUtil = new GRUtil();
        }
        return mUtil;
    }

    /*** 网络请求post方法*/
    public static void getInfo(Map<String, String> map, final Handler handler, final int what, final String url) {
        // The pairs are built on the calling thread, so later changes to map do not reach a
        // request that has already started.
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();

            params.add(new BasicNameValuePair(key, value));
        }
        IWUThreadPool.add(new Runnable() {

            @Override
            public void run() {

                HttpClient httpclient = null;
                try {
                    HttpPost httpRequest = new HttpPost(url);
                    httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                    httpclient = new DefaultHttpClient();
                    // 请求超时
                    httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
                    // 读取超时
                    httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);
                    HttpResponse httpResponse = httpclient.execute(httpRequest);

                    // 若状态码为200 ok
                    if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        // 取出回应字串
                        HttpEntity httpEntity = httpResponse.getEntity();

                        // On a 200 reply, the full body becomes msg.obj; any other status gives a
                        // message with no obj.
                        String msg = EntityUtils.toString(httpEntity);
                        if (handler != null) {
                            Message message = handler.obtainMessage(what, msg);
                            handler.sendMessage(message);
                        }
                        // Returning here skips the fallback message below; the finally block still
                        // closes the client.
                        return;
                    } else {
                        Message message = handler.obtainMessage(what);
                        handler.sendMessage(message);
                        return;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (httpclient != null) {
                        httpclient.getConnectionManager().shutdown();
                    }
                }
                // Reached only after an exception, so the caller gets a what message with no obj
                // and can leave its loading state.
                if (handler != null) {
                    Message message = handler.obtainMessage(what);
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Stores the audio in the audio folder under the last URL segment, so two URLs ending in the
     * same name share one file. A cached file is reported to the handler at once and its absolute
     * path is returned. Otherwise the download runs in the background and the returned path may
     * not exist yet. An empty URL returns null.
     */
    public String getNetAudioFile(final String audioNetUrl, final Handler handler, final int what) {
        // Reset first so that an empty URL returns null and not a path left by an earlier call.
        path = null;
        if (audioNetUrl.length() > 0) {
            String dirFile = GRConstant.UNIFROM_AUDIO_FILE_PATH; //默认的文件目录
            File fileDir = new File(dirFile);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            // For example, ".../voice/a1.amr" gives tempName "a1.amr". With no "/", lastIndexOf
            // returns -1 and the whole URL becomes the name.
            int index = audioNetUrl.lastIndexOf("/");
            String tempName = audioNetUrl.substring(index + 1);
            path = dirFile + (tempName); //文件存放的目的路径

            Log.i("111", ("getNetAudioFile path=") + (path) + (" audioNetUrl=") + (audioNetUrl));
            final File file = new File(path);
            // A cached file is reported right away on the caller's thread, and no download starts.
            if (file.exists() && file.isFile()) {//若本地已经有语音文件
                if (handler != null) {
                    Message message = handler.obtainMessage(what);
                    message.obj = path;
                    handler.sendMessage(message);
                }
                return file.getAbsolutePath();
            }

            // The task keeps its own final copy, because the shared path field may be reset by a
            // later call before the download ends.
            final String filePath = path;
            IWUThreadPool.add(new Runnable() {

                @Override
                public void run() {
                    InputStream ins = null;
                    FileOutputStream ous = null;
                    try {
                        URL url = new URL(audioNetUrl);
                        URLConnection conn = url.openConnection();
                        conn.connect();
                        Log.i("111", ("run get Audio 0"));
                        // The file is created before the stream is opened. If a later IOException
                        // occurs, the catch deletes it, so a partial file is not taken as cached
                        // next time.
                        file.createNewFile();
                        Log.i("111", ("run get Audio 1"));
                        ins = conn.getInputStream();
                        ous = new FileOutputStream(file);
                        byte[] buf = new byte[1024];
                        int length = -1;
                        // read returns -1 at end of stream, which ends the loop; each pass writes
                        // only the bytes just read.
                        while ((length = ins.read(buf)) > 0) {
                            ous.write(buf, 0, length);
                        }
                        ous.flush();
                        ous.close();
                        ins.close();
                        Log.i("111", ("run get Audio 2"));
                        if (handler != null) {
                            Message message = handler.obtainMessage(what);
                            // This reads the path value set by this call.
                            message.obj = filePath;
                            handler.sendMessage(message);
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();

                    } catch (IOException e) {
                        // Removing the partial file keeps the exists check above from returning it
                        // as cached. The handler then gets a message with no obj.
                        file.delete();
                        e.printStackTrace();
                        if (handler != null) {
                            handler.sendMessage(handler.obtainMessage(what));
                        }
                    } finally {
                        // These closes cover exits where the stream was opened but the normal path
                        // did not reach its own close calls.
                        try {
                            if (ous != null) {
                                ous.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (ins != null) {
                                ins.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }

        return path;
    }

    /**
     * Nothing is copied when PackageUtil returns no device info. Appending "" turns a null content
     * into the text "null".
     */
    @SuppressWarnings("deprecation") public void copy(Context context, String content, boolean showToast) {
        DeviceInfoBean mDeviceInfoBean = PackageUtil.getInstance().getDeviceInfo(context);
        if (mDeviceInfoBean != null) {
            // HONEYCOMB is API 11. Lower levels only have the older android.text.ClipboardManager,
            // which the else branch uses.
            if (mDeviceInfoBean.getApilevel() >= Build.VERSION_CODES.HONEYCOMB) {// 3.0以上
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(content + "");
                if (showToast) {
                    Toast.makeText(context, ("复制成功"), Toast.LENGTH_SHORT).show();
                }
            } else {// 2.3以下
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(content + "");
                if (showToast) {
                    Toast.makeText(context, ("复制成功"), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Inserts a comma every three characters from the right, so "1234567" becomes "1,234,567". An
     * empty string gives "".
     */
    public String parseString(String src) {
        ArrayList<String> parseString = new ArrayList<String>();
        getEnd(src, parseString);
        int len = parseString.size();
        StringBuilder sBuilder = new StringBuilder();
        for (int i = len - 1; i >= 0; i--) {
            sBuilder.append(parseString.get(i) + ",");
        }
        // Drops the comma added after the last chunk.
        return sBuilder.subSequence(0, sBuilder.length() - 1).toString();
    }

    /**
     * Splits off three characters from the end on each call, so "1234567" adds "567", "234", then
     * "1". parseString reads that list in reverse order.
     */
    private void getEnd(String src, ArrayList<String> parseString) {
        int len = src.length();
        if (len > 3) {
            String end = src.substring(len - 3, len);
            String sub = src.substring(0, len - 3);
            parseString.add(end);
            getEnd(sub, parseString);
        } else {
            parseString.add(src);
        }
    }

    public String fnum(float number) {
        // Always keeps two decimals and at least one integer digit, with no grouping: 0.5f gives
        // "0.50" and 1234.5f gives "1234.50".
        DecimalFormat fnum = new DecimalFormat("##0.00");
        return fnum.format(number);
    }
}
