/*
 * Reuses the whole tag picker of AddCircleTagActivity, only retitling it and giving the hot and
 * all section labels orange and gray backgrounds.
 */
package com.galrafen.beauty.controller.activity;

import com.galrafen.beauty.R;

/*
 * 选择了圈子分类种类 
 */
public class AddDetailCircleActivity extends AddCircleTagActivity{

	@Override
	protected void setViews(){
		super.setViews();

		tvTitle.setText("添加细节");

		// 热门待选区域
		tv_hotcircle.setBackgroundResource(R.drawable.rectangle_orange_corner3);
		// 全部待选区域
		tv_allcircle.setBackgroundResource(R.drawable.rectangle_gray_corner3);

	}

}
