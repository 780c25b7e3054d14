/*
 * Binds a list of GiftAd entries to rows built from single_image_view, each showing the ad's
 * image, its title and a "position/total" counter. getView reuses recycled rows through a Holder
 * kept in the view's tag and attaches a fresh click listener on each bind. A click on type "2"
 * opens the video player when VideoUtil accepts the link and otherwise goes to EventHallNet, which
 * the constructor builds around the caller's Handler. A click on any other type opens a web detail
 * page and logs a statistics event.
 */
package com.rentenia.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.PageEnter;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
	
	private Context context = null;
	private List<GiftAd> ads = null;
	/**
	 * Created once in the constructor and shared by every row's click listener.
	 */
	private EventHallNet eventHallNet = null;
	
	public ImageAdapter(List<GiftAd> ads, Context context, Handler handler) {
		this.ads = ads;
		this.context = context;
		this.ads = ads;
		if(eventHallNet == null){
			eventHallNet = new EventHallNet(handler);
		}
	}

	@Override
	public int getCount() {
        return ads.size();
    }


	@Override
	public Object getItem(int position) {
	    // Returns the position itself rather than the GiftAd, and getView reads row data from ads
	    // directly.
	    return position;
	}
	
	@Override
	public long getItemId(int position) {
	    return position;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
        if(convertView == null) {
        	holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.single_image_view, null);

            holder.imageView = (ImageView) convertView.findViewById(R.id.gallery_imageview);
            holder.descTextView = (TextView) convertView.findViewById(R.id.desc_textview);
            holder.indexTextView = (TextView) convertView.findViewById(R.id.index_textview);
            
            convertView.setTag(holder);
        } else {
        	holder = (Holder) convertView.getTag();
        }
    
        final GiftAd ad = ads.get(position);
        
        String desc = ad.getTitle();

        holder.descTextView.setText(desc);
        // The counter is one-based: position 2 in a list of 5 ads shows "3/5".
        holder.indexTextView.setText(new StringBuilder().append(position+1).append("/").append(ads.size()).toString());

        UniversalImageLoadTool.disPlay(ad.getImage(), holder.imageView, R.drawable.news_default_275x175);
        
        // The listener is replaced on every bind, so a recycled row always acts on the ad it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String type = ad.getType();
				String video = ad.getLinkTo();

				if("2".equals(type)){
					if(VideoUtil.urlIsRight(video)){
						PageEnter.getInstance().toVideoPlayerPage(context, video, null, 0, ad.getADId());
					}else{
						eventHallNet.newUrl(context, ad.getADId());
					}
				}else if(video != null && type != null){
					// Reached only when type is not "2" and both type and link are non-null; in
					// every other case the click does nothing.
					PageEnter.getInstance().gotoWebDetail(context, ad.getADId(), video, type);
					IwyDataStatistics.onEvent("76", "1209", "77");
				}
				
			}
		});
        
        return convertView;
    }
	
	public class Holder {
		public ImageView imageView = null;
		public TextView descTextView = null;
		public TextView indexTextView = null;
	}

}
