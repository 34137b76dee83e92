/*
 * Runs the coin-catching round on a full-screen canvas. start readies the player, builds fresh
 * coins one per row, zeroes the points and shows itself; a Timer then moves the player, updates
 * each coin and repaints every frameDelay ms. Keys and taps go to the player. Fire flips the
 * static gameState, which Midlet.pauseApp also sets, and the left soft key ends the round.
 */
package unnamed;

import com.bigmonsterapps.primary.Midlet;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class GameEngine extends Canvas {

	// 0 playing, 1 paused.
	public static int gameState=0;

	/**
	 * 50 ms between frames, 20 a second; paint passes 1000/50 = 20 as the fps.
	 */
	private int frameDelay=50;
	private int coinCount=3;

	Player player;
	Score score;
	Effects effects;
	private Coin[] coins;
	private Midlet midlet;
	private Timer timer;

	public GameEngine(Midlet midlet) {
		this.setFullScreenMode(true);
		this.midlet=midlet;
		player=new Player(this);
		score=new Score();
		effects=new Effects();
	}

	public final void start(){
		// frames[0] is null only before the first round, so frames load once and later rounds just
		// reset.
		if(player.frames[0]==null){
			player.setup();
			player.loadFrames();
		}else player.reset();
		coins=new Coin[coinCount];
		for(int i=0;i<coins.length;i++){
			coins[i]=new Coin(this);
			coins[i].screenWidth=getWidth();
			// A coin falls to 2*rowHeight, the bottom edge, before it respawns.
			coins[i].rowHeight=getHeight()/2;
			coins[i].setRow(i);
		}
		score.points=0;
		gameState=0;
		Display.getDisplay(midlet).setCurrent(this);
		// A new Timer each round, since the one cancelled on leaving cannot be scheduled again.
		timer=new Timer();
		timer.schedule(new TimerTask(){
			public void run(){
				player.move();
				for(int i=0;i<coins.length;i++)coins[i].update();
				repaint();
			}
		},frameDelay,frameDelay);
	}

	protected final void paint(Graphics g) {
		g.setColor(0, 0, 64);
		g.fillRect(0, 0, getWidth(), getHeight());
		for(int i=0;i<coins.length;i++)coins[i].paintCoin(g);
		player.paintPlayer(g);
		g.setColor(255, 255, 255);
		g.drawString("Points "+score.points, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawString("Best "+score.best, getWidth(), 0, Graphics.TOP | Graphics.RIGHT);
		// The strip's top sits one banner height above the bottom, e.g. 220 - 22 = 198.
		midlet.paintAdBanner(g, getWidth()/2, getHeight()-Midlet.company_Banner.getHeight(), false, 1000/frameDelay);
	}

	protected final void keyPressed(int keyCode) {
		player.handleKey(keyCode);
	}

	protected final void keyReleased(int keyCode) {
		player.handleKeyRelease(keyCode);
		// Fire pauses and resumes; the left soft key goes back to the menu.
		if(keyCode==-5)gameState=1-gameState;
		else if(keyCode==-6){
			// Frames stop before the menu shows, so nothing moves behind it.
			timer.cancel();
			for(int i=0;i<coins.length;i++)coins[i].releaseSprite();
			midlet.callToProcessing(1);
		}
	}

	protected final void pointerPressed(int x, int y) {
		player.handlePointer(x, y);
	}

	protected final void pointerReleased(int x, int y) {
		player.stop();
	}
}
