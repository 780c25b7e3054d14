/*
 * Shows the game list in a dialog that closes when the user touches outside it. setGameListData
 * calls show() first. On the first call, show() runs onCreate, which builds the list view and the
 * adapter. Then the contents of the shared list are replaced and the adapter is refreshed.
 * setPageId only reaches the adapter if it is called before that first show.
 */
package com.BranoLia.android.quaranex.gamecenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.gamematch.LocalAppInfo;

import java.util.ArrayList;

public class GameListDialog extends Dialog {
    private Context context = null ;
    private ListView listView = null ;
    private GameListAdapter adapter = null ;
    private ArrayList<LocalAppInfo> localAppInfos = new ArrayList<LocalAppInfo>();
    private String pageId = null ;

    public GameListDialog(Context context) {
        super(context , R.style.b_t_dialog);
        this.context = context ;
    }

    public GameListDialog (Context context, int theme) {
        super(context, theme);
        this.context = context ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_list_dialog_view);
        setCanceledOnTouchOutside(true);
        initViews() ;
    }

    private void initViews() {
        listView = (ListView)findViewById(R.id.game_listview) ;
        // The adapter gets this same list instance, so the later clear and addAll here decide what
        // it displays.
        adapter = new GameListAdapter(context, localAppInfos) ;
        adapter.setPageId(pageId);
        listView.setAdapter(adapter);
    }

    public void setGameListData(ArrayList<LocalAppInfo> appInfos) {
        show() ;
        if (!localAppInfos.isEmpty()){
            localAppInfos.clear();
        }
        localAppInfos.addAll(appInfos) ;
        adapter.notifyDataSetChanged();
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
}
