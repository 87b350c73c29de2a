// Stand-in for the host program's ordered list of pairs.
package com.drametia.support.tuple;

import java.util.ArrayList;

public class Tuples<L, R> extends ArrayList<Tuple<L, R>> {
	private static final long serialVersionUID = 1L;

	public static <L, R> Tuples<L, R> create() {
		return new Tuples<>();
	}

	public void add(L left, R right) {
		add(new Tuple<>(left, right));
	}
}
