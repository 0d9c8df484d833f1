/*
 * Title bar built in code from custom XML attributes, made of a centred single-line title, an
 * optional left image button and up to two right image buttons chosen by keyword strings. The
 * constructor reads the attributes by index from the WenWneApp styleable array, creates only the
 * buttons whose keyword attribute is non-empty, and recycles the array on both branches. Click
 * actions and visibility are attached later through setters, each of which does nothing when its
 * button was not created. The second right button is created only when the first one is, and it is
 * placed to the first one's left.
 */
package com.pelvitra.app.wenwen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvitra.app.wenwen.MainApp;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.interfaces.ITopRightButtonAction;

public class Header extends RelativeLayout {
	TextView mTitle;
	ImageView mRightButton;
	ImageView mRightButton2;
	
	int mRightButtonImgRes;
	
	/**
	 * View ids used for placement; the title gets 101, so all four ids differ, and RIGHTBUTTONID
	 * serves as the anchor for LEFT_OF.
	 */
	final int LEFTBUTTONID = 100;
	final int RIGHTBUTTONID = 200;
	final int RIGHTBUTTONID2 = 201;
	
	String mRFlag;
	String mRFlag2;
	String mLFlag;
	ImageView mLeftButton;
	
	/**
	 * This is the only constructor, so the header is created through layout inflation with
	 * attributes.
	 */
	public Header(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		//android 提供了定义在 <declare-styleable> 内 styleable对象的属性名称列表
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WenWneApp);
		mTitle =  new TextView(context);
		mTitle.setTextSize(20);

		// 200 dp converted to pixels with the app's display density; for example, density 3 gives
		// 600 px, and a longer title is cut off with an ellipsis.
		int realwidth = (int)(200 * MainApp.getInstance().getResources().getDisplayMetrics().density);
		LayoutParams layoutparams = new LayoutParams(realwidth, LayoutParams.WRAP_CONTENT);

		mTitle.setSingleLine(true);
		mTitle.setEllipsize(TextUtils.TruncateAt.END);
		mTitle.setMarqueeRepeatLimit(2);
		mTitle.setGravity(Gravity.CENTER);
		mTitle.setId(100+1);
		mTitle.setFocusableInTouchMode(true);
		mTitle.setTextColor(Color.BLACK);
		mTitle.setText(a.getString(2));
		
        // Colour strings are applied only when they begin with '#'; any other value leaves black
        // text and the default background.
        String titleTextColor = a.getString(6);	
        String headerBackgroundColor = a.getString(0);
        
        if (titleTextColor != null && titleTextColor.indexOf("#")==0) {
			mTitle.setTextColor(Color.parseColor(titleTextColor));
		}
        if (headerBackgroundColor != null && headerBackgroundColor.indexOf("#")==0) {
			setBackgroundColor(Color.parseColor(headerBackgroundColor));
		}
		layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
        //左按钮习属性赋值,生成左按钮并添加.         
        mLFlag = a.getString(3);
        // Any non-empty value creates the button, but only back and back2 set an image, so other
        // keywords give a button with no image.
        if(mLFlag != null && mLFlag.length() > 0)
        {
        	mLeftButton = new ImageView(context);
        	mLeftButton.setBackgroundColor(0x00ffffff);
        	mLeftButton.setId(LEFTBUTTONID);
    		LayoutParams leftbtnlayoutparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    		//RELATIVE_LAYOUT 相对布局中设置组件居于屏幕哪个位置及居于其他组件的那个位置只是针对相对布局!!! 
    		leftbtnlayoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    		leftbtnlayoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
    		// The padding is in raw pixels and widens the touch area mostly to the right of the
    		// icon.
    		mLeftButton.setPadding(15, 0, 80, 0);
    		leftbtnlayoutparams.leftMargin = 10;
    		mLeftButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        	if (mLFlag.compareTo("back")==0) { 
        		mLeftButton.setImageResource(R.drawable.back_icon_w); 										
			} else if (mLFlag.compareTo("back2")==0) {
        		mLeftButton.setImageResource(R.drawable.header_back_ww); 
			}
        	mLeftButton.setLayoutParams(leftbtnlayoutparams);	
        	this.addView(mLeftButton);
        }
        
		mTitle.setLayoutParams(layoutparams);
		this.addView(mTitle);

