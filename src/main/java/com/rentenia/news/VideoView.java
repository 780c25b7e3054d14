/*
 * Custom RelativeLayout that shows a pull-to-refresh list of NewGameBean items fetched page by
 * page through EventHallNet. Requests come from refreshData, from pull-down (page reset to 0) and
 * from pull-up (next page). Replies return on a main-looper Handler. A successful reply replaces
 * the list on page 0 and appends to it on later pages. A network error steps the page back, then
 * shows the empty-state view if nothing is loaded, or a toast otherwise.
 */
package com.rentenia.news;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.emptyview.OnlyCharEmptyView;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import com.utils.lib.ss.net.HttpHelper;

public class VideoView extends RelativeLayout implements PullToRefreshBase.OnRefreshListener2<ListView>
{
    private PullToRefreshListView refreshListView;
    private List<NewGameBean> list = new ArrayList<NewGameBean>();
    private Context context;
    private VideoListAdapter adapter;
    /**
     * Request type sent with every fetch; refreshData replaces it.
     */
    private String stype;
    NewGameBean bean;
    /**
     * Zero-based page index, sent as a string; raised before a load-more request and lowered again
     * if that request fails.
     */
    private int page = 0;
    private EventHallNet eventHallNet;
    private OnlyCharEmptyView netExceptionView = null;
    String action;
    /**
     * Passed to parseNewGame when a reply is parsed, while action goes into the request.
     */
    String type;

    public VideoView(Context context,AttributeSet attrs,int defStyle)  
    {  
        super(context,attrs,defStyle);
        this.context = context;
        init();
    }
    
    public VideoView(Context context,AttributeSet attrs)  
    {  
        super(context,attrs);
        this.context = context;
        init();
    }
    
    /**
     * The switch runs after the normal dispatch, because dispatchMessage itself is overridden.
     */
    Handler handler = new Handler(Looper.getMainLooper())
    {
    	@Override
    	public void dispatchMessage(Message msg)
    	{
    		super.dispatchMessage(msg);
    		switch (msg.what) {
			case HttpHelper.NET_ERROR:
				IwyProgress.getInstance().dismissProgress();
				refreshListView.onRefreshComplete();
				if (page > 0)
				{
					// Undoes the increment from onPullUpToRefresh, so the next pull-up asks for
					// the same page again.
					page--;
				}
                if (list.isEmpty())
                {
                    showNetView(true);
                }
                else
                {
                    ToastHelper.makeText(context, "请检查网络连接");
                }
				break;
			case EventHallNet.NEWGAMEOK:
				IwyProgress.getInstance().dismissProgress();
				refreshListView.onRefreshComplete();
				List<NewGameBean> listData = new ArrayList<NewGameBean>();
                
                String result = String.valueOf(msg.obj);
                // Page 0 replaces the current items; later pages are appended after them.
                if (page == 0)
                {
                    list.clear();
                }
                eventHallNet.parseNewGame(result, listData, type);
                list.addAll(listData);
                adapter.notifyDataSetChanged();
                showNetView(false);
				break;
			default:
				break;
			}
    	   
    	}
    };
    
    /**
     * Constructor for code-created views; the other two take no stype, action or type, so those
     * stay null until refreshData sets stype.
     */
    public VideoView(Context context, String stype,String action,String type)
	{
		super(context);
		this.context = context;
		this.stype = stype;
		this.action = action;
		this.type = type;
		init();
	}
    
    private void init()
    {
    	initView();
    	initData();
    }
    
    private void initView()
	{
		LayoutInflater.from(context).inflate(R.layout.video, this);
		refreshListView = (PullToRefreshListView) findViewById(R.id.re_listView);
		refreshListView.getRefreshableView();
		refreshListView.setOnScrollListener(new IwyScrollListener());
	}
	
	private void initData()
	{
		eventHallNet = new EventHallNet(handler);
		refreshListView.setOnRefreshListener(this);
        // 设置适配器
		adapter=new VideoListAdapter(context, list);
		refreshListView.setAdapter(adapter);
	}
	
	/** 上次请求的类型，类型未变时不显示加载框 */
	private String tempSType = null;;
    /**
     * If stype matches the previous call, the page is kept and the request goes out without the
     * loading dialog. A new stype resets to page 0 and shows the dialog. Example: refreshData("a")
     * twice shows the dialog only on the first call.
     */
    public void refreshData(String stype)
    {
        this.stype = stype;
        boolean hasTheSameData = (tempSType == null) ? false : (tempSType.equals(stype) ? true : false);
        this.tempSType = this.stype;
        if (!hasTheSameData)
        {
            page = 0;
        }
        getData(!hasTheSameData);
    }
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		page = 0;
        getData(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		page++;
        getData(false);
	}
	
	 /** 显示无网络视图 */
    private void showNetView(boolean isShow)
    {

        // The empty view is looked up on first use and then cached.
        if (netExceptionView == null)
        {
            netExceptionView = (OnlyCharEmptyView) findViewById(R.id.empty_view);
        }
        netExceptionView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow)
        {
            netExceptionView.setText(R.string.pull_not_net_tip);
        }

    }
    
    /**
     * The request is sent before the dialog is shown; both the success path and the error path in
     * handler dismiss it.
     */
    private void getData(boolean isProgress)
    {
        eventHallNet.requestHandGameInfo(context,action, page + "", stype);
        if (isProgress)
            IwyProgress.getInstance().showProgress(context, "加载中，请稍候...");
    }
}
