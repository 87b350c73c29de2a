package com.drametia.searchprice;

import com.drametia.stub.ExampleHost;
import com.drametia.stub.PriceServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * SWT helpers for tests: one display, the example host against the price service stand-in, and dialogs answered as
 * they open.
 */
public final class UiTest {
	private static PriceServer server;
	private static Path workbench;

	/** The price service stand-in, started once; the workbench (hycloud.conf) points at it. */
	public static PriceServer server() {
		if (server == null) {
			restartServer();
		}
		System.setProperty("searchprice.workbench", workbench.toString());
		return server;
	}

	/** A new price service stand-in, holding nothing, in place of the last one. */
	public static PriceServer restartServer() {
		try {
			if (server != null) {
				server.stop();
			}
			server = PriceServer.start(0);
			workbench = Files.createTempDirectory("workbench");
			Files.writeString(workbench.resolve("hycloud.conf"), "YCJ_URL=http://127.0.0.1:" + server.getPort());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		System.setProperty("searchprice.workbench", workbench.toString());
		return server;
	}

	/** A new example host window: the project's material view and the search panel. */
	public static Shell host() {
		server();
		return ExampleHost.open(display());
	}

	/** A private field of the project's object, declared in its class or a superclass. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** Focuses the row whose data is the element, as a click would. */
	public static void focus(Grid grid, Object element) {
		for (GridItem item : grid.getItems()) {
			if (item.getData() == element) {
				grid.setFocusItem(item);
				Event event = new Event();
				event.item = item;
				grid.notifyListeners(SWT.Selection, event);
			}
		}
	}

	/** Picks the combo's item as a user would. */
	public static void select(Combo combo, String text) {
		combo.select(combo.indexOf(text));
		combo.notifyListeners(SWT.Selection, null);
	}

	public static Display display() {
		return Display.getDefault();
	}

	public static Shell shell() {
		Shell shell = new Shell(display());
		shell.setLayout(new FillLayout());
		shell.setSize(1200, 700);
		shell.open();
		return shell;
	}

	public static void pump() {
		while (display().readAndDispatch()) {
		}
	}

	/**
	 * Runs the action; each modal shell that opens meanwhile is recorded (title, labels, texts) and answered with the
	 * next answer: a button label, or a Consumer<Shell> that works the dialog. With no answer left, 确定/OK is pressed.
	 */
	@SuppressWarnings("unchecked")
	public static List<String> answering(Runnable action, Object... answers) {
		List<String> seen = new ArrayList<>();
		Deque<Object> queue = new ArrayDeque<>(Arrays.asList(answers));
		Set<Shell> known = new HashSet<>(Arrays.asList(display().getShells()));
		boolean[] done = { false };
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			if (done[0]) {
				return;
			}
			display().timerExec(30, poll[0]);
			for (Shell shell : display().getShells()) {
				if (!known.contains(shell) && shell.isVisible() && (shell.getStyle() & SWT.APPLICATION_MODAL) != 0) {
					known.add(shell);
					seen.add(shell.getText() + "|" + texts(shell));
					Object answer = queue.isEmpty() ? null : queue.poll();
					if (answer instanceof Consumer) {
						((Consumer<Shell>) answer).accept(shell);
					} else {
						press(shell, answer == null ? "确定" : (String) answer);
					}
				}
			}
		};
		display().timerExec(30, poll[0]);
		try {
			action.run();
			pump();
		} finally {
			done[0] = true;
		}
		return seen;
	}

	/** Presses the button with that label in the shell (OK for 确定 on JFace's own buttons). */
	public static void press(Shell shell, String label) {
		Button button = find(shell, Button.class, label);
		if (button == null && "确定".equals(label)) {
			button = find(shell, Button.class, "OK");
		}
		if (button == null) {
			throw new AssertionError("no button " + label + " in " + texts(shell));
		}
		button.notifyListeners(SWT.Selection, null);
	}

	/** The first control of that type under the composite whose text is the given one (any text when null). */
	public static <T extends Control> T find(Composite parent, Class<T> type, String text) {
		return findAll(parent, type).stream().filter(c -> text == null || text.equals(textOf(c))).findFirst().orElse(null);
	}

	/** Every control of that type under the composite, in tree order. */
	public static <T extends Control> List<T> findAll(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite) {
				found.addAll(findAll((Composite) child, type));
			}
		}
		return found;
	}

	public static String texts(Composite parent) {
		StringBuilder sb = new StringBuilder();
		for (Control child : parent.getChildren()) {
			String text = textOf(child);
			if (text != null && !text.isEmpty() && !(child instanceof Button)) {
				sb.append(text).append("|");
			}
			if (child instanceof Composite) {
				sb.append(texts((Composite) child));
			}
		}
		return sb.toString();
	}

	private static String textOf(Control control) {
		if (control instanceof Label) {
			return ((Label) control).getText();
		}
		if (control instanceof Text) {
			return ((Text) control).getText();
		}
		if (control instanceof Button) {
			return ((Button) control).getText();
		}
		return null;
	}
}
