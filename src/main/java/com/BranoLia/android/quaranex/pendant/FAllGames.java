/*
 * Loads the game table from the raw JSON resource game_match_android and parses each entry of its
 * "list" array into an FGame. The results are kept in static caches: one list, plus maps keyed by
 * id, name and package. Every public lookup first goes through getAllGames or initMap, so the
 * resource is read lazily on first use and the parsed data is shared by all callers for the life
 * of the process. Package lookups fall back to the app name from FApp.getAppName, and getGameId
 * falls back to FGameInfo.getGameId when no entry matches. init also hands the parsed list to
 * FGamesDBHelper.insert.
 */
package com.BranoLia.android.quaranex.pendant;

import android.content.Context;

import com.BranoLia.android.quaranex.R;
import com.rentenia.application.IwyApplication;
import com.rentenia.pchat.ChatHelper;
import com.rentenia.pendent.FApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import com.rentenia.pendent.FGameInfo;

/**
 * 所有游戏的包名
 *
 */
public class FAllGames {

    /**
     * Filled only by getAllGames; while it is empty, each lookup reads and parses the resource
     * again.
     */
    private static ArrayList<FGame> gameList = new ArrayList<FGame>();

    /**
     * The three maps are filled inside parseAllGames, one put per parsed entry; a later entry with
     * the same id, name or package replaces the earlier one in that map, while gameList keeps
     * both.
     */
    private static HashMap<String, FGame> gameIdMap = new HashMap<String, FGame>();
    private static HashMap<String, FGame> gameNameMap = new HashMap<String, FGame>();
    /** 游戏包名和游戏MODEL的map **/
    private static HashMap<String, FGame> gamePkgMap = new HashMap<String, FGame>();
    /**
     * Built from gameList by the first call that finds it empty; if no games were parsed it stays
     * empty and is rebuilt on the next call.
     */
    private static ArrayList<String> gamePkgList = new ArrayList<String>();

    /** 取得所有游戏资源列表中所包含的所有游戏包名 **/
    public static ArrayList<String> getAllGamePkgName() {
        if (gamePkgList.isEmpty()) {
            ArrayList<FGame> gameList = getAllGames();
            for (FGame game : gameList) {
                String pkgName = game.getPkgName();
                gamePkgList.add(pkgName);
            }
            return gamePkgList;
        } else {
            return gamePkgList;
        }
    }

    /** 判断指定包名的程序是否在已有的游戏资源列表中 **/
    public static boolean containGames(String pkg) {
        boolean isContains = false;
        ArrayList<String> gamePkgList = getAllGamePkgName();
        isContains = gamePkgList.contains(pkg);
        if (isContains == false) { // 游戏列表中找不到相应的包名，采用获取真实appName的方式
            initMap();
            // Example: a package missing from the table whose app name equals some entry's
            // game_name still counts as contained.
            String name = FApp.getAppName(pkg);
            isContains = gameNameMap.containsKey(name);
        }
        return isContains;
    }

    // 根据包名得到gameId
    public static String getGameId(String pkg) {
        // Makes sure the maps are populated before they are read; a package match is tried before
        // the app-name match.
        initMap();
        FGame game = null;
        if (gamePkgMap.containsKey(pkg)) {
            game = gamePkgMap.get(pkg);
        } else {
            String name = FApp.getAppName(pkg);
            if (gameNameMap.containsKey(name)) {
                game = gameNameMap.get(name);
            }
        }

        String gameId = null;
        // Example: an unknown package whose app name is not in gameNameMap leaves game null, so
        // the id comes from FGameInfo.getGameId rather than from the table.
        if (game == null) {
            gameId = FGameInfo.getGameId();
        } else {
            gameId = game.getGameId();
            if (gameId == null) {
                gameId = FGameInfo.getGameId();
            }
        }
        return gameId;
    }

