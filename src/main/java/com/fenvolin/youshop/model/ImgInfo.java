/*
 * Mutable holder for one image, made only of public fields with no methods. Callers read and write
 * the fields directly.
 */
package com.fenvolin.youshop.model;

import com.fenvolin.youshop.view.GoodsImgItemView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class ImgInfo implements Serializable {
	public static final int NETIMG = 0;
	public static final int LOCIMG = 1;
	
	private static final long serialVersionUID = -2325707110774253235L;
	/**
	 * Holds NETIMG or LOCIMG and starts as LOCIMG. Both address strings start empty rather than
	 * null.
	 */
	public int    mImgType = ImgInfo.LOCIMG;
	public String mAddress = "";
	public String mBigPicAddress = "";
	public String mExt;
	public String mWidth;
	public String mHeight;
	public int    mOldSequence = 0;
	public int    mCurSequence = 0;
	
	public boolean bDelete = false;
	
	public ArrayList<ImgTag> tags;
	public File mFile;
	public int  mPos = 0;
	public GoodsImgItemView mGoodsImgItemView = null;
}
