// Stand-in for the host program's cost-model item interface.
package com.drametia.atom.core.costintf;

public interface IBaseItem {
}
