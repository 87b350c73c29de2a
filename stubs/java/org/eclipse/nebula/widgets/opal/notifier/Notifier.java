// Stand-in for Nebula Opal's notifier: a small popup at the screen's lower right that closes itself.
package org.eclipse.nebula.widgets.opal.notifier;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class Notifier {

	/** 弹出提示，4 秒后或点击时关闭；parent 可为 null */
	public static void notify(Shell parent, NotificationType type, String title, String text) {
		Shell shell = new Shell(parent, SWT.NO_TRIM | SWT.ON_TOP | SWT.BORDER);
		Display display = shell.getDisplay();
		shell.setBackground(display.getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		shell.setBackgroundMode(SWT.INHERIT_FORCE);
		GridLayoutFactory.swtDefaults().numColumns(2).margins(12, 10).applyTo(shell);
		Label icon = new Label(shell, SWT.NONE);
		// The type argument is ignored in this stub, which always shows the system information
		// icon, unlike Opal's notifier, which takes its image from the notification type.
		icon.setImage(display.getSystemImage(SWT.ICON_INFORMATION));
		GridDataFactory.swtDefaults().span(1, 2).applyTo(icon);
		Label head = new Label(shell, SWT.NONE);
		head.setText(title);
		head.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));
		Label body = new Label(shell, SWT.WRAP);
		body.setText(text);
		for (Control c : new Control[] { shell, icon, head, body }) {
			c.addListener(SWT.MouseDown, e -> shell.dispose());
		}
		Point size = shell.computeSize(280, SWT.DEFAULT);
		Rectangle area = display.getPrimaryMonitor().getClientArea();
		shell.setBounds(area.x + area.width - size.x - 10, area.y + area.height - size.y - 10, size.x, size.y);
		shell.open();
		display.timerExec(4000, () -> {
			if (!shell.isDisposed()) {
				shell.dispose();
			}
		});
	}
}
