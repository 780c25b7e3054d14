/*
 * Sorts a set of gift packs into display groups by comparing their numeric time fields against one
 * reference time, and against gift IDs read from the local store through GiftDB. giftGroup is the
 * main path: it clears the instance lists and sends each pack either to the received branch or to
 * otherGroup. It then sorts every list in reverse natural order and returns the lists under string
 * keys. matchReceivedGift reuses the same expiredGifts and receivedGifts fields, so it and
 * giftGroup overwrite each other's results. The other methods mark or pick out packs whose IDs
 * appear in the local records, and the static matchReceivedGiftNew splits a given list without
 * touching instance state.
 */
package com.rentenia.gift;

import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiFtList {
    public List<GiftPackList> qg = new ArrayList<>();//可领取
    private List<GiftPackList> upcomingGifts = new ArrayList<>();//即将开始
    private List<GiftPackList> expiredGifts = new ArrayList<>();//已过期
    private List<GiftPackList> receivedGifts = new ArrayList<>();//已领取
    private List<GiftPackList> unclaimedActiveGifts = new ArrayList<>();//有效期内已无可领取
    /**
     * three is cleared in giftGroup, like the other lists.
     */
    private List<GiftPackList> three=new ArrayList<>();
    /**
     * Source of the pack list and of the reference time; every instance method reads from it again
     * on each call.
     */
    private RecommendGift gift;
    public GiFtList(RecommendGift gift) {
        this.gift = gift;
    }

    /**
     * The returned map holds instance lists under "overgamegift", "qggamegift" and "three", so a
     * later call to this method or to matchReceivedGift clears and refills lists a caller may
     * still hold; only "gamegift" is a new list per call.
     */
    public Map<String, List<GiftPackList>> giftGroup(boolean isShowMy) {
        List<MyGiftListBean> listBeans = GiftDB.requeryMygGiftInfo();
        List<GiftPackList> mAllGiftBag = gift.getAllGiftPackList();
        // Integer.parseInt throws NumberFormatException if getLast is not a decimal integer, and
        // the same holds for every time field parsed below.
        int severTime = Integer.parseInt(gift.getLast());
        Map<String, List<GiftPackList>> map = new HashMap<>();
        List<GiftPackList> mAllGiftBags = new ArrayList<>();
        upcomingGifts.clear();
        expiredGifts.clear();
        qg.clear();
        receivedGifts.clear();
        unclaimedActiveGifts.clear();
        three.clear();
        mAllGiftBags.clear();
        //分组
        List<String> listId =new ArrayList<>();
        int i;
        // IDs of locally stored records; only contains is used on them, so duplicate records
        // change nothing.
        if (listBeans.size()>0){
            int myGiftCount = listBeans.size();
            for (i = 0;i < myGiftCount; i++){
                String id = listBeans.get(i).getGift_id();
                listId.add(id);
            }
        }
        if (mAllGiftBag.size() > 0) {
            for (i = 0; i < mAllGiftBag.size(); i++) {
                GiftPackList giftPackList = mAllGiftBag.get(i);
                //把服务端的礼包按本地库分组（已领取的单独分组）
                if (listId.size() > 0){
                    if (listId.contains(giftPackList.getGift_id())) {//已领取的
                        // An exp_date of 0 means the received pack never expires here. Example:
                        // with reference time 1000, exp_date 900 gives type 77 in expiredGifts,
                        // while 1200 or 0 gives type 11 in receivedGifts.
                        int exchangeTime = Integer.parseInt(giftPackList.getExp_date());
                        GiftPackList giftPackList_ylq=new GiftPackList();
                        giftPackList_ylq = giftPackList;
                        if (exchangeTime < severTime && exchangeTime != 0) {//已过期
                            giftPackList_ylq.setmGiftType(77);
                            expiredGifts.add(giftPackList);
                        } else {
                            giftPackList_ylq.setmGiftType(11);
                            receivedGifts.add(giftPackList_ylq);
                        }
                    } else {//其他按时间匹配查询
                        otherGroup(giftPackList, severTime);
                    }
                }else {
                    otherGroup(giftPackList, severTime);
                }
            }
        }
        // Sorting with reverseOrder relies on GiftPackList's natural ordering through Comparable.
        Collections.sort(qg, Collections.reverseOrder());
        Collections.sort(receivedGifts, Collections.reverseOrder());
        Collections.sort(upcomingGifts, Collections.reverseOrder());
        Collections.sort(expiredGifts, Collections.reverseOrder());
        Collections.sort(unclaimedActiveGifts, Collections.reverseOrder());
        Collections.sort(three,Collections.reverseOrder());
        // The concatenation order fixes display order: qg first, then received packs only when
        // isShowMy is set, then upcoming, then unclaimedActiveGifts; expired packs appear only
        // under "overgamegift".
        if (isShowMy){
            mAllGiftBags.addAll(qg);
            mAllGiftBags.addAll(receivedGifts);
            mAllGiftBags.addAll(upcomingGifts);
            mAllGiftBags.addAll(unclaimedActiveGifts);
        }else {
            mAllGiftBags.addAll(qg);
            mAllGiftBags.addAll(upcomingGifts);
            mAllGiftBags.addAll(unclaimedActiveGifts);
        }
        map.put("gamegift", mAllGiftBags);
        map.put("overgamegift", expiredGifts);
        map.put("qggamegift", qg);
        map.put("three",three);
        return map;
    }

    /**
     * 服务端的礼包按时间分组
     */
    private void otherGroup(GiftPackList giftPackList, int severTime) {
        // Both bounds are parsed before the type check, so a non-numeric bound throws even for a
        // type 4 pack.
        int startTime = Integer.parseInt(giftPackList.getmAtimeStart());
        int endTime = Integer.parseInt(giftPackList.getAtime_end());
        // Every pack whose type is not 4 lands in exactly one list; a getUnreceive value of "0"
        // sends a currently open pack to unclaimedActiveGifts with type 77 instead of qg with type
        // 55.
        if (giftPackList.getType()!=4) {
            // A gift with startTime 0 and a non-zero endTime is grouped by its end time alone.
            if (startTime == 0 && endTime == 0) {
                if ("0".equals(giftPackList.getUnreceive())) {
                    GiftPackList giftPackList_yjs=new GiftPackList();
                    giftPackList_yjs=giftPackList;
                    giftPackList_yjs.setmGiftType(77);
                    unclaimedActiveGifts.add(giftPackList_yjs);
                } else {
                    GiftPackList giftPackList_qg=new GiftPackList();
                    giftPackList_qg=giftPackList;
                    giftPackList_qg.setmGiftType(55);
                    qg.add(giftPackList_qg);
                }
            } else if (startTime != 0 && endTime == 0) {
                if (severTime >= startTime) {
                    if ("0".equals(giftPackList.getUnreceive())) {
                        GiftPackList giftPackList_yjs =new GiftPackList();
                        giftPackList_yjs=giftPackList;
                        giftPackList_yjs.setmGiftType(77);
                        unclaimedActiveGifts.add(giftPackList_yjs);
                    } else {
                        GiftPackList giftPackList_qg =new GiftPackList();
                        giftPackList_qg=giftPackList;
                        giftPackList_qg.setmGiftType(55);
                        qg.add(giftPackList_qg);
                    }
                } else {
                    GiftPackList giftPackList_jjks =new GiftPackList();
                    giftPackList_jjks=giftPackList;
                    giftPackList_jjks.setmGiftType(66);
                    upcomingGifts.add(giftPackList_jjks);
                }
            } else if (endTime != 0) {
                // Inside this branch endTime is non-zero, so the open window is startTime to
                // endTime inclusive. Example: with reference 1000, start 500 and end 1000 is open;
                // end 900 falls to the expired case with type 77; start 1200 falls to upcoming
                // with type 66.
                if (severTime >= startTime && (severTime <= endTime || endTime == 0)) {
                    if ("0".equals(giftPackList.getUnreceive())) {
                        GiftPackList giftPackList_yjs =new GiftPackList();
                        giftPackList_yjs=giftPackList;
                        giftPackList_yjs.setmGiftType(77);
                        unclaimedActiveGifts.add(giftPackList_yjs);
                    } else {
                        GiftPackList giftPackList_qg =new GiftPackList();
                        giftPackList_qg=giftPackList;
                        giftPackList_qg.setmGiftType(55);
                        qg.add(giftPackList_qg);
                    }
                } else if (severTime < startTime) {
                    GiftPackList giftPackList_jjks =new GiftPackList();
                    giftPackList_jjks=giftPackList;
                    giftPackList_jjks.setmGiftType(66);
                    upcomingGifts.add(giftPackList_jjks);
                } else if (severTime > endTime) {
                    GiftPackList giftPackList_yjs =new GiftPackList();
                    giftPackList_yjs=giftPackList;
                    giftPackList_yjs.setmGiftType(77);
                    expiredGifts.add(giftPackList_yjs);
                }
            }
        }else if (giftPackList.getType()==4&&(endTime == 0||endTime > severTime)){
            giftPackList.setmGiftType(88);
            three.add(giftPackList);
        }
    }

    /**
     * 标记已领取的礼包
     */
    public List<GiftPackList> matchHotGift() {
        // Marks packs in place: each pack whose ID matches a local record gets exChange "11", and
        // the list returned is the one getAllGiftPackList gave, with its packs changed.
        List<MyGiftListBean> listBeans = GiftDB.requeryMygGiftInfo();//查询我的礼包列表
        List<GiftPackList> list = gift.getAllGiftPackList();
        for (int i = 0; i < listBeans.size(); i++) {
            String hotGiftId = listBeans.get(i).getGift_id();
            for (int j = 0; j < list.size(); j++) {
                GiftPackList packList = list.get(j);
                String giftId = packList.getGift_id();
                // A local record with a null ID makes this equals call throw NullPointerException.
                if (hotGiftId.equals(giftId)) {
                    packList.setExChange(String.valueOf(11));
                }
            }
        }
        return list;
    }

    /**
     * 本地已领取记录对应的礼包
     */
    public List<GiftPackList> matchOverGift() {
        // The result follows local record order, and a pack is added once per matching record, so
        // a repeated record ID or a repeated pack ID repeats packs. The result is empty when
        // either list is empty.
        List<GiftPackList> mAllGiftBags = new ArrayList<>();
        List<MyGiftListBean> listBeans = GiftDB.requeryMygGiftInfo();
        List<GiftPackList> mAllGiftBag = gift.getAllGiftPackList();
        if (mAllGiftBag.size() > 0 || listBeans.size() > 0) {
            for (int i = 0; i < listBeans.size(); i++) {
                String hotGiftId = listBeans.get(i).getGift_id();
                for (int j = 0; j < mAllGiftBag.size(); j++) {
                    GiftPackList packList = mAllGiftBag.get(j);
                    String giftId = packList.getGift_id();
                    if (hotGiftId.equals(giftId)) {
                        mAllGiftBags.add(packList);
                    }
                }
            }
            return mAllGiftBags;
        } else {
            return mAllGiftBags;
        }
    }


    /**
     * 已领取分组
     */
    public Map<String, List<GiftPackList>> matchReceivedGift(int severTime) {
        // Clears the fields shared with giftGroup, so the list giftGroup returned under
        // "overgamegift" is emptied and refilled here.
        if (!CheckHelper.listIsEmpty(expiredGifts)) {
            expiredGifts.clear();
        }
        if (!CheckHelper.listIsEmpty(receivedGifts)) {
            receivedGifts.clear();
        }
        Map<String, List<GiftPackList>> map = new HashMap<>();
        List<GiftPackList> giftPackLists = gift.getAllGiftPackList();
        if (giftPackLists.size() > 0) {
            // Every pack from getAllGiftPackList is split by exp_date alone, whether or not it has
            // a local record, and 0 counts as not expired. Example: with reference 1000, exp_date
            // 999 is expired and 1000 stays received.
            for (int i = 0; i < giftPackLists.size(); i++) {
                GiftPackList giftPackList = giftPackLists.get(i);
                int exchangeTime = Integer.parseInt(giftPackList.getExp_date());
                if (exchangeTime != 0 && exchangeTime < severTime) {
                    expiredGifts.add(giftPackList);
                } else {
                    receivedGifts.add(giftPackList);
                }
            }
            map.put("gamegift", receivedGifts);
            map.put("overgamegift", expiredGifts);
            return map;
        } else {
            return map;
        }
    }

    /**
     * 已领取分组
     */
    public static Map<String, List<GiftPackList>> matchReceivedGiftNew(int severTime, List<GiftPackList> giftPackLists) {
        // Uses new lists on each call, so results from separate calls are independent; the
        // exp_date rule matches matchReceivedGift, and empty input returns a map with no keys.
        List<GiftPackList> myReceiveOver = new ArrayList<>();
        List<GiftPackList> myReceive = new ArrayList<>();
        Map<String, List<GiftPackList>> map = new HashMap<>();
        if (giftPackLists.size() > 0) {
            for (int i = 0; i < giftPackLists.size(); i++) {
                GiftPackList giftPackList = giftPackLists.get(i);
                /**
                 * 过期
                 */
                int exchangeTime = Integer.parseInt(giftPackList.getExp_date());
                if (exchangeTime != 0 && exchangeTime < severTime) {
                    myReceiveOver.add(giftPackList);
                } else {
                    myReceive.add(giftPackList);
                }
            }
            map.put("gamegift", myReceive);
            map.put("overgamegift", myReceiveOver);
            return map;
        } else {
            return map;
        }
    }
}
