/*
 * Bundles a bitmap with an id and a time; only the bitmap and the time have getters.
 */
package com.example.zerocloud.media;

import android.graphics.Bitmap;

public class Thumbnail {
	private Bitmap bitmap;
	private long id;
	private long time;
	
	public Thumbnail(long id,Bitmap bitmap,long time){
		this.time=time;
		this.id=id;
		this.bitmap=bitmap;
	}
	
	public Bitmap getBitmap(){
		return bitmap;
	}
	
	public long getTime(){
		return time;
	}
}
