/*
 * Timer task that sends one keep-alive per run and catches every Exception, so a failed send does
 * not end the Timer's thread.
 */
package com.example.zerocloud.client;

import android.util.Log;

import java.util.TimerTask;

class KeepAliveTask extends TimerTask{
	final NetworkClient client;
	KeepAliveTask(NetworkClient client){
		this.client = client;
	}
	@Override
	public void run(){
		try {
			client.sendKeepAlive();
			Log.w("保活", "服务器 - " + client.host);
		} catch (Exception e) {
			e.printStackTrace();
		}
	 	
	    }
}