		mRFlag = a.getString(4);
		// Keywords that are not listed give a right button with no image, which
		// setRightButtonImage can fill in later.
		if(mRFlag != null && mRFlag.length() != 0)
		{
			//布局相对父布局靠右
			RelativeLayout.LayoutParams rightlayoutparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rightlayoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			mRightButton = new ImageView(context);
			mRightButton.setBackgroundColor(0x00ffffff);
			if(mRFlag.compareTo("home") == 0)
			{
				mRightButton.setImageResource(R.drawable.wap_home);
			} else if(mRFlag.compareTo("share") == 0) {
				mRightButton.setImageResource(R.drawable.share); 
			} else if(mRFlag.compareTo("share2") == 0) {
				mRightButton.setImageResource(R.drawable.share_green); 
			} else if(mRFlag.compareTo("add") == 0) {
				mRightButton.setImageResource(R.drawable.add);
			} else if(mRFlag.compareTo("choose") == 0) {
				mRightButton.setImageResource(R.drawable.choose);
			} else if(mRFlag.compareTo("favorite") == 0) {
         		mRightButton.setImageResource(R.drawable.favorite);     		
			} else if(mRFlag.compareTo("favorite2") == 0) {
         		mRightButton.setImageResource(R.drawable.favourite_green);     		         		
			} 

			mRightButton.setId(RIGHTBUTTONID);
			
			// 子控件中定义非常重要,laoutparams有关的函数之类lagoutparams便有了下面的属性 || 相对父布局的位置
			mRightButton.setLayoutParams(rightlayoutparams);
			
			// The rule is added after setLayoutParams, but it goes onto the same params object, so
			// it still takes effect at layout.
			rightlayoutparams.addRule(RelativeLayout.CENTER_VERTICAL);
    		
			rightlayoutparams.rightMargin = 40;
			//把右边的button显示出来
			this.addView(mRightButton);
			
			mRFlag2 = a.getString(5);
			// The array is recycled here because index 5 is the last value read on this branch;
			// the else branch recycles it when no right button is created.
			a.recycle(); //回收掉TypedArray!!!!
			//非空
			if(mRFlag2 != null && mRFlag2.length() != 0)
			{
				RelativeLayout.LayoutParams rightlayoutparams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				//指定mRightButton2组件在组件mRightButton左边
				rightlayoutparams2.addRule(RelativeLayout.LEFT_OF,RIGHTBUTTONID);
				rightlayoutparams2.addRule(RelativeLayout.CENTER_VERTICAL);	

				rightlayoutparams2.rightMargin = 40;
				
				mRightButton2 = new ImageView(context);
				mRightButton2.setBackgroundColor(0x00ffffff);

				if(mRFlag2.compareTo("share") == 0)
				{
					mRightButton2.setImageResource(R.drawable.share);
				} else if(mRFlag2.compareTo("share2") == 0) {
					mRightButton2.setImageResource(R.drawable.share_green); 
				}
				mRightButton2.setId(RIGHTBUTTONID2);
				mRightButton2.setLayoutParams(rightlayoutparams2);

				this.addView(mRightButton2);
			}			
		} else {
			a.recycle();
		}
		
	}
    public void setLeftButtonVisible(int visible)
    {
    	if(mLeftButton != null)
    	{
      		mLeftButton.setVisibility(visible);
    	}
    }
    
    public void setLeftButton(final  ITopLeftButtonAction action)
    {
    	if(mLeftButton != null)
    	{
    		// Passing null removes any earlier click handler.
    		if(action == null)
    			mLeftButton.setOnClickListener(null);
    		else{
    			mLeftButton.setOnClickListener(new OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					action.doLeftAction();
    				}
    			});		   		
    		}
    	}
       	
    }
    
	public void setRightButton(final ITopRightButtonAction action)
	{
		if(mRightButton != null)
		{
			if(action == null)
				mRightButton.setOnClickListener(null);
			else{
				mRightButton.setOnClickListener(new OnClickListener() {
			
					@Override
					public void onClick(View v) {
						action.doRightAction();
					}
				});		   		
			}
		}
	}
	
	/**
	 * Uses the same ITopRightButtonAction type as the first right button and calls its
	 * doRightAction.
	 */
	public void setRightButton2(final ITopRightButtonAction action)
	{
		if(mRightButton2 != null)
		{
			if(action == null)
				mRightButton2.setOnClickListener(null);
			else{
				mRightButton2.setOnClickListener(new OnClickListener() {
			
					@Override
					public void onClick(View v) {
						action.doRightAction();
					}
				});		   		
			}
		}
	} 
	
	public void setTitle(String title){
		mTitle.setText(title);
	}
	
	/**
	 * Does nothing when the header was built without a right button; the same null check guards
	 * the other image and visibility setters below.
	 */
	public void setRightButtonImage(int imageResource)
	{
		if(mRightButton != null)
		{
			mRightButton.setImageResource(imageResource);
		}
	}
	public void setRightButton2Image(int imageResource)
	{
		if(mRightButton2 != null)
		{
			mRightButton2.setImageResource(imageResource);
		}
	}
	
	public void setRightButton1Visibility(int visibility)
	{
		if(mRightButton != null)
		{
			mRightButton.setVisibility(visibility);
		}
	}
	
	public void setRightButton2Visibility(int visibility)
	{
		if(mRightButton2 != null)
		{
			mRightButton2.setVisibility(visibility);
		}
	}
	
}
