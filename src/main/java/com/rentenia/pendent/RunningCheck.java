/*
 * Decides whether the floating service should run, based on which app package an intent reports as
 * being in the foreground. It ignores empty values and this app's own package. A home screen stops
 * the service and resets state. Otherwise the package is matched to a game, and the service is
 * started only if every switch is on, the game has not been closed, and the stored operation flag
 * is "0".
 */
package com.rentenia.pendent;

import android.content.Intent;

import com.rentenia.application.IwyApplication;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.util.PrefUtil;
import com.rentenia.util.Prefkey;
import com.utils.lib.ss.common.CheckHelper;

public class RunningCheck {
	/**
	 * The package name comes from the "value" extra; a null intent or an empty value does nothing.
	 */
	public static void check(Intent intent) {
		if (intent != null) {
			String pkgName = intent.getStringExtra("value");
			if (CheckHelper.isNullOrEmpty(pkgName)) {
				return;
			} else if (pkgName.equals("com.BranoLia.android.quaranex")) {
				return;
			} else {
				boolean isHome = FApp.isHome(pkgName);
				if (isHome) {
					onHome();
				} else {
					notOnHome(pkgName);
				}
			}
		}
	}

	/** 不是home键操作 */
	private static void notOnHome(String runningPkg) {
		// A null gameId means the package did not match a game. The service is then stopped only
		// when checkOpen reports false.
		String gameId=GameHelper.getInstance().checkIsOffical(runningPkg);
		if(gameId==null){
			if(!FOperDBHeplper.checkOpen()){
				onHome();
			}
		}else{
			FGameInfo.insertGameId(gameId);
			// 设置里的神器开关：总开关(startPendent)与该游戏的开关(showPendent)都开着才显示
			MatchTableBean game=PendentSetDbHelper.getInstance().getGameMap().get(gameId);
			// Four conditions must all hold: the game is open in GameHelper, START_PENDENT is 1
			// (the default is 0), a game_match row exists, and its showPendent is 1.
			boolean isopen=GameHelper.getInstance().isGameOpen(gameId) && PrefUtil.instance().getIntPref(Prefkey.START_PENDENT, 0) == 1 && game != null && game.getShowPendent() == 1;
			if(!isopen){
				FloatService.stopService(IwyApplication.getInstance());
			}else{
				boolean isClosedGid=FCloseGidDBHelper.isClosedGid(gameId);
				if(isClosedGid){
					FloatService.stopService(IwyApplication.getInstance());
				}else{
					// When the package differs from the last one stored, the service is stopped
					// first, so a switch from game A to game B with oper "0" gives a stop followed
					// by a fresh start.
					String lstGamePkg=FLstGamePkgInfoDBHelper.getLstGamePkg();
					if (lstGamePkg != null && !lstGamePkg.equals(runningPkg)) {
						// 切换了游戏
						FloatService.stopService(IwyApplication.getInstance());
					}
					FLstGamePkgInfoDBHelper.updateLstGamePkg(runningPkg);
					String oper=FGSetDBHelper.getOper();
					if("0".equals(oper))
						FloatService.startService(IwyApplication.getInstance());
				}
			}
		}		
	}

	/** 点击home键 */
	private static void onHome() {
		FloatService.stopService(IwyApplication.getInstance());
		 init();
	}
	
	 private static void init(){
	     FCloseGidDBHelper.clear();
		 FOperDBHeplper.setOpen("1");
	}
}
