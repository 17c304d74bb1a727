/*
 * Runnable that sends an empty message from AdScheduler.handler's pool to that same handler.
 */
package com.nd.diandong.ads;

class PostMessageTask implements Runnable {
		
	final AdScheduler owner;
		
	PostMessageTask(AdScheduler owner) {
		this.owner = owner;
	}
		
	@Override
	public void run() {
		AdScheduler.handler.sendMessage(AdScheduler.handler.obtainMessage());
	}
}
