/*
 * Single shared holder of an x,y pair. AdView writes each ad's coordinates into it and exposes it
 * to the ad page as the JavaScript interface es; getLocationString formats the pair as x,y, e.g.
 * 10,20.
 */
package com.nd.diandong;

public class ScreenPoint {

	private static final ScreenPoint INSTANCE=new ScreenPoint();
	
	int x,y;
		
	public static ScreenPoint getInstance(){
		return INSTANCE;
	}
	
	public void setX(int x){
		this.x=x;
	}
	
	public String  getLocationString(){
		return new StringBuilder().append(INSTANCE.x).append(",").append(INSTANCE.y).toString();
	}
	

	public void setY(int y) {
		this.y = y;
	}
	
	public int getX(){
		return this.x;
	}
	
	public int getY(){
		return this.y;
	}

}
