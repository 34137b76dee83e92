/*
 * The player sprite at the bottom of the game screen. setup reads the canvas size and centres the
 * player above the banner. loadFrames scales its image from the screen width. handleKey,
 * handleKeyRelease and handlePointer set a movement state, which move applies at 5 px per call
 * while gameState is 0. Falling objects call checkCollision, which updates the score, saves a new
 * best and plays a sound.
 */
package unnamed;

import com.bigmonsterapps.primary.Midlet;
import com.bigmonsterapps.primary.Utils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Player {

	private GameEngine game;
	private int screenHeight;
	public int screenWidth;
	
	public int currentFrame=0;
	
	private int playerX;
	private int playerY;

	/**
	 * Holds a single sprite, so currentFrame stays 0.
	 */
	public Sprite frames[]=new Sprite[1];

	private final int leftState=0;
	private final int rightState=1;
	private final int stopState=4;
	private int state;

	public Player(GameEngine game) {
		this.game = game;

	}

	public  final void setup(){
		state=stopState;
		currentFrame=0;
		screenWidth=game.getWidth();
		screenHeight=game.getHeight();
		playerX=screenWidth/2;
		// playerY is the sprite's bottom edge; paintPlayer places the sprite's bottom-right corner
		// at (playerX, playerY).
		playerY=screenHeight - Midlet.company_Banner.getHeight();

	}
	public final void reset(){
		currentFrame=0;
		playerX=screenWidth/2;
		playerY=screenHeight - Midlet.company_Banner.getHeight();
	}

	public final void loadFrames(){
		try{
			for(int i=0;i<frames.length;i++){
				// Width 240 gives s = 68, a 45x68 image.
				int s=(int)(screenWidth/3.5);
				frames[i]=new Sprite(Utils.loadScaledImage("/game/player"+(i+1)+".png", (s*2)/3,s));
			}
		}catch(Exception e){}
	}

	protected final void paintPlayer(Graphics g){
		frames[currentFrame].setPosition(playerX - frames[currentFrame].getWidth(),playerY - frames[currentFrame].getHeight());
		frames[currentFrame].paint(g);
	}
	// raw key codes: -4 moves right, -3 moves left
	public final void handleKey(int keyCode) {
		switch (keyCode) {
		case -4:
			state=rightState;
		break;
		case -3:
			state=leftState;
		break;

		case -2:

		break;
		case -1:

		break;
		}	

	}
	public final void handleKeyRelease(int keyCode) {
		switch (keyCode) {
		case -4:
			state=stopState;
		break;
		case -3:
			state=stopState;
		break;

		case -2:

		break;
		case -1:

		break;
		}	

	}
	protected final void handlePointer(int x, int y) {
		// Taps above the banner steer by screen half; a tap at exactly width/2 or on the banner
		// leaves the state unchanged.
		if(x<screenWidth/2 && y<screenHeight-Midlet.company_Banner.getHeight())state=leftState;
		else if(x>screenWidth/2 && y<screenHeight-Midlet.company_Banner.getHeight())state=rightState;
	}
	protected final void stop() {
		state = stopState;
	}

	public final void move() {
		if(GameEngine.gameState==0){
			switch(state){
			case leftState:
				// The sprite sits left of playerX, so this limit keeps its left edge about half a
				// width from the screen edge.
				if(playerX>frames[currentFrame].getWidth()+frames[currentFrame].getWidth()/2)playerX-=5;
			break;
			case rightState:
				// Stops once playerX reaches one sprite width from the right edge.
				if(playerX<screenWidth-frames[currentFrame].getWidth())playerX+=5;
			break;
			}
		}
	}

	public final boolean checkCollision(Sprite s1,int colType) {
		// colType 2 is a hit that calls score.onHit, colType 1 adds 10 points and saves a new best
		// at once. Bounding boxes, not pixels: MicroEmulator 2.0.4's pixel-level test finds a
		// frame by rows, not columns, and throws on any coin frame past the first.
		if(frames[currentFrame].collidesWith(s1, false) && colType==2){
			game.score.onHit(screenWidth/16);
			game.effects.play(3);
			return true;
		}else if(frames[currentFrame].collidesWith(s1, false) && colType==1){
			game.score.points+=10;
			// The best score is stored under "bestscore" each time it rises, not only at game end.
			if(game.score.points>game.score.best){
				game.score.best=game.score.points;
				Utils.saveRecord("bestscore", ""+game.score.best);
			}
			game.effects.play(2);
			return true;
		}
		return false;
	}
	
}
