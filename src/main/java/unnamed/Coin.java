/*
 * A falling, animated coin. setRow loads a seven-frame strip and places the coin above the screen
 * inside its row's band. While gameState is 0, each update moves the coin down 5 px and advances
 * the animation. update respawns the coin once it passes 2*rowHeight or touches the player, and
 * the type 1 collision adds the score. rowHeight and screenWidth must be set before setRow, since
 * frame size and position come from them.
 */
package unnamed;

import com.bigmonsterapps.primary.Utils;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Coin{

	public int rowHeight;
	public int screenWidth;
	private int row;
	private int x;
	private int y;
	private int[] frameIndices={0,1,2,3,4,5,6};
	private Sprite sprite;
	
	GameEngine game;
	private Random r;

	public Coin(GameEngine game) {
		this.game = game;
		this.r=new Random();
	}

	public final void reset(){
		randomizePosition();
	}
	public final void setRow(int row){
		
		try{
			// The strip holds seven frames of screenWidth/7 each, e.g. 240 px gives a 238x34 image
			// cut into 34x34 frames.
			Image block=Utils.loadScaledImage("/game/coin.png", frameIndices.length*(screenWidth/7), screenWidth/7);
			sprite=new Sprite(block,block.getWidth()/frameIndices.length,block.getHeight());
			sprite.setFrameSequence(frameIndices);
		}catch(Exception e){}
		this.row=row;
		randomizePosition();
	}
	private void randomizePosition() {
		// x runs from one sprite width up to screenWidth minus two widths. y is negative, so
		// higher rows start farther up: rowHeight 100, row 2 and height 34 give y in (-300, -234].
		x=randomInRange(sprite.getWidth(),screenWidth-2*sprite.getWidth());
		y=-randomInRange(row*rowHeight+sprite.getHeight(),(row+1)*rowHeight);
	}
	private int randomInRange(int min,int max){
		// A Java remainder keeps the sign of nextInt(), so it is negated, which leaves the result
		// in [min, max).
		int diff=(r.nextInt()%(max-min));
		if(diff<0)diff=-diff;
		return min+diff;
	}

	protected final void paintCoin(Graphics g){
		sprite.setPosition(x,y);
		sprite.paint(g);
	}
	
	public final void update(){
		if(GameEngine.gameState==0){
			if(y<2*rowHeight)y+=5;
			else{
				randomizePosition();
			}
			sprite.nextFrame();
		}
		// Collision is tested even when gameState is not 0.
		if(game.player.checkCollision(sprite,1))
			randomizePosition();
	}
	public final void releaseSprite() {
		sprite=null;
	}
}
