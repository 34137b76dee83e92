package com.bigmonsterapps.primary;

import ads.AdBanner;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.GameEngine;
import unnamed.MenuCanvas;

public class Midlet extends MIDlet {

	// As wide as the screen, a short strip at its bottom: the menu, the player and the game
	// all stand above it.
	public static Image company_Banner;
	public MenuCanvas canvas_Menu;
	public GameEngine canvas_Game;
	public AdBanner adSmall;

	protected void startApp() throws MIDletStateChangeException {
		// After a pause everything is still there.
		if(canvas_Menu!=null)return;
		canvas_Menu=new MenuCanvas(this);
		try{
			// Full width and a tenth of the height: 176x22 on a 176x220 screen. A missing image
			// aborts the start.
			company_Banner=Utils.loadScaledImage("/menu/banner.png", canvas_Menu.getWidth(), canvas_Menu.getHeight()/10);
		}catch(IOException e){
			throw new MIDletStateChangeException(e.toString());
		}
		canvas_Game=new GameEngine(this);
		adSmall=new AdBanner();
		canvas_Menu.startMenu();
	}

	protected void pauseApp() {
		// startApp returns early on resume, so the game stays paused until fire toggles it back.
		GameEngine.gameState=1;
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

	// 1 shows the menu again, 2 starts the game.
	public void callToProcessing(int n) {
		if(n==1)canvas_Menu.startMenu();
		else if(n==2)canvas_Game.start();
	}

	// The banner with its top centre at (x, y) and the current ad over it, framed when selected.
	public void paintAdBanner(Graphics g, int x, int y, boolean selected, int fps) {
		// HCENTER makes x the centre, so the frame below starts at x minus half the width.
		g.drawImage(company_Banner, x, y, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0, 0, 0);
		g.drawString(adSmall.getText(), x, y, Graphics.TOP | Graphics.HCENTER);
		if(selected){
			g.setColor(255, 0, 0);
			// drawRect covers width+1 by height+1 pixels, so the -1 keeps the frame on the banner.
			g.drawRect(x-company_Banner.getWidth()/2, y, company_Banner.getWidth()-1, company_Banner.getHeight()-1);
		}
	}

	public void AdAction() {
		try{
			// A link the device cannot open is ignored.
			platformRequest(adSmall.getLink());
		}catch(ConnectionNotFoundException e){}
	}

	// The current ad full screen; the menu comes back when it is dismissed.
	public void InAppBillboard() {
		Alert billboard=new Alert(null, adSmall.getText(), null, null);
		billboard.setTimeout(Alert.FOREVER);
		Display.getDisplay(this).setCurrent(billboard, canvas_Menu);
	}
}
