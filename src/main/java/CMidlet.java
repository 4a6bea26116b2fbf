/*
 * Starts the app: the constructor shows the single GameCanvas and runs it on its own thread, the
 * lifecycle callbacks forward visibility changes to it, and app exposes the running instance
 * statically.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class CMidlet extends MIDlet
{
	public static CMidlet	app;
	private static GameCanvas	canvas;

	public CMidlet() {
		app = this;
		canvas = new GameCanvas();

		Display.getDisplay(app).setCurrent(canvas);
		Thread thread = new Thread(canvas);
		thread.start();
	}

	public void startApp() {
		Display.getDisplay(app).setCurrent(canvas);
		canvas.showNotify();
	}

	public void pauseApp() {
		notifyPaused();
		canvas.hideNotify();
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
}