    // 根据GID得到对应游戏的图标
    public static String getGameIcon(String gid) {
        // Linear scan in list order; the first entry whose id equals gid wins, and an empty string
        // means no entry matched.
        ArrayList<FGame> gameList = getAllGames();
        int size = gameList.size();
        for (int i = 0; i < size; i++) {
            FGame game = gameList.get(i);
            String gameId = game.getGameId();
            if (gameId.equals(gid)) {
                return game.getGameIcon();
            }
        }
        return "";
    }

    public static FGame getFGame(String gid) {
        FGame game = null;
        // Only gameIdMap is consulted; returns null when gid is absent.
        if (gameIdMap.isEmpty()) {
            getAllGames();
        }
        if (gameIdMap.containsKey(gid)) {
            game = gameIdMap.get(gid);
        }
        return game;
    }

    // 根据GID得到对应游戏的名称
    public static String getGameName(String gid) {
        ArrayList<FGame> gameList = getAllGames();
        int size = gameList.size();
        for (int i = 0; i < size; i++) {
            FGame game = gameList.get(i);
            String gameId = game.getGameId();
            if (gameId.equals(gid)) {
                return game.getGameName();
            }
        }
        return "";
    }

    /** 游戏列表初始化，同时将其存入数据库 **/
    public static void init() {
        ArrayList<FGame> gameList = getAllGames();
        FGamesDBHelper.insert(gameList);
    }

    private static void initMap() {
        // Any empty map triggers a load, but getAllGames parses only when gameList is also empty,
        // so the maps are refilled only together with the list.
        if (gameNameMap.isEmpty() || gameIdMap.isEmpty() || gamePkgMap.isEmpty()) {
            getAllGames();
        }
    }

    private static ArrayList<FGame> getAllGames() {
        if (!gameList.isEmpty()) {
            return gameList;
        } else {
            String gameJson = getMatchTableFromSource(IwyApplication.getInstance());
            ArrayList<FGame> allGameList = parseAllGames(gameJson);
            gameList.addAll(allGameList);
            return gameList;
        }
    }

    /**
     * Returns a fresh list of the parsed entries and fills the static maps as a side effect. Each
     * field is read with getString, so an entry missing any of the five keys throws. The empty
     * catch then ends parsing, leaving the earlier entries in both the returned list and the maps.
     */
    private static ArrayList<FGame> parseAllGames(String gamesJsonData) {
        ArrayList<FGame> gameList = new ArrayList<FGame>();
        if (ChatHelper.isNotNull(gamesJsonData)) {
            try {
                JSONObject jsonObject = new JSONObject(gamesJsonData);
                // A missing or null "list" key yields an empty result rather than an exception.
                if (!jsonObject.isNull("list")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    int length = jsonArray.length();
                    for (int ii = 0; ii < length; ii++) {
                        JSONObject gameJson = jsonArray.getJSONObject(ii);
                        String game_id = gameJson.getString("game_id");
                        String game_name = gameJson.getString("game_name");
                        String packageName = gameJson.getString("package");
                        String processName = gameJson.getString("ProcessName");
                        String gameIcon = gameJson.getString("game_icon");
                        FGame game = new FGame(game_id, game_name, packageName, processName, gameIcon);
                        gameList.add(game);
                        gameIdMap.put(game_id, game);
                        gameNameMap.put(game_name, game);
                        gamePkgMap.put(packageName, game);
                    }
                }
            } catch (Exception e) {
            }
        }
        return gameList;
    }

    /**
     * Reads the whole resource as UTF-8 text, joining lines with no separator; on an I/O error the
     * text read so far is returned, which may be empty.
     */
    private static String getMatchTableFromSource(Context context) {
        BufferedReader bufferedReader = null;
        InputStream fis = null;
        StringBuilder builder = new StringBuilder();
        try {
            fis = context.getResources().openRawResource(R.raw.game_match_android);
            bufferedReader = new BufferedReader(new InputStreamReader(fis, "utf-8"));
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the reader also closes the stream it wraps, so the stream is closed
                // directly only when the reader was never created.
                if (bufferedReader != null) {
                    bufferedReader.close();
                } else if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

}
