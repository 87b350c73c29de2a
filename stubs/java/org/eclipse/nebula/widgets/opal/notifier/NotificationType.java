// Stand-in for Nebula Opal's notification kinds.
package org.eclipse.nebula.widgets.opal.notifier;

public enum NotificationType {
	INFO
}
