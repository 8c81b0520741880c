package com.talbeza.android.led;

/**
 * Every method is an inert default that subclasses override as needed. Here write and isReady
 * report false.
 */
public abstract class BaseTransmitter {
	public BaseTransmitter(Owner owner){
	}

	public void setCallback(EventListener cb){
	}
	
	public Measurement getData(){
		return  null;
	}
	
	public void start(){
		
	}
	
	public void stop(){
		
	}
	
	public void release(){
	}

	public boolean write(byte[] data){
		return false;
	}
	
	public int getStatus(){
		return 0;
	}
	
	public boolean isEnabled(){
		return true;
	}
	
	public void removeCallback(EventListener cb){
		
	}
	
	public boolean isReady(){
		return false;
	}
}
