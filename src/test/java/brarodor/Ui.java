package brarodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Test helper: drives the program's windows on the event thread, as a user would.
 */
public class Ui {
	/** Waits, 20 seconds at most, until the supplier gives something other than null or false. */
	public static <T> T until(Callable<T> value) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			T t = onEdt(value);
			if (t != null && !Boolean.FALSE.equals(t)) return t;
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				break;
			}
		}
		return fail("timed out waiting");
	}

	/** Waits, 20 seconds at most, until actual gives expected, and asserts it. */
	public static void eventually(Object expected, Callable<?> actual) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end && !expected.equals(onEdt(actual))) {
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				break;
			}
		}
		assertEquals(expected, onEdt(actual));
	}

	/** Runs the call on the event thread and gives its result; events queued before it have run. */
	public static <T> T onEdt(Callable<T> call) {
		Object[] result = new Object[1];
		try {
			if (SwingUtilities.isEventDispatchThread()) return call.call();
			SwingUtilities.invokeAndWait(() -> {
				try {
					result[0] = call.call();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return (T) result[0];
	}

	/** Clicks the button or menu item later on the event thread, so a modal dialog it opens doesn't block the test. */
	public static void click(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	/** The components of a type under a container, in layout order. */
	public static <T> List<T> all(Container parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c)) found.add((T) c);
			if (c instanceof Container) found.addAll(all((Container) c, type));
		}
		return found;
	}

	/** The button under a container with the given text or tool tip. */
	public static AbstractButton button(Container parent, String text) {
		for (AbstractButton b : all(parent, AbstractButton.class)) {
			if (text.equals(b.getText()) || text.equals(b.getToolTipText())) return b;
		}
		return fail("no button " + text);
	}

	/** The showing dialog whose title, or option pane message, contains key; null when none. */
	public static JDialog showing(String key) {
		for (Window w : Window.getWindows()) {
			if (!(w instanceof JDialog) || !w.isShowing()) continue;
			JDialog d = (JDialog) w;
			List<JOptionPane> panes = all(d.getContentPane(), JOptionPane.class);
			if (key == null || (d.getTitle() != null && d.getTitle().contains(key))
					|| (!panes.isEmpty() && String.valueOf(panes.get(0).getMessage()).contains(key))) return d;
		}
		return null;
	}

	/** Waits for the dialog that showing(key) finds. */
	public static JDialog dialog(String key) {
		return until(() -> showing(key));
	}

	/** Waits for a showing dialog of the type, such as one of the quiz games. */
	public static <T extends JDialog> T dialog(Class<T> type) {
		return until(() -> {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) return type.cast(w);
			}
			return null;
		});
	}

	/**
	 * Answers the dialog that key finds. An option pane gets the value as its input when it asks for
	 * one (and is then approved), or else as its chosen option; a file chooser approves the file named
	 * by the value. Gives back the pane's message, or the descriptions of the chooser's filters.
	 */
	public static String answer(String key, Object value) {
		JDialog d = dialog(key);
		return onEdt(() -> {
			for (JFileChooser fc : all(d.getContentPane(), JFileChooser.class)) {
				List<String> filters = new ArrayList<String>();
				for (FileFilter f : fc.getChoosableFileFilters()) filters.add(f.getDescription());
				fc.setSelectedFile(new File((String) value));
				fc.approveSelection();
				return filters.toString();
			}
			JOptionPane pane = all(d.getContentPane(), JOptionPane.class).get(0);
			if (pane.getWantsInput()) {
				pane.setInputValue(value);
				pane.setValue(JOptionPane.OK_OPTION);
			} else {
				pane.setValue(value);
			}
			return String.valueOf(pane.getMessage());
		});
	}
}
