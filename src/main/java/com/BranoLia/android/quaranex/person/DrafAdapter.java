/*
 * Backs the draft list with one row per draft, showing its text with image tags replaced by a
 * placeholder, plus sticky headers for each group. Groups come from the first character of each
 * item's type name: getSectionIndices records where that character changes, and getStartingLetters
 * reads the character at each start. Both run in the constructor and on every
 * notifyDataSetChanged, so the type names must be set before the adapter is notified. The answer
 * and question counts set by the activity only decide which row hides its divider line.
 */
package com.BranoLia.android.quaranex.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.stickylistheaders.StickyListHeadersAdapter;
import com.BranoLia.android.quaranex.util.IWUCheck;

import java.util.ArrayList;

public class DrafAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer{
	//上下文
	private Context context = null;
	private ArrayList<IWUDraf> drafList = null;
	/**正则表达式**/
	private final String rexg = "<\\s*img\\s+([^>]*)\\s*>";
	
	public DrafAdapter(Context context, ArrayList<IWUDraf> drafList) {
		this.context = context;
		this.drafList = drafList;
		sectionIndices = getSectionIndices();
		sectionsLetters = getStartingLetters();
	}
	
	@Override
	public void notifyDataSetChanged() {
		sectionIndices = getSectionIndices();
		sectionsLetters = getStartingLetters();
		super.notifyDataSetChanged();
	}
	
	/**
	 * Kept parallel: sectionsLetters[i] is the key character of the group that starts at position
	 * sectionIndices[i].
	 */
	private int[] sectionIndices;
	private Character[] sectionsLetters;
	
	private int[] getSectionIndices() {
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		// This zero-length array is returned for an empty list, which makes getStartingLetters
		// return an empty array too.
		int[] tempIndince = new int[sectionIndices.size()];
		
		if (!drafList.isEmpty()) {
			String typeName = drafList.get(0).getTypeName();
			// Every type name must be non-empty, since charAt(0) is read for each item.
			char lastFirstChar = typeName.charAt(0);
			sectionIndices.add(0);
			
			for (int i = 1; i < drafList.size(); i++) {
				String bTypeName = drafList.get(i).getTypeName();
				char currentChar = bTypeName.charAt(0);
				// A section starts only where the character differs from the item before it, so
				// the list must already be ordered by group: aa, aa, bb, bb gives {0, 2}, but aa,
				// bb, aa would give three sections.
				if (currentChar != lastFirstChar) {
					lastFirstChar = currentChar;
					sectionIndices.add(i);
				}
			}
			
			int[] tempIndi = new int[sectionIndices.size()];
			for (int i = 0; i < sectionIndices.size(); i++) {
				tempIndi[i] = sectionIndices.get(i);
			}
			
			tempIndince = tempIndi;
		}

		return tempIndince;
	}

	private Character[] getStartingLetters() {
		Character[] letters = new Character[sectionIndices.length];
		for (int i = 0; i < sectionIndices.length; i++) {
			letters[i] = drafList.get(sectionIndices[i]).getTypeName().charAt(0);
		}
		return letters;
	}
	
	@Override
	public int getCount() {
		return drafList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the draft; the activity reads drafts straight
		// from its own list.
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
		  if (convertView == null) {
			  holder = new Holder();
			  convertView = LayoutInflater.from(context).inflate(R.layout.draf_adapter_view, null);
			  holder.textView = (TextView)convertView.findViewById(R.id.content_textview);
			  holder.lineImageView = (ImageView)convertView.findViewById(R.id.line_imageview);
			  convertView.setTag(holder);
		  } else {
			  holder = (Holder)convertView.getTag();
		  }
		  
		  // 回答分组的最后一项在提问分组之前不显示分隔线
		  boolean lineNotShows = (answerIndex > 0 && (answerIndex -1) == position && questionIndex > 0);
		  if (lineNotShows) {
			  holder.lineImageView.setVisibility(View.GONE);
		  } else {
			  holder.lineImageView.setVisibility(View.VISIBLE);
		  }
		  
		  IWUDraf tempDraf = drafList.get(position);
		  String content = tempDraf.getContent();
		  
		  if (IWUCheck.isNullOrEmpty(content)) {
			  content = "";
		  }
		  
		  // Empty text skips the regex and is shown as an empty row.
		  if (!IWUCheck.isNullOrEmpty(content)) {
			  content = content.replaceAll(rexg, "[图片]");
		  }
		  
		  holder.textView.setText(content);
		
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return sectionsLetters;
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections are clamped, e.g. with starts {0, 3}, section 5 becomes 1 and
		// returns position 3.
		if (section >= sectionIndices.length) {
            section = sectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Finds the first group start beyond the position and returns the group before it: with
		// starts {0, 3}, position 2 gives 0, and position 4 finds none and gives the last group,
		// 1.
		for (int i = 0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i - 1;
            }
        }
        return sectionIndices.length - 1;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TitleHolder titleHolder = null;
		if (convertView == null) {
			titleHolder = new TitleHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.title_type_view, null);
			titleHolder.titleTextview = (TextView)convertView.findViewById(R.id.title_textview);
			convertView.setTag(titleHolder);
		} else {
			titleHolder = (TitleHolder)convertView.getTag();
		}
		
		IWUDraf tempQuestion = drafList.get(position);
		String typeName = tempQuestion.getTypeName();
		// Only "aa" and "bb" set a title; any other type name leaves whatever text the recycled
		// header view already had.
		if (typeName.equals("aa")) {
			titleHolder.titleTextview.setText("我的回答");
		} else if (typeName.equals("bb")) {
			titleHolder.titleTextview.setText("我的提问");
		}
		
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// The header id is the first character's code, 97 for "aa" and 98 for "bb", so every item
		// in a group shares one header.
		return drafList.get(position).getTypeName().subSequence(0, 1).charAt(0);
	}
	
	private class Holder{
		public TextView textView = null;
		public ImageView lineImageView = null;
	}
	
	public class TitleHolder {
		public TextView titleTextview = null;
	}

	/**
	 * Hold the number of answer drafts and question drafts, as set by the activity before each
	 * refresh.
	 */
	private int answerIndex = 0;
	private int questionIndex = 0;
	public int getAnswerIndex() {
		return answerIndex;
	}

	public void setAnswerIndex(int answerIndex) {
		this.answerIndex = answerIndex;
	}

	public int getQuestionIndex() {
		return questionIndex;
	}

	public void setQuestionIndex(int questionIndex) {
		this.questionIndex = questionIndex;
	}
	
}
