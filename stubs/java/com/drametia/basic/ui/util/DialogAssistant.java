// Stand-in for the host program's message boxes: JFace message dialogs on the active shell.
package com.drametia.basic.ui.util;

import org.eclipse.jface.dialogs.MessageDialog;

public class DialogAssistant {

	public static void openInfomation(String message) {
		open(MessageDialog.INFORMATION, message, "确定");
	}

	public static void openError(String message) {
		open(MessageDialog.ERROR, message, "确定");
	}

	/** 返回0表示"是" */
	public static int openQuestion(String message) {
		return open(MessageDialog.QUESTION, message, "是", "否");
	}

	private static int open(int kind, String message, String... buttons) {
		return new MessageDialog(ShellUtils.getActiveShell(), "提示", null, message, kind, 0, buttons).open();
	}
}
