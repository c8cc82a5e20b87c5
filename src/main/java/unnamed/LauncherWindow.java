/*
 * Static holder for the main frame, settings and profile; initWindow sets the home panel, then
 * requests news and changelog updates.
 */
package unnamed;


public class LauncherWindow {
	public static MainFrame window;
	public static PropertiesFile settings;
	public static LauncherProfile profile;
	
	public static void initWindow() {
		window = new MainFrame("Salwyrr Launcher");
		window.setPanel(new HomePanel());
		
		Main.update("news");
		Main.update("changelogs");
	}
	
	public static ElementPanel getContentPane() {
		if(window == null) return null;
		return window.getContentPane();
	}
}
