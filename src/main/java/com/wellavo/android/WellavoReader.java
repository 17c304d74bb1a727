/*
 * Opens a book stored elsewhere by writing defaults into the static ScreenConfig and AppConfig
 * fields and then starting BeginActivity, which reads them. BeginActivity recomputes orientation
 * and the requested and screen sizes from the book and the display, so those values set here are
 * replaced. Sample size and flip mode survive only when the book's page 1 size or flip type is
 * unusable.
 */
package com.wellavo.android;

import android.content.Context;
import android.content.Intent;

import com.wellavo.android.common.AppConfig;
import com.wellavo.android.config.ScreenConfig;

/**
 * 电子书阅读器对外封装接口<br>
 * 用于在程序中直接调用阅读指定位置的电子书配置
 */
public class WellavoReader extends WellavoActivity
{
	/**
	 * 打开指定位置的电子书配置
	 * @param context 上下文环境
	 * @param path 指定电子书配置所在路径
	 */
	public static void show( Context context, String path )
	{
		AppConfig.loadFromFile = true;
		ScreenConfig.bookPath = path;
		
		ScreenConfig.externalBook = true;
		ScreenConfig.landscape = true; //横屏
		ScreenConfig.showToolbar = false; //不显示基本工具条
		ScreenConfig.showPageNumber = true; //显示页码
		ScreenConfig.landscape = true; //横屏
		ScreenConfig.dualPage = false; //单屏模式
		ScreenConfig.horVerMode = false; //非横竖屏双向模式
		ScreenConfig.requestedWidth = 480; 
		ScreenConfig.requestedHeight = 800;
		ScreenConfig.sampleWidth = 320;
		ScreenConfig.sampleHeight = 280;
		ScreenConfig.scale = 1.0f; //缩放大小比为1:1
		ScreenConfig.scaleStep = 1.0f;
		ScreenConfig.scaleMax = 1.0f;
		ScreenConfig.flipMode = 1; //翻页方式为slide翻页
		ScreenConfig.startPage = 0; //从第1页开始浏览
		ScreenConfig.screenWidth = 480;
		ScreenConfig.screenHeight = 800;
		
		AppConfig.readerMode = true;
		
		context.startActivity( new Intent( context, BeginActivity.class ) );
	}
}
