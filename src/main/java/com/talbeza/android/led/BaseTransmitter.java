package com.talbeza.android.led;

/**
 * Every method is an inert default that subclasses override as needed. Here processBytes and
 * hasNext report false.
 */
public abstract class BaseTransmitter {
	public BaseTransmitter(Owner owner){
	}

	public void addListener(EventListener cb){
	}
	
	public Measurement next(){
		return  null;
	}
	
	public void enable(){
		
	}
	
	public void disable(){
		
	}
	
	public void clear(){
	}

	public boolean processBytes(byte[] data){
		return false;
	}
	
	public int pendingCount(){
		return 0;
	}
	
	public boolean startBatch(){
		return true;
	}
	
	public void removeListener(EventListener cb){
		
	}
	
	public boolean hasNext(){
		return false;
	}
}
