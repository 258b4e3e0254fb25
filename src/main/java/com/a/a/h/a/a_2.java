package com.a.a.h.a;

import android.graphics.drawable.Drawable;

public class a_2<T extends Drawable> implements
		f<T> {
	private final k<T> a;
	private final int b;
	private c<T> c;
	private c<T> d;

	/**
	 * 300 becomes the cacheSize given to every c.
	 */
	public a_2() {
		this(300);
	}

	public a_2(int cacheSize) {
		this(new k<T>(new b(cacheSize)), cacheSize);
	}

	a_2(k<T> drawableCache, int cacheSize) {
		this.a = drawableCache;
		this.b = cacheSize;
	}

	private d<T> a() {
		if (c == null) {
			d<T> transition = a.a(false,
					true);
			c = new c<T>(transition,
					b);
		}
		return c;
	}

	private d<T> b() {
		if (d == null) {
			final d<T> transition = a.a(false, false);
			d = new c<T>(transition, b);
		}
		return d;
	}

	/**
	 * The first resource always gets g.b(); later ones get one of two c instances, built once each
	 * for memory-cache and other loads.
	 */
	@Override
	public d<T> a(boolean isFirstResource,
			boolean isMemoryCache) {
		return (isFirstResource ? g.<T> b()
				: (isMemoryCache ? a() : b()));
	}
}
