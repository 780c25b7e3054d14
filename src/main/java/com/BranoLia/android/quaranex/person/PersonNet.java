/*
 * Builds the form parameters for the current user's profile, follow, album and report calls and
 * posts them to the content URL. Replies arrive asynchronously at the Handler given to the
 * constructor, each with a per-call what code. Every request reads uid and token from PrefUtil at
 * call time. Four of the seven requests also add a sign, which is the MD5 of the signed values
 * with each value followed by a semicolon. parsePicJson and praseReportJson turn reply strings
 * into a PicDto or a result code, and getMacAddr reads the Wi-Fi adapter address.
 */
package com.BranoLia.android.quaranex.person;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.rentenia.discuss.PicDto;
import com.BranoLia.android.quaranex.playerinfo.PersonType;
import com.rentenia.util.Constant;
import com.BranoLia.android.quaranex.util.ContentType;
import com.rentenia.util.FileUtils;
import com.BranoLia.android.quaranex.util.FormFile;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.rentenia.util.PrefUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonNet extends HttpRequest {

    /**
     * Receives every reply. The caller tells requests apart only by the what code, and both
     * profile requests use 7, so the code alone can't distinguish them.
     */
    private Handler mHandler;
    /**
     * what code for the reply to the upload reminder sent by hisPicEmpty.
     */
    public static final int HIS_PIC_EMPTY = 10;
    /**
     * what code for the reply to reportUser.
     */
    public static final int REPORT_USER = 200;


    public PersonNet(Handler handler) {
        mHandler = handler;
    }

    public void getPersonDetail() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "user");
        params.put("operation", "getMyInfo");

        String uid = PrefUtil.getUid();
        String token = PrefUtil.getToken();
        params.put("uid", uid);
        params.put("token", token);
        // The sign covers uid and then token, each followed by ';'. For example, uid 12 and token
        // ab are hashed as "12;ab;".
        params.put("sign", MD5Utils.toMD5(uid + ";" + token + ";"));
        HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, mHandler,
                7);

    }

    public void getPersonDetailNew(String tid) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "user");
        params.put("operation", "getUserHomeInfoNew");
        params.put("uid", PrefUtil.getUid());
        params.put("token", PrefUtil.getToken());
        params.put("viewUid", tid);
        // The viewed user's id is appended as a third signed field, so uid 12, token ab and
        // viewUid 34 are hashed as "12;ab;34;".
        params.put("sign", MD5Utils.toMD5(PrefUtil.getUid() + ";" + PrefUtil.getToken() + ";" + tid + ";"));
        HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, mHandler,
                7);

    }

    public void hisPicEmpty(String tid) {
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("action", "user");
        mParams.put("operation", "remindUserUploadImage");
        mParams.put("uid", PrefUtil.getUid());
        mParams.put("token", PrefUtil.getToken());
        // The other user's id is sent under the name tid here rather than viewUid, but it is
        // signed the same way as in getPersonDetailNew.
        mParams.put("tid", tid);
        mParams.put("sign", MD5Utils.toMD5(PrefUtil.getUid() + ";" + PrefUtil.getToken() + ";" + tid + ";"));

        HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, mParams, mHandler,
                HIS_PIC_EMPTY);
    }

    public void atten(String fid, PersonType type) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Starts at 25, so a type other than ATTEN or CANCEL_ATTEN still sends with code 25 and
        // with no operation parameter.
        int request = 25;
        params.put("action", "userRelation");
        if (type == PersonType.ATTEN) {
            request = 25;
            params.put("operation", "attentionUser");
        } else if (type == PersonType.CANCEL_ATTEN) {
            request = 26;
            params.put("operation", "cancelAttention");
        }

        // Only uid and rid go with this call; no token or sign is added.
        params.put("uid", PrefUtil.getUid());
        params.put("rid", fid);
        HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, mHandler,
                request);

    }

    /**
     * Returns an empty string when the WifiManager has no connection info, and otherwise whatever
     * WifiInfo reports.
     */
    public String getMacAddr(Context context) {
        String macAddress = "";
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            macAddress = wifiInfo.getMacAddress();
        }
        return macAddress;
    }


    public void uploadPersonPic(PicDto picDto) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "userAlbums");
        params.put("operation", "uploadUserAlbums");
        params.put("uid", PrefUtil.getUid());
        params.put("token", PrefUtil.getToken());
        params.put("description", "");

        // The local file named by the PicDto is resolved through FileUtils and sent as the
        // multipart field image with JPEG content type.
        File localFile = FileUtils.upLoadFile(picDto.localfileName);
        FormFile formFile = new FormFile(localFile.getName(), localFile, "image", ContentType.IMAGE_JPG);

        // Uses the httpRequest helper inherited from HttpRequest to send the multipart body; the
        // reply arrives with what 24.
        httpRequest.execute(Constant.PATH_APP_CONTENT_URL, params, new FormFile[]{formFile}, mHandler, 24);

    }

    /**
     * A result of "1" fills id and serverFileName from the reply, and any other result marks the
     * PicDto with id -1 and serverFileName error. If the text can't be parsed or a key is missing,
     * the exception is only printed and the PicDto is returned with the fields set so far.
     */
    public PicDto parsePicJson(String str) {
        PicDto picDto = new PicDto();
        try {
            JSONObject obj = new JSONObject(str);
            String result = obj.getString("result");
            if ("1".equals(result)) {
                picDto.id = obj.getString("id");
                picDto.serverFileName = obj.getString("image");
            } else {
                picDto.id = "-1";
                picDto.serverFileName = "error";

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return picDto;
    }

    /**
     * Deletes an album picture by its id, which is sent as pid, without a sign; the reply arrives
     * with what 18.
     */
    public void deleteAlbums(String id) {


        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "userAlbums");
        params.put("operation", "delUserAlbums");
        params.put("pid", id);
        params.put("uid", PrefUtil.getUid());
        params.put("token", PrefUtil.getToken());
        HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, mHandler,
                18);


    }


    public void reportUser(String repotUid, int type) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "user");
        params.put("operation", "reportUser");
        params.put("uid", PrefUtil.getUid());
        params.put("token", PrefUtil.getToken());
        params.put("byReportUid", repotUid);
        // The report type is sent as decimal text and also hashed as the fourth signed field. For
        // example, uid 12, token ab, reported user 34 and type 2 give "12;ab;34;2;".
        params.put("type", type+"");

        StringBuilder sb = new StringBuilder();
        sb.append(PrefUtil.getUid());
        sb.append(";");
        sb.append(PrefUtil.getToken());
        sb.append(";");
        sb.append(repotUid);
        sb.append(";");
        sb.append(type);
        sb.append(";");
        String sign = MD5Utils.toMD5(sb.toString());

        params.put("sign", sign);
        HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, mHandler, REPORT_USER);


    }


    /**
     * Returns the result field as text. It returns an empty string when the field is absent or
     * JSON null, or when the reply can't be parsed.
     */
    public String praseReportJson(String json) {

        String result = "";

        try {
            JSONObject obj = new JSONObject(json);
            if (!obj.isNull("result")) {
                result = obj.getString("result");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;

    }


}
