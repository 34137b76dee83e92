package com.bigmonsterapps.primary;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class Utils {

	private Utils() {
	}

	public static Image loadScaledImage(String path, int width, int height) throws IOException {
		Image source=Image.createImage(path);
		int sourceWidth=source.getWidth();
		int sourceHeight=source.getHeight();
		int[] sourcePixels=new int[sourceWidth*sourceHeight];
		source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
		// Nearest neighbour: each target pixel takes the source pixel its position maps onto.
		int[] pixels=new int[width*height];
		for(int y=0;y<height;y++){
			for(int x=0;x<width;x++){
				// The multiply comes before the divide. Scaling 2 source columns to 4 maps x=0..3
				// to 0,0,1,1.
				pixels[y*width+x]=sourcePixels[(y*sourceHeight/height)*sourceWidth+x*sourceWidth/width];
			}
		}
		// true keeps each pixel's alpha.
		return Image.createRGBImage(pixels, width, height, true);
	}

	// The record store name holds one record, value, in place of what it held.
	public static void saveRecord(String name, String value) {
		try{
			RecordStore store=RecordStore.openRecordStore(name, true);
			byte[] data=value.getBytes();
			// A new store gives its first record id 1, so later saves overwrite that record.
			if(store.getNumRecords()==0)store.addRecord(data, 0, data.length);
			else store.setRecord(1, data, 0, data.length);
			store.closeRecordStore();
		}catch(RecordStoreException e){}
	}

	// The value saveRecord stored under name, or null if there is none yet.
	public static String readRecord(String name) {
		try{
			// With no store yet, this throws a RecordStoreException, which gives null.
			RecordStore store=RecordStore.openRecordStore(name, false);
			String value=null;
			if(store.getNumRecords()>0)value=new String(store.getRecord(1));
			store.closeRecordStore();
			return value;
		}catch(RecordStoreException e){
			return null;
		}
	}
}
