package brarodor;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

/**
 * Class holding utility methods for initialize menus.
 */
public class GUIUtil {
	/**
	 * Add a JMenu to a JMenu, a sub menu
	 * 
	 * @param parent
	 *            the parent menu
	 * @param item
	 *            the sub menu
	 * @param text
	 *            the menu's title
	 * @param keyStroke
	 *            the mnemonic
	 */
	public void initSubMenu(JMenu parent, JMenu item, String text,
			char keyStroke) {
		// The item is attached to the parent before it is set up, so submenus appear in the order
		// of the calls.
		parent.add(item);
		item.setText(text);
		// Zero means no mnemonic.
		if (keyStroke != 0) {
			item.setMnemonic(keyStroke);
		}
		// set the icon
		item
				.setIcon(new ImageIcon(getClass().getResource(
						"/resources/Empty.gif")));
	}

	/**
	 * Method shared by JMenu items to set properties.
	 * 
	 * @param parent
	 *            the parent menu
	 * @param item
	 *            the menu item
	 * @param text
	 *            the menu's title
	 * @param keyStroke
	 *            the mnemonic
	 */
	public void initMenuItem(JMenu parent, JMenuItem item, String text,
			char keyStroke) {
		parent.add(item);
		item.setText(text);
		if (keyStroke != 0) {
			item.setMnemonic(keyStroke);
		}
		// set the icon
		item
				.setIcon(new ImageIcon(getClass().getResource(
						"/resources/Empty.gif")));
	}

	/**
	 * Method shared by JMenu items to set properties.
	 * 
	 * @param parent
	 *            the parent menu
	 * @param item
	 *            the menu item
	 * @param text
	 *            the menu's title
	 * @param iconPath
	 *            the icon location
	 * @param keyStroke
	 *            the mnemonic
	 */
	public void initMenuItem(JMenu parent, JMenuItem item, String text,
			String iconPath, char keyStroke) {
		parent.add(item);
		item.setText(text);
		if (keyStroke != 0) {
			item.setMnemonic(keyStroke);
		}
		// set the icon
		item
				.setIcon(new ImageIcon(getClass().getResource(
						"/resources/" + iconPath)));
	}

	/**
	 * Add an icon to a JToolBar.
	 * 
	 * @param tb
	 *            the toolbar
	 * @param btn
	 *            the button added
	 * @param iconPath
	 *            the icon location
	 * @param tipText
	 *            ToolTip of the button
	 */
	public void initToolbarIcon(JToolBar tb, JButton btn, String iconPath,
			String tipText) {
		// Buttons appear on the toolbar in the order this method is called.
		tb.add(btn);
		// set icon
		btn.setIcon(new ImageIcon(getClass().getResource(
				"/resources/" + iconPath)));
		// Turning on rollover for each toolbar here means the toolbar always uses it, whatever the
		// caller set.
		btn.setRolloverEnabled(true);
		tb.setRollover(true);
		// set tooltip
		if (tipText != null)
			btn.setToolTipText(tipText);
	}
}
