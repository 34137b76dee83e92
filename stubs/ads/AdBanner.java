// Stand-in for the ad network, which cannot be had here: it holds a few house ads and moves
// to the next one on each refresh, in place of fetching one.
package ads;

public final class AdBanner {

	private static final String[] TEXTS={"Play more games", "Get the next level", "New from us"};
	private static final String[] LINKS={"http://localhost/ads/1", "http://localhost/ads/2", "http://localhost/ads/3"};
	private int current=0;

	public final void refresh(){
		current=(current+1)%TEXTS.length;
	}

	public final String getText(){
		return TEXTS[current];
	}

	public final String getLink(){
		return LINKS[current];
	}
}
