/*
 * Splits the gift packs held by a RecommendGift into buckets by server time and by the user's own
 * gifts. giftGroup clears the five bucket fields and sends every pack either to receivedGifts (its
 * id is among the user's gifts) or to otherGroup, which chooses between qg, upcomingGifts,
 * soldOutGifts and expiredGifts. Received packs whose expiry has passed are then moved to expired,
 * and every bucket is sorted in reverse natural order. The maps returned hold references to these
 * shared fields, so a later call to giftGroup or matchReceivedGift changes the lists a caller
 * already holds. matchHotGift and matchOverGift compare gift ids against the user's gifts without
 * touching the buckets.
 */
package com.BranoLia.android.quaranex.giftcenter;

import com.BranoLia.android.quaranex.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiFtList {
	/**
	 * Public, and also returned under "qggamegift", so callers see the same list that giftGroup
	 * rebuilds.
	 */
	public List<GiftPackList> qg = new ArrayList<GiftPackList>();
	private List<GiftPackList> upcomingGifts = new ArrayList<GiftPackList>();
	private List<GiftPackList> expiredGifts = new ArrayList<GiftPackList>();
	private List<GiftPackList> receivedGifts = new ArrayList<GiftPackList>();
	private List<GiftPackList> soldOutGifts = new ArrayList<GiftPackList>();
	private RecommendGift gift ;
	public GiFtList(RecommendGift gift){
		this.gift=gift;
	}
	/**
	 * Returns "gamegift" (qg, received when isShowMy, upcoming, sold out, in that order),
	 * "overgamegift" (expired) and "qggamegift" (qg); expired packs never appear in "gamegift".
	 */
	public Map<String, List<GiftPackList>> giftGroup(List<MyGiftListBean> myGiftList,int severTime,boolean isShowMy){
		Map<String, List<GiftPackList>> giftMap=new HashMap<String, List<GiftPackList>>();
		List<GiftPackList> mAllGiftBags=new ArrayList<GiftPackList>();
       List<GiftPackList> mAllGiftBag = gift.getAllGiftPackList();
    	upcomingGifts.clear();
    	expiredGifts.clear();
    	qg.clear();
    	receivedGifts.clear();
    	soldOutGifts.clear();
    	mAllGiftBags.clear();
    	GiftPackList giftPackList;
		List<String> myGiftListID=new ArrayList<String>();
		if(myGiftList.size()>0){
			int myGiftCount=myGiftList.size();
			for (int i = 0; i < myGiftCount; i++) {
				String id=myGiftList.get(i).getGift_id();
				myGiftListID.add(id);
			}
		}
		if(mAllGiftBag.size()>0){
			int mAllGiftBagCount=mAllGiftBag.size();
			for (int j = 0; j < mAllGiftBagCount; j++) {
				  giftPackList = mAllGiftBag.get(j);
					if(myGiftListID.size()>0){
						if (myGiftListID.contains(giftPackList.getGift_id())) {
							// The new object is discarded at once, so setmGiftType(11) changes the
							// pack owned by the RecommendGift list itself; the same holds for
							// every type set in otherGroup.
							GiftPackList giftPackList_ylq=new GiftPackList();
							giftPackList_ylq=giftPackList;
							giftPackList_ylq.setmGiftType(11);
							receivedGifts.add(giftPackList_ylq);
						} else {
							otherGroup(giftPackList, severTime);
						}	
					}else{
						otherGroup(giftPackList, severTime);
					}
			}
		}
		// Received gifts whose nonzero exp_date is before severTime move to expired. i-- keeps the
		// next item from being skipped after the removal shifts the list.
		for(int i=0;i<receivedGifts.size();i++){
			giftPackList=receivedGifts.get(i);
			// Integer.parseInt throws NumberFormatException if exp_date is not a plain integer
			// string.
			int exchangeTime = Integer.parseInt(giftPackList.getExp_date());
			if(exchangeTime!=0&&exchangeTime<severTime){
				expiredGifts.add(giftPackList);
				receivedGifts.remove(giftPackList);
				i--;
			}
		}

        // reverseOrder relies on GiftPackList's natural ordering, so sorting throws
        // ClassCastException unless GiftPackList implements Comparable.
        Collections.sort(qg,Collections.reverseOrder());
        Collections.sort(receivedGifts,Collections.reverseOrder());
        Collections.sort(upcomingGifts,Collections.reverseOrder());
        Collections.sort(expiredGifts,Collections.reverseOrder());
		Collections.sort(soldOutGifts,Collections.reverseOrder());
		if(isShowMy){
			mAllGiftBags.addAll(qg);
			mAllGiftBags.addAll(receivedGifts);
			mAllGiftBags.addAll(upcomingGifts);
			mAllGiftBags.addAll(soldOutGifts);
		}else{
			mAllGiftBags.addAll(qg);
			mAllGiftBags.addAll(upcomingGifts);
			mAllGiftBags.addAll(soldOutGifts);
		}
	    giftMap.put("gamegift",mAllGiftBags);
		giftMap.put("overgamegift",expiredGifts);
		giftMap.put("qggamegift",qg);
		return giftMap;
	}
	/**
	 * Start and end are parsed as integers, and 0 means unset. With both unset, the pack goes to
	 * sold out (77) when unreceive is "0", and otherwise to qg (55). For example, with start 900,
	 * end 0 and server time 1000, the pack is open and lands in qg or sold out; with server time
	 * 800 it is upcoming (66). With both set, a time after the end sends it to expired with type
	 * 77. A pack with start 0 and a nonzero end matches no branch and ends up in no bucket.
	 */
	private void otherGroup(GiftPackList itemGiftPackList, int severTime) {
		GiftPackList giftPackList;
		giftPackList=itemGiftPackList;
		int startTime =Integer.parseInt(giftPackList.getmAtimeStart());
		int endTime=Integer.parseInt(giftPackList.getAtime_end());
		if(startTime==0&&endTime==0){
			String unreceive = giftPackList.getUnreceive();
			if("0".equals(unreceive)){
				GiftPackList giftPackList_yjs=new GiftPackList();
				giftPackList_yjs=giftPackList;
				giftPackList_yjs.setmGiftType(77);
				soldOutGifts.add(giftPackList_yjs);
			}else{
				GiftPackList giftPackList_qg=new GiftPackList();
				giftPackList_qg=giftPackList;
				giftPackList_qg.setmGiftType(55);
				qg.add(giftPackList_qg);
				}
		}
		else if(startTime!=0&&endTime==0){
			String unreceive = giftPackList.getUnreceive();
			if (severTime >= startTime ) {
				if("0".equals(unreceive)){
					GiftPackList giftPackList_yjs=new GiftPackList();
					giftPackList_yjs=giftPackList;
					giftPackList_yjs.setmGiftType(77);
					soldOutGifts.add(giftPackList_yjs);
				}else{
					GiftPackList giftPackList_qg=new GiftPackList();
					giftPackList_qg=giftPackList;
					giftPackList_qg.setmGiftType(55);
					qg.add(giftPackList_qg);
				}
				}
			else{
				GiftPackList giftPackList_jjks=new GiftPackList();
				giftPackList_jjks=giftPackList;
				giftPackList_jjks.setmGiftType(66);
				upcomingGifts.add(giftPackList_jjks);
			}
		}
		else if(startTime!=0&&endTime!=0){
			String unreceive = giftPackList.getUnreceive();
			if(severTime >= startTime&&(severTime<=endTime||endTime==0)){
				if("0".equals(unreceive)){
					GiftPackList giftPackList_yjs=new GiftPackList();
					giftPackList_yjs=giftPackList;
					giftPackList_yjs.setmGiftType(77);
					soldOutGifts.add(giftPackList_yjs);
				}else{
					GiftPackList giftPackList_qg=new GiftPackList();
					giftPackList_qg=giftPackList;
					giftPackList_qg.setmGiftType(55);
					qg.add(giftPackList_qg);

				}
			}else if(severTime<startTime){
				GiftPackList giftPackList_jjks=new GiftPackList();
				giftPackList_jjks=giftPackList;
				giftPackList_jjks.setmGiftType(66);
				upcomingGifts.add(giftPackList_jjks);	
			}else if(severTime>endTime){
				GiftPackList giftPackList_yjs=new GiftPackList();
				giftPackList_yjs=giftPackList;
				giftPackList_yjs.setmGiftType(77);
				expiredGifts.add(giftPackList_yjs);
			}
		}
	}
	
	/**
	 * Marks the gifts of the list that are among the user's gifts as exchanged.
	 */
	public List<GiftPackList>  matchHotGift(List<MyGiftListBean> myGiftList,List<GiftPackList> list){
		// For each of the user's gifts, every pack in list with the same id gets exChange "11";
		// the list is changed in place and the same reference is returned.
		int newBroadcastBanCount=myGiftList.size();
		for (int i = 0; i < newBroadcastBanCount; i++) {
			String hotGiftId=myGiftList.get(i).getGift_id();
			for (int j = 0; j <list.size(); j++) {
				GiftPackList giftPackList = list.get(j);
				String gift_id = giftPackList.getGift_id();
				if(hotGiftId.equals(gift_id)){
					giftPackList.setExChange(String.valueOf(11));
				}
			}
		}
		return list;
	}
	
	/**
	 * Returns the gifts that match the user's stored gifts, or null if there are none.
	 */
	public List<GiftPackList> matchOverGift(){
		// Returns null if either the pack list or the stored gifts are empty; otherwise a pack is
		// added once for each stored gift sharing its id, so repeated ids give repeated entries.
		List<MyGiftListBean> mMyGiftListBeans = GiftDB.requeryMygGiftInfo();
		List<GiftPackList> matchGg=new ArrayList<GiftPackList>();
		String hotGiftId;
		String gift_id;
		List<GiftPackList> mAllGiftBag = gift.getAllGiftPackList();
	    if(mAllGiftBag.size()<=0){
	    	matchGg=null;
	    }else{
			if(mMyGiftListBeans.size()<=0){
				matchGg=null;
			}else{
				int overCount=mMyGiftListBeans.size();
				int allBagCount=mAllGiftBag.size();
				for (int i = 0; i <overCount; i++) {
					hotGiftId=mMyGiftListBeans.get(i).getGift_id();
					for (int j = 0; j <allBagCount; j++) {
						GiftPackList giftPackList =mAllGiftBag.get(j);
						gift_id = giftPackList.getGift_id();
						if(hotGiftId.equals(gift_id)){
							matchGg.add(giftPackList);
						}
					}
				}
			}
	    }
		return matchGg;
	}
	/**
	 * Splits every pack by exp_date alone: a nonzero expiry before severTime goes to expired, and
	 * anything else, 0 included, to received. The result reuses the same fields as giftGroup and
	 * is null when there are no packs.
	 */
	public Map<String, List<GiftPackList>> matchReceivedGift(int severTime)
	{
		if(!Utils.listIsEmpty(expiredGifts)){
			expiredGifts.clear();
		}
		if(!Utils.listIsEmpty(receivedGifts)){
			receivedGifts.clear();
		}
		Map<String, List<GiftPackList>> giftMap=new HashMap<String, List<GiftPackList>>();
		List<GiftPackList> allGiftList=gift.getAllGiftPackList();
		if (allGiftList.size()>0) {
			for (int i = 0; i <allGiftList.size(); i++) {
				GiftPackList item=allGiftList.get(i);
				int exchangeTime = Integer.parseInt(item.getExp_date());
				if (exchangeTime!=0&&exchangeTime < severTime) {
					expiredGifts.add(item);
				} else {
					receivedGifts.add(item);
				}
			}
			giftMap.put("gamegift",receivedGifts);
			giftMap.put("overgamegift",expiredGifts);
			return giftMap;
		}else {
			return null;
		}

	}
}
