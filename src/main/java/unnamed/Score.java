package unnamed;

import com.bigmonsterapps.primary.Utils;

public final class Score {

	public int points;
	public int best;

	public Score() {
		// Player.checkCollision saves each new best under this record.
		String saved=Utils.readRecord("bestscore");
		// A record that is not a number throws here.
		if(saved!=null)best=Integer.parseInt(saved);
	}

	public final void onHit(int amount){
		// Points can go below zero. best is left as it is.
		points-=amount;
	}
}
