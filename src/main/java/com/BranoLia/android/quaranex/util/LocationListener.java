/*
 * Baidu location callback that, on a network fix (type 161), stores longitude, latitude, province
 * and city as strings in preferences; other fixes and POI callbacks are ignored.
 */
package com.BranoLia.android.quaranex.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.rentenia.util.PrefUtil;

public class LocationListener implements BDLocationListener {
    @Override
    public void onReceiveLocation(BDLocation location) {
        // 161: 网络定位成功
        if (location != null && location.getLocType() == 161) {
            // 获取经纬度
            PrefUtil.instance().setPref("longtitude", ""
                    + location.getLongitude());
            // The longitude key is spelled "longtitude", and readers must use that exact key.
            PrefUtil.instance().setPref("latitude", ""
                    + location.getLatitude());
            // 获取省份
             String provinceName = location.getProvince();
            // A null province is stored as "", so the key is always overwritten; replaceAll
            // removes every 省, e.g. "广东省" becomes "广东".
            if(provinceName != null) {
              if(provinceName.contains("省"))
                provinceName= provinceName.replaceAll("省", "");
            } else
              provinceName = "";
            PrefUtil.instance().setPref("province", provinceName);
             // 获取城市
             String cityName = location.getCity();
            // The city gets the same handling with 市, e.g. "深圳市" becomes "深圳".
            if(cityName != null) {
              if(cityName.contains("市"))
                cityName = cityName.replaceAll("市", "");
            } else
              cityName="";
            PrefUtil.instance().setPref("city", cityName);
        }
    }

    @Override
    public void onReceivePoi(BDLocation poiLocation) {
    }

}
