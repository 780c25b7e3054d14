/*
 * Keeps a server-supplied list of blocked words in the local database as a single regex of
 * alternatives and checks or masks text against it. initSensitiveWords runs on a ThreadPool
 * thread: it sends the stored file name, and when the reply is a link it downloads the text, turns
 * each "、" into "|", drops a trailing "|" and saves the result under the link's last path segment.
 * hasSensitiveWords and filterSensitiveWords read the stored string on every call, so a finished
 * update takes effect on the next check. An empty store means nothing matches.
 */
package com.rentenia.data;

import android.text.TextUtils;

import com.rentenia.util.Constant;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.net.HttpHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SensitiveWord {
	private static SensitiveWord sensitiveWord=null;
	
	/**
	 * Lazy singleton: the first call creates the instance and later calls return that same one.
	 */
	public static SensitiveWord getInstance(){
		if(sensitiveWord==null){
			sensitiveWord=new SensitiveWord();
		}
		return sensitiveWord;
	}
	
	
	/**
	 * 判断一段文本是否存在敏感字，存在返回true，不存在返回false
	 * @param content
	 * @return
	 */
	public boolean hasSensitiveWords(String content){
		boolean result=false;
		// The stored string is compiled as it is, so the words act as regex alternatives. For
		// example, "a|b" matches in "xbz".
		String regSrc=SensitiveWordDBHelper.getSensitiveWords();
		
		if(TextUtils.isEmpty(regSrc)){
			result=false;
		}else{
			Pattern pattern = Pattern.compile(regSrc);
	        Matcher matcher = pattern.matcher(content);
	        // find() succeeds on a match anywhere in the text, not only when the whole content
	        // matches.
	        result=matcher.find();
		}
		
		return result;
	}
	/**
	 * 初始化敏感字信息
	 */
	public void initSensitiveWords(){
		
		ThreadPool.add(new Runnable() {
			
			@Override
			public void run() {
				try{
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					// Sends the file name saved by the last update, or "" when nothing is stored
					// yet.
					paramsMap.put("fileName",SensitiveWordDBHelper.getSensitiveFileName());
					
					String reponseString = HttpHelper.sendRequest(Constant.PATH_SENSITIVE_WORDS_URL,paramsMap);
					
					if(!CheckHelper.isNullOrEmpty(reponseString)){
						// Only a reply starting with "http" is treated as a download link. A reply
						// of "0", or any other reply, leaves the stored words untouched.
						if(!"0".equals(reponseString)&&reponseString.startsWith("http")){
							String response=download(reponseString);
							if(response==null){
								return;
							}
							
							int lastIndex=reponseString.lastIndexOf("/");
							// The text after the last "/" becomes the stored name. For example,
							// "a/b/list.txt" gives "list.txt".
							String filename=reponseString.substring(lastIndex+1);
							
							response=response.trim().replace("、", "|");
							int index=response.lastIndexOf("|");
							// For non-empty text with no "|", last is "" and nothing is cut. For
							// example, "x、y、" becomes "x|y|" and then "x|y".
							String last=(index<0&&response.length()>0)?"":response.substring(index);
							if(last.equals("|"))
							{
								response=response.substring(0, index);
							}
							SensitiveWordDBHelper.updateSensitiveWords(filename, response);
						}
					}
				
				}catch (Exception e) {
					// A failure before updateSensitiveWords leaves the previously stored words in
					// place.
					e.printStackTrace();
				}
				
			}
		});
	}
	/**
	 * 下载敏感字文件
	 * @param url
	 * @return
	 */
	private static String download(String url)
	{
		// Lines are joined without a separator, so words on separate lines fuse: "a\nb" becomes
		// "ab". On a read failure, null is returned.
		StringBuffer sb = new StringBuffer();
		BufferedReader reader = null;
		try
		{
			URL uURL = new URL(url);
			HttpURLConnection urlConn = (HttpURLConnection)uURL.openConnection();
			// InputStreamReader without a charset decodes with the platform default charset.
			reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			String readLine = null;
			while((readLine = reader.readLine()) != null){
				sb.append(readLine);
			}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}finally{
			if(reader!=null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
	
	
	/**
	 * 对应敏感字进行过滤
	 * @param content
	 * @return
	 */
	public static String filterSensitiveWords(String content)
	{
		String reg=SensitiveWordDBHelper.getSensitiveWords();
		
		if(!TextUtils.isEmpty(reg)){
			Pattern pattern = Pattern.compile(reg);
	        Matcher matcher = pattern.matcher(content);
	        if(matcher.find()){
	        	// replaceAll rescans from the start and puts two asterisks in place of every
	        	// match, whatever its length. For example, "bad|evil" applied to "bad and evil"
	        	// gives "** and **".
	        	content=matcher.replaceAll("**");
	        }	
		}
		
		return content;
	}
	
}
