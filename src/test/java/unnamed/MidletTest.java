/*
 * Launches the real Midlet in MicroEmulator once per test, waits for its menu, then calls key,
 * pointer and tick handlers directly and checks the result by painting a canvas into an off-screen
 * image and reading pixel colours. user.home points to one temporary folder for the whole class,
 * so records saved in one test are read by the next start.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bigmonsterapps.primary.Midlet;
import com.bigmonsterapps.primary.Utils;

import java.nio.file.Files;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

// The real Midlet in MicroEmulator's headless mode, on its default 176x220 canvas; the banner
// strip is 22 px high, from y=198.
public class MidletTest {

	/**
	 * Colours the drawing code is expected to produce; RED is the frame paintAdBanner draws round
	 * a selected banner.
	 */
	private static final int BANNER = 0xA0A0A0, PLAYER = 0x0080FF, COIN = 0xFFFF00, RED = 0xFF0000;
	/**
	 * Written by the emulator's message thread, read by the test thread while it polls.
	 */
	private static volatile String openedUrl;
	private static Midlet midlet;

	@BeforeClass
	public static void home() throws Exception {
		// Record stores are files under user.home, kept from one start to the next.
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		// platformRequest shows up as an emulator message; the text after "URL: " is kept as the
		// opened link.
		Message.addListener((level, title, text, e) -> {
			if(text.contains("URL: "))openedUrl=text.substring(text.indexOf("URL: ")+5);
		});
	}

	@Before
	public void start() throws Exception {
		Headless.main(new String[]{"--usesystemclassloader", "--rms", "file", "com.bigmonsterapps.primary.Midlet", "--propertiesjad", "unnamed.jad"});
		// Kept so the wait below does not accept the instance from the previous test.
		Midlet previous=midlet;
		// MicroEmulator's launcher may still be current for a moment.
		waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Midlet && MIDletBridge.getCurrentMIDlet()!=previous);
		midlet=(Midlet)MIDletBridge.getCurrentMIDlet();
		waitFor(() -> current()==midlet.canvas_Menu);
	}

	@After
	public void stop() {
		// A game left running would go on saving its best while the next start reads it.
		if(midlet.canvas_Game.isShown())midlet.canvas_Game.keyReleased(-6);
		midlet.destroyApp(true);
	}

	private Object current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Up to 400 polls of 50 ms, 20 s in all, then one last check fails the test if the
		// condition still does not hold.
		for(int i=0;i<400 && !condition.getAsBoolean();i++)Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}

	private static Image paint(Canvas canvas) {
		Image image=Image.createImage(176, 220);
		// paint is protected; this test shares the canvases' package, so it can call it.
		if(canvas instanceof MenuCanvas)((MenuCanvas)canvas).paint(image.getGraphics());
		else ((GameEngine)canvas).paint(image.getGraphics());
		return image;
	}

	private static int rgb(Image image, int x, int y) {
		int[] pixel=new int[1];
		image.getRGB(pixel, 0, 1, x, y, 1, 1);
		// Drops the alpha byte so colours compare as plain RGB.
		return pixel[0]&0xFFFFFF;
	}

	// The player's columns on its bottom row: {left, right}.
	private int[] playerSpan() {
		Image image=paint(midlet.canvas_Game);
		int left=-1, right=-1;
		// Row 196 lies just above the strip at 198; the first and last PLAYER columns give the
		// span.
		for(int x=0;x<176;x++)if(rgb(image, x, 196)==PLAYER){if(left<0)left=x;right=x;}
		return new int[]{left, right};
	}

	private GameEngine play() throws InterruptedException {
		// Fire on the menu's starting item starts the game.
		midlet.canvas_Menu.keyReleased(-5);
		waitFor(() -> current()==midlet.canvas_Game);
		return midlet.canvas_Game;
	}

	@Test
	public void menuShowsTitleIconsAndBanner() throws Exception {
		waitFor(() -> rgb(paint(midlet.canvas_Menu), 88, 60)==0xFFC800);
		Image menu=paint(midlet.canvas_Menu);
		assertEquals(0x00C800, rgb(menu, 172, 143));
		assertEquals(0xC800C8, rgb(menu, 3, 105));
		assertEquals(0xFF8000, rgb(menu, 3, 140));
		assertEquals(0xC80000, rgb(menu, 3, 175));
		assertEquals(BANNER, rgb(menu, 3, 210));
	}

	@Test
	public void keysWrapSelectionAndFireOnTheBannerOpensTheAd() throws Exception {
		MenuCanvas menu=midlet.canvas_Menu;
		// Up from the starting item wraps to the banner, whose frame's left edge is x = 0 (176
		// wide, centred on 88).
		menu.keyReleased(-1);
		assertEquals(RED, rgb(paint(menu), 0, 210));
		menu.keyReleased(-2);
		assertEquals(BANNER, rgb(paint(menu), 0, 210));
		// Four more downs from the start land on the banner again, so the menu cycles through five
		// stops.
		for(int i=0;i<4;i++)menu.keyReleased(-2);
		assertEquals(RED, rgb(paint(menu), 0, 210));
		openedUrl=null;
		menu.keyReleased(-5);
		// Fire on the banner goes through AdAction; the captured URL must be the current ad's
		// link.
		waitFor(() -> midlet.adSmall.getLink().equals(openedUrl));
	}

	@Test
	public void tapOnDevOpensCreditsFromTheDescriptorAndTapCloses() {
		MenuCanvas menu=midlet.canvas_Menu;
		// The tap at (5, 105) hits the icon checked at (3, 105); the credits turn (60, 150) black.
		menu.pointerReleased(5, 105);
		assertEquals("unnamed", midlet.getAppProperty("MIDlet-Name"));
		assertEquals("Games graphics and media", midlet.getAppProperty("MIDlet-Vendor"));
		assertEquals("1.0.0", midlet.getAppProperty("MIDlet-Version"));
		assertEquals(0, rgb(paint(menu), 60, 150));
		// Any tap closes the credits and the menu colour comes back.
		menu.pointerReleased(100, 20);
		assertEquals(0x000080, rgb(paint(menu), 60, 150));
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		// Three downs from the start reach the exit item.
		for(int i=0;i<3;i++)midlet.canvas_Menu.keyReleased(-2);
		midlet.canvas_Menu.keyReleased(-5);
		waitFor(() -> MIDletBridge.getCurrentMIDlet()!=midlet);
	}

	@Test
	public void adMovesOnAfterAboutFifteenSecondsOfFrames() {
		String ad=midlet.adSmall.getText();
		// 301 ticks at 20 frames a second is just over 15 s.
		for(int i=0;i<301;i++)midlet.canvas_Menu.tickAd();
		assertNotEquals(ad, midlet.adSmall.getText());
	}

	@Test
	public void moretagShowsTheBillboardThenTheMenu() throws Exception {
		// Two downs reach the billboard item.
		for(int i=0;i<2;i++)midlet.canvas_Menu.keyReleased(-2);
		midlet.canvas_Menu.keyReleased(-5);
		waitFor(() -> current() instanceof Alert);
		Alert billboard=(Alert)current();
		assertEquals(midlet.adSmall.getText(), billboard.getString());
		// Dismissing through the emulator's display should bring back canvas_Menu, the next
		// displayable InAppBillboard set.
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(Alert.DISMISS_COMMAND, billboard);
		waitFor(() -> current()==midlet.canvas_Menu);
		// The selection survives the billboard: two more downs from item 2 reach the banner at
		// item 4.
		for(int i=0;i<2;i++)midlet.canvas_Menu.keyReleased(-2);
		assertEquals(RED, rgb(paint(midlet.canvas_Menu), 0, 210));
	}

	@Test
	public void playShowsPlayerOnTheBannerAndFallingCoins() throws Exception {
		GameEngine game=play();
		assertEquals(PLAYER, rgb(paint(game), 70, 197));
		waitFor(() -> {
			Image image=paint(game);
			// Columns 30 and 120, every fourth row above the strip.
			for(int y=0;y<198;y+=4)if(rgb(image, 30, y)==COIN || rgb(image, 120, y)==COIN)return true;
			return false;
		});
	}

	@Test
	public void keysAndTapsMoveThePlayerAndItStopsAtTheEdges() throws Exception {
		GameEngine game=play();
		game.keyPressed(-4);
		Thread.sleep(1500);
		// Holding right stops with the player's right edge at column 142.
		assertEquals(142, playerSpan()[1]);
		game.keyReleased(-4);
		// A tap on the left side moves left until pointerReleased stops it.
		game.pointerPressed(10, 100);
		Thread.sleep(300);
		game.pointerReleased(10, 100);
		int[] stopped=playerSpan();
		assertTrue(stopped[1]<142);
		Thread.sleep(300);
		assertEquals(stopped[1], playerSpan()[1]);
		game.keyPressed(-3);
		Thread.sleep(2000);
		assertEquals(15, playerSpan()[0]);
	}

	@Test
	public void caughtCoinScoresAndTheBestShowsOnTheNextStart() throws Exception {
		GameEngine game=play();
		waitFor(() -> game.score.points>0);
		// Back to the menu first: the frames stop saving before the test reads.
		game.keyReleased(-6);
		Thread.sleep(100);
		int best=game.score.best;
		// Coins add 10 each, so the points stay a multiple of ten.
		assertTrue(best>=game.score.points && game.score.points%10==0);
		assertEquals(""+best, Utils.readRecord("bestscore"));
		// A fresh launch builds a new Score, which reads the best back from the record store.
		stop();
		start();
		assertEquals(best, midlet.canvas_Game.score.best);
	}

	@Test
	public void saveRecordReplacesTheValue() {
		Utils.saveRecord("replaced", "5");
		// The second save overwrites record 1 rather than adding a record.
		Utils.saveRecord("replaced", "30");
		assertEquals("30", Utils.readRecord("replaced"));
	}

	@Test
	public void fireAndPauseAppPauseTheGame() throws Exception {
		GameEngine game=play();
		// Paused: the right key held for 400 ms must change nothing above the strip.
		game.keyReleased(-5);
		game.keyPressed(-4);
		Thread.sleep(100);
		Image before=paint(game);
		Thread.sleep(300);
		Image after=paint(game);
		for(int y=0;y<198;y++)for(int x=0;x<176;x++)assertEquals(rgb(before, x, y), rgb(after, x, y));
		game.keyReleased(-5);
		Thread.sleep(300);
		assertTrue(playerSpan()[1]>87);
		MIDletBridge.getMIDletAccess(midlet).pauseApp();
		assertEquals(1, GameEngine.gameState);
		// startApp after a pause returns early, keeping the same GameEngine.
		MIDletBridge.getMIDletAccess(midlet).startApp();
		assertSame(game, midlet.canvas_Game);
	}

	@Test
	public void leftSoftKeyGoesBackToTheMenuAndPlayStartsAgain() throws Exception {
		GameEngine game=play();
		game.keyReleased(-6);
		waitFor(() -> current()==midlet.canvas_Menu);
		assertEquals(0x00C800, rgb(paint(midlet.canvas_Menu), 172, 143));
		game.score.points=40;
		// A second round reuses the canvas and sets points back to 0.
		assertSame(game, play());
		assertEquals(0, game.score.points);
		assertEquals(PLAYER, rgb(paint(game), 70, 197));
	}

	@Test
	public void hitTakesASixteenthOfTheWidthOffThePoints() throws Exception {
		GameEngine game=play();
		game.keyReleased(-6);
		game.score.points=0;
		// A sprite as large as the screen collides wherever the player is; 176 / 16 = 11 points
		// come off.
		assertTrue(game.player.checkCollision(new Sprite(Image.createImage(176, 220)), 2));
		assertEquals(-11, game.score.points);
	}

	@Test
	public void coinFallsToTheBottomThenRespawnsAboveTheScreen() throws Exception {
		GameEngine game=play();
		game.keyReleased(-6);
		// The player is moved far above the screen so the coin cannot hit it on the way down.
		game.player.frames[0].setPosition(0, -1000);
		Coin coin=new Coin(game);
		coin.screenWidth=176;
		// Half of 220, as start sets, so the coin falls to 2 * 110 = 220, the bottom row.
		coin.rowHeight=110;
		coin.setRow(0);
		boolean atBottom=false, respawned=false;
		for(int i=0;i<150 && !respawned;i++){
			coin.update();
			Image image=Image.createImage(176, 220);
			coin.paintCoin(image.getGraphics());
			for(int x=0;x<176;x++){
				// A coin pixel on row 219 means the bottom was reached; one later on row 0 means
				// it came back from above.
				if(rgb(image, x, 219)==COIN)atBottom=true;
				if(atBottom && rgb(image, x, 0)==COIN)respawned=true;
			}
		}
		assertTrue(respawned);
	}

	@Test
	public void loadScaledImageStretchesEachPixelAndKeepsAlpha() throws Exception {
		// Each stretched pixel fills two columns of the 4x2 result, and the half-transparent blue
		// keeps its 0x80 alpha.
		Image image=Utils.loadScaledImage("/two.png", 4, 2);
		int[] pixels=new int[8];
		image.getRGB(pixels, 0, 4, 0, 0, 4, 2);
		for(int y=0;y<2;y++){
			assertEquals(0xFFFF0000, pixels[y*4]);
			assertEquals(0xFFFF0000, pixels[y*4+1]);
			assertEquals(0x800000FF, pixels[y*4+2]);
			assertEquals(0x800000FF, pixels[y*4+3]);
		}
	}
}
