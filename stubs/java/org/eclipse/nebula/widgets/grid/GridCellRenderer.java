// Stand-in for Nebula's cell renderer base: the stand-in grid draws without renderers.
package org.eclipse.nebula.widgets.grid;

public abstract class GridCellRenderer {
}
