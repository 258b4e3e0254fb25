package com.a.a.g;

import com.a.a.d.b_2;
import com.a.a.d.c.s;

import java.io.File;

/**
 * Each getter prefers the override set on this instance and falls back to the parent a when it is
 * null; e() always comes from the parent.
 */
public class a_2<A, T, Z, R> implements f<A, T, Z, R>,
		Cloneable {
	private final f<A, T, Z, R> a;
	private com.a.a.d.e<File, Z> b;
	private com.a.a.d.e<T, Z> c;
	private b_2<T> f;
	private com.a.a.d.f<Z> d;
	private com.a.a.d.d.f.c<Z, R> e;

	public a_2(f<A, T, Z, R> parent) {
		this.a = parent;
	}

	@Override
	public com.a.a.d.e<File, Z> a() {
		return b != null ? b : a.a();
	}

	public void a(b_2<T> dataFetcher) {
		this.f = dataFetcher;
	}

	public void a(com.a.a.d.e<T, Z> sourceDecoder) {
		this.c = sourceDecoder;
	}

	@Override
	public com.a.a.d.e<T, Z> b() {
		return c != null ? c : a.b();
	}

	@Override
	public b_2<T> c() {
		return f != null ? f : a.c();
	}

	@Override
	public Object clone() {
		return g();
	}

	@Override
	public com.a.a.d.f<Z> d() {
		return d != null ? d : a.d();
	}

	@Override
	public s<A, T> e() {
		return a.e();
	}

	@Override
	public com.a.a.d.d.f.c<Z, R> f() {
		return e != null ? e : a.f();
	}

	/**
	 * The copy is shallow, so it shares the parent and the current overrides.
	 */
	public a_2<A, T, Z, R> g() {
		try {
			return (a_2<A, T, Z, R>) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
