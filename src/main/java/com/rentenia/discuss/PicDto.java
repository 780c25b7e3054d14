package com.rentenia.discuss;

import java.io.Serializable;

public class PicDto implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String id;
	/** 是否为封面图*/
	public boolean isCover;
	/** 本地文件名*/
	public String localfileName;
	/** 服务器文件名*/
	public String serverFileName;
}
