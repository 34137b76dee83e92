package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

public final class Effects {

	// Effect 2 is a caught coin, a high note; effect 3 is a hit, a low one.
	public final void play(int n){
		try{
			// Every effect other than 2 plays the low note, for 120 ms at volume 80.
			Manager.playTone(n==2?84:48, 120, 80);
		}catch(MediaException e){
			// No sound on this device: the game goes on silent.
		}
	}
}
