/*
 * Turns a component description into a sized, loaded view. createComponent looks the model's class
 * name up in componentMap and returns null for an unregistered name. It then chooses the view
 * class in stages, and each of the first three can replace an earlier choice: a wipe animation may
 * pick a wipe view, a zoomable local image picks a zoom view, and a template defers to
 * ModuleComponentResolver. Only if nothing was chosen is the mapped class built by reflection.
 * Next it scales the spec's geometry to screen pixels, going through computeRotatedBounds when the
 * component is rotated. Finally it copies the spec's fields onto the view's data, calls load() and
 * hooks rootView up as action listener.
 */
package com.wellavo.android.view.component.factory;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.wellavo.android.attribute.model.AnimationItem;
import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.attribute.model.ComponentSpec;
import com.wellavo.android.attribute.model.ComponentModel;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.config.ScreenConfig;
import com.wellavo.android.util.reflect.ReflectionHelper;
import com.wellavo.android.view.component.Controllable;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ActionListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ComponentBuilder {

	/**
	 * Registry from source class names to the Android view classes built for them, filled once in
	 * the static block; several names may share one class, such as both rolling-text kinds with
	 * ScrollTextViewComponent.
	 */
	private static HashMap componentMap = new HashMap();
	
	public static final String LOCAL_VIDEO_KEY = "com.wellavo.flex.components.objects.wellavoVideo::WellavoLocalVideoComponent";

	static{
		componentMap.put("com.wellavo.flex.components.objects.wellavoImage::WellavoLocalImageComponent", "com.wellavo.android.view.component.ImageComponent");
		componentMap.put(LOCAL_VIDEO_KEY, "com.wellavo.android.view.component.WellavoVideoView");
		componentMap.put("com.wellavo.flex.components.objects.wellavoAudio::WellavoMp3Component", "com.wellavo.android.view.component.AudioComponent");
		componentMap.put("com.wellavo.flex.components.objects.html::WellavoHtmlComponent", "com.wellavo.android.view.component.WebComponent");
		componentMap.put("com.wellavo.flex.components.objects.wellavoImage::WellavoGIFComponent", "com.wellavo.android.view.component.ImageGifComponent");
		componentMap.put("com.wellavo.flex.components.objects.wellavoText.wellavoRollingText::WellavoRollingTextComponent", "com.wellavo.android.view.component.ScrollTextViewComponent");
		componentMap.put("com.wellavo.flex.components.objects.wellavoSwf::WellavoLocalPDFComponent", "com.wellavo.android.view.component.PDFDocumentViewComponent");
		// The template entry maps to itself: it only has to resolve to non-null so createComponent
		// gets past its null check, and the view itself then comes from ModuleComponentResolver.
		componentMap.put("com.wellavo.flex.components.objects.template::WellavoTemplateComponent", "com.wellavo.flex.components.objects.template::WellavoTemplateComponent");
		componentMap.put("com.wellavo.flex.components.objects.wellavoText.wellavoEnglishRollingText::WellavoEnglishRollingTextComponent", "com.wellavo.android.view.component.ScrollTextViewComponent");
		componentMap.put("com.wellavo.flex.components.objects.swf::WellavoSWFComponent", "com.wellavo.android.view.component.ImageGifComponent");
		componentMap.put("com.wellavo.flex.components.objects.html::WellavoHtml5Component", "com.wellavo.android.view.component.WebComponent");
		
	}
	
	/**
	 * 根据组件描述创建组件视图，组件类名需先注册到componentMap中
	 * @param spec 组件的描述数据
	 * @param rootView 组件所在的根视图
	 * @return 创建的组件，类名未注册时为null
	 */
	public static ViewComponent createComponent(ComponentSpec spec,View rootView){
		
		ViewComponent view = null;

		// Signature and arguments for every reflective creation below; values holds the spec.data
		// reference itself.
		Class[] types = {Context.class,ComponentData.class};
		Object[] values = {rootView.getContext(),spec.data};
		spec.getModel().setRotation(spec.getRotation());
		// Null for a name missing from componentMap, in which case nothing is built or logged and
		// null is returned.
		String clsName = resolveClassName(spec.getModel().getClassName());
		
		if(clsName!=null){
			try {
				
				// Finds the first wipe-in or wipe-out: other types are skipped, but a null type
				// ends the scan, as does the first wipe item even when its class has no wipe view.
				// E.g. an animation of another type followed by WIPEIN on a GIF builds
				// ImageWipeGifComponent, while a null-typed item followed by WIPEIN builds nothing
				// here.
				if (spec.getAnimations() != null && spec.getAnimations().size() > 0) {
					for (AnimationItem item : (ArrayList<AnimationItem>) spec.getAnimations()) {
						if (item.animationType != null) {
							if (item.animationType.equals("ANIMATION_WIPEIN") || item.animationType.equals("ANIMATION_WIPEOUT")) {
								// indexOf > 0 needs the name after position 0, which holds for the
								// registered keys since a package prefix comes first.
								if(spec.data.className.indexOf("WellavoGIFComponent") > 0){
										view = (ViewComponent) ReflectionHelper.createInstance(
												"com.wellavo.android.view.component.ImageWipeGifComponent",
												types, values);
										break;
								}else if(spec.data.className.indexOf("WellavoSWFComponent") > 0){
									
									view = (ViewComponent) ReflectionHelper.createInstance(
											"com.wellavo.android.view.component.ImageWipeGifComponent",
											types, values);
									break;
							    }else if(spec.data.className.indexOf("WellavoLocalImageComponent") > 0){
									// only a picture wipes; other components keep their own view
									view = (ViewComponent) ReflectionHelper.createInstance(
											"com.wellavo.android.view.component.ImageWipeComponent",
											types, values);
									break;
								}
								
							}else{
								continue;
							}
						}
						break;
					}
				}
				
				// A zoomable local image gets a zoom view even when a wipe view was just built;
				// the wipe instance is discarded.
				if(spec.getModel().zoomable)
				{	
					if(spec.getModel().getClassName().indexOf("WellavoLocalImageComponent") > 0){
						view = (ViewComponent) ReflectionHelper.createInstance(
								"com.wellavo.android.view.component.ImageZoomComponent",
								types, values);
				    }
				}
				
			  // Templates are built by ModuleComponentResolver from the module id, replacing any
			  // view chosen above.
			  if(spec.getModel().getClassName().indexOf("WellavoTemplateComponent")>0){//模板组件
				  view =  ModuleComponentResolver.createComponent(((ComponentModel)spec.data).getModuleId(), types, values);
			  }

			   if(view == null)
				{
					// parent goes on spec.data before construction because spec.data is the
					// constructor argument in values.
					spec.data.parent = spec.sourceModel;
					view = (ViewComponent) ReflectionHelper.createInstance(
							resolveClassName(spec.getModel().getClassName().trim()),
							types, values);
				}

				int width = 0;
				int height = 0;
				int x = 0;
				int y = 0;
				// left and top give the position while right and bottom are used as width and
				// height, all in unscaled units; a rotation of exactly 0 skips
				// computeRotatedBounds.
				if(spec.getRotation() != 0.0f)
				{
					view.getData().width = spec.getRight();
					view.getData().height = spec.getBottom();
					float[] tmpRotateModel = computeRotatedBounds(spec.getLeft(), spec.getTop(), spec.getRight(),spec.getBottom(), spec.getRotation(),view.getData());
					// fitToScreen scales each axis separately. Otherwise one uniform factor keeps
					// the aspect ratio.
					if (AppConfig.fitToScreen) {
						// E.g. a box (100, 50, 200, 80) with scaleX 1.5 and scaleY 2 becomes x
						// 150, y 100, width 300, height 160; the int casts truncate toward zero.
						x = (int) (tmpRotateModel[0] * ScreenConfig.scaleX);
						y = (int) (tmpRotateModel[1] * ScreenConfig.scaleY);
						width = (int) (tmpRotateModel[2] * ScreenConfig.scaleX);
						height = (int) (tmpRotateModel[3] * ScreenConfig.scaleY);
					} else {
						x = (int) (tmpRotateModel[0] * ScreenConfig.scale);
						y = (int) (tmpRotateModel[1] * ScreenConfig.scale);
						width = (int) (tmpRotateModel[2] * ScreenConfig.scale);
						height = (int) (tmpRotateModel[3] * ScreenConfig.scale);
					}
				}
				else
				{
					if (AppConfig.fitToScreen) {
						 x = (int) (spec.getLeft() * ScreenConfig.scaleX);
						 y = (int) (spec.getTop() * ScreenConfig.scaleY);
						 width = (int) (spec.getRight() * ScreenConfig.scaleX);
						 height = (int) (spec.getBottom() * ScreenConfig.scaleY);
					} else {
						 // One factor for both axes: scale 0.5 turns (100, 50, 200, 80) into (50,
						 // 25, 100, 40).
						 x = (int) (spec.getLeft() * ScreenConfig.scale);
						 y = (int) (spec.getTop() * ScreenConfig.scale);
						if(ScreenConfig.isScaled){
							 width = (int) (spec.getRight() * ScreenConfig.scale);
							 height = (int) (spec.getBottom() * ScreenConfig.scale);
						}else{
							 width = (int) (spec.getRight() * ScreenConfig.scale);
							 height = (int) (spec.getBottom() * ScreenConfig.scale);
						}

					}
				}
	
				// Only the size goes into these base LayoutParams; the position is carried in
				// data.x and data.y.
				ViewGroup.LayoutParams params = 
						new ViewGroup.LayoutParams(width, height);
				((View)view).setLayoutParams(params);
				
				view.setListener(spec.listener);
				view.getData().setAnimations(spec.getAnimations());
				view.getData().zOrder = spec.zOrder;
				view.getData().visibility = spec.getVisibility();
				view.getData().loop = spec.loop;
				// x and y are in screen pixels. For a rotated component they are the bounding
				// box origin.
				view.getData().x = x;
				view.getData().y = y;
				view.getData().repeatCount = spec.repeatCount;
				view.getData().parent = spec.sourceModel;
				view.getData().setExtra(spec.getExtra());
				view.getData().delay = spec.delay;
				// load() runs last, after every data field above is set.
				view.load();
				
				// A Controllable view needs rootView to implement ActionListener; if it doesn't,
				// the ClassCastException is logged below and the already loaded view is still
				// returned.
				if(view instanceof Controllable){
					((Controllable)view).setActionListener((ActionListener)rootView);
				}
				
			} catch (Exception e) {
				// Any failure in creation, geometry or loading is logged, and whatever view was
				// assigned so far, possibly null, is returned.
				Log.e("wellavo", "加载组件出错",e);
			}
		}else {
			return view;
		}
		return view;
	}
	
	public static String resolveClassName(String realName){
		return (String)componentMap.get(realName);
	}
	
	
	/**
	 * 计算旋转后组件的外接矩形(x, y, 宽, 高)，并把四个顶点存入data.points；不支持的角度返回null
	 */
private static float[] computeRotatedBounds(float x, float y, float width, float height,float rotation,ComponentData data) {
		
		// Rotation is in degrees about the corner (x, y), positive clockwise on screen because y
		// points down. Supported angles lie from -180 to 180. Any other angle returns null
		// and leaves data.points unchanged.
		float[] rotateFrame = new float[4];
		 // points starts with the fixed corner (x, y); each supported branch appends the other
		 // three corners.
		 ArrayList<Point> points = new ArrayList<Point>() ;
		 
		Point point1 = new Point((int)x,(int)y);
		points.add(point1);
		// Counter-clockwise up to 90 degrees, the top-right corner rises by width·sin, so the box
		// top is y - rw. E.g. (10, 20) sized 100 by 40 at -30 gives box (10, -30, 106, 84) and
		// corners (96,-30), (116,4), (30,54) after (10,20): top-right, bottom-right, bottom-left.
		if (rotation >= -90f && rotation < 0) {
			
			float rw = (float)(width * Math.sin(Math.abs(rotation) * Math.PI
					/ 180));
			float rh = (float)(width * Math.cos(Math.abs(rotation) * Math.PI
					/ 180));
			float newY = y - rw;
			float wm = (float)(height * Math.sin(Math.abs(rotation) * Math.PI
					/ 180));
			float hm = (float)(height * Math.cos(Math.abs(rotation) * Math.PI
					/ 180));
			float nh = hm + rw;
			rotateFrame[0] = x;
			rotateFrame[1] = newY;
			rotateFrame[2] = (int)(rh + wm);
			rotateFrame[3] = (int)nh;
			
			Point point2 = new Point((int)(rotateFrame[0] + rh),(int)rotateFrame[1]);
			Point point3 = new Point((int)(rotateFrame[0] + rotateFrame[2]),(int)(rotateFrame[1] + hm));
			Point point4 = new Point((int)(rotateFrame[0] + wm),(int)(rotateFrame[1] + nh));
			
			points.add(point2);
			points.add(point3);
			points.add(point4);
			
			data.points = points;

		}else if(rotation < -90f && rotation > -180f){
			
			// Folds the angle relative to 180, so -120 becomes 60; the same rectangle then gives
			// box (-40, about -86.6, 84, 106).
			rotation = 180f + rotation;
			float rw = (float)(width * Math.cos(Math.abs(rotation) * Math.PI
					/ 180));
			float rh = (float)(height * Math.cos(Math.abs(rotation) * Math.PI
					/ 180));
			float newY = y - rh;
			float wm = (float)(width * Math.sin(Math.abs(rotation) * Math.PI
					/ 180));
			float hm = (float)(height * Math.sin(Math.abs(rotation) * Math.PI
					/ 180));
			float nh = rh + wm;
			// The box spans the rotated width to the left and both heights upwards.
			rotateFrame[0] = x - rw;
			rotateFrame[1] = y - wm - rh;
			rotateFrame[2] = (int)(rw + hm);
			rotateFrame[3] = (int)nh;
			
			Point point2 = new Point((int)(x + hm),(int)(newY));
			Point point3 = new Point((int)(x + rotateFrame[2]),(int)(newY + rw));
			Point point4 = new Point((int)(x+rw),(int)(newY + nh));
			
			points.add(point2);
			points.add(point3);
			points.add(point4);

			data.points = points;

		}
		
		else if(rotation == 180f || rotation == -180f){//180
			// A half turn puts the rectangle up and left of the corner: (10, 20) sized 100 by 40
			// gives box (-90, -20, 100, 40).
			rotateFrame[0] = x - width;
			rotateFrame[1] = y - height;
			rotateFrame[2] = width;
			rotateFrame[3] = height;
			
			Point point2 = new Point((int)(x - width),(int)y);
			Point point3 = new Point((int)rotateFrame[0],(int)rotateFrame[1]);
			Point point4 = new Point((int)(rotateFrame[0]+width),(int)rotateFrame[1]);
			
			points.add(point2);
			points.add(point3);
			points.add(point4);
			
			data.points = points;

		}else if (rotation > 0 && rotation < 90) {
			float rw = (float)(width * Math.sin(Math.abs(rotation) * Math.PI
					/ 180));
			float rh = (float)(width * Math.cos(Math.abs(rotation) * Math.PI
					/ 180));
			float wm = (float)(height * Math.sin(Math.abs(rotation) * Math.PI
					/ 180));
			float hm = (float)(height * Math.cos(Math.abs(rotation) * Math.PI
					/ 180));
			float newX = x - wm;
			rotateFrame[0] = newX;
			rotateFrame[1] = y;
			float nw = rh + wm;
			float nh = rw + hm;
			rotateFrame[2] = (int)nw;
			rotateFrame[3] = (int)nh;
			
			Point point2 = new Point((int)(wm + newX + rh),(int)(y + rw));
			Point point3 = new Point((int)(newX + rh),(int)(y + rw + hm));
			Point point4 = new Point((int)(newX),(int)(y + hm));
			
			points.add(point2);
			points.add(point3);
			points.add(point4);
			
			data.points = points;

		} else if (rotation == 90) {
			// A quarter turn swaps the sides and shifts the box left by the height: (10, 20) sized
			// 100 by 40 gives (-30, 20, 40, 100).
			float newX = x - height;
			rotateFrame[0] = newX;
			rotateFrame[1] = y;
			rotateFrame[2] = (int)height;
			rotateFrame[3] = (int)width;
			
			
			Point point2 = new Point((int)(newX + height),(int)(y + width));
			Point point3 = new Point((int)(newX),(int)(y + width));
			Point point4 = new Point((int)(newX),(int)y);
			
			points.add(point2);
			points.add(point3);
			points.add(point4);
			
			data.points = points;

		}else if(rotation > 90f && rotation < 180f){
			// Measures the angle back from 180, so 120 becomes 60; the same rectangle then gives a
			// box about (-74.6, 0, 84, 106).
			rotation = 180f - rotation;
			float wm = (float)(width * Math.sin(Math.abs(rotation) * Math.PI
					/ 180));
			float hm = (float)(width * Math.cos(Math.abs(rotation) * Math.PI
					/ 180));
			float rw = (float)(height * Math.sin(Math.abs(rotation) * Math.PI
					/ 180));
			float rh = (float)(height * Math.cos(Math.abs(rotation) * Math.PI
					/ 180));
			float newX = x - hm - rw;
			float newY = y - rh;
			float nh = rh + wm;
			rotateFrame[0] = newX;
			rotateFrame[1] = newY;
			rotateFrame[2] = (int)(hm + rw);
			rotateFrame[3] = (int)nh;
			
			Point point2 = new Point((int)(newX+rw),(int)(newY+nh));
			Point point3 = new Point((int)(newX),(int)(newY+wm));
			Point point4 = new Point((int)(newX+hm),(int)(newY));
			
			points.add(point2);
			points.add(point3);
			points.add(point4);
			
			data.points = points;

		} else {
			rotateFrame = null;
		}
		return rotateFrame;
	}
}
