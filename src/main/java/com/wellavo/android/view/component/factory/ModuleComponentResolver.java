/*
 * Builds the view for a template component from its module name. Four hard-coded names are tested
 * first, one by exact match and three by substring, and the first hit decides the class; any other
 * name is looked up in componentClassMap. types and values are forwarded unchanged to reflective
 * creation, and the method returns null instead of throwing.
 */
package com.wellavo.android.view.component.factory;

import com.wellavo.android.util.reflect.ReflectionHelper;
import com.wellavo.android.view.component.base.ViewComponent;

import java.util.HashMap;

public class ModuleComponentResolver {
	/**
	 * Exact module names to view classes, used only when none of the hard-coded checks in
	 * createComponent matches.
	 */
	static HashMap<String, String> componentClassMap = new HashMap<String, String>();
	
	static {
		componentClassMap.
		put("moduleuicomponent.module.magazine::WellavoHorSlideshowImageUIComponent", "com.wellavo.android.view.component.moudle.slide.HorizontalSlide");
		componentClassMap.
		put("moduleuicomponent.module.magazine::WellavoVerSlideshowImageUIComponent", "com.wellavo.android.view.component.moudle.slide.VerticleSlide");
		componentClassMap.
		put("moduleuicomponent.photo.multipleleaf::WellavoVerSliderImageUIComponent", "com.wellavo.android.view.component.moudle.WellavoViewFlipperVerticleInter");
		componentClassMap.
		put("moduleuicomponent.module.realEstate::WellavoVerImageSequenceFrameUIComponent", "com.wellavo.android.view.component.moudle.imageseq.Wellavo3DViewVerFlipper");
		componentClassMap.
		put("moduleuicomponent.module.realEstate::WellavoHorImageSequenceFrameUIComponent", "com.wellavo.android.view.component.moudle.imageseq.Wellavo3DViewHorFlipper");
		componentClassMap.
		put("moduleuicomponent.mousescroll::WellavoMouseHorScrollUIComponent", "com.wellavo.android.view.component.moudle.slide.HorizontalSlideClick");
		componentClassMap.
		put("moduleuicomponent.mousescroll::WellavoMouseVerScrollUIComponent", "com.wellavo.android.view.component.moudle.slide.VerticleSlideClick");
		componentClassMap.
		put("moduleuicomponent.drawer::WellavoVerBottomUIComponent" , "com.wellavo.android.view.component.moudle.WellavoVerBottomUIComponent");
		componentClassMap.
    	put("moduleuicomponent.drawer::WellavoHorRightUIComponent" , "com.wellavo.android.view.component.moudle.WellavoHorRightUIComponent");
	}
	
	
	public static ViewComponent createComponent(String templateName,Class[] types,Object[] values){
    	ViewComponent view = null; 
    	try {
    		
    		// Only this name needs an exact match; the later checks accept any name containing the
    		// text, so a name holding the vertical slider text is built by its branch here even
    		// though the map lists it too, with the same class.
    		if(templateName.equals("moduleuicomponent.photo.multipleleaf::WellavoHorSliderImageUIComponent")){
    			
    			view = (ViewComponent) ReflectionHelper.createInstance(
						"com.wellavo.android.view.component.moudle.WellavoViewFlipperInter",
						types, values);
    			
    		}else if(templateName.contains("Mouee360RotatingImageUIComponent")){
    			
    			view = (ViewComponent) ReflectionHelper.createInstance(
						"com.wellavo.android.view.component.moudle.Wellavo3DViewFlipper",
						types, values);
    			
    		}else if(templateName.contains("moduleuicomponent.photo.multipleleaf::WellavoVerSliderImageUIComponent")){
    			
    			view = (ViewComponent) ReflectionHelper.createInstance(
						"com.wellavo.android.view.component.moudle.WellavoViewFlipperVerticleInter",
						types, values);
    			
    		}else if(templateName.contains("moduleuicomponent.module.magazine::WellavoCarouselImageUIComponent")){
    			view = ( ViewComponent ) ReflectionHelper.createInstance(
    					"com.wellavo.android.view.component.moudle.WellavoCarouselImageUIComponent",
						types, values);
    		}
    		else{
				// An unregistered name makes get return null, which is passed on to createInstance
				// as the class name.
				view = (ViewComponent) ReflectionHelper.createInstance(
						componentClassMap.get(templateName),
						types, values);
			}
    		
		} catch (Exception e) {
			// A null templateName, a failed creation or a failed cast all end here: the trace is
			// printed and null is returned.
			e.printStackTrace();
		} 
    	return view;
    }
}
