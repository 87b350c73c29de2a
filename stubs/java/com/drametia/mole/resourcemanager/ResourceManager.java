// Stand-in for the host program's resource manager: class-path images, streams and colours, cached per display.
package com.drametia.mole.resourcemanager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class ResourceManager {
	private static final Map<String, Image> IMAGES = new HashMap<>();

	public static Image getImage(String path) {
		return getImage(ResourceManager.class, path);
	}

	/** 缺少图片时返回一张空白图 */
	public static Image getImage(Class<?> anchor, String path) {
		Image image = IMAGES.get(path);
		if (image == null || image.isDisposed()) {
			try (InputStream input = getFileAsInputStream(anchor, path)) {
				image = new Image(Display.getDefault(), input);
			} catch (IOException | RuntimeException e) {
				image = new Image(Display.getDefault(), 16, 16);
			}
			IMAGES.put(path, image);
		}
		return image;
	}

	public static InputStream getFileAsInputStream(Class<?> anchor, String path) throws IOException {
		InputStream input = anchor.getClassLoader().getResourceAsStream(path);
		if (input == null) {
			throw new FileNotFoundException(path);
		}
		return input;
	}

	public static Color getColor(int red, int green, int blue) {
		return new Color(red, green, blue);
	}

	public static Color getSystemColor(int id) {
		return Display.getDefault().getSystemColor(id);
	}
}
