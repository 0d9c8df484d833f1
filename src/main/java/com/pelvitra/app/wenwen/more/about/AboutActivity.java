/*
 * Shows the about screen. onCreate sets the layout and makes the Header's left button finish the
 * activity, while initComponents adds one styled TextView holding the introduction text to the
 * content_layout container. initListeners has nothing to do.
 */
package com.pelvitra.app.wenwen.more.about;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvitra.app.wenwen.BaseActivity;
import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.interfaces.ITopLeftButtonAction;
import com.pelvitra.app.wenwen.util.DL;
import com.pelvitra.app.wenwen.widget.Header;

public class AboutActivity extends BaseActivity  {
	/**
	 * Tag passed to DL.log to mark this class's log lines.
	 */
	private String TAG = "AboutActivity";
	
    @Override
    public void onCreate(Bundle savedInstanceState){
    	DL.log(TAG, "onCreate");
    	setContentView(R.layout.activity_about);
        super.onCreate(savedInstanceState);

        Header header = (Header) findViewById(R.id.frame_header);
        header.setLeftButton(new ITopLeftButtonAction(){

			@Override
			public void doLeftAction() {
				AboutActivity.this.finish();
			}});
    }

    @Override
	public void initComponents() {
		LinearLayout lly = (LinearLayout) findViewById(R.id.content_layout);
		// Full width, with height sized to fit the text.
		AbsListView.LayoutParams llp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		
		TextView textV = null;
		textV = new TextView(this);
		// The background and text colours come from color resources, so a theme change in
		// resources restyles this view without touching the code.
		textV.setBackgroundColor(getResources().getColor(R.color.light_grey));
		textV.setLayoutParams(llp);
		textV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textV.setTextColor(getResources().getColor(R.color.ww_title_background));
        // setTextSize with a plain number uses scaled pixels (sp), so 13 follows the user's
        // font-size setting.
        textV.setTextSize(13);
        // Left padding is margin_left, top and bottom are both margin_top and right is 0, all read
        // from dimen resources as pixel sizes.
        textV.setPadding(getResources().getDimensionPixelSize(R.dimen.margin_left), getResources().getDimensionPixelSize(R.dimen.margin_top), 
        		0, getResources().getDimensionPixelSize(R.dimen.margin_top));
        // Html.fromHtml collapses the source whitespace, so the long leading runs and newlines do
        // not show. The indent comes only from the &nbsp; entities, and paragraph breaks come from
        // the p tags.
        textV.setText(Html.fromHtml(
                        "<p>\n" +
                        "                                                                 \t&nbsp; &nbsp; &nbsp; 连锁大学堂（Chain-business Institute）是由示例科技有限公司于2015年创办的中国第一所线上连锁教育机构。致力于为中国百万连锁企业服务，连锁大学堂汇聚中国最优秀的连锁实战专家，结合他们多年沉淀的经验与知识，运用新媒体移动互联网技术，以视频、音频等形式呈现全面系统的连锁课程培训，满足连锁界企业家、高管、店长、从业者以及投身于连锁行业的创业者学习的需求。\n" +
                        "                                                                 </p>\n" +
                        "                                                                 <p>\n" +
                        "                                                                 \t&nbsp; &nbsp; &nbsp;&nbsp;此外，问问连锁大学堂注重实践与理论相结合的教学模式。“在线讲堂”打破传统的教学方式，针对连锁重难点，专家在线直播，评论点赞即时互动，更有学币相送，学币当钱用。“在线私董会”模拟在线私人聚会，专家分享管理经验，为连锁企业把脉问诊各个击破，打通企业任督二脉，解决企业难题。\n" +
                        "                                                                 </p>\n" +
                        "                                                                 <p>\n" +
                        "                                                                 \t&nbsp; &nbsp; &nbsp; 问问大学堂还拥有广阔的发展空间：完善的学分与考试机制保证学习效果，培训证书提高职场竞争力，还有机会申请成为专家。 \n" +
                        "                                                                 问问连锁大学堂立志打造中国连锁第一教育咨询移动互联网平台，构建新的连锁生态圈。实战、专注、专业是永恒不变的核心。问问连锁大学堂期待您的加入！\n" +
                        "                                                                 </p>"));
        // Added as the last child of content_layout, after anything the layout already holds.
        lly.addView(textV);
	}
    
    @Override
	public void initListeners() {
		
	}
}
