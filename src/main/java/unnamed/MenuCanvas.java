/*
 * Main menu canvas. startMenu loads each icon twice, at width/6 and at the larger width/5 used for
 * the highlighted entry. It then makes midlet.canvas_Menu current and schedules a FrameTask every
 * frameDelay ms. paint slides the title in, draws the five entries with the selected one enlarged,
 * and overlays a credits screen when selected is 6. Key releases and taps change selected, and
 * activateSelected dispatches the choice to the midlet.
 */
package unnamed;

import com.bigmonsterapps.primary.Midlet;
import com.bigmonsterapps.primary.Utils;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas {

	private int height;
	private int width;
	/**
	 * Timer period in ms; also sets the frame rate given to the ad banner (1000/frameDelay) and
	 * the tickAd threshold.
	 */
	private int frameDelay=50;
	/**
	 * Counts tickAd calls since the last ad refresh.
	 */
	private int adCounter=0;
	
	private int titleX;
	private int titleY;
	/**
	 * 0 play, 1 credits entry, 2 more, 3 exit, 4 ad banner; 6 means the credits screen is showing.
	 */
	private int selected=0;
	
	private Image titleImage;
	private Image titleBackImage;
	private Image playImage;
	private Image devImage;
	private Image moreTagImage;
	private Image exitImage;

	private Image playSelectedImage;
	private Image devSelectedImage;
	private Image moreTagSelectedImage;
	private Image exitSelectedImage;
	private Midlet midlet;
	private Timer timer;

	public MenuCanvas(Midlet midlet) {
		// Full-screen mode is set before reading the size so width and height cover the whole
		// display.
		this.setFullScreenMode(true);
		this.width=this.getWidth();
		this.height=this.getHeight();
		this.midlet=midlet;
	}
	
	public final void startMenu(){
		try{
			this.titleImage=Utils.loadScaledImage("/menu/title.png",width, height/4);
			this.titleBackImage=Utils.loadScaledImage("/menu/titleBack.png",width, height);
			this.playImage=Utils.loadScaledImage("/menu/play.png",width/6, width/6);
			this.devImage=Utils.loadScaledImage("/menu/dev.png",width/6, width/6);
			this.moreTagImage=Utils.loadScaledImage("/menu/moretag.png",width/6, width/6);
			this.exitImage=Utils.loadScaledImage("/menu/exit.png",width/6, width/6);
			// Same files as above, loaded larger so the highlighted entry stands out.
			this.playSelectedImage=Utils.loadScaledImage("/menu/play.png",width/5, width/5);
			this.devSelectedImage=Utils.loadScaledImage("/menu/dev.png",width/5, width/5);
			this.moreTagSelectedImage=Utils.loadScaledImage("/menu/moretag.png",width/5, width/5);
			this.exitSelectedImage=Utils.loadScaledImage("/menu/exit.png",width/5, width/5);
		}catch(Exception e){}
		// With the HCENTER anchor, a centre at minus half the width puts the title fully off the
		// left edge; paint moves it right 5 px per frame until its centre reaches width/2.
		titleX=-titleImage.getWidth()/2;
		titleY=height/2;
		
		Display.getDisplay(midlet).setCurrent(midlet.canvas_Menu);
		
		// Cancelling any running timer first means repeated startMenu calls never leave two frame
		// tasks running.
		if(timer!=null){
			this.timer.cancel();
			this.timer=null;
		}
		if(timer==null){
			this.timer=new Timer();
			// First frame after frameDelay ms, then one every frameDelay ms (50 ms gives 20 frames
			// per second).
			timer.schedule(new FrameTask(this),frameDelay,frameDelay);
		}

	}

	protected final void paint(Graphics g) {
		
		g.setColor(0, 255, 255);
		g.fillRect(0, 0, width, height);
		g.drawImage(titleBackImage, width/2, height/2, Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(this.titleImage, titleX, titleY-Midlet.company_Banner.getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
		if(titleX<width/2)titleX+=5;
		
		// Centre of the first left-column entry, half a large icon below titleY; the next two
		// follow one large-icon height apart. Height 320 and width 240 give titleY 160, icon 48
		// and START_Y 184, each then lifted by the banner height.
		final int START_Y=titleY+(this.devSelectedImage.getHeight()/2);

		if(selected==0)
			g.drawImage(playSelectedImage, width, height*3/4 - Midlet.company_Banner.getHeight(), Graphics.VCENTER | Graphics.RIGHT);
		else
			g.drawImage(playImage, width, height*3/4 - Midlet.company_Banner.getHeight(), Graphics.VCENTER | Graphics.RIGHT);
		
		if(selected==1)
			g.drawImage(devSelectedImage, 0, START_Y - Midlet.company_Banner.getHeight(), Graphics.VCENTER | Graphics.LEFT);
		else
			g.drawImage(devImage, 0, START_Y - Midlet.company_Banner.getHeight(), Graphics.VCENTER | Graphics.LEFT);

		if(selected==2)
			g.drawImage(moreTagSelectedImage, 0, START_Y+devSelectedImage.getHeight() - Midlet.company_Banner.getHeight(), Graphics.VCENTER | Graphics.LEFT);
		else
			g.drawImage(moreTagImage, 0, START_Y+devSelectedImage.getHeight() - Midlet.company_Banner.getHeight(), Graphics.VCENTER | Graphics.LEFT);
			
		if(selected==3)
			g.drawImage(exitSelectedImage, 0, START_Y+(2*devSelectedImage.getHeight()) - Midlet.company_Banner.getHeight(), Graphics.VCENTER | Graphics.LEFT);
		else
			g.drawImage(exitImage, 0, START_Y+(2*devSelectedImage.getHeight()) - Midlet.company_Banner.getHeight(), Graphics.VCENTER | Graphics.LEFT);
		
		// The ad banner is highlighted when selected is 4; 1000/frameDelay passes 20 frames per
		// second at 50 ms.
		if(selected==4)	midlet.paintAdBanner(g, width/2, height - Midlet.company_Banner.getHeight(),true, 1000/frameDelay);
		else midlet.paintAdBanner(g, width/2, height - Midlet.company_Banner.getHeight(),false, 1000/frameDelay);

		// Credits are drawn last so they cover the whole menu.
		if(selected==6){
			final Font f=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,Font.SIZE_SMALL);
			int START_Y2=height/4;
			//Draw Credits
			g.setColor(255,255,255);
			g.fillRoundRect(0, 0, width, height,50,50);
			g.setColor(0, 0, 0);
			// The black rect is inset by one font height on each side of the white one, leaving a
			// white border.
			g.fillRoundRect(f.getHeight(), f.getHeight(), width-(2*f.getHeight()), height-(2*f.getHeight()), 50, 50);
			g.setColor(255, 0, 0);
			g.setFont(f);
			String str=midlet.getAppProperty("MIDlet-Name");
			g.drawString(str, (width-f.stringWidth(str))/2,START_Y2, 0);
			g.setColor(0, 255, 0);
			str=midlet.getAppProperty("MIDlet-Vendor");
			g.drawString(str, (width-f.stringWidth(str))/2,START_Y2+f.getHeight()*2, 0);
			g.setColor(0, 255, 0);
			str=midlet.getAppProperty("MIDlet-Version");
			g.drawString(str, (width-f.stringWidth(str))/2,START_Y2+f.getHeight()*3, 0);
			g.setColor(0, 255, 0);
			str="support@example.com";
			g.drawString(str, (width-f.stringWidth(str))/2,START_Y2+f.getHeight()*4, 0);
			g.setColor(0, 255, 0);
			str="Copyright by "+midlet.getAppProperty("MIDlet-Vendor");
			g.drawString(str, (width-f.stringWidth(str))/2,height-START_Y2, 0);
			g.setColor(255, 255, 255);
			str="BACK";
			g.drawString(str, (width-f.stringWidth(str))/2,height-f.getHeight()*2, 0);
		} //end of credit mode
		
	}
	protected final void keyPressed(int keyCode) {

	}
	protected final void keyReleased(int keyCode) {
		
		// raw key codes: -2 and -1 move the selection, -5 activates it
		switch (keyCode) {
		// Up and down wrap within 0..4 and are ignored on the credits screen, so only -5 leaves
		// it.
		case -2:
			if(selected!=6){
				selected++;
				if(selected>4)selected=0;
			}
		break;

		case -1:
			if(selected!=6){
				selected--;
				if(selected<0)selected=4;
			}
		break;

		case -5:
			activateSelected();
		break;

		case -4:

		break;
		case -3:

		break;

		}	
	}

	/**
	 * Play hands control to the midlet and drops the icon references; paint and pointerReleased
	 * read them, so startMenu must reload them before this menu is shown again.
	 */
	private void activateSelected() {
		if(selected==0){
			midlet.callToProcessing(2);
			this.playImage=null;
			this.devImage=null;
			this.moreTagImage=null;
			this.exitImage=null;
			this.playSelectedImage=null;
			this.devSelectedImage=null;
			this.moreTagSelectedImage=null;
			this.exitSelectedImage=null;
		}else if(selected==1){
			// Entering credits sets 6; activating again from 6 returns to the credits entry.
			this.selected=6;	//For Credits
		}else if(selected==2){
			midlet.InAppBillboard();
		}else if(selected==3){
			midlet.destroyApp(true);
		}else if(selected==4){
			midlet.AdAction();
		}else if(selected==6){
			this.selected=1;
		}
	}
	protected final void pointerPressed(int x, int y) {

	}
	protected final void pointerReleased(int x, int y) {
		// Hit boxes use the normal icon size: half its height above and below each entry's centre,
		// and its width from the edge.
		final int h=devImage.getHeight()/2; 
		final int w=devImage.getWidth();
		final int START_Y=titleY+(this.devSelectedImage.getHeight()/2);	
		// On the credits screen any tap goes straight to activateSelected, which closes the
		// credits.
		if(selected!=6){
			if(x>this.width-playImage.getWidth() && y<height*3/4+h-Midlet.company_Banner.getHeight() && y>height*3/4-h-Midlet.company_Banner.getHeight()){
				selected=0;
			}else if(x<w && y<START_Y+h - Midlet.company_Banner.getHeight() && y>START_Y-h - Midlet.company_Banner.getHeight()){
				selected=1;
			}else if(x<w && y<START_Y+devSelectedImage.getHeight()+h - Midlet.company_Banner.getHeight()&& y>START_Y+devSelectedImage.getHeight()-h - Midlet.company_Banner.getHeight()){
				selected=2;
			}else if(x<w && y<START_Y+(2*devSelectedImage.getHeight())+h - Midlet.company_Banner.getHeight() && y>START_Y+(2*devSelectedImage.getHeight()) - h - Midlet.company_Banner.getHeight()){
				selected=3;
			}else if(y>height - Midlet.company_Banner.getHeight()){
				selected=4;
			}else
				return ;
		}
		activateSelected();
	}
	protected final void hideNotify() {
		super.hideNotify();
	}

	protected final void pointerDragged(int x, int y) {

	}

	public final void tickAd() {
		// Refreshes after 15000/frameDelay = 300 calls, about 15 seconds if called once per 50 ms
		// frame.
		if(adCounter<15000/frameDelay){adCounter++;return;}
		midlet.adSmall.refresh();
		adCounter=0;
	}


}
