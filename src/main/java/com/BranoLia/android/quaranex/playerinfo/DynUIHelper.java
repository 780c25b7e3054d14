/*
 * Holds the Intent extra keys and action strings for the feed screens, and static launchers that
 * open the detail screen, the picture viewer and the album viewer. The launchers put their data
 * under these keys so that the receiving activities can read it back.
 */
package com.BranoLia.android.quaranex.playerinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.BranoLia.android.quaranex.logic.PersonAlbumShowActivity;
import com.rentenia.discuss.PicDto;

import java.util.ArrayList;
import java.util.List;

public class DynUIHelper {

    public static String DYN_DTO = "single_dyn";

    public static String VIEW_UID = "viewUid";

    public static String DYN_BROCAST_ACTION = "dyn_brocast_action";

    public static String CURR = "CURR";

    public static String TOTAL = "TOTAL";

    public static String NET_PIC = "net_pic";

    public static String LOCAL_PIC = "local_pic";

    public static String DYN_REFRESH_ACTION = "dyn_refresh_action";
    
    public static String PUBLIC_CHANNEL_REFRESH_ACTION = "public_channel_refresh_action";

    public static String SEDUCE_REFESH = "seduce_refesh";

    /**
     * Puts dynDto.dynClone() under DYN_DTO along with the type. uid and fromClass are added only
     * when non-empty, so the detail screen has to handle them being absent.
     */
    public static void gotoDynDetail(Context context, DynBaseDto dynDto,
            String uid, String type, String fromClass) {
        Intent intent = new Intent();

        DynBaseDto dto = dynDto.dynClone();
        intent.putExtra(DYN_DTO, dto);
        intent.putExtra("type", type);

        if (!TextUtils.isEmpty(uid)) {
            intent.putExtra("uid", uid);
        }
        if (!TextUtils.isEmpty(fromClass)) {
            intent.putExtra("fromClass", fromClass);
        }
        intent.setClass(context, DynDetailActivity.class);

        context.startActivity(intent);
    }

    /**
     * NET_PIC is used as the intent action, and 33 is the request code the caller gets back. total
     * must really be an ArrayList, or the cast throws ClassCastException.
     */
    public static void gotoPicShow(Activity mActivity, int curr,
            List<String> total, String fromPageId) {
        Intent mIntent = new Intent(NET_PIC);
        mIntent.putExtra(CURR, curr);
        mIntent.putStringArrayListExtra(TOTAL, (ArrayList<String>) total);
        mIntent.setClass(mActivity, PicShowActivity.class);
        if (!TextUtils.isEmpty(fromPageId)) {
            mIntent.putExtra("fromPageId", fromPageId);
        }

        mActivity.startActivityForResult(mIntent, 33);
    }
    
    /**
     * photoType becomes the intent action that PersonAlbumShowActivity receives. totalList must be
     * an ArrayList of Parcelable PicDto items, because of the cast and
     * putParcelableArrayListExtra.
     */
    public static void gotoAlbumShow(Activity mActivity, int position,
            List<PicDto> totalList,String uid,String photoType) {

        Intent mIntent = new Intent(photoType);
        mIntent.putExtra(CURR, position);
        mIntent.putExtra("UID", uid);
        mIntent.putParcelableArrayListExtra(TOTAL,
                (ArrayList<PicDto>) totalList);
        mIntent.setClass(mActivity, PersonAlbumShowActivity.class);
        mActivity.startActivityForResult(mIntent, 33);
    }
}
