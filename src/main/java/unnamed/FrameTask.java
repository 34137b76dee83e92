package unnamed;

import java.util.TimerTask;

// One menu frame: counts towards the next ad and redraws the menu.
public final class FrameTask extends TimerTask {

	private MenuCanvas menu;

	public FrameTask(MenuCanvas menu) {
		this.menu=menu;
	}

	public final void run() {
		// This ticks before the repaint, so a changed ad shows in this frame.
		menu.tickAd();
		menu.repaint();
	}
}
